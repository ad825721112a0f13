package com.hp.Array2001Mgr.clui;

import com.hp.PanDevice.Security.AAInvalidLoginException;
import com.hp.PanDevice.Security.AAServerFactory;
import com.hp.PanDevice.Security.AAServer_IF;
import com.hp.PanDevice.Security.DBRecord;
import com.hp.PanDevice.Security.UserDBException;
import com.hp.PanUtils.ConfigParams.PanConfigParams;
import com.hp.PanUtils.Crypt;
import com.hp.PanUtils.GTrace;
import com.hp.PanUtils.Message.Message;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.rmi.RemoteException;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

/*****************************************************************
 *
 *     A-Series Security Administrator Command-Line Interface.
 *
 *	           <#define various constants>
 *
 *   * SUCCESS:
 *   Successful invocation of the utility.
 *
 *   * SYNTAX_ERROR:
 *   Syntactically incorrect arguments on the command line.
 *
 *   * EXECUTION_ERROR:
 *   Exception thrown during execution of the utility.
 *
 *****************************************************************/
public class Armsecadmin extends clui {
    AAServer_IF securityDB = null;
    private static final int SUCCESS = 0;
    private static final int EXECUTION_ERROR = 1;
    private static final int SYNTAX_ERROR = 2;
    private ResourceBundle m_dspResource = null;
    private static Message rb =
        new Message("com.hp.Array2001Mgr.clui.Armsecadmin");
    private final String m_dspResourceUrl = "com/hp/Array2001Mgr/clui/dspResource";
    /**
     * Reset to SUCCESS before each shell command. The argument checks only ever raise it to
     * SYNTAX_ERROR, so it is tested right after they run.
     */
    private int returnStatus = 0;
    private String command = null;
    private String shellArgs[] = null;
    private String inputString = null;
    private static String currentDir = null;
    private String host = null;
    private String addUser = null;
    private String addGroup = null;
    private String addHost = null;
    private String addPassword = null;
    private String delUser = null;
    private String delGroup = null;


    public Armsecadmin() {
        GTrace.trace(this , 1, "Armsecadmin: Top Armsecadmin constructor");

        // This value is replaced below when the display bundle loads. If the bundle is missing, 6
        // is passed to handleExit, which is outside SUCCESS, EXECUTION_ERROR and SYNTAX_ERROR.
        m_usageModelString = rb.getStr("usageString");

        // Static and shared by all instances. The trailing separator lets a file name be appended
        // directly.
        currentDir = PanConfigParams.getKeyValue("InitialDir", System.getProperty("user.dir")) +
		System.getProperty("file.separator");

        // If we fail to create a string resource object, bail out
        try {
            m_dspResource = ResourceBundle.getBundle(m_dspResourceUrl, Locale.getDefault());
            m_usageModelString = m_dspResource.getString("usageModelString");
        } catch(MissingResourceException mre) {
            handleExit(EXIT_CODE_MISSING_RESOURCE);
        }

        GTrace.trace(this , 1, "Armsecadmin: Bottom Armsecadmin constructor");
    }


/*
| Method:
|   public static void main( String args[] )
|
| Description:
|   Entry point for the administration shell
|
| Arguments:
|   The list of command line arguments
*/
    public static void main(String args[])  {
        Armsecadmin vArmsecadmin = new Armsecadmin();
        vArmsecadmin.executeOptions(args);
	vArmsecadmin.handleExit(vArmsecadmin.returnStatus);
    }



/**
 * <code>executeOptions</code> executes the options passed to
 * the command
 * @param args the arguments passed to the command on command
 * line.
 */
    void executeOptions(String[] args) {
	GTrace.trace(this , 268435455, "Armsecadmin::executeOptions Top of");
	GTrace.trace(this , 268435455, "Armsecadmin::executeOptions number of arguments: " + args.length);

	// Checked before -host, so help works without a host.
	if ( isSwitchPresent(args, "-?") ) {
	    System.out.println( rb.getStr("usageString") );
	    System.out.println( rb.getStr("usageSwitchDetail") );
	    System.out.println( rb.getStr("help") );
	    returnStatus = SUCCESS;
	    return;
	}

	checkForHostSwitch(args);
	if (returnStatus == SYNTAX_ERROR) {
	    System.err.println("");
	    System.err.println(rb.getStr("usageString"));
	    return;
	}

	//  Get host from command line args
	host = args[args.length - 1];

	//   Based on the IP address, get the security configuration
	securityDB = AAServerFactory.getAAServer(host);

	// A null server ends the run before any login prompt.
	if (securityDB == null) {
	    System.err.println(rb.getStr("hostError", host));
	    returnStatus = EXECUTION_ERROR;
	    return;
	}

	//  Authenticate the user
        if (authenticateUser("any thing") == true) {
	    // authenticateUser returns true only for an admin user, so only admins reach the command
	    // loop.
	    returnStatus = execLoop();
        } else {
	    System.err.println(rb.getStr("failedAuth"));
	    returnStatus = EXECUTION_ERROR;
	}
    }

/*
| Method:
|   void checkNumberArgs( int argLength, int minArgs)
|
| Description:
|   checkNumberArgs sets errors when the number of arguments passed
|   to the shell does not match a utility's complete set of arguments.
|
| Arguments:
|   The length of the arguments string and the number of arguments
|   expected for the utility called.
*/
    void checkNumberArgs( int argLength, int minArgs) {
	// The count must equal minArgs exactly; fewer and more are both errors. Neither branch clears
	// an earlier SYNTAX_ERROR.
	if( argLength < minArgs ) {
	    System.err.println( rb.getStr("syntaxerr",
					  rb.getStr("notEnoughArgs"))); 
	    returnStatus = SYNTAX_ERROR;
	}
	if( argLength > minArgs ) {
	    System.err.println( rb.getStr("syntaxerr",
					  rb.getStr("tooManyArgs"))); 
	    returnStatus = SYNTAX_ERROR;
	}
    }

/*
| Method:
|   void checkForHostSwitch(String [] args)
|
| Description:
|   This call verifies that the host switch is included
|   on the command line.
|
| Arguments:
|   The command line arguments
*/
    void checkForHostSwitch(String [] args) {
	if (isSwitchPresent(args, "-host") == false) {
	    System.err.println(rb.getStr("syntaxerr",
					 rb.getStr("missingArg", "-host")));
	    returnStatus = SYNTAX_ERROR;
	}
    }

/*
| Method:
|   boolean authenticateUser(String hostName)
|
| Description:
|   authenticate checks to ensure that a valid admin user is using
|   the utility.  It asks up to three times for a username and password.
|
| Arguments:
|   hostName is passed through to the login call.
*/
    boolean authenticateUser(String hostName) {
	// Allows three login attempts. Every value is encrypted straight after resetKey, as in doAdd
	// and doDel, so the encoded name matches how stored names are produced. A RemoteException ends
	// the attempts at once. A successful login still needs the admin check.
	String user = "";
	String pass = "";
	String passPrompt = rb.getStr("passwordPrompt");
	int failureCount = 0;
	Crypt crypt = new Crypt("CRYPT_KEY_PLACEHOLDER");
	
	String cryptUser = null;	
	String cryptPass = null;	
	
	//   user has three tries to log in
	while (failureCount < 3) {
	    System.out.print(rb.getStr("usernamePrompt"));
	    user = getUserInput();
	    System.out.print(passPrompt);
	    // The masking thread runs only while the password line is read and is stopped as soon as
	    // getUserInput returns.
	    MaskingThread maskingthread = new MaskingThread(this,passPrompt);
	    Thread thread = new Thread(maskingthread);
	    thread.start();
	    pass = getUserInput();
	    maskingthread.stopMasking();
	    
	    try {
		crypt.resetKey();
		cryptUser = crypt.encode(crypt.encrypt(user));
		crypt.resetKey();
		cryptPass = (pass == null ? null : crypt.encode(crypt.encrypt(pass)));
		securityDB.login(hostName, cryptUser, cryptPass);
	    }  catch (AAInvalidLoginException aile) {
		// The third failure skips the failedLogin message and ends the loop with failureCount at
		// 3.
		if ((++failureCount) < 3) {
		    GTrace.trace(this , 1, "Invalid login attempt to security configuration: " + aile);
		    System.err.println("");
		    System.err.println(rb.getStr("failedLogin"));
		    user = "";
		    pass = "";
		}
		continue;
	    } catch (RemoteException re) {
		GTrace.trace(this , 805306369, "Failure to connect to remote system: " + re);
		return false;
	    }
	    // Reached only when login threw nothing.
	    break;
	}

	//  if they messed up three times, exit
	if (failureCount == 3) {
	    GTrace.trace(this , 1, "User failed three times attempting to login to security configuration.");
	    return false;
	} else {
	    try {
		//  if they're not an admin user, exit
		if (securityDB.isAdminUser(cryptUser) == false) {
		    System.out.println(rb.getStr("notAnAdminError"));
		    return false;
		} else {
		    return true;
		}
	    }  catch (RemoteException re) {
		GTrace.trace(this , 805306369, "Failure to connect to remote system: " + re);
		return false;
	    }
	}
    }


/*
| Method:
|   String getUserInput()
|
| Description:
|   getUserInput provides the authentication utility with a way to get
|   the user's raw input from the console.
|
| Arguments:
*/
    String getUserInput() {
        // Reads single bytes from System.in, each cast to one char. Both "\r\n" and "\n" end the
        // line and are not returned, and so does the end of input (read gives -1). The result is
        // never null; an empty line gives "".
        String input="";
        char c = ' ';
	
        while (true) {
            try {
                c = (char) System.in.read();
            } catch (Exception e) {
                System.err.println(rb.getStr("consoleError"));
            }

            if (c == '\r') {
		// DOS Line End
                try {
                    c = (char) System.in.read();
		} catch(Exception e) {
                    System.err.println(rb.getStr("consoleError"));
		}
                if (c == '\n')
                    break;
            } else if (c == '\n' || c == (char) -1) {
		// Unix Line End, or end of input
                break;
            } else 
		// Append to response
		input = input + c;
        }

        return input;
    }


/*
| Method:
|   int execLoop()
|
| Description:
|   After the user is authenticated, the administration utility
|   enters an execution loop to execute all commands entered
|   until the user exits.
|
| Arguments:
*/
    int execLoop() {
	// Changes only if readLine throws. It is returned by a successful "exit" and at the end of
	// input.
	int status = SUCCESS;
	InputStream is = System.in;
	InputStreamReader isr = new InputStreamReader(is);
	BufferedReader br = new BufferedReader(isr);
	String prompt = null;

	GTrace.trace(this , 268435455, "Armsecadmin::execLoop top of - while loop = ");
	while (true) {
	    command = null;
	    shellArgs = null;
	    // Clears the previous command's parsed tokens and status so they do not carry into this
	    // one.
	    returnStatus = SUCCESS;

	    //   prompt for command
	    prompt = rb.getStr("prompt", host);
	    System.out.print(prompt);

	    GTrace.trace(this , 268435455, "Armsecadmin::execLoop - waiting for input from the console");
	    try {
		inputString = br.readLine();
	    } catch(Exception e) {
		status = EXECUTION_ERROR;
		inputString = null;
	    }
	    GTrace.trace(this , 268435455, "Armsecadmin::execLoop - inputString = " + inputString);
	    if (inputString == null) {
		return status;
	    }

	    //  get the command and associated args
	    getShellArgs(inputString);
	    GTrace.trace(this , 268435455, "Armsecadmin::execLoop - command: " + command);

	    //   empty line: prompt again
	    if ( command == null ) {		
	    } else if ( command.equals( "help" ) ) {
		//   display help string
		checkNumberArgs(shellArgs.length, 0);
		// Help text is printed even when extra arguments were given.
		if (returnStatus == SYNTAX_ERROR) {
		    System.err.println("");
		    System.err.println(rb.getStr("helpArgError"));
		    System.err.println("");
		}
		System.out.println( rb.getStr("help") );
	    } else if ( command.equals( "host" ) ) {
		//   change the IP address used in this shell
		checkNumberArgs(shellArgs.length, 1);
		if (returnStatus == SYNTAX_ERROR) {
		    System.err.println("");
		    System.err.println(rb.getStr("help"));
		} else {
		    doHost();
		}
	    } else if ( command.equals( "add" ) ) {
		//   add a user
		checkNumberArgs(shellArgs.length, 6);
		// Exactly six tokens: three option and value pairs. setAddArgs runs even after a count
		// error, so every missing option is reported too.
		if (setAddArgs(shellArgs) == false){
		    returnStatus = SYNTAX_ERROR;
		}
		if (returnStatus == SYNTAX_ERROR) {
		    System.err.println("");
		    System.err.println(rb.getStr("help"));
		} else {
		    doAdd();
		}
	    } else if ( command.equals( "del" ) ) {
		//   delete a user
		if ( isSwitchPresent(shellArgs, "-group") == true) {
		    // With -group, four tokens: two option and value pairs. Without it, two tokens. doDel
		    // relies on these exact lengths.
		    checkNumberArgs(shellArgs.length, 4);
		} else {
		    checkNumberArgs(shellArgs.length, 2);
		}
		if (setDelArgs(shellArgs) == false){
		    returnStatus = SYNTAX_ERROR;
		}
		if (returnStatus == SYNTAX_ERROR) {
		    System.err.println("");
		    System.err.println(rb.getStr("help"));
		} else {
		    doDel();
		}
	    } else if ( command.equals( "list" ) ) {
		//   list all users
		checkNumberArgs(shellArgs.length, 0);
		if (returnStatus == SYNTAX_ERROR) {
		    System.err.println("");
		    System.err.println(rb.getStr("help"));
		} else {
		    doList();
		}
	    } else if ( command.equals( "exit" ) ) {
		//   exit the shell
		checkNumberArgs(shellArgs.length, 0);
		if (returnStatus == SYNTAX_ERROR) {
		    System.err.println("");
		    System.err.println(rb.getStr("help"));
		} else {
		    // Exit is refused while no Administrator record exists. checkForAdmin allows it when
		    // records cannot be read or there are none.
		    if (checkForAdmin() == false) {
			//   don't allow exiting without an admin user in the config
			System.out.println(rb.getStr("noAdminError"));
		    } else {
			return status;
		    }
		}
	    } else {
		//  this is not a valid command
		System.err.println(rb.getStr("badCommand", inputString));
	    }
	}
    }


/*
| Method:
|   private void doHost()
|
| Description:
|   doHost switches the shell to the host given as the first
|   argument and authenticates the user again.
|
| Arguments:
|   none
*/
    private void doHost() {
	// The new server is looked up before anything changes. On null, the current host and server
	// stay in use.
	String newHost = null;
	AAServer_IF newSecurityDB = null;
	String oldHost = host;
	AAServer_IF oldSecurityDB = securityDB;
	
	newHost = shellArgs[0];
	//   Based on the IP address, get the security configuration
	newSecurityDB = AAServerFactory.getAAServer(newHost);
	if (newSecurityDB == null) {
	    System.err.println(rb.getStr("newHostError", newHost));
	    return;
	} else {
	    // The switch stands only if the login below succeeds; otherwise the current host and
	    // server stay in use.
	    host = newHost;
	    securityDB = newSecurityDB;	    

	    //  Authenticate the user
	    if (authenticateUser("any thing") == false) {
		System.err.println(rb.getStr("newHostAuthError"));
		host = oldHost;
		securityDB = oldSecurityDB;
	    }
	}
    }

/*
| Method:
|   private void doAdd()
|
| Description:
|   doAdd asks for the new password and calls the add or addAdmin
|    or addGuest functions of the security configuration.
|
| Arguments:
|   none
*/
    private void doAdd() {
	// Starts true, so newUserDBFile prints only when an add call returns false. It also stays true
	// after a caught exception.
	boolean userDBFileExists = true;
	String checkPassword = null;
	String cryptPass = null;
	String passPrompt = rb.getStr("passwordPrompt");
	String passPrompt2 = rb.getStr("passwordPrompt2");

	// Repeats both prompts until the two entries match, with no limit on attempts.
	while (true) {
	    System.out.print(passPrompt);
	    MaskingThread maskingthread = new MaskingThread(this,passPrompt);
	    Thread thread = new Thread(maskingthread);
	    thread.start();
	    addPassword = getUserInput();
	    maskingthread.stopMasking();

	    maskingthread = new MaskingThread(this,passPrompt2);
	    thread = new Thread(maskingthread);
	    thread.start();
	    checkPassword = getUserInput();
	    maskingthread.stopMasking();

	    if (addPassword.equals(checkPassword)) {
		break;
	    } else {
		System.err.println(rb.getStr("mismatchedPasswords"));
	    }
	}

	// Password first, then user name. Each is encrypted straight after resetKey, as during login.
	Crypt crypt = new Crypt("CRYPT_KEY_PLACEHOLDER");
	crypt.resetKey();
	cryptPass = (addPassword == null ? null : crypt.encode(crypt.encrypt(addPassword)));
	crypt.resetKey();
	
	String cryptUser = (addUser == null ? null : crypt.encode(crypt.encrypt(addUser)));
	try {
	    // Groups match case-insensitively. Administrator and Guest have their own calls. Any
	    // spelling of SMI-S is sent as "SMI-S". Other names are passed as typed.
	    if (addGroup.equalsIgnoreCase("Administrator")){
		userDBFileExists = securityDB.addAdminUser(cryptUser, cryptPass, addHost);
	    } else if (addGroup.equalsIgnoreCase("Guest")) {
		userDBFileExists = securityDB.addGuestUser(cryptUser, cryptPass, addHost);
	    } else if(addGroup.equalsIgnoreCase("SMI-S")) {
		// add SMI-S user
		userDBFileExists = securityDB.addUser("SMI-S", cryptUser, cryptPass, addHost);
	    } else {
		userDBFileExists = securityDB.addUser(addGroup, cryptUser, cryptPass, addHost);
	    }
	} catch (UserDBException ue) {
	    GTrace.trace(this , 805306369, "Error: " + ue.getMessage());
	    System.err.println (ue.getMessage());
	} catch(RemoteException re) {
	    GTrace.trace(this , 805306369, "Error: remote error adding user.");
	    System.err.println (rb.getStr("remoteError"));
	}
	
	if (userDBFileExists == false) {
	    System.out.println
		( rb.getStr("newUserDBFile") );
	}
    }


/*
| Method:
|   private void doDel()
|
| Description:
|   doDel calls the deleteUserFromGroup or deleteAdminUser or 
|    deleteGuestUser or deleteUser functions of the security configuration.
|
| Arguments:
|   none
*/
    private void doDel() {
	// One resetKey before the only encryption, so the encoded name matches the login and add
	// encoding.
	Crypt crypt = new Crypt("CRYPT_KEY_PLACEHOLDER");
	crypt.resetKey();
	
	String cryptUser = (delUser == null ? null : crypt.encode(crypt.encrypt(delUser)));
	try {
	    // Four arguments means -group was given; the counts were checked in execLoop. In that case
	    // setDelArgs has just set delGroup.
	    if (shellArgs.length == 4) {
		if (delGroup.equalsIgnoreCase("Administrator")){
		    securityDB.deleteAdminUser(cryptUser);
		} else if (delGroup.equalsIgnoreCase("Guest")) {
		    securityDB.deleteGuestUser(cryptUser);
		} else if (delGroup.equalsIgnoreCase("SMI-S")) {
			securityDB.deleteUserFromGroup("SMI-S", cryptUser);
		} else {
		    securityDB.deleteUserFromGroup(delGroup, cryptUser);
		}
	    } else if (shellArgs.length == 2) {
		securityDB.deleteUser(cryptUser);
	    }
	} catch(RemoteException re) {
	    GTrace.trace(this , 805306369, "Error: remote error adding user.");
	    System.err.println (rb.getStr("remoteError"));
	}
    }


/*
| Method:
|   private void doList()
|
| Description:
|   doList calls the getAllRecords function.  For a list function, 
|    each DBRecord needs to be separated and the fields printed out.
|
| Arguments:
|   none
*/
    private void doList() {
	// Widths start at the header label lengths, so the headers always fit their columns.
	Vector records = null;
	Vector group = null;
	Vector username = null;
	Vector host = null;
	int groupMax = rb.getStr("group").length();
	int usernameMax = rb.getStr("username").length();
	int hostMax = rb.getStr("host").length();	
	StringTokenizer tokens = null;
	int tokenCount = 0;
	String token = null;

	try {
	    records = securityDB.getAllRecords();
	} catch(Exception e) {
	    System.err.println(rb.getStr("recordError"));
	    return;
	}
	group = new Vector(records.size());
	username = new Vector(records.size());
	host = new Vector(records.size());

	for (int i = 0; i < records.size(); i++) {
	    tokens = new StringTokenizer(((DBRecord)records.get(i)).toString(), "|");
	    tokenCount =  tokens.countTokens();

	    // Each record string is split on "|". Records with three or fewer tokens add nothing.
	    // Example: "g|u|a|b|c" gives group g, user u, skips a, host b; one token is left, so the
	    // loop stops.
	    while (tokens.hasMoreTokens() && tokenCount > 3) {
		//  get group 
		token = tokens.nextToken();
		if (token.length() > groupMax) {
		    groupMax = token.length();
		}
		group.add(token);

		//  get username
		token = tokens.nextToken();
		if (token.length() > usernameMax) {
		    usernameMax = token.length();
		}
		username.add(token);

		//  get host value, skipping the extra field of five-field records
		if (tokenCount == 5) {
		    tokens.nextToken();
		}

		token = tokens.nextToken();
		if (token.length() > hostMax) {
		    hostMax = token.length();
		}
		host.add(token);
		tokenCount = tokens.countTokens();
	    }
	}

	//   create the report
	groupMax = groupMax + 1;
	usernameMax = usernameMax + 1;
	hostMax = hostMax + 1;

	System.out.println(" ");
	System.out.print(padString(rb.getStr("username"), usernameMax));
	System.out.print(padString(rb.getStr("group"), groupMax));
	System.out.println(padString(rb.getStr("host"), hostMax));
	for ( int i = 1; i < groupMax+usernameMax+hostMax; i++) {
	    System.out.print("-");
	}
	System.out.println("-");	

	for ( int i = 0; i < group.size(); i++) {
	    // Columns print as username, group, host, not in parse order.
	    System.out.print(padString((String)username.get(i), usernameMax));
	    System.out.print(padString((String)group.get(i), groupMax));
	    System.out.println(padString((String)host.get(i), hostMax));
	}
	System.out.println( "");
    }




/*
| Method:
|   private boolean checkForAdmin()
|
| Description:
|   checkForAdmin insures that there is at least one admin
|   user in the configuration database.  This call is made
|   before an exit is allowed
|
| Arguments:
|   none
*/
    private boolean checkForAdmin() {
	Vector records = null;
	StringTokenizer tokens = null;
	int tokenCount = 0;
	String token = null;

	try {
	    records = securityDB.getAllRecords();
	} catch(Exception e) {
	    System.err.println(rb.getStr("recordError"));
	    return true;
	}

	// An empty configuration allows exit.
	if (records.size() == 0) {
	    return true;
	} else {
	    for (int i = 0; i < records.size(); i++) {
		tokens = new StringTokenizer(((DBRecord)records.get(i)).toString(), "|");
		tokenCount =  tokens.countTokens(); 

		if (tokens.hasMoreTokens() && tokenCount > 3) {
		    //  check for an admin user
		    token = tokens.nextToken();
		    // Only the first token is compared, case-sensitively, even though doAdd accepts any
		    // case for Administrator.
		    if (token.equals("Administrator")) {
			return true;
		    }
		}
	    }
	}

	return false;
    }


/*
| Method:
|   private String padString(String str, int length)
|
| Description:
|   padString takes an input string and pads it with spaces
|   so that the length parameter is met. 
|
| Arguments:
|   str is the input string
|   length is the desired length of the returned string
|   return value is the string padded with spaces 
*/
    private String padString(String str, int length)
    {
	// Only pads. A string already at or over length comes back unchanged. doList widths are
	// maxima, so its values never exceed them.
	String newStr = str;
	while ((newStr.length() != length) && (newStr.length() < length)) {
	    newStr = newStr + " ";
	}
	return newStr;
    }

/*
| Method:
|   private boolean setAddArgs(String cmdLineArgs[] )
|
| Description:
|   setAddArgs tests the arguments passed to the add command
|
| Arguments:
|   cmdLineArgs is the command line tokenized
|                  returnValue is false if anything is missing or malformed
*/
    private boolean setAddArgs (String cmdLineArgs[] ) {
	// Checks all three options and reports each missing one, so several errors can print. An
	// exception while reading a value is reported as a missing argument. The values stay in the
	// fields until a later add overwrites them.
	boolean returnValue = true;

	if (isOptionPresent(cmdLineArgs, "-user") == true) {
	    try { 
		addUser =  getStringOptionValue(cmdLineArgs, "-user");
	    } catch(Exception e) {
		System.err.println(rb.getStr("syntaxerr",
					     rb.getStr("missingArg", "-user")));
		returnValue = false;
	    }
	} else {
	    System.err.println(rb.getStr("syntaxerr",
					 rb.getStr("missingArg", "-user")));
	    returnValue = false;
	}

	if (isOptionPresent(cmdLineArgs, "-group") == true) {
	    try {
		addGroup =  getStringOptionValue(cmdLineArgs, "-group");
	    } catch(Exception e) {
		System.err.println(rb.getStr("syntaxerr",
					     rb.getStr("missingArg", "-group")));
		returnValue = false;
	    }
	} else {
	    System.err.println(rb.getStr("syntaxerr",
					 rb.getStr("missingArg", "-group")));
	    returnValue = false;
	}

	if (isOptionPresent(cmdLineArgs, "-host") == true) {
	    try {
		addHost =  getStringOptionValue(cmdLineArgs, "-host");
	    } catch(Exception e) {
		System.err.println(rb.getStr("syntaxerr",
					     rb.getStr("missingArg", "-host")));
		returnValue = false;
	    }
	} else {
	    System.err.println(rb.getStr("syntaxerr",
					 rb.getStr("missingArg", "-host")));
	    returnValue = false;
	}

	return returnValue;
    }


/*
| Method:
|   private boolean setDelArgs(String cmdLineArgs[] )
|
| Description:
|   setDelArgs tests arguments passed to the delete command
|
| Arguments:
|   cmdLineArgs is the command line tokenized
|                  returnValue is false if anything is missing or malformed
*/
    private boolean setDelArgs(String cmdLineArgs[] ) {
	boolean returnValue = true;

	if (isOptionPresent(cmdLineArgs, "-user") == true) {
	    try {
		delUser =  getStringOptionValue(cmdLineArgs, "-user");
	    } catch(Exception e) {
		System.err.println(rb.getStr("syntaxerr",
					     rb.getStr("missingArg", "-user")));
		returnValue = false;
	    }
	} else {
	    System.err.println(rb.getStr("syntaxerr",
					 rb.getStr("missingArg", "-user")));
	    returnValue = false;
	}

	//  The group argument is optional
	if (isSwitchPresent(cmdLineArgs, "-group") == true) {
	    try {
		delGroup =  getStringOptionValue(cmdLineArgs, "-group");
	    } catch(Exception e) {
		System.err.println(rb.getStr("syntaxerr",
					     rb.getStr("missingArg", "-group")));
		returnValue = false;
	    }
	}

	return returnValue;
    }

/**
 * Get Command Line args from among the arguments passed to
 * the armshell.
 * @param cmdLineArgs Arguments passed to the shell, the
 * command and the args to the command
 */
    private void getShellArgs(String cmdLineArgs) {
	// Splits on whitespace: the first token is the command, the rest are arguments. "del -user
	// bob" gives "del" and {"-user", "bob"}. A blank line returns early and leaves command null,
	// which execLoop treats as an empty line.
	StringTokenizer  stoken = null;
	String tempArgs[];
	int tokenCount = 0;
	int argCount = 0;
	int shellCount = 0;

	stoken = new StringTokenizer(cmdLineArgs);

	//   tokenCount includes the command itself
	tokenCount = stoken.countTokens();
	if (tokenCount <= 0) {
	    return;
	}

	command = stoken.nextToken();
	--tokenCount;

	if (tokenCount <= 0) {
	    // A zero-length array rather than null, so shellArgs.length works for commands without
	    // arguments.
	    tempArgs=new String[0];
	} else {
	    tempArgs = new String[tokenCount];
	    
	    int i=0;
	    
	    //   use all remaining tokens as arguments
	    while (stoken.hasMoreTokens()) {
		tempArgs[i] = stoken.nextToken();
		i++;
	    }
	}	    

	//   count the argument values that might actually contain values
	argCount = tempArgs.length;
	GTrace.trace(this , 1, "armshell: getShellArgs: argCount:" + argCount);
	for (int i = 0;i < tempArgs.length; i++) {
	    if (tempArgs[i] == null) {
		GTrace.trace(this , 1, "armshell: getShellArgs: tempArgs[" + i + "]:" + tempArgs[i]);
		argCount--;
	    }
	}
	GTrace.trace(this , 1, "armshell: getShellArgs: 2nd argCount:" + argCount);

	//  create the array with just the arguments
	shellArgs = new String[argCount];
	for (int i = 0;i < tempArgs.length; i++) {
	    if (tempArgs[i] != null) {
		shellArgs[shellCount] = tempArgs[i];
		GTrace.trace(this , 1, "armshell: getShellArgs: shellArgs["+shellCount + "]:" + shellArgs[shellCount]);
		shellCount++;
	    }
	}
    }

    /**
     * Started by wrapping it in a separate Thread. About every millisecond it prints a carriage
     * return, the prompt and a space, then a carriage return and the prompt again. This blanks the
     * position after "Password: " where typed characters appear.
     */
    static class MaskingThread extends Thread {
	private boolean stop;
	private int index;
	private String prompt;
	private final Armsecadmin owner;
	
	/**
	 * Prepare masking of console input behind the given prompt
	 */
	public MaskingThread(Armsecadmin owner, String prompt) {
	    this.owner = owner;
	    stop = false;
	    this.prompt = prompt;
	}
	
	/**
	 * Keep overwriting the typed characters with the prompt until stopped
	 */
	public void run() {
	    
	    while (!stop) {
		try {
		    // attempt masking at this rate
		    this.sleep(1);
		} catch (InterruptedException iex) {
		    iex.printStackTrace();
		}
		// Checks stop again after sleeping, so no prompt is reprinted once stopMasking has been
		// seen.
		if (!stop) {
		    System.out.print("\r" + prompt
				     + " " + "\r" + prompt);
		}
		System.out.flush();
	    }
	}
	
	/**
	 * Instruct the thread to stop masking
	 */
	public void stopMasking() {
	    // Only sets the flag. The thread ends at its next check, not at once.
	    this.stop = true;
	}
    }
}
