/*
 * Runs diagnostics against a disk array from the command line. The last argument names the array,
 * which is resolved into m_array. The first main switch found, checked in a fixed order, picks the
 * work: information gathering, a warning report, raw SCSI pass-through, a capture-buffer dump,
 * test-mode toggling, failing a controller, or reading and setting autoraid thresholds. The
 * argument parsers and command builders fill shared instance fields (cdb, direction, data,
 * bufferSize, iteration and file names), which scsiToController and scsiToFru then consume, and
 * each pass-through replaces data with the bytes the array returns. The -fc and -AUTORAID commands
 * call turnOnTestMode first; it reads the personality data, locates it with
 * getPersonalityDataOffset and writes it back with the test-mode bit set, and turnOffTestMode
 * clears that bit again.
 */
package com.hp.Array2001Mgr.clui;

import com.hp.Array2001Mgr.common.ArmdiagUtil;
import com.hp.Array2001Mgr.common.CCommonFileIO;
import com.hp.Array2001Mgr.common.Information;
import com.hp.HpPanDev.Array2001Obj.ArrayComponent;
import com.hp.HpPanDev.Array2001Obj.ArrayController;
import com.hp.HpPanDev.Array2001Obj.ArrayDiskMech;
import com.hp.HpPanDev.Array2001Obj.ArrayEnclosure;
import com.hp.HpPanDev.Array2001Obj.ArrayFruLocation;
import com.hp.HpPanDev.Array2001Obj.ArrayPort;
import com.hp.HpPanDev.Array2001Obj.ArrayStatus;
import com.hp.PanDevice.EventLog.CBitOps;
import com.hp.HpPanDev.SanDevice.DeviceException;
import com.hp.HpPanDev.SanDevice.ScsiException;
import com.hp.PanUtils.ConfigParams.PanConfigParams;
import com.hp.PanUtils.GTrace;
import com.hp.PanUtils.HexAsciiDisplay;
import com.hp.PanUtils.InvalidDataException;
import com.hp.PanUtils.Message.Message;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Inherits m_array, instanciateArrayObj, isSwitchPresent, isOptionPresent, getStringOptionValue,
 * handleExit, EXIT_CODE_INVALID_FRU and m_usageModelString, none of which are declared here. It
 * implements ChangeListener so an instance can be handed to helpers as a listener, and
 * stateChanged then prints their progress status.
 */
public class Armdiag extends clui implements ChangeListener
	{
	//////////////////////////////////////////////////////////////////////////
	//
	//  Return codes
	//
	//////////////////////////////////////////////////////////////////////////

	private final static int SUCCESS			= 0;
	/**
	 * These statuses are handed to handleExit. FAILURE is never passed to handleExit: only
	 * writeToFile returns it, so that its callers know to stop.
	 */
	private final static int EXECUTION_ERROR	= 1;
	private final static int SYNTAX_ERROR		= 2;
	private final static int FILE_ERROR			= 9;
	private final static int PASSWORD_ERROR	    = 10;
	private final static int FAILURE			= -1;
		
	//////////////////////////////////////////////////////////////////////////
	//
	//  argument values
	//
	//////////////////////////////////////////////////////////////////////////

	private final static int NO_PASSWORD = 1;
	/**
	 * These are status values from util.checkPassword that checkBadPasswordStatus turns into
	 * messages. Any other non-SUCCESS status still ends with PASSWORD_ERROR but prints nothing.
	 */
	private final static int WRONG_PASSWORD = 2;

	/**
	 * Caps the text in scsiToController: the data text is cut to 255 characters, the whole
	 * controller-log message to 254, and the DATA_IN trace passes 255 as its dump length.
	 */
	private static final int MAX_DATA_SIZE = 255;

	//////////////////////////////////////////////////////////////////////////
	//
	//  other stuff
	//
	//////////////////////////////////////////////////////////////////////////
		
	private static Message rb = new Message("com.hp.Array2001Mgr.clui.Armdiag");
	// resource bundle for the necessary plugin.
	private static Message m_dspResource = new Message(
		"com.hp.Array2001Mgr.clui.dspResource");

	/**
	 * Base directory for relative file names, always ending with the platform file separator, so a
	 * name can be appended directly.
	 */
	private String initialDir = null;
	/**
	 * Command bytes for the next pass-through. They are set by getControllerArgs from -c or -cf,
	 * or set directly by -fc, -AUTORAID and the test-mode helpers, and each of these overwrites
	 * the others' value.
	 */
	private byte[] cdb = null;
	private String cdbFilename = null;
	/**
	 * Data phase of the next pass-through: 1 is NO_DATA, 2 is DATA_OUT and 3 is DATA_IN, as
	 * getControllerArgs maps the -dir names.
	 */
	private int direction = 0;
	/**
	 * Outgoing payload for DATA_OUT. After every pass-through it holds whatever diagPassThru
	 * returned, which is how the test-mode helpers and the -gs, -go and -gb reads see the reply.
	 */
	private byte[] data = null;
	private String dataFilename = null;
	private String password = null;
	private String statusFilename = null;
	/**
	 * A value of 0 makes the DATA_IN paths allocate a 1024-byte reply buffer. Any other value sets
	 * the buffer size directly.
	 */
	private int bufferSize = 0;
	/**
	 * Send count for the do-while loops in scsiToController and scsiToFru. One send always
	 * happens, even when -i gives 0 or a negative number.
	 */
	private int iteration = 1;
	private String fruLocation = null;
	private String tempString = null;
	private String infoFilename = null;
	/**
	 * Set by -q; it only suppresses the progress lines printed in stateChanged.
	 */
	private boolean quiet = false;
	private String arrayID = null;
	private Information information = null;
	private ArmdiagUtil util = null;
	private String  coreFilename = null;
	/**
	 * Byte offset of the next capture-buffer read. getCoreFile resets it to 0, and getCoreBuffer
	 * advances it by the full request size after each successful read.
	 */
	private int corePosition = 0;
	/**
	 * Flags for whether getPersonalityDataOffset met section id 0 or 1 during its last walk. Both
	 * are reset at the start of every walk.
	 */
	private boolean ctl0 = false;
	private boolean ctl1 = false;
	private String NEWLINE = System.getProperty("line.separator");

	/**
	* generate an instance of the Armdiag class
	*/
	public Armdiag()
		{
		// Besides setting the usage text, the constructor fixes initialDir once, so every later
		// relative file name resolves the same way.
		GTrace.trace(this, 1, "armdiag: Top armdiag constructor");

		// setting up the usage string for clui
		m_usageModelString = rb.getStr("usageString");

		// Uses the configured InitialDir when present, otherwise the JVM's working directory.
		initialDir = PanConfigParams.getKeyValue(
			"InitialDir", System.getProperty("user.dir"));
		// Appending the separator lets readFileToString and writeToFile build paths by plain
		// concatenation, for example dir + separator + "cdb.txt".
		initialDir += System.getProperty("file.separator");

		util = new ArmdiagUtil();

		GTrace.trace(this, 1, "armdiag: Bottom armdiag constructor");
		} // end of constructor


	/**
	* Entry point for the Armdiag commandline application
	*
	* Creates the applicaiton, passing in  commandline arguments and 
	* executes the applicaition.
	* 
	* @param  args  commandline arguments passed in to plugin
	*/
	public static void main(String[] args)
		{
		// Error paths inside executeOptions call handleExit with their own status before
		// returning. main then calls handleExit(SUCCESS) unconditionally.
		Armdiag vArmdiag = new Armdiag();

		vArmdiag.executeOptions(args);
		vArmdiag.handleExit(SUCCESS);
		}  // end of main(...)

	//////////////////////////////////////////////////////////////////////////
	void executeOptions(String[] args)
		{
		// The main switches are tested in this order: -I, -C, -P, -W, -Core, -tm, -fc, -AUTORAID.
		// The first one present wins. VALUE_OF_ZERO is only used to left-pad -so values to two
		// digits.
		int status = SUCCESS;
		String VALUE_OF_ZERO = "0";
		GTrace.trace(this, 2, "Armdiag::executeOptions Top of");

		GTrace.trace(this, 2, "Armdiag::executeOptions looking for -?");

		// Help is handled before the array is looked up, so -? works without a valid array id.
		if (isSwitchPresent(args, "-?"))
			{
			System.out.println(rb.getStr("usageString"));
			System.out.println(rb.getStr("usageSwitchDetail"));
			return;
			}

		GTrace.trace(this, 2, 
			"Armdiag::executeOptions number of arguments: " + args.length);

		// There should at least be one argument, the array name
		if ((args.length == 0))
			{
			System.out.println(rb.getStr("usageString"));
			return;
			}

		// The array id is always the last argument. The option parsers stop their loops one short
		// of the end so they never read it as an option.
		arrayID = args[args.length - 1];
		GTrace.trace(this, 2, 
			"Armdiag::executeOptions instanciate an array object");
		// When instanciateArrayObj reports failure, this method returns without printing anything
		// of its own; a null m_array is handled separately below.
		if (!instanciateArrayObj(arrayID))
			return;
			
		if ( m_array == null )
			{
			GTrace.trace(this, 2,
			  "Armdiag::executeOptions failed getting an array object");
			System.out.println("");
			System.out.println(rb.getStr("syntaxerr", 
			  rb.getStr("notAnArray")));
			System.out.println(rb.getStr("usageString"));
			handleExit(SYNTAX_ERROR);
			return;
			}
		else
			{	
			GTrace.trace(this, 2, 
				"Armdiag::executeOptions got an array object");
			}
			
		if (isSwitchPresent(args, "-I"))
			{
			System.out.println("");
			GTrace.trace(this, 2, 
				"Armdiag::executeOptions Information wanted");

			// Only the optional -if file name and -q are parsed; Information does the rest with
			// the array object. Its non-SUCCESS status becomes the exit status.
			if ((status = getInformationArgs(args)) != SUCCESS)
				{
				GTrace.trace(this, 805306370, 
					"Armdiag::getParameters syntax error encountered");
				System.err.println(rb.getStr("usageString"));
				handleExit(status);
				return;
				} // if problem getting args
			
			GTrace.trace(this, 2, 
				"Armdiag::executeOptions Information tool");
			information = new Information(arrayID, infoFilename, this, m_array);
			status = information.doInformation();
			if (status != SUCCESS)
				handleExit(status);
			return;	
			} // if information

		else if (isSwitchPresent(args, "-C"))
			{
			System.out.println("");
			GTrace.trace(this, 2, 
				"Armdiag::executeOptions SCSI command to a controller");

			// -C and -P share one parser. It requires -f only when -P is present and rejects -f
			// otherwise.
			if ((status = getControllerArgs(args)) != SUCCESS)
				{
				GTrace.trace(this, 2, 
					"Armdiag::executeOptions getControllerArgs syntax error");
				System.err.println(rb.getStr("usageString"));
				handleExit(status);
				return;
				} // if problem getting args
				
			// check password before sending ioctl
			if ((status = util.checkPassword(password)) != SUCCESS)
				{
				checkBadPasswordStatus(status);
				handleExit(PASSWORD_ERROR);
				return;
				} // if bad password
			scsiToController();
			return;
			}
		
		else if (isSwitchPresent(args, "-P"))
			{
			System.out.println("");
			GTrace.trace(this, 2, 
				"Armdiag::executeOptions SCSI command to a FRU");

			if ((status = getControllerArgs(args)) != SUCCESS)
				{
				GTrace.trace(this, 2, 
					"Armdiag::executeOptions getControllerArgs syntax error");
				System.err.println(rb.getStr("usageString"));
				handleExit(status);
				return;
				} // if problem getting args

			// check password before sending ioctl
			if ((status = util.checkPassword(password)) != SUCCESS)
				{
				checkBadPasswordStatus(status);
				handleExit(PASSWORD_ERROR);
				return;
				} // if bad password
				
			scsiToFru();
			return;
			}

		else if (isSwitchPresent(args, "-W"))
			{
			System.out.println("");
			GTrace.trace(this, 2, 
				"Armdiag::executeOptions Warning Information");

			if ((status = getWarningArgs(args)) != SUCCESS)
				{
				GTrace.trace(this, 805306370, 
					"Armdiag::getWarningArgs syntax error encountered");
				System.err.println(rb.getStr("usageString"));
				handleExit(status);
				return;
				} // if problem getting args

			GTrace.trace(this, 2, 
				"Armdiag::executeOptions Warning Information");
			getWarningInfo();
			return;
			} // if warnings

		else if (isSwitchPresent(args, "-Core"))
			{
			GTrace.trace(this, 2, 
				"Armdiag::executeOptions getting core file");

			if ((status = getCoreArgs(args)) != SUCCESS)
				{
				GTrace.trace(this, 805306370, 
					"Armdiag::getWarningArgs syntax error encountered");
				System.err.println(rb.getStr("usageString"));
				handleExit(status);
				return;
				} // if problem getting args

			GTrace.trace(this, 2, 
				"Armdiag::executeOptions Warning Information");
			getCoreFile();
			return;
			} // get core file

		else if (isSwitchPresent(args, "-tm"))
			{
			GTrace.trace(this, 2, 
				"Armdiag::executeOptions Test Mode to be modified");
			// Accepts on or off in any letter case. A missing or other value prints tm_usageString
			// and exits with SYNTAX_ERROR.
			String tm_status = getString(args, "-tm");
			boolean oper = true;  // true means enable false means disable test mode.
			if ( tm_status != null && 
				  (tm_status.compareToIgnoreCase("on") == 0 || 
				   tm_status.compareToIgnoreCase("off") == 0) 
				)
			  {
			  oper = (tm_status.compareToIgnoreCase("on") == 0);
			  
			  if ( oper )
				turnOnTestMode();
			  else
				turnOffTestMode();
			  return;
			  }
			System.out.println(rb.getStr("tm_usageString"));
			handleExit(SYNTAX_ERROR);
			return;
			} // if turn on test mode
		else if (isSwitchPresent(args, "-fc"))
			{
			GTrace.trace(this, 2, 
				"Armdiag::executeOptions failing a controller");
			String MC1 = "00";
			String MC2 = "01";
			String ctrlIdx = "00";

			// M/C1 selects "00" and M/C2 selects "01". The match ignores letter case, and any
			// other value gives fc_usageString.
			String ctrlNum = getString(args, "-fc");
			if ( ctrlNum != null && 
				  (ctrlNum.compareToIgnoreCase("M/C1") == 0 || 
				   ctrlNum.compareToIgnoreCase("M/C2") == 0) 
				)
			  {
			  ctrlIdx = ( (ctrlNum.compareToIgnoreCase("M/C1") == 0
				         )?MC1:MC2);
			  // This must run before the fail command is built. turnOnTestMode itself overwrites
			  // cdb, direction, bufferSize and data while reading and writing the personality
			  // data.
			  turnOnTestMode();
			  int dataLength = 10;
			  cdb = new byte[dataLength];
			  for (int i=0; i<dataLength;i++) cdb[i]=0;
			  //FD1E 0100 02XX 0000 0000
			  //first number must always be 02
			  //second number is the id of the controller to fail
			  String cdbData = "FD" + "1E" + "01" + "00" + "02" + ctrlIdx + "00" + "00" + "00" + "00";
			  // ctrlIdx is the sixth two-character group of the string given to
			  // util.stringToByteArray. For M/C2 the string is "FD1E01000201" followed by eight
			  // zeros.
			  cdb = util.stringToByteArray(cdbData);
			  // With direction 1, scsiToController sends with length 0 and no data text.
			  direction = 1;
			  scsiToController();
			  GTrace.trace(this, 2, 
				"Armdiag::executeOptions Done with fail controller");
			  return;
			  }
			System.out.println(rb.getStr("fc_usageString"));
			handleExit(SYNTAX_ERROR);
			return;
			} // if fail controller

		//scsi commands to modify/ read various autoraid related parameters
		else if (isSwitchPresent(args, "-AUTORAID"))
			{
			GTrace.trace(this, 2, 
				"Armdiag::executeOptions SCSI command to a controller");
			System.out.println(""); 
			String productID;
			int capabilityLevel;
			// Any exception from these four calls prints a message and returns before test mode is
			// touched.
			try {
				  //get exiting capability level
				  m_array.readStatus();
				  m_array.readEnclosureInfo();
				  productID = m_array.getProductNumber();
				  ArrayStatus stat = m_array.getArrayStatus(); 
				  capabilityLevel = stat.getCapabilityLevel();	  
			}catch( Exception e)
			{
				GTrace.trace(this, 805306369, "Armdiag::generic SCSI Command - Exception: " + e.getMessage());
				System.out.println("Unable to fetch Array Status.");  
				return;
			}

			GTrace.trace(this, 1073741823, "Capability Level: " + capabilityLevel + " Product Number : " + productID);
			// A firmware gate. Each product group has its own minimum capability level: 15 for the
			// first three product numbers and 12 for the other two. A product from the second
			// group at level 11 is refused with frmNotSupported and EXECUTION_ERROR, while the
			// same product at level 12 passes. Products in neither group always pass.
			boolean classA = ( (productID.equals("A6189B") || 
							    productID.equals("A7293A") || 
							    productID.equals("A6218A")) &&
							    capabilityLevel < 15);
			boolean classB = ( (productID.equals("A6188A") || 
							     productID.equals("A6189A")) &&
							    capabilityLevel < 12);
			if(classA || classB)
			{
				GTrace.trace(this, 805306370, "Armdiag: Feature not supported by firmware");
				System.out.println(rb.getStr("frmNotSupported"));				
				handleExit(EXECUTION_ERROR);
				return;
				
			}	
			// At least one of the six sub-options is required. Several may be combined, and they
			// then run in the order set scrub, set optimize, set balance, get scrub, get optimize,
			// get balance.
			if( !isOptionPresent(args, "-ss") && !isOptionPresent(args, "-so") && !isOptionPresent(args, "-sb") &&
					 !isOptionPresent(args, "-gs") && !isOptionPresent(args, "-go") && !isOptionPresent(args, "-gb"))
			{
				GTrace.trace(this, 805306370, "Armdiag: No Options provided for -AUTORAID");
				System.out.println(rb.getStr("missingOption", "-ss/-so/-sb/-gs/-go/-gb"));
				System.out.println(rb.getStr("usageString"));
				handleExit(SYNTAX_ERROR);
				return;	
			}
			
			String sdata = null;
			int dataLength = 16;
			
			// Test mode is enabled once for all the sub-options, and turnOffTestMode runs only
			// when control reaches the end of this branch.
			turnOnTestMode();
			if( isOptionPresent(args, "-ss"))
			{ 
			  sdata = getString(args,"-ss");  
			  int value;
			  try{
			  		// Parsing first sends a missing or non-numeric value to invalidValue before
			  		// the range test below dereferences sdata.
			  		value = Integer.parseInt(sdata);
			  }catch( Exception e) 
			  {
				  System.out.println(rb.getStr("invalidValue", "-ss")); 
				  System.out.println(rb.getStr("usageString"));
			  	  handleExit(SYNTAX_ERROR);
				  return;  	      
			  }
			  // Accepts 0 to 99 in at most two characters. "07" passes, "100" fails on length, and
			  // "-1" fails on the sign.
			  if( sdata == null || sdata.length() > 2 || Integer.parseInt(sdata) > 99 || Integer.parseInt(sdata) < 0 ) 
			  {
				System.out.println(rb.getStr("invalidValue", "-ss"));
				System.out.println(rb.getStr("usageString"));
				System.out.println(rb.getStr("usageSwitchDetail"));
			  	handleExit(SYNTAX_ERROR);
				return;
			  }
			  // The value is sent twice, with command strings that differ only in the group 6E00
			  // versus 6E01. Both sends carry the same 16-byte payload.
			  direction = 2;
			  //FD1E 0700 6E00 0000 1000
			  cdb = util.stringToByteArray("FD1E" + "0700" + "6E00" + "0000" + "1000");
			  bufferSize = 0;
			  // set the data elements
			  byte data[] =  new byte[dataLength];
			  for(int i=0; i<dataLength; i++)
				data[i] = 0x00;
		 	  data[0] = (byte)Integer.parseInt(sdata);	  
			  this.data = data;
			  scsiToController();

			  direction = 2;
			  //FD1E 0700 6E01 0000 1000
			  cdb = util.stringToByteArray("FD1E" + "0700" + "6E01" + "0000" + "1000");
			  bufferSize = 0;
			  data = new byte[dataLength];
			  for(int i=0; i<dataLength; i++)
			  	data[i] = 0x00;
			  data[0] = (byte)Integer.parseInt(sdata);	  
			  this.data = data;
			  scsiToController();			

			  System.out.println("");  
			  System.out.println("Scrub set to " + value + "%");
			  System.out.println(""); 

			}

			if(isOptionPresent(args, "-so"))
			{

			  // Collects up to four arguments after -so, stopping before the array id. For "-so 5
			  // 90 30 40 arr", odata is {"5","90","30","40"}. Any switch among those four
			  // arguments is taken as a value and fails to parse.
			  int count = 0;
			  Vector userData = new Vector();
			  int i;
			  for(i=0;i<args.length;i++)
			  {
					if(args[i].equals("-so"))
					  break;
			  }
			  for(int j=i+1;j<args.length-1;j++)
			  {
				if(args[j] != null && count < 4)	 
				{
			   		userData.add(args[j]);
			   		count++;
				}	 	           
			  }


			  String odata[] = (String[])(userData.toArray(new String[0]));
			  int value;
			  try{
				for(i=0;i<odata.length;i++)
				{
					// Pads to two characters so the length check below only rejects three or more,
					// for example "5" becomes "05".
					while( odata[i].length() < 2)
						odata[i] = VALUE_OF_ZERO.concat(odata[i]);
					String data  = odata[i];
					value = Integer.parseInt(data);
					 if(data == null || data.length() > 2 || value > 99 || value < 0 )
			  		 {	
			      		System.out.println(rb.getStr("invalidValue", "-so"));
					    System.out.println(rb.getStr("usageString"));
						System.out.println(rb.getStr("usageSwitchDetail"));
					    handleExit(SYNTAX_ERROR);  	      
		  		        return;
					}

				}
			  }catch( Exception e) 
				{
			    	System.out.println(rb.getStr("invalidValue", "-so"));
    			    System.out.println(rb.getStr("usageString"));
				    handleExit(SYNTAX_ERROR);  	      
		  		    return;	      
			  	}

			  
			  direction = 2;
			  //FD1E 0700 2E00 0000 1000
			  cdb = util.stringToByteArray("FD1E" + "0700" + "2E00" + "0000" + "1000");
			  bufferSize = 0;
			  // set the data elements
			  byte data[] =  new byte[dataLength];
			  for(i=0; i<dataLength; i++)
			  	data[i] = 0x00;
			  
			  // The values keep their command-line order in bytes 0 to 3, the same positions -go
			  // prints as Min, Max, Mig and R1. Fewer than four values leave the remaining bytes
			  // zero.
			  for(i=0;i<odata.length;i++)
			  	data[i] = (byte)Integer.parseInt(odata[i]);	  
			  this.data = data;
		  	  scsiToController();
			  
			  direction = 2;
			  //FD1E 0700 2E01 0000 1000
			  cdb = util.stringToByteArray("FD1E" + "0700" + "2E01" + "0000" + "1000");
			  bufferSize = 0;
			  // set the data elements
			  data = new byte[dataLength];
			  for(i=0; i<dataLength; i++)
			  	  data[i] = 0x00;

			  for(i=0;i<odata.length;i++)
			  	  data[i] = (byte)Integer.parseInt(odata[i]);	  

			  this.data = data;
			  scsiToController();			

			  System.out.println(""); 
			  System.out.println("Optimize % Thresholds set.");
			  System.out.println(""); 

			}
			if(isOptionPresent(args, "-sb"))
			{
              // Same validation and double send as -ss, but with the 2F00 and 2F01 command
              // strings.
              sdata = getString(args,"-sb");
			  int value;
			  try{
			  		value = Integer.parseInt(sdata);
	          }catch( Exception e) 
              {
				  System.out.println(rb.getStr("invalidValue", "-sb")); 
				  System.out.println(rb.getStr("usageString"));
			  	  handleExit(SYNTAX_ERROR);
				  return;  	      
              }
			  if( sdata == null || sdata.length() > 2 || Integer.parseInt(sdata) > 99 || Integer.parseInt(sdata) < 0 )
			  {
				System.out.println(rb.getStr("invalidValue", "-sb"));
				System.out.println(rb.getStr("usageString"));
				System.out.println(rb.getStr("usageSwitchDetail"));
			  	handleExit(SYNTAX_ERROR);
				return;
			  }

			  direction = 2;
			  //FD1E 0700 2F00 0000 1000
			  cdb = util.stringToByteArray("FD1E" + "0700" + "2F00" + "0000" + "1000");
			  bufferSize = 0;
			  // set the data elements
			  byte data[] =  new byte[dataLength];
			  for(int i=0; i<dataLength; i++)
				data[i] = 0x00;
			  data[0] = (byte)Integer.parseInt(sdata);	  
			  this.data = data;
			  scsiToController();

			  direction = 2;
			  //FD1E 0700 2F01 0000 1000
			  cdb = util.stringToByteArray("FD1E" + "0700" + "2F01" + "0000" + "1000");
			  bufferSize = 0;
			  // set the data elements
			  data = new byte[dataLength];
			  for(int i=0; i<dataLength; i++)
				data[i] = 0x00;
			  data[0] = (byte)Integer.parseInt(sdata);
			  this.data = data;
			  scsiToController();  

			  System.out.println(""); 
			  System.out.println("Balance set to " + value + "%");
			  System.out.println(""); 
			}
				
			// With direction 3 and bufferSize 0, scsiToController sends a 1024-byte reply buffer
			// and stores the result in this.data, so byte 0 is printed as the threshold.
			if(isSwitchPresent(args, "-gs"))
			{

	   		  //FC1E 0200 6E00 00ff ff00
			  cdb = util.stringToByteArray("FC1E" + "0200" + "6E00" + "00ff" + "ff00");
			  direction = 3;
			  bufferSize = 0; 
			  scsiToController();
			  System.out.println(""); 
			  System.out.println("Scrub Threshold value is:" + this.data[0] + "%");			
			  System.out.println(""); 
			}

			if(isSwitchPresent(args, "-go"))
			{

	   		  //FC1E 0200 2E00 0000 1000
			  cdb = util.stringToByteArray("FC1E" + "0200" + "2E00" + "0000" + "1000");
			  direction = 3;
			  bufferSize = 0; 
			  scsiToController();

			  System.out.println(""); 
			  System.out.println("Optimize Threshold values : ");			
			  System.out.println("Min Utilization : " + this.data[0] + "%");
			  System.out.println("Max Utilization : " + this.data[1] + "%");
			  System.out.println("Mig Utilization : " + this.data[2] + "%");
			  System.out.println("R1 Threshold" + " \t  " + ": " + this.data[3] + "%");			
			  System.out.println("");
			}
		// Reads the balance threshold the same way as -gs, but with the 2F00 group in the command
		// string.
		if(isSwitchPresent(args, "-gb"))
		{

   		  //FC1E 0200 2F00 0000 1000
 		  cdb = util.stringToByteArray("FC1E" + "0200" + "2F00" + "0000" + "1000");
		  direction = 3;
		  bufferSize = 0; 
		  scsiToController();
		  System.out.println(""); 
		  System.out.println("Balance Threshold value is: " + this.data[0] + "%");			
		  System.out.println(""); 
		}
			
		// Reads the personality data again and clears the test-mode bit set at the start of this
		// branch.
		turnOffTestMode();		
		return;
		} // -AUTORAID

		else
			{
			// Reached when none of the main switches is present.
			GTrace.trace(this, 805306370, 
				"Armdiag::executeOptions syntax error encountered");
			System.out.println(rb.getStr("syntaxerr", rb.getStr("missingMainSwitch")));
			System.out.println(rb.getStr("usageString"));

			handleExit(SYNTAX_ERROR);
			return;
			} // no/more than one main switch
		}// end of executeOptions

	//////////////////////////////////////////////////////////////////////////
   public static boolean getBol(byte[] buf, int StartByte, int Bit)
      {
      // Tests bit Bit of buf[StartByte] with the mask 2 to the power Bit. With a byte of 0x05 and
      // Bit 2, the mask is 4 and 5 & 4 is 4, so the result is true. Bit 7 also works for negative
      // bytes, because -128 & 128 in int arithmetic is 128.
      boolean Result = false;
      if ((buf[StartByte] & (int)Math.pow(2,Bit)) == (int)Math.pow(2,Bit))
         Result = true;
		return Result;
      }
	
	//////////////////////////////////////////////////////////////////////////
   public static void setBol(boolean Value, byte [] buf, int StartByte, int Bit)
      {
      // Bit must be 0 to 7. For Bit 7 the double 128.0 narrows to the byte -128, which is still
      // the correct mask.
      byte Mask = 0;
      if (Value)
         Mask = (byte)Math.pow(2,Bit);

      // Clearing the bit before the OR lets the same code both set it (Mask holds the bit) and
      // reset it (Mask is 0). For example, 0x03 with Value false and Bit 0 becomes 0x02.
      buf[StartByte] &= ~(byte)Math.pow(2,Bit);
      buf[StartByte] |= Mask;
	  }

	//////////////////////////////////////////////////////////////////////////
	private int getControllerArgs(String[] args)
		{
		// The loop counts every option seen, so the checks after it can report missing or repeated
		// ones. Every error is printed, and status keeps the code of the last failing check; for
		// example, a FILE_ERROR from -df followed by a missing -p returns SYNTAX_ERROR. Options
		// that take a value advance i past it.
		int status = SUCCESS;
		int mainSwitch = 0;
		int cdbRequired = 0;
		int passwordRequired = 0;
		int directionRequired = 0;
		int fruRequired = 0;
		int dataOptional = 0;
		int statusLogOptional = 0;
		int bufferSizeOptional = 0;
		int iterationOptional = 0;

		String scdb = null;
		String sdirection = null;
		String sdata = null;

		GTrace.trace(this, 2, "Armdiag::getControllerArgs Top of.");
		for (int i = 0; i < args.length - 1; i ++)
			{
			GTrace.trace(this, 2, 
				"Armdiag::getControllerArgs arg[" + i + "]: " +
				args[i]);
			// -C and -P share one counter, so giving both yields a count of 2 and the moreThanOne
			// report below.
			if (args[i].equals("-C") || args[i].equals("-P")) // main switch
				{
				mainSwitch ++;
				} // main switch

			else if (args[i].equals("-c"))
				{
				cdbRequired ++;
				if (isOptionPresent(args, "-c"))
					{
					scdb = getString(args, "-c");
					cdb = util.stringToByteArray(scdb);
					// When the value does not convert, i is not advanced. The value is then
					// examined on the next pass as an option and reported as invalid as well.
					if (cdb == null)
						{
						System.out.println(rb.getStr("noCdbFound"));
						status = SYNTAX_ERROR;
						}
					else
						i ++;
					} // if -c
				else
					{
					status = SYNTAX_ERROR;
					System.out.println(rb.getStr("syntaxerr", rb.getStr("missingArg", args[i])));
					}
				} // if CDB

			else if (args[i].equals("-cf"))
				{
				cdbRequired ++;
				if (isOptionPresent(args, "-cf"))
					{
					cdbFilename = getString(args, "-cf");
					// The file is read by readFileToString, which joins its non-blank lines. i is
					// advanced past the name even when the file cannot be read.
					scdb = readFileToString(cdbFilename);
					if (scdb == null)
						{
						System.err.println(rb.getStr("noDataFound", cdbFilename));
						status = FILE_ERROR;
						}
					else
						cdb = util.stringToByteArray(scdb);
					i ++;
					} // if -cf
				else
					{
					status = SYNTAX_ERROR;
					System.out.println(rb.getStr("syntaxerr", rb.getStr("missingArg", args[i])));
					}
				} // if CDB in file

			else if (args[i].equals("-dir"))
				{
				directionRequired ++;
				if (isOptionPresent(args, "-dir"))
					{
					// Direction names are matched exactly and with case, so data_in is rejected as
					// badArg.
					sdirection = getString(args, "-dir");
					if (sdirection.equals("NO_DATA"))
						direction = 1;
					else if (sdirection.equals("DATA_OUT"))
						direction = 2;
					else if (sdirection.equals("DATA_IN"))
						direction = 3;
					else
						{
						status = SYNTAX_ERROR;
						System.out.println(rb.getStr("syntaxerr", rb.getStr("badArg", args[i])));
						}
					i ++;
					} // if -dir
				else
					{
					status = SYNTAX_ERROR;
					System.out.println(rb.getStr("syntaxerr", rb.getStr("missingArg", args[i])));
					}
				} // if direction

			else if (args[i].equals("-p"))
				{
				passwordRequired ++;
				if (isOptionPresent(args, "-p"))
					{
					password = getString(args, "-p");
					i ++;
					} // if -p
				else
					{
					status = SYNTAX_ERROR;
					System.out.println(rb.getStr("syntaxerr", rb.getStr("missingArg", args[i])));
					}
				} // if password

			else if (args[i].equals("-d"))
				{
				dataOptional ++;
				if (isOptionPresent(args, "-d"))
					{
					// -d converts its bytes at once. -df only records the file name here; the file
					// is read in the data check at the end.
					sdata = getString(args, "-d");
					if(sdata != null)
						{
						data = util.stringToByteArray(sdata);
						}
					i ++;
					} // if -d
				else
					{
					status = SYNTAX_ERROR;
					System.out.println(rb.getStr("syntaxerr", rb.getStr("missingArg", args[i])));
					}
				} // if data

			else if (args[i].equals("-df"))
				{
				dataOptional ++;
				if (isOptionPresent(args, "-df"))
					{
					dataFilename = getString(args, "-df");
					i ++;
					} // if -df
				else
					{
					status = FILE_ERROR;
					System.out.println(rb.getStr("syntaxerr", rb.getStr("missingArg", args[i])));
					}
				} // if dataFilename

			else if (args[i].equals("-sf"))
				{
				statusLogOptional ++;
				if (isOptionPresent(args, "-sf"))
					{
					statusFilename = getString(args, "-sf");
					i ++;
					} // if -sf
				else
					{
					status = FILE_ERROR;
					System.out.println(rb.getStr("syntaxerr", rb.getStr("missingArg", args[i])));
					}
				} // if statusLogFilename

			else if (args[i].equals("-b"))
				{
				bufferSizeOptional ++;
				String sbufferSize = null;
				if (isOptionPresent(args, "-b"))
					{
					sbufferSize = getString(args, "-b");
					try
						{
						bufferSize = Integer.parseInt(sbufferSize);
						}
					catch (Exception e)
						{
						status = SYNTAX_ERROR;
						System.err.println(rb.getStr("syntaxerr", rb.getStr("badArg", args[i])));
						}
					GTrace.trace(this, 2, 
						"Armdiag::getControllerArgs buffer size: " + bufferSize);
					i ++;
					} // if -b
				else
					{
					status = SYNTAX_ERROR;
					System.out.println(rb.getStr("syntaxerr", rb.getStr("missingArg", args[i])));
					}
				} // bufferSize

			else if (args[i].equals("-i"))
				{
				iterationOptional ++;
				String siteration = null;
				if (isOptionPresent(args, "-i"))
					{
					siteration = getString(args, "-i");
					try
						{
						iteration = Integer.parseInt(siteration);
						}
					catch (Exception e)
						{
						status = SYNTAX_ERROR;
						System.err.println(rb.getStr("syntaxerr", rb.getStr("badArg", args[i])));
						}
					GTrace.trace(this, 2, 
						"Armdiag::getControllerArgs iteration: " + iteration);
					i ++;
					} // if -i
				else
					{
					status = SYNTAX_ERROR;
					System.out.println(rb.getStr("syntaxerr", rb.getStr("missingArg", args[i])));
					}
				} // iteration

			else if (args[i].equals("-f") && isSwitchPresent(args, "-P"))
				{
				fruRequired ++;
				if (isOptionPresent(args, "-f"))
					{
					fruLocation = getString(args, "-f");
					i ++;
					} // if -f
				else
					{
					status = SYNTAX_ERROR;
					System.out.println(rb.getStr("syntaxerr", rb.getStr("missingArg", args[i])));
					}
				} // if fru

			else // not a valid option
				{
				status = SYNTAX_ERROR;
				System.out.println(rb.getStr("syntaxerr", rb.getStr("notAValidOption", args[i])));
				} // bad option
			} // for loop on args
			
		// check main switch
		if (mainSwitch != 1)
			{
			GTrace.trace(this, 0xFFFFFFF,
				"Armdiag::getControllerArgs more than one main switch given");
			status = SYNTAX_ERROR;
			System.out.println(rb.getStr("syntaxerr", rb.getStr("moreThanOne", rb.getStr("mainSwitch"))));
			} // if mainSwitch != 1

		// check cdb
		if (cdbRequired != 1)
			{
			if (cdbRequired == 0)
				{
				GTrace.trace(this, 2,
					"Armdiag::getControllerArgs no cdb given");
				status = SYNTAX_ERROR;
				System.out.println(rb.getStr("syntaxerr", rb.getStr("missingOption", "-c")));
				}
			else
				{
				GTrace.trace(this, 2,
					"Armdiag::getControllerArgs more than one cdb given");
				status = SYNTAX_ERROR;
				System.out.println(rb.getStr("syntaxerr", rb.getStr("moreThanOne", "-c")));
				}
			} // if cdbRequired != 1

		// check password
		if (passwordRequired != 1)
			{
			if (passwordRequired == 0)
				{
				GTrace.trace(this, 2,
					"Armdiag::getControllerArgs no password given");
				status = SYNTAX_ERROR;
				System.out.println(rb.getStr("syntaxerr", rb.getStr("missingOption", "-p")));
				}
			else
				{
				GTrace.trace(this, 2,
					"Armdiag::getControllerArgs more than one password given");
				status = SYNTAX_ERROR;
				System.out.println(rb.getStr("syntaxerr", rb.getStr("moreThanOne", "-p")));
				}
			} // if passwordRequired != 1

		// check direction
		if (directionRequired != 1)
			{
			if (directionRequired == 0)
				{
				GTrace.trace(this, 2,
					"Armdiag::getControllerArgs no direction given");
				status = SYNTAX_ERROR;
				System.out.println(rb.getStr("syntaxerr", rb.getStr("missingOption", "-dir")));
				}
			else
				{
				GTrace.trace(this, 2,
					"Armdiag::getControllerArgs more than one direction given");
				status = SYNTAX_ERROR;
				System.out.println(rb.getStr("syntaxerr", rb.getStr("moreThanOne", "-dir")));
				}
			} // if directionRequired != 1

		// check fru location
		if (isSwitchPresent(args, "-P"))
			{
			if (fruRequired != 1)
				{
				if (fruRequired == 0)
					{
					GTrace.trace(this, 2,
						"Armdiag::getControllerArgs no fru given");
					status = SYNTAX_ERROR;
					System.out.println(rb.getStr("syntaxerr", rb.getStr("missingOption", "-f")));
					}
				else
					{
					GTrace.trace(this, 2,
						"Armdiag::getControllerArgs more than one fru given");
					status = SYNTAX_ERROR;
					System.out.println(rb.getStr("syntaxerr", rb.getStr("moreThanOne", "-f")));
					}
				} // if fruRequired != 1
			} // if -P

		if (dataOptional > 1)
			{
			GTrace.trace(this, 2,
				"Armdiag::getControllerArgs more than one direction given");
			status = SYNTAX_ERROR;
			System.out.println(rb.getStr("syntaxerr", rb.getStr("moreThanOne", "-d")));
			}

		if (statusLogOptional > 1)
			{
			GTrace.trace(this, 2,
				"Armdiag::getControllerArgs more than one direction given");
			status = SYNTAX_ERROR;
			System.out.println(rb.getStr("syntaxerr", rb.getStr("moreThanOne", "-sf")));
			}

		if (bufferSizeOptional > 1)
			{
			GTrace.trace(this, 2,
				"Armdiag::getControllerArgs more than one direction given");
			status = SYNTAX_ERROR;
			System.out.println(rb.getStr("syntaxerr", rb.getStr("moreThanOne", "-b")));
			}

		if (iterationOptional > 1)
			{
			GTrace.trace(this, 2,
				"Armdiag::getControllerArgs more than one direction given");
			status = SYNTAX_ERROR;
			System.out.println(rb.getStr("syntaxerr", rb.getStr("moreThanOne", "-i")));
			}

		// check data
		if (direction == 2)
			{
			if (data == null)
				{
				// read from the data file
				if (dataFilename != null)
					{
					sdata = readFileToString(dataFilename);
					if (sdata != null)
						data = util.stringToByteArray(sdata);
					}
				if (data == null)
					{
					System.out.println(rb.getStr("noDataFound", dataFilename));
					status = FILE_ERROR;
					}
				}
			} // if data out

		GTrace.trace(this, 2, "Armdiag::getControllerArgs Bottom of");
		return status;
		} // end of getControllerArgs

	//////////////////////////////////////////////////////////////////////////
	private int getInformationArgs(String[] args)
		{
		// The loop starts at index 1, so -I must be the first argument. Only -if and -q may sit
		// between it and the array id.
		int status = SUCCESS;
		int infoLogOptional = 0;
		int quietOptional = 0;

		for (int i = 1; i < args.length - 1; i ++)
			{
			GTrace.trace(this, 2, 
				"Armdiag::getInformationalArgs arg[" + i + "]: " +
				args[i]);
			GTrace.trace(this, 2, 
				"Armdiag::getInformationalArgs args length:" + args.length);

			if (args[i].equals("-if"))
				{
				infoLogOptional ++;
				if (isOptionPresent(args, "-if"))
					{
					infoFilename = getString(args, "-if");
					i ++;
					} // if -if
				else
					{
					status = FILE_ERROR;
					System.out.println(rb.getStr("syntaxerr", rb.getStr("missingArg", args[i])));
					}
				} // if infoLogFilename

			else if (args[i].equals("-q"))
				{
				quietOptional ++;
				// When isOptionPresent reports something after -q, that argument must be the array
				// id: -q has to sit at index args.length - 2, or needsNoArg is reported.
				quiet = true;
				if (isOptionPresent(args, "-q"))
					{
					// check to see if this is really the last option
					if (args.length - 2 != i)
						{
						status = SYNTAX_ERROR;
						System.out.println(rb.getStr("syntaxerr", rb.getStr("needsNoArg", args[i])));
						}
					i ++;
					} // if -q
				} // quiet

			else // not a valid option
				{
				status = SYNTAX_ERROR;
				System.out.println(rb.getStr("syntaxerr", rb.getStr("notAValidOption", args[i])));
				} // bad option
			} // for loop on args

		if (infoLogOptional > 1)
			{
			GTrace.trace(this, 2,
				"Armdiag::getInformationalArgs more than one direction given");
			status = SYNTAX_ERROR;
			System.out.println(rb.getStr("syntaxerr", rb.getStr("moreThanOne", "-if")));
			}

		if (quietOptional > 1)
			{
			GTrace.trace(this, 2,
				"Armdiag::getInformationalArgs more than one direction given");
			status = SYNTAX_ERROR;
			System.out.println(rb.getStr("syntaxerr", rb.getStr("moreThanOne", "-q")));
			}

		return status;
		} // getInformationalArgs

	//////////////////////////////////////////////////////////////////////////
	private int getWarningArgs(String[] args)
		{
		// -W takes no options. It must be first, and any argument between it and the array id is a
		// syntax error; for example, "-W arr" passes and "-W x arr" fails.
		int status = SUCCESS;

		for (int i = 1; i < args.length - 1; i ++)
			{
			GTrace.trace(this, 2, 
				"Armdiag::getWarningArgs arg[" + i + "]: " +
				args[i]);
			GTrace.trace(this, 2, 
				"Armdiag::getWarningArgs args length:" + args.length);
			// no options besides the array id
			{ // not a valid option
			status = SYNTAX_ERROR;
			System.out.println(rb.getStr("syntaxerr", rb.getStr("notAValidOption", args[i])));
			} // bad option
			} // for loop on args
		return status;
		} // getWarningArgs

	//////////////////////////////////////////////////////////////////////////
	private int getCoreArgs(String[] args)
		{
		// -Core must be first. -Cf is accepted only in the exact four-argument form "-Core -Cf
		// file arr"; any other length stops the loop with SYNTAX_ERROR. Without -Cf, coreFilename
		// stays null and the dump goes to standard out.
		int status = SUCCESS;
		int coreLogOptional = 0;

		for (int i = 1; i < args.length - 1; i ++)
			{
			GTrace.trace(this, 2, 
				"Armdiag::getCoreArgs arg[" + i + "]: " +
				args[i]);
			GTrace.trace(this, 2, 
				"Armdiag::getCoreArgs args length:" + args.length);

			if (args[i].equals("-Cf"))
				{
				if (args.length != 4)
					{
					System.out.println(rb.getStr("syntaxerr", rb.getStr("missingArg", "-Cf")));
					status = SYNTAX_ERROR;
					break;
					}
				coreLogOptional ++;
				if (isOptionPresent(args, "-Cf"))
					{
					coreFilename = getString(args, "-Cf");
					i ++;
					} // if -Cf
				else
					{
					status = FILE_ERROR;
					System.out.println(rb.getStr("syntaxerr", rb.getStr("missingArg", args[i])));
					}
				} // if coreFilename

			else // not a valid option
				{
				status = SYNTAX_ERROR;
				System.out.println(rb.getStr("syntaxerr", rb.getStr("notAValidOption", args[i])));
				} // bad option
			} // for loop on args

		if (coreLogOptional > 1)
			{
			GTrace.trace(this, 2,
				"Armdiag::getCoreArgs more than one filename given");
			status = SYNTAX_ERROR;
			System.out.println(rb.getStr("syntaxerr", rb.getStr("moreThanOne", "-Cf")));
			}

		return status;
		} // getCoreArgs

	//////////////////////////////////////////////////////////////////////////
	private void checkBadPasswordStatus(int status)
		{
		// Statuses other than NO_PASSWORD and WRONG_PASSWORD pass through without any message.
		GTrace.trace(this, 2, 
			"Armdiag::checkBadPasswordStatus top of");
		// bad password
		if (status == NO_PASSWORD)
			{
			GTrace.trace(this, 805306370, 
				"Armdiag::checkBadPasswordStatus No password on commandline");
			System.out.println(rb.getStr("passwordRequired"));
			System.out.println(rb.getStr("syntaxerr", ""));
			System.out.println(rb.getStr("usageString"));
			}

		if (status == WRONG_PASSWORD)
			{
			GTrace.trace(this, 805306370, 
				"Armdiag::checkBadPasswordStatus wrong password on commandline");
			System.out.println(rb.getStr("wrongPassword"));
			}
		GTrace.trace(this, 2, 
			"Armdiag::checkBadPasswordStatus Bottom of");
		} // end of checkBadPasswordStatus

	//////////////////////////////////////////////////////////////////////////
	private String getString(String args[], String option)
		{
		// Returns null instead of throwing when getStringOptionValue rejects the option, so every
		// caller has to allow for a null value.
		String optionValue;


		try
			{
			optionValue = getStringOptionValue(args, option);
			// never write the password to the trace
			GTrace.trace(this, 2, 
				"Armdiag::getString string given for option(" + option + "): " +
				(option.equals("-p") ? "********" : optionValue));
			} // try to get string
		catch (InvalidDataException e)
			{
			optionValue = null;
			}
		return optionValue;
		} // end of getString

	//////////////////////////////////////////////////////////////////////////
	private String readFileToString(String fileName)
		{
		// Returns null for a missing, empty or unreadable file. Otherwise it concatenates every
		// line that has at least one non-whitespace token, with no separator, so the lines "FD1E",
		// "" and "0700" give "FD1E0700".
		File inFile = new File(fileName);
		String contents = "";
		String line = null;
		StringTokenizer tokens = null;
		FileReader in = null;
		BufferedReader buf_in = null;

		GTrace.trace(this, 2,
			"Armdiag::readFileToString - top of - filename: " + fileName);

		// relative names are resolved against the initial directory
		if (!inFile.isAbsolute())
			inFile = new File(initialDir + fileName);

		// test to see if this is a real file, if not fail it
		if ((!inFile.exists()) || (inFile.length() < 1))
			{
			GTrace.trace(this, 2,
				"Armdiag:readFileToString - file does not exist or has no length: " + inFile);
			return null;
			}

		// fail if the file can not be read
		if (!inFile.canRead())
			{
			GTrace.trace(this, 2,
				"Information: can not  read file: " + inFile);
			return null;
			}

		try 
			{
			// read the file and append the contents into a string
			in = new FileReader(inFile);
			buf_in = new BufferedReader(in);
			while ((line = buf_in.readLine()) != null)
				{
				tokens = new StringTokenizer(line);
				if ((line.length() > 0) && (tokens.countTokens() > 0))
					contents = contents + line;
				}
			}
		catch(Exception e) 
			{
			GTrace.trace(this, 2,
				"Information: ERROR in reading the data file:" + e);
			contents = null;
			}
		finally
			{
			try
				{
				if (in != null)
					in.close();
				}
			catch (Exception e)
				{
				}
			}

		return contents;
		} // readFileToString
		
	/**
	 * Sends the FC04 read with DATA_IN into a fresh 1024-byte buffer, then tests bit 0 of the byte
	 * 17 past the personality-data offset. If that bit is clear, it sets it and sends the 44 bytes
	 * starting at the offset back with the FD03 command. For example, an offset of 28 tests byte
	 * 45 and sends bytes 28 to 71. Callers must rebuild cdb, direction, bufferSize and data
	 * afterwards.
	 */
	private void turnOnTestMode()
	  {
	  boolean testMode = false;
	  data = null;
	  //FC04 0000 0000 00ff ff00
	  cdb = util.stringToByteArray( "FC04" + "0000" + "0000" + "00ff" + "ff00");
	  direction = 3;
	  bufferSize = 0;
	  scsiToController();
	  int offset = getPersonalityDataOffset();
	  // getPersonalityDataOffset walks data, which at this point holds the FC04 reply just
	  // returned by scsiToController.
	  testMode = getBol( data ,offset + 17,0);
	  if( testMode )
		{
		System.out.println( "\nError: Test mode already enabled\n");
		}
	  else
		{
		//FD03 0000 0000 0000 2C00
		cdb = util.stringToByteArray( "FD03" + "0000" + "0000" + "0000" + "2C00");
		direction = 2;
		bufferSize = 0;
	    setBol(true,data,offset + 17,0);
		byte[] personalityData = new byte[44];
	    for(int i=0; i<personalityData.length; i++)
			personalityData[i] = data[offset++];
		data = personalityData;
		scsiToController();
	    System.out.println( "\nSuccess: Test mode enabled\n"); 
		}
	  }
  	/**
  	 * Mirror of turnOnTestMode. It sends the 44-byte block back only when the bit is set, and with
  	 * the bit cleared.
  	 */
  	private void turnOffTestMode()
	  {
	  boolean testMode = false;
	  //FC04 0000 0000 00ff ff00
	  cdb = util.stringToByteArray( "FC04" + "0000" + "0000" + "00ff" + "ff00");
	  direction = 3;
	  bufferSize = 0;
	  scsiToController();
	  int offset = getPersonalityDataOffset();
	  testMode = getBol( data ,offset + 17,0);
	  if( !testMode )
		{
		System.out.println( "\nError: Test mode already disabled\n");
		}
	  else
		{
		//FD03 0000 0000 0000 2C00
		cdb = util.stringToByteArray( "FD03" + "0000" + "0000" + "0000" + "2C00");
		direction = 2;
		bufferSize = 0;
	    setBol(false,data,offset + 17,0);
		byte[] personalityData = new byte[44];
	    for(int i=0; i<personalityData.length; i++)
			personalityData[i] = data[offset++];
		data = personalityData;
		scsiToController();
	    System.out.println( "\nSuccess: Test mode disabled\n"); 
		}
	  }
	  
	/**
	 * Only events whose source is a CCommonFileIO.ProgressInfo are handled. The status text is
	 * printed only when it changed and -q was not given.
	 */
	public void stateChanged(ChangeEvent e)
		{
		CCommonFileIO.ProgressInfo progressInfo = null;

		if (e.getSource() instanceof CCommonFileIO.ProgressInfo)
			{
			progressInfo = (CCommonFileIO.ProgressInfo) e.getSource();
			if (progressInfo.isStatusChanged() && !quiet)
				System.out.println(progressInfo.getStatus());

			if (progressInfo.isFailed())
				{
				}
			}
		} // end of stateChanged

	//////////////////////////////////////////////////////////////////////////
	private void scsiToController()
		{
		// Works out the transfer length from direction: the reply buffer size for DATA_IN, the
		// payload size for DATA_OUT, and 0 for NO_DATA. Each of the iteration passes logs the
		// request to the controller log and sends it through M/C1. If looking up or sending
		// through M/C1 fails, the same request goes through M/C2, and a failure there ends with
		// EXECUTION_ERROR.
		int i = 0;
		boolean tryOtherController = false;
		ArrayFruLocation fruLoc = null;
		int length = 0;
		String dataString = "";
		byte[] message = null;
		String messageString = "";

		GTrace.trace(this, 2, "Armdiag::scsiToController - top of");

		if (direction == 3)
			{
			if (bufferSize != 0)
				data = new byte[bufferSize];
			else
				data = new byte[1024];
			length = data.length;
			}

		if ((direction == 2) && (data != null) && (data.length != 0))
			{
			length = data.length;
			}

		if (direction == 1)
			{
			length = 0;
			}

		// The payload is included in the log text only for DATA_OUT with bytes to send. For
		// DATA_IN the buffer has not been filled yet.
		if ((length != 0) && (direction == 2))
			dataString = "  data:\n" + HexAsciiDisplay.printToString(data, data.length);
		else
			dataString = "  data: no data";

		if(dataString.length() > MAX_DATA_SIZE)
			dataString = dataString.substring(0,MAX_DATA_SIZE);

		do
			{
			// Each iteration tries M/C1 first again.
			tryOtherController = false;
			//  Get a M/C 1.
			try
				{
				fruLoc = m_array.getArrayFruLocation("M/C1");
				}
			catch (Exception e)
				{
				tryOtherController = true;
				System.err.println(rb.getStr("badFru", "M/C1"));
				}

			// The catch builds the same log text without the FRU location, which covers a location
			// that could not be obtained or printed.
			try
				{
				GTrace.trace(this, 1073741823, "Armdiag::scsiToController - argument info:\n" +
				  "  fru location: " + fruLoc.getString() + "\n" +
				  "  cdb.length: " + cdb.length + "\n" +
				  "  cdb: " + HexAsciiDisplay.printToString(cdb, cdb.length) +
				  "  direction: " + direction + "\n" +
				  "  length: " + length + "\n" +
				  dataString);

				if(cdb.length <= 0)
					GTrace.trace(this, 1073741823, "CDB null");

				messageString = "raw scsi\n" +
				  "arrayID: " + arrayID + "\n" +
				  "cdb: " + HexAsciiDisplay.Hexify(cdb) + "\n" +
				  "fru location: " + fruLoc.getString() + "\n" +
				  "direction: " + direction + "\n" +
				  dataString;
				}
			catch (Exception e)
				{
				e.printStackTrace();
				messageString = "raw scsi\n" +
				  "arrayID: " + arrayID + "\n" +
				  "cdb: " + HexAsciiDisplay.Hexify(cdb) + "\n" +
				  "direction: " + direction + "\n" +
				  dataString;
				}

			// Cut to 254 characters before conversion with getBytes. A failed writeCtrlrLog only
			// prints badLog and does not stop the send.
			if(messageString.length() > MAX_DATA_SIZE)
				{
				GTrace.trace(this, 2,
				  "Armdiag::scsiToController - message string too long truncating to 255 bytes");
				messageString = messageString.substring(0,MAX_DATA_SIZE-1);
				}

			message = messageString.getBytes();
			try
				{
				m_array.writeCtrlrLog(message);
				}
			catch (Exception e)
				{
				GTrace.trace(this, 805306368, "writeCtrlrLog failed: " + e.getMessage());
				System.err.println(rb.getStr("badLog", e.getMessage()));
				}

			try
				{
				// The returned array replaces data. A later pass, and any caller reading
				// this.data, sees this reply rather than the original buffer.
				data = m_array.diagPassThru(fruLoc, cdb, (short)direction, length, data);
				System.out.println("M/C1: Sending cdb");  //this is for interactive testing
				}
			catch (Exception e)
				{
				e.printStackTrace();
				System.out.println("\nException while sending the cdb : \n"+ e.getMessage());
				tryOtherController = true;
				GTrace.trace(this, 2,
				  "Armdiag::scsiToController - error on M/C1, trying M/C2 ...");
				}

			if (tryOtherController)
				{
				// try controller 2
				try
					{
					fruLoc = m_array.getArrayFruLocation("M/C2");
					System.out.println("Looking for M/C2");
					}
				catch (Exception e)
					{
					System.err.println(rb.getStr("badFru", "M/C2"));
					// Exit status 4 (invalid FRU) when M/C2 cannot be located.
					handleExit(EXIT_CODE_INVALID_FRU);
					return;
					}

				try
					{
					data = m_array.diagPassThru(fruLoc, cdb, (short)direction, length, data);
					}
				catch (Exception e)
					{
					tryOtherController = false;
					GTrace.trace(this, 2, 
					  "Armdiag::scsiToController - error on M/C1 and M/C2\n" +
					  "Armdiag::scsiToController - Exception: " + e.getMessage());
					if (statusFilename == null)
						System.err.println(rb.getStr("scsiError", e.getMessage()));
					else
						writeToFile(statusFilename, (rb.getStr("scsiError", e.getMessage())).getBytes(), false);
					handleExit(EXECUTION_ERROR);
					return;
					} // error from controller 2 also
				} // if tryOtherController

			// A DATA_IN reply is only traced here, not printed. With -df it is replaced by its hex
			// text, and that text overwrites the file on every pass.
			if (data != null && direction == 3)
				{
				GTrace.trace(this, 2, "\n" + HexAsciiDisplay.printToString(data, MAX_DATA_SIZE));
				if (dataFilename != null)
					{
					data = (HexAsciiDisplay.printToString(data,data.length)).getBytes();
					writeToFile(dataFilename, data, false);
					}
				} // if data/status/whatever to print
			// The status file is overwritten on each pass, so after several iterations it holds
			// only the last status.
			if (statusFilename == null)
				System.out.println(rb.getStr("goodStatus"));
			else
				writeToFile(statusFilename, (rb.getStr("goodStatus")).getBytes(), false);
			i ++;
			}
		while (i < iteration);

	GTrace.trace(this, 2, "Armdiag::scsiToController - bottom of");
		} // end of scsiToController

	//////////////////////////////////////////////////////////////////////////
	private void scsiToFru()
		{
		// Sends to the single FRU named by -f, with no fallback: a bad location exits with
		// EXIT_CODE_INVALID_FRU and a send failure with EXECUTION_ERROR. Unlike scsiToController,
		// it prints DATA_IN replies to standard out when -df is absent, and it builds the data
		// text for any non-zero length, DATA_IN included.
		int i = 0;
		ArrayFruLocation fruLoc = null;
		int length = 0;
		String dataString = "";
		byte[] message = null;
		String messageString = "";

		GTrace.trace(this, 2, "Armdiag::scsiToFru top of");

		if (direction == 3)
			{
			if (bufferSize != 0)
				data = new byte[bufferSize];
			else
				data = new byte[1024];
			length = data.length;
			}

		if ((direction == 2) && (data != null) && (data.length != 0))
			{
			length = data.length;
			}

		if (direction == 1)
			{
			length = 0;
			}

		if (length != 0)
			{
			dataString = "  data: " + HexAsciiDisplay.printToString(data, data.length);
			}
		else
			{
			dataString = "  data: no data";
			}

		do
			{
			try
				{
				fruLoc = m_array.getArrayFruLocation(fruLocation);
				}
			catch (Exception e)
				{
				System.err.println(rb.getStr("badFru", fruLocation));
				handleExit(EXIT_CODE_INVALID_FRU);
				return;
				}

			// The catch repeats the trace without the FRU location in case printing the location
			// throws.
			try
				{
				GTrace.trace(this, 2, "Armdiag::scsiToFru - argument info:" + "\n" +
				  "  fru location: " + fruLoc.getString() + "\n" +
				  "  cdb.length: " + cdb.length + "\n" +
				  "  cdb: " + HexAsciiDisplay.printToString(cdb, cdb.length) + "\n" +
				  "  direction: " + direction + "\n" +
				  "  length: " + length +"\n" +
				  dataString);
				}
			catch (Exception e)
				{
				GTrace.trace(this, 2, "Armdiag::scsiToFru - argument info:" + "\n" +
				  "  cdb.length: " + cdb.length + "\n" +
				  "  cdb: " + HexAsciiDisplay.printToString(cdb, cdb.length) + "\n" +
				  "  direction: " + direction + "\n" +
				  "  length: " + length +"\n" +
				  dataString);
				}

			try
				{
				data = m_array.diagPassThru(fruLoc, cdb, (short)direction, length, data);
				}
			catch (Exception e)
				{
				GTrace.trace(this, 805306369, "Armdiag::scsiToFru - Exception: " + e.getMessage());
				if (statusFilename == null)
					System.err.println(rb.getStr("scsiError", e.getMessage()));
				else
					writeToFile(statusFilename, (rb.getStr("scsiError", e.getMessage())).getBytes(), false);
				handleExit(EXECUTION_ERROR);
				return;
				}

			if (data != null && direction == 3)
				{
				GTrace.trace(this, 2, HexAsciiDisplay.printToString(data, data.length));
				if (dataFilename == null)
					System.out.println(HexAsciiDisplay.printToString(data,data.length));
				else
					{
					data = (HexAsciiDisplay.printToString(data,data.length)).getBytes();
					writeToFile(dataFilename, data, false);
					}
				} // if data/status/whatever to print

			if (statusFilename == null)
				System.out.println(rb.getStr("goodStatus"));
			else
				{
				// A failed status write ends the loop early; writeToFile has already called
				// handleExit(FILE_ERROR).
				if (writeToFile(statusFilename, (rb.getStr("goodStatus")).getBytes(), false) != SUCCESS)
					return;
				}
			i ++;
			} while (i < iteration);

		GTrace.trace(this, 2, "Armdiag::scsiToFru bottom of");
		} // end of scsiToFru

	//////////////////////////////////////////////////////////////////////////
	private int writeToFile(String outFilename, byte[] data, boolean append)
		{
		// Relative names go under initialDir. Before opening, it rejects a directory, an
		// unwritable parent directory or an existing read-only file. Every failure path calls
		// handleExit(FILE_ERROR) and returns FAILURE, so callers only need to compare with
		// SUCCESS.
		String filename = null;
		File outFile = null;
		FileOutputStream bout = null;
		GTrace.trace(this, 2, "Armdiag::writeToFile - Top of");

		// relative names are placed in the initial directory
		outFile = new File(outFilename);
		if (!outFile.isAbsolute())
			{
			filename = initialDir + outFilename;
			outFile = new File(filename);
			}
		else
			{
			filename = outFilename;
			}
			
		try 
			{
			if (outFile.isDirectory())
				{
				System.err.println(rb.getStr("filenameErr"));
				System.err.println(rb.getStr("fileIsADirectory", outFile.getName()));
				handleExit(FILE_ERROR);
				return FAILURE;
				}

			if (!(new File(outFile.getParent())).canWrite())
				{
				System.err.println(rb.getStr("directoryError"));
				handleExit(FILE_ERROR);
				return FAILURE;
				}

			if ( (outFile.exists()) && (!outFile.canWrite()) )
				{
				System.err.println(rb.getStr("writingFileError"));
				handleExit(FILE_ERROR);
				return FAILURE;
				}
			} // if security manager throws an exception
		catch (SecurityException se)
			{ 
			GTrace.trace(this, 0xFFFFFFF, 
				"Armdiag::writeToFile - Security Exception:" + se.getMessage());
			System.err.println(rb.getStr("writingFileError"));
			handleExit(FILE_ERROR);
			return FAILURE;
			}

		try
			{
			if (append)
				{
				GTrace.trace(this, 0xFFFFFFF, "Armdiag::writeToFile - Appending to file");
				// Append mode opens by the resolved path string, and overwrite mode by the File
				// built from that same path.
				bout = new FileOutputStream(filename,true);
				}
			else
				{
				GTrace.trace(this, 0xFFFFFFF, "Armdiag::writeToFile - overwriting the file");
				bout = new FileOutputStream(outFile);
				}

			// Writes the whole array in one call; an empty array yields an empty file in overwrite
			// mode.
			bout.write(data,0,data.length);
			bout.close();
			}
		catch (Exception e)
			{
			System.err.println(rb.getStr("writingFileError"));
			System.err.println(e.getMessage());
			handleExit(FILE_ERROR);
			return FAILURE;
			}
		finally
			{
			// A failed write leaves the stream open; closing it again after success does nothing.
			try
				{
				if (bout != null)
					bout.close();
				}
			catch (Exception e)
				{
				}
			}

		return SUCCESS;
		} // end of writeToFile

	//////////////////////////////////////////////////////////////////////////
	private void getWarningInfo()
		{
		// Only warning 38 of the array status is examined. Any exception is printed, and the
		// report then ends with the none line.
		boolean warnings = false;
			
		System.out.println(NEWLINE + m_dspResource.getStr("warnings") + NEWLINE + NEWLINE);
			
		try
			{
			m_array.readStatus();
			ArrayStatus stat = m_array.getArrayStatus(); 
			if (stat.getWarning(38))
				{
				Hashtable disklist = null;
				warnings = true;
				System.out.println(m_dspResource.getStr("warn_NonRedundantAccess"));

				// test for loop drive trays in enclosures
				m_array.readEnclosureInfo();
				disklist = new Hashtable(256);
					
				for ( int i = 0; i < m_array.getArrayEnclosureCount(); i++ )
					{
					ArrayEnclosure ae = m_array.getArrayEnclosure(i);
					int aet = ae.getEnclosureType();

					// drive tray enclosure types
					if ( aet == 4  ||
				        aet == 8 )
						{
						for ( int ii = 0; ii < ae.getControllerCount(); ii++ )
							{
							ArrayController ac = ae.getController(ii);
								
							for ( int iii = 0; iii < ac.getBackPortCount(); iii++ )
								{
								ArrayPort ap = ac.getBackPort(iii);

								for ( int iiii = 0; iiii < ap.getAccessableComponentCount(); iiii++ )
									{
									ArrayComponent acomp = ap.getAccessableComponent(iiii);
										
									if (acomp instanceof ArrayDiskMech)
										{
										ArrayDiskMech adm = (ArrayDiskMech) acomp;
										// Each disk's WWN is toggled in the table, so a disk seen
										// through two back ports is added and then removed, while
										// one seen only once stays listed as non-redundant. A disk
										// seen three times is added, removed and added again, so
										// it also stays.
										if ( disklist.containsKey(adm.getWWN()) )
											disklist.remove(adm.getWWN());
										else
											disklist.put(adm.getWWN(), adm);
										}
									} // for iiii
								} // for iii
							} // for ii
						} // if 
					} // for i

				String nonRedundantDiskList = "";
				// An empty table prints noNonRedundantAccessList after the heading.
				if ( disklist != null && !disklist.isEmpty() )
					{
					int disklistsize = disklist.size();
					String disknames[] = new String[disklistsize];
						
					Iterator disklisti = disklist.values().iterator();
						
					for( int j = 0; j < disklistsize; j++)
						{
						ArrayDiskMech adm = (ArrayDiskMech) disklisti.next();
							
						disknames[j] = adm.getSlot().getString();
						}

					Arrays.sort(disknames);

					// Slot names are sorted and joined with ", ", and the trailing separator is
					// cut below; for example {"A1","B2"} gives "A1, B2, " and then "A1, B2".
					for( int j = 0; j < disknames.length; j++)
						nonRedundantDiskList +=  disknames[j] + ", ";
					
					if ( nonRedundantDiskList.length() > 2 )
						{
						nonRedundantDiskList = nonRedundantDiskList.substring(0,nonRedundantDiskList.length()-2);
						}
					}
				else 
					nonRedundantDiskList = rb.getStr("noNonRedundantAccessList");

				System.out.println(rb.getStr("nonRedundantAccess") + nonRedundantDiskList + NEWLINE);
				}
			} // try to check for warnings
		catch (Exception e)
			{
			System.out.println(e);
			}

		if ( !warnings )
			System.out.println(m_dspResource.getStr("none") + NEWLINE + NEWLINE);
		} // end of getWarningInfo

	//////////////////////////////////////////////////////////////////////////
	private void getCoreFile()
	{
		// Reading always restarts at offset 0. The buffer size the array reports is used for every
		// read.
		int status = SUCCESS;
		byte[] coreData = null;
		int maxLength = 0;
		ByteArrayOutputStream baos = null;

		GTrace.trace(this, 2, "Armdiag::getCoreFile top of");

		// reset the core position first
		corePosition = 0;

		try 
			{
			maxLength = m_array.getMaxBufferSize();
			coreData = new byte[maxLength];
			}
		catch (Exception e)
			{
			System.err.println(rb.getStr("getMaxBufferErr"));
			System.err.println(e.getMessage());
			handleExit(FILE_ERROR);
			return;
			}

		coreData = getCoreBuffer(maxLength);
		// Only a null from readCaptureBuffer reaches this check. A failed read returns an empty
		// array after getCoreBuffer has already called handleExit.
		if (coreData == null)
			{
			System.err.println(rb.getStr("coreNotAvailable"));
			handleExit(EXECUTION_ERROR);
			return;
			}

		if (coreFilename == null)
			{
			GTrace.trace(this, 2,
				"Armdiag::getCoreFile sending core file to standard out");
			baos = new ByteArrayOutputStream(maxLength);
			try {
				baos.write(coreData);
				baos.writeTo(System.out);
				baos.reset();
				}
			catch (Exception e)
				{
				System.out.println(rb.getStr("writeError"));
				handleExit(EXECUTION_ERROR);
				return;
				}
			}
		else
			{
			GTrace.trace(this, 2, 
				"Armdiag::getCoreFile sending core file to file: " + coreFilename);
			// The first buffer overwrites the file, which drops earlier contents; the loop below
			// appends.
			status = writeToFile(coreFilename, coreData, false);
			if (status != SUCCESS)
				return;
			}

		// keep reading while full buffers come back
		do
			{
			// One further read always follows the first, whatever its length. Reading continues
			// while each buffer comes back full: with maxLength 4096, replies of 4096, 4096 and
			// 1000 bytes are all written and the loop stops after the 1000.
			coreData = getCoreBuffer(maxLength);
			if (coreFilename == null)
				{
				GTrace.trace(this, 2,
					"Armdiag::getCoreFile sending core file to standard out");
				try {
					// baos was created for the first buffer under the same null-filename
					// condition, so it is reused here.
					baos.write(coreData);
					baos.writeTo(System.out);
					baos.reset();
					}
				catch (Exception e)
					{
					System.out.println(rb.getStr("writeError"));
					handleExit(EXECUTION_ERROR);
					return;
					}
				}
			else
				{
				GTrace.trace(this, 2, 
					"Armdiag::getCoreFile sending core file to file: " + 
					coreFilename);
				status = writeToFile(coreFilename, coreData, true);
				if (status != SUCCESS)
					return;
				}
			} // if more core data
		while (coreData.length >= maxLength);

		GTrace.trace(this, 2, "Armdiag::getCoreFile bottom of");
		} // getCoreFile

	//////////////////////////////////////////////////////////////////////////
	byte[] getCoreBuffer(int maxLength)
		{
		byte [] coreData = new byte[0];

		GTrace.trace(this, 2, "Armdiag::getCoreBuffer top of");
		GTrace.trace(this, 2, 
			"Armdiag::getCoreBuffer corePosition: " + corePosition + 
			"; max Length: " + maxLength);

		try
			{
			// The position advances by the requested size, not by the number of bytes returned.
			// That holds for every read but the last, which comes back short.
			coreData = m_array.readCaptureBuffer(-1, corePosition, maxLength);
			corePosition = corePosition + maxLength;
			}
		catch (DeviceException d)
			{
			// SCSI exception type
			if (d.getType() == 4)
				{
				ScsiException s = (ScsiException) d;
				GTrace.trace(this, 2,
				  "Armdiag::getCoreBuffer SCSI error in readCapBuf.\n" +
				  "Sense Key:            " + s.getSC() + "\n" +
				  "Additoinal Sense Key: " + s.getASC() + "\n" +
				  "Sense Key Qualifier:  " + s.getASCQ() + "\n");

				// Two sense combinations get their own messages, noCoreFile and coreNotAvailable.
				// Other SCSI errors print coreError, and non-SCSI device errors print nothing
				// before EXECUTION_ERROR.
				if ((s.getSC() == 0x05) && (s.getASC() == 0x80) && (s.getASCQ() == 0x67))
					{
					System.err.println(rb.getStr("noCoreFile"));
					}
				else if ((s.getSC() == 0x05) && (s.getASC() == 0x24) && (s.getASCQ() == 0x00))
					{
					System.err.println(rb.getStr("coreNotAvailable"));
					}
				else
					{
					System.err.println(rb.getStr("coreError", d.getMessage()));
					}
				} // DeviceException is ScsiException
			handleExit(EXECUTION_ERROR);
			return coreData;
			}
		catch (RemoteException r)
			{
			System.err.println(rb.getStr("coreError", r.getMessage()));
			handleExit(EXECUTION_ERROR);
			return coreData;
			}

			GTrace.trace(this, 2, 
				"Armdiag::getCoreBuffer bottom of");
	return coreData;
	} // getCoreBuffer
	
		/**
		 * Walks the sections that start at byte 4 of the buffer read by FC04. Each section is a
		 * two-byte id, a two-byte length, then that many bytes. Every id but 16 (the controllers'
		 * ids 0, 1, 17 and 18, and any other) is skipped over. The walk stops at id 16, and the
		 * offset of that section's id field is returned.
		 * For example, id 0 with length 20 at byte 4 puts the next id at 4+2+2+20 = 28; if that id
		 * is 16, 28 is returned.
		 */
		int getPersonalityDataOffset()
		{
		// data must hold the FC04 reply; turnOnTestMode and turnOffTestMode call scsiToController
		// just before to make sure of that.
		int offset = 4;
		int sectionId = 0;
		int sectionLength = 0;

		ctl0 = false;
		ctl1 = false;
		sectionId = CBitOps.getInt(data, offset, offset + 1);
		// The two bytes at offset and offset + 1 are read as the section id. The loop only ends
		// once an id of 16 is found; the returned offset is where the test-mode helpers read byte
		// 17 and copy 44 bytes.
		while (sectionId >= 0)
			{
			switch(sectionId)
				{
				case 16: // terminator
					sectionId = -1;
					break;
				case 0: // EPC controller 0 
				case 1: // EPC controller 1 
				case 17: // FBC controller 0 
				case 18: // FBC controller 1 
				default: // any other section is skipped over the same way
					if(sectionId == 0)
						ctl0 = true;
					else if(sectionId == 1)
						ctl1 = true;
					// Moves past the two id bytes, reads the two-byte length, moves past it and
					// then skips the section body, so the next id is read from the start of the
					// following section.
					offset = offset + 2;
					sectionLength = CBitOps.getInt(data, offset, offset + 1);
					offset = offset +2;
					offset = offset + sectionLength;
					sectionId = CBitOps.getInt(data, offset, offset + 1);
					break;
				}
			}
		return offset;
		}
	} // Armdiag
