package com.hp.Array2001Mgr.clui;

import com.hp.PanDevice.DevObjFactory.DOFactory;
import com.hp.PanDevice.DevObjFactory.DOItem;
import com.hp.PanDevice.DeviceDB.DBServerFactory;
import com.hp.PanDevice.DeviceDB.DB_IF;
import com.hp.PanDevice.discovery.Discovery_IF;
import com.hp.PanUtils.ConfigParams.PanConfigParams;
import com.hp.PanUtils.GTrace;
import com.hp.PanUtils.JCoreLogon;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.rmi.RemoteException;
import java.rmi.UnmarshalException;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Command-Line User interface for device-server discovery.
 * <P>
 * armdiscover [deviceserver] [-h host] [-v] [-s] [-r] [-n] [-x xml_file] [-delete]
 * <deviceserver>
 * 	Optional: Management Host name to get devicelist information from.
 * <host>
 * 	Optional: Host name to perform Discovery on.  By default, the
 * 	host performs discover on itself.
 * <-v>
 * 	Verbose discovery.
 * <-s>
 * 	Silent discovery.
 * <-r>
 * 	Write the raw XML file.
 * <-n>
 * 	Disable scanning.
 * <-x>
 * 	Discover using provided XML specification.
 * <-delete>
 * 	Delete the device entries of the host.
 */
public class armdiscover extends clui {


	private static final String SW_HOST   = "-h";
	private static final String SW_SILENT = "-s";
	private static final String SW_VERBOSE = "-v";
	private static final String SW_RAW = "-r";
	private static final String SW_NOSCAN = "-n";
	private static final String SW_XML = "-x";
	private static final String SW_DELETE = "-delete";
	private static final String SW_USAGE = "-?";

	private static final int DEFAULT = 0;
	private static final int VERBOSE = 1;
	private static final int SILENT = 2;

	private static final String DEFAULT_HOST = "localhost";
	private static final int SUCCESS = 0;
	private static final int FAILURE = 1;

	private int exitStatus = SUCCESS;
	private MessageFormat mf;

	private ResourceBundle m_Resource = null;
	private final String   m_ResourceUrl =
			"com/hp/Array2001Mgr/clui/discoverResource";
	private String initialDir = null;

	armdiscover() {
		//  if there is a missing resource, we cannot continue
		try {
			// The bundle supplies the usage text and every message. A missing bundle or usage key
			// is fatal with exit code 6.
			m_Resource = ResourceBundle.getBundle( m_ResourceUrl, Locale.getDefault());
			m_usageModelString = m_Resource.getString("usage");
			mf = new MessageFormat( "" );

			initialDir = PanConfigParams.getKeyValue("InitialDir",
				System.getProperty("user.dir"));
			// The trailing separator lets readFile join initialDir and a bare file name directly.
			initialDir += System.getProperty("file.separator");
		} catch( MissingResourceException mre ) {
			handleFatalException( "missingResource", EXIT_CODE_MISSING_RESOURCE );
		}
	}


	/**
	 * Display Usage information
	 */
	private void displayOptionUsage() {
		displayUsage(System.out);
		displayUsageSwitchDetail();
	}

	private void displayUsageSwitchDetail()
	{
		System.out.println( m_Resource.getString( "usageSwitchDetail" ));
	}

	/**
	 * Process and validate command line arguments
	 * @param args command line arguments and options
	 */
	void executeOptions( String[] args )
	{
		// Perform XML Discovery
		boolean doDelete = false;
		boolean noscan = false;
		boolean rawdial = false;
		int type = DEFAULT;
		String devHost = DEFAULT_HOST;
		String mgtHost = DEFAULT_HOST;
		String xmlFile = null;
		byte[] xmlData = null;

		int argsUsed = 0;

		try
		{
			if ( args.length > 0 ) {

				// Optional hostname
				if ( isValue( args[0] ) ) {
					mgtHost = args[0];
					devHost = mgtHost;
					argsUsed ++;
				}

				// Specific host designator
				if ( isOptionPresent( args, SW_HOST ) )  {
					devHost = getStringOptionValue( args, SW_HOST );
					argsUsed += 2;
				}

				// Verbose discovery
				if ( isSwitchPresent( args, SW_VERBOSE ) ) {
					type = VERBOSE;
					argsUsed ++;
				}

				// Silent Discovery
				if ( isSwitchPresent( args, SW_SILENT ) ) {
					type = SILENT;
					argsUsed ++;
				}

				// Raw Dialog
				if ( isSwitchPresent( args, SW_RAW ) ) {
					rawdial = true;
					argsUsed ++;
				}

				// No Scanning mode
				if ( isSwitchPresent( args, SW_NOSCAN ) ) {
					noscan = true;
					argsUsed ++;
				}

				// Delete option
				if ( isSwitchPresent( args, SW_DELETE ) ) {
					doDelete = true;
					argsUsed ++;
				}

				// -? prints the switch details and returns before the argument-count check, so it
				// works alongside any other arguments.
				if ( isSwitchPresent( args, SW_USAGE ) ) {
					displayUsageSwitchDetail();
					return;
				}

				// XML script input
				if ( isOptionPresent( args, SW_XML ) ) {
					xmlFile = getStringOptionValue( args, SW_XML );
					argsUsed+=2;
				}

				// readFile returns null when the file cannot be read. That ends the command, so no
				// ordinary scan runs in place of the XML-driven discovery.
				if ( xmlFile != null ) {
					// do read of file, return contents as byte array
					xmlData = readFile( xmlFile );
					if ( xmlData == null ) {
						System.err.println( m_baseResource.getString("invalidFileName") );
						handleExit( FAILURE );
						return;
					}
				}
			} // end if(args.length>0)

			// Unrecognized arguments were given
			if ( argsUsed != args.length ) {
				handleFatalException( "syntaxError", EXIT_CODE_SYNTAX_ERROR );
				return;
			}

			// Perform the server discovery operation
			if (doDelete) {
				// Deleting skips discovery, so xmlData still holds any -x file contents, and -r
				// writes those.
				deleteHostEntries(mgtHost, devHost);
			} else {
				// On failure serverDiscovery sets exitStatus and the device list is not shown. On
				// success the returned XML replaces the input for the -r write.
				xmlData = serverDiscovery(mgtHost,devHost,xmlData,noscan);
				if (exitStatus == FAILURE)
					return;
			}

			// Display the devices discovered.
			doDisplay(mgtHost, type);

			// Write out raw xml file if requested
			if ( xmlData != null && rawdial ) {
				writeFile( xmlData );
			}
		}
		catch (Exception e) {
			GTrace.trace (e, this, 536870913, "Parsing Failed:");
			handleExceptions(e, EXIT_CODE_SYNTAX_ERROR);
		}
	}

	/**
	 * Delete the device entries of the given host
	 * @param mgmt the management host
	 * @param host the host being deleted
	 */
	private void deleteHostEntries(String mgmt, String host) {
	    GTrace.trace(this, 1, "deleteHostEntries("+mgmt+","+host+")");

	    DB_IF db = DBServerFactory.getDBServer(mgmt);
	    if ( db != null ) {
	        String dbclass = db.getClass().getName();
	        // Deletion is refused when the database object is the SAM server stub. The class is
	        // matched by its exact name.
	        boolean inSam = dbclass.equals("com.hp.PanDevice.DeviceDB.SAMServer_Stub");
	        GTrace.trace(this, 1, "DB:"+db+" SAM: "+inSam);
	        if (inSam) {
	            Object array[] = { mgmt };
	            mf.applyPattern(getStr("delete_on_sam"));
	            System.out.println( mf.format(array) );
	        }
	        else {
	            try {
	                int num = db.removeEntries(DB_IF.FS_HOSTNAME, host);
	                MessageFormat mf = new MessageFormat( "" );
	                Object array[] = { new Integer(num), mgmt, host };
	                mf.applyPattern(getStr("entries_deleted"));
	                System.out.println( mf.format(array) );
	            } catch (Exception e) {
	                GTrace.trace(e, this, 536870913, "DB_IF.removeEntries(DB_IF.FS_HOSTNAME,"+host+")");
	                MessageFormat mf = new MessageFormat( "" );
	                Object array[] = { mgmt };
	                mf.applyPattern(getStr("hostRemoveError"));
	                System.out.println( mf.format(array) );
	                handleExit( FAILURE );
	                exitStatus = FAILURE;
	            }
	        }
	    } else {
	        GTrace.trace(this, 268435457, "DBServerFactory.getDBServer("+mgmt+")");
	        Object array[] = { mgmt };
	        MessageFormat mf = new MessageFormat( "" );
	        mf.applyPattern(getStr("deviceDBError"));
	        System.out.println( mf.format(array) );
	        handleExit( FAILURE );
	        exitStatus = FAILURE;
	    }
	}

	/**
	 * Display the results of the discovery
	 * @param hostName the management host
	 * @param type the display mode
	 */
	private void doDisplay(String hostName, int type ) {
		// Silent mode suppresses the whole listing, including the error messages about the device
		// list.
		if ( type == SILENT ) return;
		
		GTrace.trace(this, 1, "doDisplay("+hostName+")");
		//Display the device list if successful
		GTrace.trace( this, 2, "calling getDeviceList("+hostName+")" );
		Vector devList = DOFactory.getDeviceList( hostName );
		if( devList == null ) {
			Object array[] = { hostName };
			MessageFormat mf = new MessageFormat( "" );
			mf.applyPattern(getStr("deviceListError"));
			System.out.println( mf.format(array) );
			System.out.println( DOFactory.getStatusMessage() );
			return;
		}

		if ( devList.size() == 0 ) {
			System.out.println( getStr("no_dev_found") + hostName);
			return;
		}

		if( type == VERBOSE )
			displayVerbose( devList );
		else
			displayDefault( devList );
	}

	/** 
	 * Display device list information in a verbose mode
	 * @param devList the vector of devices that was found.
	 */
	private void displayVerbose( Vector devList )
	{
		int titLength = 0;
		String tit_colon  = getStr( "colon" );
		String tit_prodId = getStr( "productId" ) + tit_colon;
		if ( tit_prodId.length() > titLength ) titLength = tit_prodId.length();
		String tit_devPat = getStr( "devicePath" ) + tit_colon;
		if ( tit_devPat.length() > titLength ) titLength = tit_devPat.length();
		String tit_serNum = getStr( "serialNumber" ) + tit_colon;
		if ( tit_serNum.length() > titLength ) titLength = tit_serNum.length();
		String tit_alias  = getStr( "alias" ) + tit_colon;
		if ( tit_alias.length() > titLength ) titLength = tit_alias.length();
		String tit_wwn    = getStr( "wwn" ) + tit_colon;
		if ( tit_wwn.length() > titLength ) titLength = tit_wwn.length();
		String tit_uniqId = getStr( "uniqueId" ) + tit_colon;
		if ( tit_uniqId.length() > titLength ) titLength = tit_uniqId.length();
		String tit_host   = getStr( "hostname" ) + tit_colon;
		if ( tit_host.length() > titLength ) titLength = tit_host.length();
		// The extra column keeps every value at least one space after the longest title. The
		// product line adds two more because the other lines begin with two spaces. Example:
		// titles of 13 and 8 characters give titLength 14, so every value starts at column 16.
		titLength ++;

		for ( int i=0;i < devList.size();i++)
		{
			DOItem di = (DOItem) devList.elementAt(i);
			System.out.println(
					padString(tit_prodId,titLength+2) + di.vendor + '-'+
					di.productID );
			System.out.println( "  " + padString(tit_devPat,titLength) + di.deviceName );
			System.out.println( "  " + padString(tit_serNum,titLength) + di.serialNo );
			System.out.println( "  " + padString(tit_alias,titLength) + di.alias );
			System.out.println( "  " + padString(tit_wwn,titLength) + di.wwn );
			System.out.println( "  " + padString(tit_uniqId,titLength) + di.uniqueID );
			System.out.println( "  " + padString(tit_host,titLength) + di.deviceHost );
			System.out.println( "" );
		}
	}

	/** 
	 * Display device list information in the standard mode
	 * @param devList the vector of devices that was found.
	 */
	private void displayDefault( Vector devList )
	{
		int prod_len = 0;
		int dev_len  = 0;
		int ssno_len = 0;
		int host_len = 0;

		// The first pass finds the widest value of each column so the second pass can align rows,
		// each column gaining one space. Example: product widths 9 and 12 pad both to 13.
		for ( int i=0;i < devList.size();i++)
		{
			DOItem di = (DOItem) devList.elementAt(i);
			String vpID = di.vendor + "-"+di.productID;
			if ( vpID.length() >  prod_len ) prod_len = vpID.length();
			if ( di.deviceName.length() >  dev_len ) dev_len   = di.deviceName.length();
			if ( di.serialNo.length() > ssno_len ) ssno_len  = di.serialNo.length();
			if ( di.deviceHost.length() > host_len ) host_len  = di.deviceHost.length();
		}

		for ( int i=0;i < devList.size();i++)
		{
			DOItem di = (DOItem) devList.elementAt(i);
			String vpID = di.vendor + "-"+di.productID;
			System.out.print( padString(vpID,prod_len+1) );
			System.out.print( padString(di.deviceName,dev_len+1) );
			System.out.print( padString(di.serialNo,ssno_len+1) );
			System.out.print( padString(di.deviceHost,host_len+1) );
			System.out.println( di.alias );
		}
	}

	private static String padBuf = "                                        ";

	/**
	 * Pads with spaces and also cuts to exactly len, so a string longer than len is shortened.
	 * Appending 40 spaces at a time keeps the loop short for wide columns.
	 */
	private static String padString( String ibuf,int len)
	{
			StringBuffer str = new StringBuffer(ibuf);

			while( str.length() < len )
					str.append(padBuf);

			return str.substring(0,len);
	}

	/**
	 * Retrieves a string from ResourceBundle of messages.
	 * @param key - The key of the string desired.
	 * @return String - The string retrieved.
	 */
	String getStr( String key) {
		return m_Resource.getString(key);
	}

	/**
	 * Perform Discovery based on the input parameters
	 */
	private byte[] serverDiscovery(String mgtHost, String devHost,
	byte[] xmlData, boolean noscan )
	{
		byte []ret = null;

		System.out.println( getStr("bePatient" ) );

		//Obtain the remote discovery component
		Discovery_IF disc = (Discovery_IF)
				JCoreLogon.getJCoreComponent(mgtHost, "Discovery_IF");

		// Each failure path below sets exitStatus to FAILURE, which executeOptions checks to skip
		// the device display.
		if( disc == null ) {
			System.err.println( "\n" + m_Resource.getString("fail_remote") + mgtHost + "\n");
			GTrace.trace(this, 536870913, "Fail GetJcoreDiscoveryIF:"+mgtHost);
			handleExit( 2 );
			exitStatus = FAILURE;
			return ret;
		}

		//read the server version
		String version = "????????";
		try {
			version = disc.getVersion();
		} catch( Exception e ) {
			version = "????????";
		}
		// The server must report exactly this version string. Any other value, including the
		// placeholder kept when getVersion throws, ends discovery with exit code 2 before anything
		// is sent to the server.
		if (!version.equals("<011025.1522>")) {
			System.err.println( getStr("fail_version") + mgtHost );
			GTrace.trace(this, 536870913,
					"Fail Version Check:<011025.1522> != " + version);
			handleExit( 2 );
			exitStatus = FAILURE;
			return ret;
		}
		// Without XML input the server scans unless -n was given. With XML input the noscan flag
		// is not passed.
		try {
			if (xmlData==null)
				ret = disc.discover(devHost, (!noscan));
			else
				ret = disc.discover(devHost, xmlData);
		} catch (UnmarshalException ume) {
			System.err.println( "\n" + m_Resource.getString("unmarshal_exception") + "\n" );
			GTrace.trace(ume, this, 805306369, "Discovery Exception");
			handleExit( 4 );
			exitStatus = FAILURE;
			return ret;
		}
		catch (RemoteException re) {
			System.err.println( "\n" + m_Resource.getString("discover_exception") + re + "\n");
			GTrace.trace(re, this, 805306369, "Discovery Exception");
			handleExit( 4 );
			exitStatus = FAILURE;
			return ret;
		}

		// A null result means the server-side discovery failed, and its status message gives the
		// reason. Exit code 3 separates this from the lookup and version failures (2) and
		// remote-call failures (4).
		if ( ret == null ) {
			try {
				System.err.println( "\n" + m_Resource.getString("fail_discover") +
						disc.getStatusMessage() + "\n" );
			} catch( RemoteException re ) {
					handleExceptions( re, 5 );
					exitStatus = FAILURE;
					return ret;
			}
			handleExit(3);
			exitStatus = FAILURE;
			return ret;
		}

		try {
			String msg = disc.getStatusMessage();
			if ( null != msg )
				System.out.println(msg);
		} catch( RemoteException re ) {
			handleExceptions( re, 5 );
			exitStatus = FAILURE;
			return ret;
		}

		return ret;
	}

	/**
	 * Display error message and exit the program
	 * @param messageKey error message to display
	 * @param exitCode    exit code
	 */
	void handleFatal( String messageKey, int exitCode ) {
		System.err.println();
		System.err.println( m_Resource.getString( messageKey ));
		System.err.println();
		displayUsage( System.err );
		System.err.println();
		handleExit( exitCode );
	}

	private void writeFile(byte[] xmlData) {
		try {
			// rawdial.txt is opened relative to the working directory. A write error is reported
			// but does not change the exit status.
			RandomAccessFile raf = new RandomAccessFile("rawdial.txt","rw");
			raf.setLength(0);
			raf.write(xmlData);
			raf.close();
		} catch (Exception e) {
			GTrace.trace(e, this, 268435457, "Error Writing rawdial.txt:");
			System.err.println("\n" + m_Resource.getString("err_write_raw") + "\n" );
		}
	}


	private byte[] readFile( String filename ) {
		byte[] data=null;
		try {
			RandomAccessFile raf;
			// A name not found as given is retried under initialDir, which already ends with the
			// file separator.
			try {
				raf = new RandomAccessFile(filename,"r");
			} catch ( FileNotFoundException e ) {
				raf = new RandomAccessFile(initialDir+filename,"r");
			}
			data = new byte[ (int)raf.length() ];
			raf.readFully( data );
			raf.close();
		} catch( IOException e ) {
			// Any read error yields null rather than partial data.
			data = null;
		}
		return data;
	}



	/**
	 * The discover main.
	 * Invoke discover services from the command-line interface.
	 * @param args command line arguments
	 */
	public static void main( String[] args ) {

		GTrace.traceInit();

		// Run the discovery command.
		armdiscover discover = new armdiscover();
		discover.executeOptions( args );

		// Exit.
		discover.handleExit( EXIT_CODE_SUCCESSFUL_COMPLETION );
	}
}
