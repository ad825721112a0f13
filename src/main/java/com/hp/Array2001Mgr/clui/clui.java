/*
 * Provides the shared base for command-line tools that act on an array. A subclass implements
 * executeOptions for a token array and uses the helpers here to find switches and option values
 * and convert them. The instanciateArrayObj overloads obtain and open an Array into m_array, which
 * getHostName, checkStatus and handleExit later use. Messages come from two bundles loaded in the
 * constructor and a child bundle the subclass supplies, all formatted through one shared
 * MessageFormat. The error reporters print to standard error and end in handleExit, which closes
 * any open array and then either hands the exit code to the Armshell set by setShellMode or ends
 * the JVM.
 */
package com.hp.Array2001Mgr.clui;

import com.hp.Array2001Mgr.common.Utilities;
import com.hp.HpPanDev.Array2001Obj.Array;
import com.hp.HpPanDev.SanDevice.CTarget;
import com.hp.HpPanDev.SanDevice.DeviceException;
import com.hp.HpPanDev.SanDevice.ScsiException;
import com.hp.HpPanDev.SanDevice.Target;
import com.hp.PanDevice.DevObjFactory.DOFactory;
import com.hp.PanUtils.ConfigParams.PanConfigParams;
import com.hp.PanUtils.GTrace;
import com.hp.PanUtils.InvalidDataException;
import com.hp.PanUtils.Message.Message;
import com.hp.cssi.security.SessionToken;
import com.hp.cssi.security.client.ClientLoginUI;
import com.hp.cssi.security.client.SecurityClient;

import java.io.File;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Implements the security client's login UI callbacks, so the credentials built in doUserLogin can
 * reach SecurityClient.login through this object.
 */
public abstract class clui implements ClientLoginUI
{

	/**
	 * Process exit codes passed to handleExit; in shell mode they are handed to the Armshell
	 * instead of ending the JVM.
	 */
	public static final int EXIT_CODE_SUCCESSFUL_COMPLETION = 0;
	public static final int EXIT_CODE_EXECUTION_ERROR = 1;
	public static final int EXIT_CODE_SYNTAX_ERROR = 2;
	public static final int EXIT_CODE_TIMEOUT_ERROR = 3;
	public static final int EXIT_CODE_INVALID_FRU = 4;
	public static final int EXIT_CODE_INVALID_ARRAY_ID = 5;
	public static final int EXIT_CODE_MISSING_RESOURCE = 6;
	public static final int EXIT_CODE_ILLEGAL_PARAMETERS = 7;
	public static final int EXIT_CODE_FEATURE_NOT_SUPPORTED = 8;
	//Defining exit keys

	public static final String EXIT_KEY_SUCCESSFUL_COMPLETION = "successCompl";
	public static final String EXIT_KEY_EXECUTION_ERROR ="execError";
	public static final String EXIT_KEY_SYNTAX_ERROR ="syntaxError";
	public static final String  EXIT_KEY_TIMEOUT_ERROR = "timeoutError";
	public static final String EXIT_KEY_MISSING_RESOURCE = "missingResource";
	public static final String EXIT_KEY_INVALID_FRU = "invalidFru";
	public static final String EXIT_KEY_INVALID_ARRAY_ID = "invalidArrayId";
    public static final String EXIT_KEY_ILLEGAL_PARAMETERS = "invalidParameter";
    public static final String EXIT_KEY_UNSUPPORTED_FEATURE = "unsupportedFeature";

    /**
     * Set only by setShellMode; handleExit uses it to choose between as.setExitCode and
     * System.exit.
     */
    boolean shellMode = false;
    Armshell as = null;

    /**
     * Printed as-is by displayUsage unless a subclass assigns its own text.
     */
    String        m_usageModelString="INTERNAL ERROR";

	static final String   m_baseResourceUrl = "com/hp/Array2001Mgr/common/baseResource";
	static final String   m_scsiErrorResourceUrl="com/hp/Array2001Mgr/gui/common/common";
	public static final int DEVICE_EXCEPTION       = 1;
	public static final int REMOTE_EXCEPTION       = 2;
	public static final int INVALID_DATA_EXCEPTION = 3;

	ResourceBundle m_baseResource = null;
	ResourceBundle m_scsiErrorResource = null;
	/**
	 * Used only in the error text of the getStr methods; m_childResource itself must be assigned
	 * before any getStr call.
	 */
	String         m_childResourceUrl;
	ResourceBundle m_childResource = null;
	MessageFormat  m_mf = null;
    Message        m_Msg =null;
	/**
	 * Set by the instanciateArrayObj overloads; read by getHostName and checkStatus and closed by
	 * handleExit.
	 */
	Array          m_array  = null;

	/**
	 * Filled by doUserLogin and handed to the security client through getUserAccount and
	 * getUserPassword; both stay null until doUserLogin succeeds.
	 */
	private String m_userName = null;
	private String m_password = null;

    /**
     * Loads both fixed bundles for the default locale; if either bundle is absent, getBundle
     * throws MissingResourceException out of the constructor.
     */
    clui()
    {
        m_baseResource   = ResourceBundle.getBundle(clui.m_baseResourceUrl, Locale.getDefault());
        m_mf    = new MessageFormat("");
		m_scsiErrorResource = ResourceBundle.getBundle(clui.m_scsiErrorResourceUrl, Locale.getDefault());
    }

	/**
	 * Ignores realm and returns whatever doUserLogin stored, or null if it has not run.
	 */
	public String getUserAccount(String realm)
	{
		GTrace.trace(this, 1,"GetUserAccount called" );
		return  this.m_userName;
	}

	public String getUserPassword(String realm, String account)
	{
		GTrace.trace(this, 1,"GetUserPassword called " );

		return this.m_password;
	}

	/**
	 * Builds the account name from the OS user and local host name; for example, user admin on
	 * host host1 gives admin_cli_host1. The account is paired with a fixed password string.
	 */
	public boolean doUserLogin(String realm)
	{
		GTrace.trace(this, 1, "doUserlogin called ");
		try
        {
		    this.m_userName = System.getProperty("user.name")+"_cli_"+InetAddress.getLocalHost().getHostName();
		    this.m_password = "cli-password-placeholder";
        }
        catch (UnknownHostException uhe)
        {
            // Reported through handleExceptions, which exits or, in shell mode, records the code
            // and returns; false then tells the caller login data is missing.
            GTrace.trace(this, 805306369, uhe.getMessage());
            handleExceptions(uhe,EXIT_CODE_EXECUTION_ERROR);
            return false;
        }
		return true;
	}

	/**
	 * Registers this object as the login callback before calling login. Any exception from login
	 * is traced and becomes a null token, which instanciateArrayObj treats as a failed login.
	 */
	private SessionToken getST()
	{
		GTrace.trace(this, 1, "GetST called  - Calling setUICallBack ");
		SecurityClient.setUICallback(this);
		GTrace.trace(this, 1, "Called setUICallBack ");
		SessionToken st = null;
		try
		{
		st = SecurityClient.login(InetAddress.getLocalHost().getHostName());
	       GTrace.trace(this, 1073741823,"Login successfully Completed !") ;
		}
	    catch (Exception ex)
        {
		    GTrace.trace(this, 1073741823, ex.getMessage());
		}

		return st;
	}

	//Defined by the child class
	abstract void executeOptions(String[] cmdString);

    void displayUsage(PrintStream out)
    {
        out.println(m_usageModelString);
    }   //end method displayUsage()


	/**
	 * Prints the base-bundle text for messageKey, then the usage text, then exits with exitCode; a
	 * key missing from the bundle throws before any exit happens.
	 */
	void handleFatalException(String messageKey, int exitCode)
	{
		System.err.println();
		System.err.println(m_baseResource.getString(messageKey));
		System.err.println();
		displayUsage(System.err);
		System.err.println();
		handleExit(exitCode);
	}

	/**
	 * Makes handleExit report codes to the given shell instead of calling System.exit, so the
	 * shell process keeps running.
	 */
	public void setShellMode(Armshell passInArmshell)
	{
		shellMode = true;
		as = passInArmshell;
	}

	/**
	 * Close failures are swallowed so that the exit code is still delivered. In shell mode control
	 * returns to the caller, so code after a handleExit call keeps running.
	 */
	void handleExit(int exitCode)
	{
		try
        {
            if(m_array!=null)
            m_array.close();
        }
        catch (DeviceException de)
        {}
        catch (RemoteException re){  }

		if (shellMode)
			as.setExitCode(exitCode);
		else
			System.exit(exitCode);
	}

	void handleFeatureNotSupported(String messageKey)
	{
		System.err.println();
		System.err.println(m_baseResource.getString(messageKey));
		System.err.println();
		handleExit(EXIT_CODE_FEATURE_NOT_SUPPORTED);
	}

	boolean instanciateArrayObj(String arrayId)
	{

					// The false passed here is the skipSecurity argument of the two-argument
					// overload.
					return instanciateArrayObj(arrayId, false);

	}
	boolean instanciateArrayObj(String arrayId, boolean skipSecurity)
	{
		GTrace.trace(this, 268435455, "clui::instanciateArrayObj(String, boolean)");

				//if security set to TRUE, perform security check.
				boolean securityFlag = DOFactory.isSDMSecurityOn(arrayId);
				if(securityFlag)
					GTrace.trace(this, 268435455, "Security is turned on!");
				else
					GTrace.trace(this, 268435455, "Security is not on!");

        // Login is required only when security is on for this array and USE_SERIAL_PORT is absent
        // or exactly "false"; a value such as "true" or even "FALSE" skips the login because
        // equals is case-sensitive.
        if (PanConfigParams.getKeyValue("USE_SERIAL_PORT","false").equals("false") && securityFlag )
        {
			//======================
			// Require Security Cridential
			//======================
            GTrace.trace(this, 1073741823,"Checking for Security ...") ;
            SessionToken st = getST();
            // A null token means login threw or returned nothing in getST; the run exits and false
            // is returned.
            if(st==null)
            {

                GTrace.trace(this, 1073741823,"Login failed. You are not allowed to access this system") ;
                System.out.println("Login failed. You are not allowed to access this system") ;
                handleExit(EXIT_CODE_EXECUTION_ERROR);
                return false;
            }
        }
        m_array = (Array )DOFactory.getDeviceObject(arrayId) ;

        // When the factory returns no object, its status message is printed but true is still
        // returned, so callers must check m_array for null themselves.
        if(m_array==null)
        {
            System.out.println();
            System.out.println(DOFactory.getStatusMessage());

        }
        else
        {
            try
            {
                m_array.open();
            }
            catch(Exception e)
            {
                GTrace.trace(this, 268435457,"Exception: " + e.toString());
                // An open failure goes through handleExceptions, which picks the message by
                // exception type before exiting.
                handleExceptions(e,EXIT_CODE_EXECUTION_ERROR);
                return false;
            }
        }
        return true;
    }   //end instanciateArrayObj(String arrayId, boolean skipSecurity)

	boolean instanciateArrayObj(Vector targetLunPath, int targetLun)
	{
		GTrace.trace(this, 268435455, "clui::instanciateArrayObj(Vector)");
		String arrayId 	= null;
		m_array = null;
		// This consumes the caller's vector: each candidate is removed from the front until one
		// opens and reports a context page LUN equal to targetLun. Candidates that are null, fail
		// to open or mismatch are skipped, not reported; one that fails or mismatches is closed first.
		// With no match, m_array is left null.
		while(targetLunPath.size() > 0)
		{
			// Taking from the front means that with candidates [a, b, c] and b matching, only c
			// remains in the caller's vector afterwards.
			arrayId = (String)targetLunPath.remove(0);
			m_array = (Array )DOFactory.getDeviceObject(arrayId) ;
			if(m_array == null)
			{
				GTrace.trace(this, 268435455,"Discarded : " + arrayId + " because m_array is null");
				continue;
			}
			try
			{
				m_array.open();
				if (m_array.getContextPageLunID() != targetLun)
				{
					GTrace.trace(this, 268435455,"Discarded : " + arrayId + " because LUN no. mismatch");
					m_array.close();
					continue;
				}
			}
			catch(Exception e)
			{
				GTrace.trace(this, 268435457,"Exception: " + e.toString());
				try
				{
					// Close is attempted even if open itself threw; any close error is swallowed
					// so the next candidate is still tried.
					m_array.close();
				}
				catch(Exception ce)
				{
				}
				continue;
			}
			GTrace.trace(this, 268435455, "Used : " + arrayId);
			return true;
		}
		m_array = null;
		return false;
	}	//end instanciateArrayObj(Vector targetLunPath, int targetLun)

    /**
     * Returns host name entry 0 of the opened array's target, or null when no array has been
     * instantiated.
     */
    String getHostName() throws RemoteException
	{
        CTarget  target = null;

		if (m_array != null)
		{
			target = m_array.getTarget();
			return (target.getHostname(0));
		}
		return null;
	}

    /**
     * Exact, case-sensitive match against every token, including tokens that are values of other
     * options.
     */
    boolean isSwitchPresent(String[] cmdString, String swch)
    {
        for (int i=0; i<cmdString.length; i++)
        {
            if (cmdString[i].equals(swch))
                return true;
        }
        return false;

    }   //end method isSwitchPresent()


    /**
     * Only the first occurrence of option is checked. For example, {"-f","out"} gives true, while
     * {"-f","-x"} or a trailing "-f" gives false, because the next token must pass isValue.
     */
    boolean isOptionPresent(String[] cmdString, String option)
    {
        for (int i=0; i<cmdString.length; i++)
        {
            if (cmdString[i].equals(option))
            {
                try
                {
                    if (!isValue(cmdString[i+1]))
                        return false;
                    else
                        return true;
                }   //end try block
                catch (ArrayIndexOutOfBoundsException aioobe)
                {
                    return false;
                }   //end catch block

            }   //end if
        }   //end for loop
        return false;

    }   //end method isOptionPresent()

/**
 * Checks only the parent directory of the path after the first occurrence of option; the file
 * itself need not exist.
 */
boolean checkDirectory(String[] cmdString, String option)
	{
	for (int i=0; i<cmdString.length; i++)
		{
		if (cmdString[i].equals(option))
			{
			if (i + 1 < cmdString.length && isValue(cmdString[i+1]))
				{
				File nf = new File(cmdString[i+1]);

				String parDirec = nf.getParent();

				// A bare file name has no parent and is accepted as relative to the working
				// directory. If the option is absent, is the last token or its next token is not a
				// value, the check passes.
				if (parDirec == null)
					return true;

				File par = new File(parDirec);

				// isDirectory is false both for a missing path and for a regular file, so either
				// case fails the check.
				if(!par.isDirectory())
					{
					System.out.println("\n Directory Does not exists ... " + parDirec);
					return false;
					}
				return true;
				}		//end if isValue block
			}		//end if block
		}		//end for loop
	return true;
	}

    /**
     * Parses the token after the first occurrence of option without calling isValue, so "-n -5"
     * returns -5. Each failure becomes an InvalidDataException worded from notAnInteger,
     * noParamFollowingOption or optionNotFound in the base bundle.
     */
    int getIntOptionValue(String[] cmdString, String option) throws InvalidDataException
    {
        for (int i=0; i<cmdString.length; i++)
        {
            if (cmdString[i].equals(option))
            {
                try
                {
                    return Integer.parseInt(cmdString[i+1]);

                }   //end try block
                catch (NumberFormatException nfe)
                {

                   Object[] args = {option};
                   m_mf.applyPattern(m_baseResource.getString("notAnInteger"));
                   throw (new InvalidDataException(m_mf.format(args)));

                }   //end catch block
                catch (ArrayIndexOutOfBoundsException aioobe)
                {
                    Object[] args = {option};
                    m_mf.applyPattern(m_baseResource.getString("noParamFollowingOption"));
                    throw (new InvalidDataException(m_mf.format(args)));
                }

           }   //end if
        }   //end for loop

       Object[] args = {option};
       m_mf.applyPattern(m_baseResource.getString("optionNotFound"));
       throw (new InvalidDataException(m_mf.format(args)));

   }   //end method getIntOptionValue()


    /**
     * Returns the following token unchecked, even if it starts with '-'; for example, "-o -x"
     * yields "-x".
     */
    String getStringOptionValue(String[] cmdString, String option) throws InvalidDataException
    {
        for (int i=0; i<cmdString.length; i++)
        {
            if (cmdString[i].equals(option))
            {
                try
                {
                    return cmdString[i+1];
                }   //end try block
                catch (ArrayIndexOutOfBoundsException aioobe)
                {
                    Object[] args = {option};
                    m_mf.applyPattern(m_baseResource.getString("noParamFollowingOption"));
                    throw (new InvalidDataException(m_mf.format(args)));
                }
           }   //end if
        }   //end for loop

       Object[] args = {option};
       m_mf.applyPattern(m_baseResource.getString("optionNotFound"));
       throw (new InvalidDataException(m_mf.format(args)));

   }   //end method getStringOptionValue()


    /**
     * Same lookup as getIntOptionValue, but parsed as long, so values past the int range, such as
     * 3000000000, are accepted.
     */
    long getLongOptionValue(String[] cmdString, String option) throws InvalidDataException
    {
        for (int i=0; i<cmdString.length; i++)
        {
            if (cmdString[i].equals(option))
            {
                try
                {
                        return Long.parseLong(cmdString[i+1]);

                   }   //end try block
                        catch (NumberFormatException nfe)
                        {

                            Object[] args = {option};
                            m_mf.applyPattern(m_baseResource.getString("notALong"));
                            throw (new InvalidDataException(m_mf.format(args)));

                        }   //end catch block
					catch (ArrayIndexOutOfBoundsException aioobe)
						{
						Object[] args = {option};
						m_mf.applyPattern(m_baseResource.getString("noParamFollowingOption"));
						throw (new InvalidDataException(m_mf.format(args)));
						}	//end catch block

           }   //end if
        }   //end for loop

       Object[] args = {option};
       m_mf.applyPattern(m_baseResource.getString("optionNotFound"));
       throw (new InvalidDataException(m_mf.format(args)));

   }   //end method getLongOptionValue()


	/**
	 * Any two-character token starting with '-' counts, such as "-a" or "--"; longer tokens such
	 * as "-ab" do not.
	 */
	boolean isSwitch(String s)
	{
		if ((s.length() == 2) && (s.charAt(0) == '-'))
			return true;
		else
			return false;
	}	//end isSwitch()


	/**
	 * An empty string makes charAt(0) throw and is reported as not a value. A negative number such
	 * as "-5" also counts as not a value.
	 */
	boolean isValue(String s)
	{
		try
		{
			if (s.charAt(0) == '-')
				return false;
			else
				return true;
		}
		catch (StringIndexOutOfBoundsException sioobe)
		{
			return false;
		}
	}	//end isValue()


	/**
	 * Valid when a CTarget built from the string reports isValid; a RemoteException during
	 * construction or the check gives false.
	 */
	boolean isArrayID(String targetStr)
	{
		Target          target = null;

		try
		{
			target = new CTarget(targetStr);
			return (target.isValid());
		}
		catch (RemoteException re)
		{
			return false;
		}
	}	//end isArrayID()


    Date validDateTime(String dateTime)
    {
        // Only the two accepted layouts pass this check: MMddHHmm (8 characters) or MMddHHmmyyyy
        // (12 characters).
        if (dateTime.length() != 8 && dateTime.length() != 12)
        {
            System.err.println(m_baseResource.getString("invalidDate"));
            handleFatalException("invalidParameter", EXIT_CODE_ILLEGAL_PARAMETERS);
        }

        Date startDateTime = null;
        DateFormat df = new SimpleDateFormat("MMddHHmmyyyy");
        // Non-lenient parsing rejects out-of-range fields, such as month 13 or minute 60, instead
        // of rolling them over.
        df.setLenient(false);
        //try for a valid treatment date
        try
        {
            startDateTime = df.parse(dateTime.trim());
        }
        catch (ParseException e)
        {
            //if no year was given assume it is the current year
            try
            {
                Date today = new Date();
                DateFormat ydf = new SimpleDateFormat("yyyy");
                ydf.setLenient(false);
                // An 8-character value fails the first parse for lack of a year, so the current
                // four-digit year is appended to make 12 characters and it is parsed again.
                startDateTime = df.parse(dateTime.trim()+ydf.format(today));

            }
            catch (ParseException pe)
            {
                System.err.println(m_baseResource.getString("invalidDate"));
                handleFatalException("invalidParameter", EXIT_CODE_ILLEGAL_PARAMETERS);
            }
        }
        // Null here means parsing failed and handleFatalException returned, as it does in shell
        // mode.
        return startDateTime;

    } //end method validDateTime()

	/**
	 * A missing key prints an error naming the bundle and exits; null is returned only when
	 * handleExit returns, as in shell mode.
	 */
	String getStr(String s)
	{
		try
		{
			return m_childResource.getString(s);
		}
		catch (MissingResourceException e)
		{
			System.err.println("ERROR: Could not load \"" + s
				+ "\" from  the " + m_childResourceUrl + ".properties file.");
			handleExit(EXIT_CODE_EXECUTION_ERROR);
		}
		return null;
	}	//end getStr(String)


	String getStr(String s, Object arg0)
	{
		Object[] mfArgs = {arg0};
		return (getStr(s, mfArgs));
	}	//end getStr(String, Object)


	/**
	 * Formats the child-bundle pattern for s with args through the shared m_mf.
	 */
	String getStr(String s, Object[] args)
	{
		m_mf.applyPattern(getStr(s));
		return (m_mf.format(args));
	}	//end getStr(String, Object[])

	/**
	 * Falls back to exp_s when the key is missing and only traces the problem. With args null the
	 * pattern is returned unformatted; with a null pattern and non-null args the result is null.
	 */
	String getStr(String s, Object[] args, String exp_s)
	{
		String formatString = null;
		String returnString = null;

		try
		{
		formatString = m_childResource.getString(s);
		}
		catch (MissingResourceException e)
		{
			GTrace.trace(this, 268435457, "ERROR: Could not load \"" + s
				+ "\" from  the " + m_childResourceUrl + ".properties file.");
			formatString = exp_s;
		}

		if (args == null)
			returnString = formatString;
		else
		{
			if (formatString != null)
				{
				m_mf.applyPattern(formatString);
				returnString = m_mf.format(args);
				}
		}

		return (returnString);
	}	//end getStr(String, Object[], String)


	/**
	 * Case-insensitive, so "True" and "FALSE" are accepted; any other text, including an empty
	 * string, throws InvalidDataException with the notTrueOrFalse wording.
	 */
	public boolean checkTorF(String input) throws InvalidDataException
	{
		if (input.equalsIgnoreCase("TRUE"))
			return true;
		if (input.equalsIgnoreCase("FALSE"))
			return false;

		Object[] args = {input};

		m_mf.applyPattern(m_baseResource.getString("notTrueOrFalse"));
		throw (new InvalidDataException(m_mf.format(args)));

	}	//end checkTorF()

/*  handleOptionNotSupported(String badOption, String[] optionsList, String sw)

    badOption ==> bad option passed in.
    optionsList==> a string array containing a list of valid options.
    sw = flag to indicate if this option is for a switch or not
*/
void handleOptionNotSupported(String badOption, String[] optionsList, String sw)
{
    System.err.println();

    Object[] args = {badOption, sw};
    m_mf.applyPattern(m_baseResource.getString("optionNotSupported"));
    String err_msg = m_mf.format(args);

    // Lists the valid options after the message, joined by the listSeparator text plus a space;
    // for example, {"-a","-b","-c"} with a comma separator gives "-a, -b, -c".
    int i=0;
    for (i=0; i<optionsList.length-1; i++)
    {
        err_msg = err_msg + optionsList[i] + m_baseResource.getString("listSeparator") + " ";
    }
    err_msg = err_msg + optionsList[i];

    System.err.println(err_msg);
    System.err.println();
    handleExit(EXIT_CODE_ILLEGAL_PARAMETERS);
}   //end method handleOptionNotSupported()


void handleSwitchNotSupported(String sw)
{
    // Prints the switchNotSupported wording for sw and exits with the illegal-parameters code,
    // without the usage text.
    Object[] args = {sw};
    m_mf.applyPattern(m_baseResource.getString("switchNotSupported"));
    String err_msg = m_mf.format(args);

    System.err.println(err_msg);
    System.err.println();
    handleExit(EXIT_CODE_ILLEGAL_PARAMETERS);
}   //end method handleSwitchNotSupported()

  /**
   * Returns the index of the first entry equal to choice ignoring case; for example, "high" in
   * {"LOW","HIGH"} gives 1. No match throws InvalidDataException with no message.
   */
  public static int parseGetOptionIndexFromList (String choice, String[] choiceList) throws InvalidDataException
{
    int i;
    for (i = 0; i < choiceList.length; i++)
    {
        if (choice.equalsIgnoreCase(choiceList[i]))
            return i;
    }
    throw new InvalidDataException();
}   //end method parseGetOptionIndexFromList()

    /**
     * Picks the message by exception type: SCSI and other device errors, invalid data or missing
     * resources, remote errors, number format errors, then anything else. Remote and unrecognized
     * exceptions exit with EXIT_CODE_EXECUTION_ERROR whatever exitCode is passed.
     */
    void handleExceptions(Exception e, int exitCode)
    {
      if (e instanceof DeviceException)
        {
		System.err.println();
        DeviceException d = (DeviceException)e;
            // type 4: SCSI error
            if (d.getType() == 4)
            {
				ScsiException s = (ScsiException)e;
				// The key is built from getSC, getASC and getASCQ; for example, values 5, 36 and 0
				// look up scsi_5_36_0_body and scsi_5_36_0_caption. If either entry is missing,
				// both fall back to the exception message and the unknowncaption entry.
				String scsiErrKey = "scsi_"+s.getSC()+"_"+s.getASC()+"_"+s.getASCQ();
				String scsiErrCaption = "";
				String scsiErrBody = "";
				try
				{
					scsiErrBody = m_scsiErrorResource.getString(scsiErrKey+"_body");
					scsiErrCaption = m_scsiErrorResource.getString(scsiErrKey+"_caption");
				}
				catch (MissingResourceException mre)
				{
					scsiErrBody = e.getMessage();
					scsiErrCaption = m_scsiErrorResource.getString("unknowncaption");
				}
				System.err.println(scsiErrCaption);
				System.err.println(scsiErrBody);
				System.err.println();
	            handleExit(exitCode);
            }
            // type 1: target could not be opened
            else if (d.getType() == 1)
			{
                System.err.println(" Error: Cannot open target. Please retry after discovery process.\n");
				handleExit(exitCode);
           }
            else
            {
                // Any other device exception type shows its own message with a retry hint.
                System.err.println(" Error: " + d.getMessage() +". Please retry.");
		System.err.println();
                handleExit(exitCode);
            }
        }

        else if ((e instanceof InvalidDataException) ||
                 (e instanceof MissingResourceException))
        {
		System.err.println();
            System.err.println(e.getMessage());
		System.err.println();
    	    handleExit(exitCode);
        }

        else if (e instanceof RemoteException)
        {
		System.err.println();
            System.err.println(m_baseResource.getString("remoteException"));
		System.err.println();
            handleExit(EXIT_CODE_EXECUTION_ERROR);
        }

		else if (e instanceof NumberFormatException)
		{
			System.err.println();
			// Only this branch prints the usage text, since a bad number usually means a mistyped
			// argument.
			System.err.println(m_baseResource.getString("invalidData"));
			System.err.println();
			displayUsage(System.err);
			System.err.println();
			handleExit(exitCode);
		}

        else
        {
		System.err.println();
		System.err.println(e.toString());
		System.err.println();
	    handleExit(EXIT_CODE_EXECUTION_ERROR);
        }
    }

    /**
     * Calls readStatus first so the subsystem state read next is current. Returns that state, or
     * -1 when it is one of the listed states or any exception occurs; both of those paths also
     * call handleExit.
     */
    int checkStatus()
    {
        int status=-1;
        try
        {
            m_array.readStatus();
            status=m_array.getArrayStatus().getSubsysState();
            switch(status)
            {
                // subsystem states that do not allow further operation
                case 7:
                case 8:
                case 10:
                case 12:
                case 13:
                case 15:
                case 16:
                case 17:
                case 19:
                {
                    // Error
                    String stringArrayState = Utilities.getArraySubsysStateString(status);
                    Object[] args = {stringArrayState};
                    m_mf.applyPattern(m_baseResource.getString("BadArrayState"));
                    // The state number is turned into text through Utilities before it is placed
                    // into the BadArrayState message.
                    System.err.println(m_mf.format(args));
                    handleExit(EXIT_CODE_EXECUTION_ERROR);
                    status=-1;
                    break;
                }
                default:break;
            }
            GTrace.trace(this,1,"Array State : "+Utilities.getArraySubsysStateString(status));
        }
		catch(Exception e)
		{
            GTrace.trace(this,268435457,"Exception: "+e.toString());
            handleExceptions(e,EXIT_CODE_EXECUTION_ERROR);
            status=-1;
		}
        return status;
    }    //end checkStatus()

}	//end class clui
