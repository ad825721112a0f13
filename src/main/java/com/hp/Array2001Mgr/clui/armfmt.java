package com.hp.Array2001Mgr.clui;

import com.hp.Array2001Mgr.common.SecurityCommon;
import com.hp.HpPanDev.Array2001Obj.ArrayLunInfo;
import com.hp.HpPanDev.SanDevice.DeviceException;
import com.hp.PanDevice.DeviceDB.DB_IF;
import com.hp.PanDevice.HostDataGatherer.HostDataGathererFactory;
import com.hp.PanDevice.HostDataGatherer.HostDataGatherer_IF;
import com.hp.PanUtils.ConfigParams.PanConfigParams;
import com.hp.PanUtils.GTrace;
import com.hp.PanUtils.InvalidDataException;

import java.net.InetAddress;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * <p>Command line interface to Array Subsystem's format function</p>
 */
public class armfmt extends clui {

	/**
	 * Stores the LUN number
	 */
	private static int m_iLUN;
	
    /**
     * Stores the Array ArrayID
     */
    private static String m_sArrayArrayID;

    private static final int verBig = 0;
    private static final int verSml = 9;

    /**
     * Option Switches used by the utility
     */
    private static final String FORMATLUN_SWITCH = "-L";
    private static final String FORMATARRAY_SWITCH = "-f";
    private static final String FORMATALLARRAY_SWITCH = "-h";
    private static final String HELP_SWITCH = "-?";

    /**
     * bundle for fomat menu text strings
     */
    private ResourceBundle m_fmtResource = null;

    /**
     * specific bundle name for this function
     */
    private final String m_fmtResourceUrl =
        "com/hp/Array2001Mgr/clui/fmtResource";

    /**
     * For formatted output
     */
    private MessageFormat m_mf;

    /**
     * Constructor
     */
    public armfmt() {
        super();
        GTrace.trace(this, 1, "In armfmt constructor");
        try {
            m_fmtResource = ResourceBundle.getBundle(m_fmtResourceUrl, 
            		Locale.getDefault());
            m_baseResource = ResourceBundle.getBundle("com/hp/Array2001Mgr/common/baseResource", 
            		Locale.getDefault());
            m_usageModelString = m_fmtResource.getString("usageModelString");
        } catch (MissingResourceException mre) {
            GTrace.trace(this, 805306369, "Exception:" + mre.getMessage());
            handleFatalException("missingResource", EXIT_CODE_MISSING_RESOURCE);
        }
        
        m_mf = new MessageFormat("");
        GTrace.trace(this, 1, "Out armfmt constructor");
    }

    /**
     * Format the configured disks 
     *
     * @exception com.hp.HpPanDev.SanDevice.DeviceException general device exception
     * @exception java.rmi.RemoteException a RMI related exception
     */
    private void cluiFormatConfiguredDisks()
        throws DeviceException, RemoteException {
        GTrace.trace(this, 1, "In cluiFormatConfiguredDisks()");
		
		// Called for "-f <arrayId>" with no "-h", so the flag is false here; "-f -h <arrayId>"
		// goes to cluiFormatAllDisks, which passes true.
		m_array.formatSubsystem(false);
		System.out.println(m_fmtResource.getString("formatArray"));

        GTrace.trace(this, 1, "Out cluiFormatConfiguredDisks()");
    }

    /**
     * Format all the disks 
     *
     * @exception com.hp.HpPanDev.SanDevice.DeviceException general device exception
     * @exception java.rmi.RemoteException a RMI related exception
     */
    private void cluiFormatAllDisks()
        throws DeviceException, RemoteException {
        GTrace.trace(this, 1, "In cluiFormatAllDisks()");

		m_array.formatSubsystem(true);
		System.out.println(m_fmtResource.getString("formatArrayAll"));

        GTrace.trace(this, 1, "Out cluiFormatAllDisks()");
    }

	/**
	 * Displays the utility's version
	 */
	public static void displayVersion() {
		System.out.println("armfmt v" + verBig + "." + verSml);
	}

    /**
     * Display a description of usage switches
     */
    public void displayUsageSwitchDetail() {
        GTrace.trace(this,  1,  "In displayUsageSwitchDetail()()");
        System.out.println(m_fmtResource.getString("usageSwitchDetail"));
        GTrace.trace(this,  1,  "Out displayUsageSwitchDetail()");
    }

    /**
     * Display the usage message
     */
    private void displayOptionUsage () {
        System.out.println("");
        System.out.println(m_fmtResource.getString("usageWarning"));
        System.out.println("");
        displayUsage(System.out);
        displayUsageSwitchDetail();
    }

	/**
	 * Parses the command line to get the Array UniqueID
	 *
	 * @param cmdString String[] command line parameters
	 * @return the Array unique ID as a string
	 */
	private String getArrayArrayID(String[] cmdString) {
		try {
			// The array ID is always taken from the last argument, whatever the switches are. An
			// empty command line makes the index -1, which throws and yields "".
			return cmdString[cmdString.length - 1];
		} catch (ArrayIndexOutOfBoundsException aioobe) {
            GTrace.trace(this, 805306369, "Exception:" + 
            		aioobe.getMessage());
            return "";
        }
	}
	
    /**
     * executes options found in command line
     *
     * @param cmdLine - option switches from the command line.
     */
    void executeOptions(String[] cmdLine) {
        GTrace.trace(this, 1, "In executeOptions()");
        
        /* Get the Array Array ID from the command line string */

        m_sArrayArrayID = getArrayArrayID (cmdLine);
        // The ID is read before this length check, so with no arguments it is "" but is never
        // used, because this branch reports a syntax error.
        if (cmdLine.length != 0) {
            try {
                if (isSwitchPresent(cmdLine, HELP_SWITCH)) {
                    displayOptionUsage();
                } else {
		
                    // A false result returns without a message here; only a null m_array after
                    // success is reported as invalidArrayId.
                    if (!instanciateArrayObj(m_sArrayArrayID)) {
                        return;
                    }

                    /* 
                     * at this point, every action requires application of the
                     * ArrayManager API so we must now check that the 
                     * ArrayManager was successfuly instantiated
                     */
                    
                    if (m_array == null) {
                        handleFatalException("invalidArrayId", EXIT_CODE_INVALID_ARRAY_ID);
                        return;
                    }
                    /* 
                     * we have an ArrayManager object. Check for options and 
                     * do the right thing
                     */
                    if (isSwitchPresent(cmdLine, FORMATARRAY_SWITCH)) {
			            // format array devices
						if (isSwitchPresent( cmdLine, FORMATALLARRAY_SWITCH ) && (cmdLine.length == 3))
						{	
							// Format all disks in array
							cluiFormatAllDisks();
						}
						else if (cmdLine.length == 2)
						{
							// Format only the configured disks in the array
							cluiFormatConfiguredDisks();
						}
                        else
						{
							handleFatalException("syntaxError", EXIT_CODE_SYNTAX_ERROR);
						}
					}
                    else if (isSwitchPresent(cmdLine, FORMATLUN_SWITCH)) {
                        // Format a target LUN
                        if (cmdLine.length != 3 || 
                            !(isValue(getStringOptionValue(cmdLine,
                                                           FORMATLUN_SWITCH)))) {
                            handleFatalException("syntaxError", EXIT_CODE_SYNTAX_ERROR);
                        } else {
                            // The feature check runs only after the syntax is accepted, so bad
                            // syntax reports syntaxError even on arrays without LUN format
                            // support.
                            if (!m_array.isSupported(19)) {
                                handleFeatureNotSupported(
                                    "unsupportedFeature");
                                return;
                            }
                            cluiFormatLUN(cmdLine);
                        }
                    } else {
                        handleFatalException("syntaxError", EXIT_CODE_SYNTAX_ERROR);
                    }
                }
            } catch (Exception e) {
                GTrace.trace(this, 805306369,
                             "Exception:" + e.getMessage());
                handleExceptions(e, EXIT_CODE_EXECUTION_ERROR);
            }
        } else {
            handleFatalException("syntaxError", EXIT_CODE_SYNTAX_ERROR);
        }
        GTrace.trace(this, 1, "Out executeOptions()");
    }

	/**
	 * checks for validity of a given LUN
	 *
	 * @param targetLUN Target LUN in question
	 * @return boolean - true if LUN is valid; false if LUN is invalid
	 */
	private boolean isValidLun (int targetLUN){
		GTrace.trace(this, 1, "In isValidLun()");
		boolean ret = false;
		int LUNList[] = null;
		
		try{			
			LUNList = SecurityCommon.getArrayLUNList (m_array);
			// binarySearch gives a meaningful answer only when LUNList is in ascending order. On
			// any exception this returns false, so the LUN counts as nonexistent.
			if (Arrays.binarySearch(LUNList, targetLUN) >= 0)
				ret = true;
		} catch (Exception e) {
            GTrace.trace(this, 805306369, "Exception: " + e.getMessage());
			handleExceptions(e, EXIT_CODE_EXECUTION_ERROR);	
			return ret;
		}
		
		GTrace.trace(this, 1, "Out isValidLun()");
		return ret;
	}

	/**
	 * Checks if LUN is Business Copy	
	 *
	 * @param targetLUN Target LUN in question
	 * @return boolean - true if LUN is business copy; false if LUN is NOT a
	 *                   business copy
	 */
	private boolean isLUNBC (int targetLUN) {
		GTrace.trace(this, 1, "In isLUNBC()");
		boolean ret = false;
		
		ArrayLunInfo thisLUNInfo = null;
		
		try {
			for (int i = 0; i < m_array.getLUNinfoCount(); i++){
				thisLUNInfo = m_array.getArrayLUNinfo(i);
				if (targetLUN == thisLUNInfo.getLunID()){
					if (thisLUNInfo.getIsSnapshot()){
						ret = true;
						break;
					}
				}
			}
		} catch (Exception e) {
            GTrace.trace(this, 805306369, "Exception: " + e.getMessage());
			handleExceptions(e, EXIT_CODE_EXECUTION_ERROR);	
			// On failure this reports true, so cluiFormatLUN refuses the format rather than risk
			// formatting a Business Copy LUN.
			return true;
		}
		
		GTrace.trace(this, 1, "Out isLUNBC()");
		return ret;
	}

	
	/**
	 * Checks if the target LUN is a parent
	 *
	 * @param targetLUN Target LUN in question
	 * @return boolean - true if the LUN is a parent; false if the LUN is NOT a
	 *                   parent
	 */
	private boolean isParent (int targetLUN) {
		GTrace.trace(this, 1, "In isParent()");
		boolean ret = false;
		
		ArrayLunInfo thisLUNInfo = null;
		
		try {
			for (int i = 0; i < m_array.getLUNinfoCount(); i++){
				thisLUNInfo = m_array.getArrayLUNinfo(i);
				if (targetLUN == thisLUNInfo.getLunID()){
					if (thisLUNInfo.getNumberOfSnapshots() > 0){
						ret = true;
						break;
					}
				}
			}
		} catch (Exception e) {
            GTrace.trace(this, 805306369, "Exception: " + e.getMessage());
			handleExceptions(e, EXIT_CODE_EXECUTION_ERROR);
			// As in isLUNBC, an error counts as "is a parent", which blocks the format.
			return true;
		}
		
		GTrace.trace(this, 1, "Out isParent()");
		return ret;
	}

	 /**
     * Gets a Vector of target LUN Path Names
     *
     * @param targetLUN Target LUN we are after
     * @return Vector - A vector containing the names of the target LUN path Names
     */

	private Vector gettargetLUNPath(int targetLUN){
		GTrace.trace (this, 1, "In gettargetLUNPath()");
		    Vector targetLunPath = null;
			String hostName = null;
    	    // A missing INSTALLED_IN_OPEN_SAM setting defaults to "false", which selects the
    	    // local-host branch.
    	    String ovsam = PanConfigParams.getKeyValue("INSTALLED_IN_OPEN_SAM","false");

			if(ovsam.equalsIgnoreCase("true")){
				GTrace.trace (this, 2, "In an OVSAM setup");

				/* In an OVSAM setup, use the hostname to which the array is connected */
				try{
					hostName = getHostName();
					
					if (hostName == null) {
						GTrace.trace (this, 1, "HostName is null. Trying localhost.");
						System.err.println ("\n Error: Cannot obtain hostname to which array is connected.");
					    // In the OVSAM setup there is no localhost fallback. A null host name ends
					    // the process with status 1.
					    System.exit (EXIT_CODE_EXECUTION_ERROR);
					}
				}
				catch (Exception e) { 
						GTrace.trace (this, 1, "Caught Exception while getting hostname.");
						System.err.println ("\n Error: Cannot obtain hostname to which array is connected.");
						handleExceptions(e, EXIT_CODE_EXECUTION_ERROR);
				}
			}
			else {
					GTrace.trace (this, 2, "Not in an OVSAM setup");
					try {
						hostName = (InetAddress.getLocalHost()).getHostName();
						if (hostName == null) {
							hostName = "localhost";
						}
					}
					catch (Exception e) {
						GTrace.trace (this, 1, "Caught Exception while getting hostname.");
						// Outside OVSAM, any lookup failure falls back to "localhost" so the
						// database query can still go ahead.
						hostName = "localhost";
					}
			}
        	String arrayUniqueID = null;
        	try {
            	arrayUniqueID = m_array.getConcatenatedName();
    	    }	
			catch (RemoteException re) {
            	// Without the array's name the database lookup cannot find its paths.
            	GTrace.trace(this, 268435457, "Failed on host "
                    + hostName + "\n" + re);
            	handleExceptions(re, EXIT_CODE_EXECUTION_ERROR);
            	return null;
	        }
			catch (Exception e) {
        	    GTrace.trace(this, 805306369, "Exception: " +  e.getMessage());
            	handleExceptions(e, EXIT_CODE_EXECUTION_ERROR);
            	return null;
        	}
        DB_IF dbLuns= null;

        try {
			HostDataGatherer_IF host_info = null;
			host_info =HostDataGathererFactory.getHostDataGatherer(hostName);

			if (host_info == null)
			{
            	GTrace.trace(this, 1073741823, "Unable to contact DBServer on the host : " + hostName);
				System.err.println ("\n Error: Unable to contact DBServer on the host : " +hostName);
				return null;
			}

           	dbLuns = host_info.getDBforHost(hostName);
        	GTrace.trace(this, 1, "Got DB on:" + hostName);
        
		} catch (RemoteException re) {
           	GTrace.trace(this, 1073741823, "Unable to contact DBServer on the host : " + hostName);
            GTrace.trace(this, 1073741823, "Failed on host " + hostName + "\n" + re);
			System.err.println ("\n Error: Unable to contact DBServer on the host : " +hostName);
			return null;
		}
		try {
			int numLuns = 0 ;
			if (dbLuns == null)
			{
            	GTrace.trace(this, 1073741823, "Problem with accessing DBServer on " + hostName);
				System.err.println ("\n Error: Problem with accessing DBServer on " +hostName);
				return null;
			}

			numLuns = dbLuns.getUidNumLuns(arrayUniqueID);
			String lunPath = null;
			for (int i = 0; i < numLuns; i++){
				// Only rows marked reachable "Y" and whose lunNumber equals the target are kept. A
				// non-numeric lunNumber throws, and the whole method then returns null.
				if (dbLuns.getUidLunIndexField(arrayUniqueID, i, "reachable").equalsIgnoreCase("Y")){
					if (targetLUN == Integer.parseInt(dbLuns.getUidLunIndexField(arrayUniqueID, i, "lunNumber"))){
						if (targetLunPath == null)
							targetLunPath = new Vector(10,1);
						
						// Each entry is "hostName:deviceFile", for example "srvA" and
						// "/dev/rdsk/c4t0d1" give "srvA:/dev/rdsk/c4t0d1".
						lunPath= dbLuns.getUidLunIndexField(arrayUniqueID, i, "hostName").concat(":").concat(dbLuns.getUidLunIndexField(arrayUniqueID, i, "deviceFile"));
						targetLunPath.addElement(lunPath);
					 GTrace.trace(this, 268435455, "Added: " + lunPath);  
					}
				}
			}
						
		} catch (Exception e) {
			GTrace.trace(this, 805306369, "Exception: " + e.getMessage());
			handleExceptions(e, EXIT_CODE_EXECUTION_ERROR);
			return null;
		}
		GTrace.trace(this, 1, "Out gettargetLUNPath()");
		return targetLunPath;
	}	
   	/**
     * Format a target LUN
     *
     * @param cmdLine gonna be ran thru parse routine
     * @exception com.hp.PanUtils.InvalidDataException when necessary
     */
    private void cluiFormatLUN(String cmdLine[]) throws InvalidDataException {
        GTrace.trace(this, 1, "In cluiFormatLUN()");
		Vector targetLUNPath;
		
		// A non-numeric value throws NumberFormatException, which reaches the catch in
		// executeOptions. This happens because isValue does not check that the value is numeric.
		m_iLUN = Integer.parseInt (getStringOptionValue(cmdLine, FORMATLUN_SWITCH));

		/* Input validations */
		/* Check to see the target LUN is valid. Obtain the LUN List for this 
		 * Array */
		if (!isValidLun (m_iLUN))
		{
			System.err.println ("\n Error: Target LUN does not exist.\n");
			handleExit(EXIT_CODE_EXECUTION_ERROR);
		}
		else if (isLUNBC (m_iLUN))
		{
			System.err.println ("\n Error: Target LUN is a Business Copy LUN, cannot format.\n");	
			handleExit(EXIT_CODE_EXECUTION_ERROR);
		}
		else if (isParent (m_iLUN))
		{
			System.err.println ("\n Error: Target LUN has a Business Copy, cannot format.\n");	
			handleExit(EXIT_CODE_EXECUTION_ERROR);
		}
		else {
			targetLUNPath = gettargetLUNPath(m_iLUN);
			if (targetLUNPath != null) {
				// Rebinds m_array to the LUN's device paths. formatLUN is called only after this
				// succeeds.
				if (!(instanciateArrayObj (targetLUNPath, m_iLUN))) {
					GTrace.trace(this, 805306369, "OOPS!! Instanciation of array object failed with new path!!");
                    System.err.println ("\n Error: Target LUN path not visible.");
                    System.err.println ("        Please rerun discovery process or check LUN security.\n");
                    handleExit(EXIT_CODE_EXECUTION_ERROR);
				}
				else {
					try {
                		m_array.formatLUN();
                	} catch (Exception e) {
                    	GTrace.trace(this,  805306369,  "Exception: "+ e.getMessage());
                    	handleExceptions(e, EXIT_CODE_EXECUTION_ERROR);
                    	return;
                	}	
                	System.out.println("\n Formatting LUN " + m_iLUN + ". . .");		
					System.out.println (" Done with format LUN.\n");	
				}	
			}	
			else {
				GTrace.trace (this, 805306369,"OOPS!! Target LUN path is null, no path to LUN");
				System.err.println ("\n Error: Target LUN path not visible.");
				System.err.println ("        Please rerun discovery process or check LUN security.\n");	
				handleExit(EXIT_CODE_EXECUTION_ERROR);
			}
		}
        GTrace.trace(this,  1,  "Out cluiFormatLUN()");
    }
    
	/**
	 * The utility's main function
	 *
	 * @param args cmdLine arguments
	 */
	public static void main(String[] args) {
        armfmt fmt = new armfmt();
        fmt.executeOptions(args);
        // Reached when executeOptions returned without exiting, for example after help output.
        fmt.handleExit(EXIT_CODE_SUCCESSFUL_COMPLETION);
	}
}
