package com.hp.Array2001Mgr.clui;

import com.hp.HpPanDev.Array2001Obj.ArrayEnclosure;
import com.hp.HpPanDev.Array2001Obj.ArrayFruLocation;
import com.hp.HpPanDev.Array2001Obj.CArrayFruLocation;
import com.hp.HpPanDev.SanDevice.DeviceException;
import com.hp.PanUtils.GTrace;
import com.hp.PanUtils.InvalidDataException;
import com.hp.PanUtils.ManagementPaths;

import java.io.StringWriter;
import java.rmi.RemoteException;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class armdsp extends clui
{
    // variables declaration section
    private StringWriter m_buf = null;
    private int FAILURE = -1;
    /**
     * Set to FAILURE on every error path in executeOptions.
     */
    private int exitStatus = SUCCESS;

    void executeOptions(String[] args)
    {
	String hostName = null;

	// more than 0 arguments are necessary
	if (args.length > 0)
	{
	    // check for help switch
	    int i = 0;
	    boolean found = false;
	    // "-?" anywhere in the arguments wins: all other arguments are ignored and only the usage
	    // text is shown.
	    while (i < args.length && !found)
	    {
		if (args[i].equals("-?"))
		    found = true;
		else
		    i++;
	    }

	    if (!found)
	    {
		try
		{
		    // switch options
		    if (isSwitch(args[0]))
		    {
			if (isSwitchPresent(args, "-i"))
			{
			    boolean verbose = false;
			    boolean brief = false;
			    new ManagementPaths();

			    int verboseLevel = 1;

			    if (isSwitchPresent(args, "-v"))
				verbose = true;

			    if (isSwitchPresent(args, "-b"))
				brief = true;

			    // -v and -b are mutually exclusive. Levels are 0 for brief, 1 for the default and
			    // 2 for verbose.
			    if (verbose && brief)
			    {
				handleFatalException("syntaxError", 2);
				exitStatus = FAILURE;

				return;
			    }

			    else if (verbose)
				verboseLevel = 2;

			    else if (brief)
				verboseLevel = 0;

			    else
				verboseLevel = 1;

			    // When isOptionPresent finds no -i option, the inquiry goes to "localhost".
			    if (!isOptionPresent(args, "-i"))
			    {
				hostName = "localhost";

				displayOptionInquiry(hostName, verboseLevel);
			    }

			    else
			    {
				if (isOptionPresent(args, "-i"))
				{
				    try
				    {
					hostName = getStringOptionValue(args, "-i");
				    }

				    // catching the no value for an option
				    catch (InvalidDataException ide)
				    {
					handleFatalException("syntaxError", 2);
					exitStatus = FAILURE;

					return;
				    }

				    GTrace.trace(this, 2, "armdsp::executeOptions - hostName: " + hostName + ", verboseLevel: " + verboseLevel);
				    displayOptionInquiry(hostName, verboseLevel);
				}

				else
				{
				    handleFatalException("syntaxError", 2);
				    exitStatus = FAILURE;

				    return;
				}
			    }
			}

			else
			{
			    // Instantiate the array object
			    if ((isSwitchPresent(args, "-soff")))
			    {
				// The array id is always the last argument; -soff makes instanciateArrayObj use
				// its second form with true.
				if (!instanciateArrayObj(args[args.length - 1], true))
				    return;
			    }

			    else
			    {
				if (!instanciateArrayObj(args[args.length - 1]))
				    return;
			    }

			    // check for stray values
			    if (isSwitch(args[args.length - 1]) && m_array == null)
			    {
				handleFatalException("syntaxError", 2);
				exitStatus = FAILURE;

				return;
			    }

			    // check if an instance of the array object was created
			    if (m_array == null)
			    {
				handleFatalException("invalidArrayId", 5);
				exitStatus = FAILURE;

				return;
			    }

			    // check the status of the array object
			    if (checkStatus() == -1)
			    {
				exitStatus = FAILURE;
				return;
			    }

			    // The option letter is the second character of the first switch, so "-L" selects
			    // 'L'; matching is case-sensitive and any other letter falls to the syntax error
			    // below.
			    switch (args[0].charAt(1))
			    {
				// L option
				case 'L':
				    // Accepted forms are "-L id", "-L lun id", "-L -r id" and "-L lun -r id"; with
				    // -r the LUN data is read with false and displayed with true.
				    if (args.length == 2 && isValue(args[1]))
				    {
					// retrieve the LUN information for the array
					m_array.readLUNinfo(true);
					displayOptionLun(false);
					
					if (exitStatus == FAILURE)
					    return;
				    }

				    else if (args.length == 3 && isValue(args[1]) && isValue(args[2]))
				    {
					// retrieve the LUN information for the array
					m_array.readLUNinfo(true);
					displayOptionLun(args[1], false);
					
					if (exitStatus == FAILURE)
					    return;
				    }

				    // case with the -r switch
				    else if (args.length == 3 && isSwitchPresent(args, "-r") && isValue(args[2]))
				    {
					// retrieve the LUN information for the array
					m_array.readLUNinfo(false);
					displayOptionLun(true);
					
					if (exitStatus == FAILURE)
					    return;
				    }

				    // case with the -r switch
				    else if (args.length == 4 && isSwitchPresent(args, "-r") && (isOptionPresent(args, "-L") && isValue(args[3])))
				    {
					// retrieve the LUN information for the array
					m_array.readLUNinfo(false);
					displayOptionLun(args[1], true);
					
					if (exitStatus == FAILURE)
					    return;
				    }

				    // wrong number of arguments
				    else
				    {
					handleFatalException("syntaxError", 2);
					exitStatus = FAILURE;
					return;
				    }

				    break;

				// a option
				case 'a':
				    // All four reads happen before any output, so a failing read leaves nothing
				    // half-printed; -r and -soff take the same path.
				    if (args.length == 2 && isValue(args[1]))
				    {
					// retrieve the full information for the array
					m_array.readStatus();
					m_array.readEnclosureInfo();
					m_array.readLUNinfo(true);
					m_array.readSettings();

					displayOptionAll(false);
				    }

				    // case with the -r switch
				    else if (isSwitchPresent(args, "-r") && isValue(args[2]) && args.length == 3)
				    {
					// retrieve the full information for the array
					m_array.readStatus();
					m_array.readEnclosureInfo();
					m_array.readLUNinfo(false);
					m_array.readSettings();

					displayOptionAll(true);
				    }

				    // case with the -soff switch
				    else if (isSwitchPresent(args, "-soff") && isValue(args[2]) && args.length == 3)
				    {
					// retrieve the full information for the array
					m_array.readStatus();
					m_array.readEnclosureInfo();
					m_array.readLUNinfo(false);
					m_array.readSettings();

					displayOptionAll(true);
				    }

				    // wrong number of arguments
				    else
				    {
					handleFatalException("syntaxError", 2);
					exitStatus = FAILURE;
					return;
				    }

				    break;

				// c option
				case 'c':
				    if (args.length == 2 && isValue(args[1]))
				    {
					m_array.readEnclosureInfo();
					displayOptionController();
					
					if (exitStatus == FAILURE)
					    return;
				    }

				    else if (args.length == 3 && isValue(args[1]) && isValue(args[2]))
				    {
					m_array.readEnclosureInfo();
					displayOptionController(args[1]);

					if (exitStatus == FAILURE)
					    return;
				    }

				    // wrong number of arguments
				    else
				    {
					handleFatalException("syntaxError", 2);
					exitStatus = FAILURE;
					
					return;
				    }

				    break;

				// d option
				case 'd':
				    if (args.length == 2 && isValue(args[1]))
				    {
					m_array.readEnclosureInfo();
					displayOptionDisk();
					
					if (exitStatus == FAILURE)
					    return;
				    }

				    else if (args.length == 3 && isValue(args[1]) && isValue(args[2]))
				    {
					m_array.readEnclosureInfo();
					displayOptionDisk(args[1]);
					
					if (exitStatus == FAILURE)
					    return;
				    }

				    // wrong number of arguments
				    else
				    {
					handleFatalException("syntaxError", 2);
					exitStatus = FAILURE;
					
					return;
				    }

				    break;

				// e option
				case 'e':
				    if (args.length == 2 && isValue(args[1]))
				    {
					m_array.readEnclosureInfo();
					displayOptionEnclosure();

					if (exitStatus == FAILURE)
					    return;
				    }

				    else if (args.length == 3 && isValue(args[1]) && isValue(args[2]))
				    {
					m_array.readEnclosureInfo();
					displayOptionEnclosure(args[1]);
					
					if (exitStatus == FAILURE)
					    return;
				    }

				    // wrong number of arguments
				    else
				    {
					handleFatalException("syntaxError", 2);
					exitStatus = FAILURE;
					
					return;
				    }

				    break;

				// f option
				case 'f':
				    if (args.length == 2 && isValue(args[1]))
				    {
					m_array.readEnclosureInfo();
					displayOptionFru();
				    }

				    // wrong number of arguments
				    else
				    {
					handleFatalException("syntaxError", 2);
					exitStatus = FAILURE;
					return;
				    }

				    break;

				// p option
				case 'p':
				    // With a port value (three arguments) only settings are read; the two-argument
				    // form also reads enclosure info.
				    if (args.length == 3 && isValue(args[1]))
				    {
					displayArrayInfoHeader();

					m_array.readSettings();
					displayOptionPortSettings(args[1]);
				    }

				    else if (args.length == 2 && isValue(args[1]))
				    {
					displayArrayInfoHeader();

					m_array.readEnclosureInfo();
					m_array.readSettings();
					displayOptionPortSettings();
				    }

				    // wrong number of arguments
				    else
				    {
					handleFatalException("syntaxError", 2);
					exitStatus = FAILURE;
					return;
				    }

				    break;

				// s option
				case 's':
				    if (args.length == 2 && isValue(args[1]))
				    {
					m_array.readSettings();
					m_array.readStatus();
					displayOptionSettings();
				    }

				    // wrong number of arguments
				    else
				    {
					handleFatalException("syntaxError", 2);
					exitStatus = FAILURE;
					return;
				    }

				    break;

				// t option
				case 't':
				    if (args.length == 2 && isValue(args[1]))
				    {
					m_array.readEnclosureInfo();
					displayOptionTopology();
				    }

				    // wrong number of arguments
				    else
				    {
					handleFatalException("syntaxError", 2);
					exitStatus = FAILURE;
					return;
				    }

				    break;

				default:
				    handleFatalException("syntaxError", 2);
				    exitStatus = FAILURE;
				    return;
			    }
			}
		    }

		    // port statistics option
		    else if (isSwitchPresent(args, "-ps"))
		    {
			// Instanciate the array object
			if (!instanciateArrayObj(args[args.length - 1]))
			    return;

			// check for stray values
			if (isSwitch(args[args.length - 1]) && m_array == null)
			{
			    handleFatalException("syntaxError", 2);
			    exitStatus = FAILURE;

			    return;
			}

			// check if an instance of the array object was created
			if (m_array == null)
			{
			    handleFatalException("invalidArrayId", 5);
			    exitStatus = FAILURE;

			    return;
			}

			// check the status of the array object
			if (checkStatus() == -1)
			{
			    exitStatus = FAILURE;
			    return;
			}

			if (args.length == 2 && isValue(args[1]))
			{
			    displayArrayInfoHeader();
			    displayOptionPortStatistics();
			}

			else
			{
			    handleFatalException("syntaxError", 2);
			    exitStatus = FAILURE;
			    return;
			}
		    }

		    // VFP options
		    else if (isSwitchPresent(args, "-vfp"))
		    {
			// Instantiate the array object
			if (!instanciateArrayObj(args[args.length - 1]))
			    return;

			// check for stray values
			if (isSwitch(args[args.length - 1]) && m_array == null)
			{
			    handleFatalException("syntaxError", 2);
			    exitStatus = FAILURE;

			    return;
			}

			// check if an instance of the array object was created
			if (m_array == null)
			{
			    handleFatalException("invalidArrayId", 5);
			    exitStatus = FAILURE;

			    return;
			}

			// check the status of the array object
			if (checkStatus() == -1)
			{
			    exitStatus = FAILURE;
			    return;
			}

			// if vfp is supported
			if (m_array.isSupported(13))
			{
			    // missing VFP id
			    if (args.length == 2 && isValue(args[1]))
			    {
				displayArrayInfoHeader();
				m_array.readSettings();
				m_array.readEnclosureInfo();
				displayOptionVFPsettings();

				if (exitStatus == FAILURE)
				    return;
			    }

			    // VFP id provided
			    else if (args.length == 3 && isValue(args[1]) && isValue(args[2]))
			    {
				displayArrayInfoHeader();
				m_array.readSettings();
				displayOptionVFPsettings(args[1]);

				if (exitStatus == FAILURE)
				    return;
			    }

			    // wrong number of arguments
			    else
			    {
				handleFatalException("syntaxError", 2);
				exitStatus = FAILURE;
				return;
			    }
			}
			
			// vfp is not supported
			else
			    handleSwitchNotSupported("-vfp");
		    }

		    // array ids only
		    else

			// must contain only one argument
			if (isValue(args[0]) && args.length == 1)
			{
			    displayOptionNone(args[0]);
			    
			    if (exitStatus == FAILURE)
				return;
			}

			else
			{
			    // print error message
			    handleFatalException("syntaxError", 2);
			    exitStatus = FAILURE;

			    return;
			}
		}

		catch (MissingResourceException mre)
		{
		    // The missing resource key is printed before the fatal message, which exits with code
		    // 6.
		    System.out.println(mre.getKey());
		    handleFatalException("missingResource", 6);
		    exitStatus = FAILURE;
		    return;
		}

		catch (Exception e)
		{
		    // Any other exception is reported through handleExceptions with code 1.
		    handleExceptions(e, 1);
		    exitStatus = FAILURE;
		    
		    return;
		}
	    }
	
	    else
	    {
		// display usage
		displayOptionUsage();
	    }

	    System.out.println(m_buf.toString());
	}
	else 
	{
	    // An empty argument list is a syntax error, not a request for usage.
	    handleFatalException("syntaxError", 2);
	    exitStatus = FAILURE;
	    return;
	}
    }

//--------------------------------------------------------------------------------
    
    /**
     * Fill a line with a character.
     * @param c - character to fill with.
     * @param l - length of the line.
    */
    private String charFillLine(char c, int l)
    {
	String s = "";
	for (int i = 0; i < l; i++)
	    s = s + c;

	return s;
    }

//--------------------------------------------------------------------------------
    
    /**
     * Return the name of the array component whose identifier is in parameter.
     * @param cpt - the component identifier.
    * @return <code>String</code> - name of the array component.
    */
    public String fruDescripLookup(int cpt)
	throws DeviceException, RemoteException
    {
	return fruDescripLookup(cpt, null);
    }

//--------------------------------------------------------------------------------
    
    /**
     * Return the name of the array component whose identifier is in parameter.
     * @param cpt - the component identifier.
     * @param e - the enclosure to which the component belongs to.
    * @return <code>String</code> - name of the array component.
    */
    public String fruDescripLookup(int cpt, ArrayEnclosure e)
	throws DeviceException, RemoteException
    {
	String s = null;

	// get resource bundle for components
	ResourceBundle cptBundle = ResourceBundle.getBundle("com/hp/Array2001Mgr/clui/components", Locale.getDefault());

	switch (cpt)
	{
	case 0:
	    s = cptBundle.getString("CPT_NONE");
	    break;

	case 1:
	    s = cptBundle.getString("CPT_CONTROLLER");
	    break;

	case 2:
	    s = cptBundle.getString("CPT_PROCESSOR");
	    break;

	case 3:
	    s = cptBundle.getString("CPT_CPU");
	    break;

	case 4:
	    s = cptBundle.getString("CPT_DIMM");
	    break;

	case 5:
	    s = cptBundle.getString("CPT_DRAM");
	    break;

	case 6:
	    s = cptBundle.getString("CPT_SRAM");
	    break;

	case 7:
	    s = cptBundle.getString("CPT_EEPROM");
	    break;

	case 8:
	    s = cptBundle.getString("CPT_FLASH");
	    break;

	case 9:
	    s = cptBundle.getString("CPT_NVRAM");
	    break;

	case 10:
	    s = cptBundle.getString("CPT_BATTERY");
	    break;

	case 11:
	    s = cptBundle.getString("CPT_CHARGER");
	    break;

	case 13:
	    s = cptBundle.getString("CPT_DUMP_DISK");
	    break;

	case 15:
	    s = cptBundle.getString("CPT_HOST_GBIC");
	    break;

	case 16:
	    s = cptBundle.getString("CPT_BACKEND_GBIC");
	    break;

	case 17:
	    s = cptBundle.getString("CPT_EXTENDER");
	    break;

	case 19:
	    s = cptBundle.getString("CPT_POWER_SUPPLY");
	    break;

	case 21:
	    s = cptBundle.getString("CPT_LCC");
	    break;

	case 22:
	    s = cptBundle.getString("CPT_DISK");
	    break;

	case 23:
	    // need to check for the type of enclosure
	    if (e != null)
	    {
		// Enclosure types 4 and 8 use CPT_HOST_PORT and all other types use "frontPort"; with no
		// enclosure CPT_HOST_PORT is used.
		if ((e.getEnclosureType() != 4) && (e.getEnclosureType() != 8))
		    s = cptBundle.getString("frontPort");
		
		else
		    s = cptBundle.getString("CPT_HOST_PORT");
	    }

	    else
		s = cptBundle.getString("CPT_HOST_PORT");

	    break;

	case 24:
	    s = cptBundle.getString("CPT_BACKEND_PORT");
	    break;

	case 25:
	    s = cptBundle.getString("CPT_ENCLOSURE");
	    break;

	case 29:
	    s = cptBundle.getString("CPT_MIDPLANE");
	    break;

	default:
	    s = null;
	    break;
	}

	// returns the component name
	return s;
    }

//--------------------------------------------------------------------------------
    
    private ArrayFruLocation getArrayFruLocation(String fruString)
	throws DeviceException, RemoteException
    {
	// Requires m_array to be set. The location built from the string is passed to
	// m_array.getFRUIdentifier before it is returned.
	ArrayFruLocation fl = new CArrayFruLocation(fruString);
	m_array.getFRUIdentifier(fl);

	return fl;
    }

//--------------------------------------------------------------------------------

    /**
     * Processes the command line options and exits.
     * @param args - String[] - list of arguments.
     */
    public static void main(String[] args)
    {
	armdsp dsp = new armdsp();

	// process the command line options
	dsp.executeOptions(args);
	
	dsp.handleExit(0);
    }
}
