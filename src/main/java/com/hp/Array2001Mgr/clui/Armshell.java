/*
 * Runs an interactive command shell. main handles the -? and -e switches, then execLoop reads
 * lines from System.in, applies a trailing '> file' redirection, splits each line into a command
 * and arguments, and dispatches it. A command goes either to a built-in (ls, pwd, cd, print,
 * setLines, echo, record, help, exitCode, '<', exit) or to a new subcommand object that is handed
 * this shell through setShellMode. The loop and its helpers share state through fields: command
 * and shellArgs from getShellArgs, the current directory, the echo flag and the saved console
 * streams. '<' runs a script by pointing System.in at a file and entering execLoop again, with
 * recursionCount holding the nesting depth. Redirection and recording both move System.out and
 * System.err to a file, and at each prompt the loop decides which streams to put back.
 */
package com.hp.Array2001Mgr.clui;

import com.hp.Array2001Mgr.download.clui.ArmDloadClui;
import com.hp.Array2001Mgr.logclui.logdel;
import com.hp.Array2001Mgr.logclui.logprn;
import com.hp.PanUtils.ConfigParams.PanConfigParams;
import com.hp.PanUtils.GTrace;
import com.hp.PanUtils.Message.Message;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Armshell prompts the user for commands and executes them. It continues
 * to prompt the user for commands until the user tells it to exit.
 */

public class Armshell extends clui {
  /**
   * Status codes kept in returnStatus and passed by main to handleExit; SYNTAX_ERROR also stops
   * executeOptions before the loop starts.
   */
  private static final int SUCCESS          = 0;
  private static final int EXECUTION_ERROR  = 1;
  private static final int SYNTAX_ERROR     = 2;

  /**
   * Second bundle, read in the constructor only to replace the usage string; when it is missing
   * the constructor calls handleExit with EXIT_CODE_MISSING_RESOURCE.
   */
  private ResourceBundle m_dspResource = null;
  /**
   * Supplies the shell's messages, prompt and help texts by key; it is static, so every Armshell
   * shares it.
   */
  private static Message rb =
        new Message("com.hp.Array2001Mgr.clui.Armshell");
  private final String m_dspResourceUrl =
         "com/hp/Array2001Mgr/clui/dspResource";
  /**
   * command and shellArgs are written by getShellArgs and read by the dispatch in execLoop and by
   * the built-in helpers. execLoop sets both to null before each line, and getShellArgs leaves
   * them untouched for a blank line, so a null command marks an empty line.
   */
  private String command = null;
  private String[] shellArgs = null;
  /**
   * Static: setExitCode stores a value here, and the exitCode command prints it and sets it back
   * to 0.
   */
  private static int exitCode = 0;
  /**
   * Static echo flag, set by the -e switch or the echo command; while it is on, each dispatched
   * line is printed before it runs.
   */
  private static boolean echoOn = false;
  /**
   * Console streams captured when the instance is built, so they can be put back after a '>'
   * redirection, a script or recording.
   */
  private PrintStream origOut = System.out;
  private PrintStream origErr = System.err;
  private InputStream origIn = System.in;
  /**
   * Stream opened by the most recent successful setSystemOut. stderr always holds the same stream,
   * so error text lands in the same file.
   */
  private PrintStream stdout = null;
  private PrintStream stderr = null;
  /**
   * Script stream opened by setSystemIn; runScript keeps its own reference to it and closes it
   * after the nested loop.
   */
  private InputStream stdin = null;
  /**
   * While isRecordOn is true, recordOut is the file that execLoop puts back on System.out and
   * System.err before each top-level prompt.
   */
  private boolean isRecordOn = false;
  private PrintStream recordOut = null;
  /**
   * Static working directory used to resolve relative paths. The constructor and doCd both leave a
   * trailing separator on it, so a file name can be appended directly.
   */
  private static String currentDir = null;
  /**
   * Current input line; checkForRedirectionOut shortens it to the text before '>' so that the
   * second parse sees only the command part.
   */
  private String inputString = null;
  private int returnStatus = SUCCESS;
  /**
   * Page height used by print: a page shows consoleLines - 2 file lines, and setLines keeps the
   * value at 5 or more.
   */
  private int consoleLines = 25;
  private int consoleWidth = 80;
  private String fs = System.getProperty("file.separator");
  /**
   * Static nesting depth of '<' scripts. It is 0 at the console and is raised around each nested
   * execLoop; it selects the prompt form and which streams are put back.
   */
  private static int recursionCount = 0;

  public Armshell() {
     GTrace.trace(this, 1, "armshell: Top armshell constructor");
     m_usageModelString = rb.getStr("usageString");
     // The start directory comes from the InitialDir key, with user.dir as the fallback. doCd
     // writes the same key, so a new shell opens where the last cd left off.
     currentDir = PanConfigParams.getKeyValue("InitialDir",System.getProperty("user.dir")) + System.getProperty("file.separator");
    // get the resource bundle
    try {
      m_dspResource = ResourceBundle.getBundle(m_dspResourceUrl,
        Locale.getDefault());
      // The value from this bundle replaces the usage string set from rb above.
      m_usageModelString = m_dspResource.getString("usageModelString");
    }
    catch (MissingResourceException mre) {
      handleExit(EXIT_CODE_MISSING_RESOURCE);
    }
    GTrace.trace(this, 1, "armshell: Bottom armshell constructor");
  }

  /**
   * The main method of armshell.
   */

  public static void main(String args[]) {
    Armshell vArmshell = new Armshell();

    // executeOptions either handles the switches by itself or runs the interactive loop; in both
    // cases the status left in returnStatus is passed to handleExit.
    vArmshell.executeOptions(args);
    vArmshell.handleExit(vArmshell.returnStatus);
  }

  void executeOptions(String[] args) {
    // argsLength counts the arguments not yet consumed by a known switch; anything left over after
    // the switches is a syntax error.
    int argsLength = args.length; 

    GTrace.trace(this, 268435455,
                 "Armshell::executeOptions Top of");

    GTrace.trace(this, 268435455,
                 "Armshell::executeOptions number of arguments: " + args.length);

    // help
    if (isSwitchPresent(args, "-?")) {
      System.out.println(rb.getStr("usageString"));
      System.out.println(rb.getStr("usageSwitchDetail"));
      returnStatus = SUCCESS;
      return;
      }

    // -e echo
    if (isSwitchPresent(args, "-e")) {
      // When isOptionPresent reports a value for -e, two entries are consumed and the value must
      // be on or off in any case; otherwise one entry is consumed and echo turns on. With three
      // arguments and a valued -e, one is left over and the too-many-arguments error follows.
      if (isOptionPresent(args, "-e")) {
        argsLength = argsLength - 2;
        try {
          String booleanString = getStringOptionValue(args, "-e");
          booleanString = booleanString.toLowerCase();
          if (booleanString.equals("on"))
            echoOn = true;
          else if (booleanString.equals("off"))
            echoOn = false;
          else {
            System.err.print(rb.getStr("syntaxerr",rb.getStr("badEchoArg")));
            returnStatus = SYNTAX_ERROR;
            }
          }
        catch (Exception e) {
          // A failure to read the value is reported as a syntax error with empty detail text.
          GTrace.trace(this,805306496,"Armshell::executeOptions() getStringOptionValue threw an exception.");
          System.err.print(rb.getStr("syntaxerr", ""));
          returnStatus = SYNTAX_ERROR;
          }
        }
      else {
        echoOn = true;
        argsLength--;
        }
      }

    // check for having too many arguments
    if (argsLength > 0) {
      System.err.print(rb.getStr("syntaxerr",rb.getStr("tooManyArgs")));
      returnStatus = SYNTAX_ERROR;
      }

    // there was a problem parsing the arguments
    if (returnStatus == SYNTAX_ERROR) {
      // On a syntax error the usage is printed and the loop never runs, so returnStatus stays
      // SYNTAX_ERROR for main.
      System.out.println("");
      System.out.println(rb.getStr("usageString"));
      return;
      }

    // run the exec loop
    returnStatus = execLoop();
    }

  /**
   * This loop is where armshell will run. It will read in from
   * the console until the user decides to exit, by typing
   * "exit". Then it will return.
   */
  int execLoop() {
    int status = SUCCESS;
    boolean exitLoop = false;
    // The reader wraps whatever System.in is on entry. runScript points System.in at the script
    // file before calling execLoop again, so a nested loop reads the script while the outer loop
    // keeps its own reader.
    InputStream is = System.in;
    InputStreamReader isr = new InputStreamReader(is);
    BufferedReader br = new BufferedReader(isr);
    String prompt = null;

    GTrace.trace(this, 268435455,
                 "Armshell::execLoop top of - exitLoop = " + exitLoop);

    while (!exitLoop) {

      // Reset so that a blank line, which getShellArgs leaves unparsed, shows up below as a null
      // command.
      command = null;
      shellArgs = null;
 
      // reset up System.out and System.err to their
      // original values if we have not recursed and we are not
      // supposed to be writing to a file
      if ((recursionCount == 0) && (!isRecordOn)) {
        // At the top level this makes a '>' redirect last for one command only. Inside a script
        // the redirected streams stay in place until runScript restores them. While recording, the
        // record file is the target again.
        System.setOut(origOut);
        System.setErr(origErr);
        }
      else if (recursionCount == 0) {
        System.setOut(recordOut);
        System.setErr(recordOut);
        }

      // Inside a script the prompt's first character is replaced by a newline and the depth, so at
      // depth 2 the prompt starts with a newline followed by [2].
      prompt = rb.getStr("prompt");
      if (recursionCount > 0)
        prompt = "\n[" + recursionCount + "]" + prompt.substring(1,prompt.length());
      System.out.print(prompt);
      // While recording, System.out points at a file, so the plain prompt is also printed on the
      // console for the user to see.
      if (isRecordOn)
        origOut.print(rb.getStr("prompt"));

      GTrace.trace(this, 268435455,
                   "Armshell::execLoop - waiting for input from the console");

      // A read failure ends the loop with EXECUTION_ERROR. End of input (null) ends it with
      // SUCCESS, which is how a script's loop finishes and hands control back to runScript.
      try {
        inputString = br.readLine();
        }
      catch (Exception e) {
        status = EXECUTION_ERROR;
        exitLoop = true;
        inputString = null;
        }

      // EOF
      if (inputString == null)
        exitLoop = true;

      else {

        GTrace.trace(this, 268435455,
                     "Armshell::execLoop - inputString = " + inputString);

        // help and exit are handled directly, otherwise
        // the line is skipped if the output redirection failed

        if (checkForHelpOrExit() || checkForRedirectionOut()) {

          // Because of the short-circuit above, help and exit skip redirection, so in 'help >' the
          // '>' stays an argument and doHelp shows the redirection help. A false result from
          // checkForRedirectionOut drops the line. The line is parsed again here because
          // redirection may have cut it short.
          getShellArgs(inputString);

          GTrace.trace(this, 268435455,
                       "Armshell::execLoop - command: " + command);

          // just return to the beginning of the loop
          if (command == null)
            continue;
  
          // echo
          if (command.equals("echo")) {
            // echo is handled before the echo print below, because setEcho prints the line itself
            // when echo ends up on.
            setEcho();
            continue;
            }
  
          // if echo is on, print it out
          if (echoOn)
            System.out.println(inputString + "\n");
  
          // exit
          if (command.equals("exit")) {
            // exit leaves only the current loop; inside a script, control goes back to runScript
            // and the outer loop goes on reading.
            exitLoop = true;
            break;
            }
  
          // ls
          else if (command.equals("ls")) {
            doListing();
            continue;
            }
  
          // pwd
          else if (command.equals("pwd")) {
            File dir = new File(currentDir);
            System.out.println(dir.getAbsolutePath());
            continue;
            }
  
          // cd
          else if (command.equals("cd")) {
            doCd();
            continue;
            }
  
          // print
          else if (command.equals("print")) {
            doPrint();
            continue;
            }
  
          // setLines
          else if (command.equals("setLines")) {
            setLines();
            continue;
            }
  
          // redirect input
          else if (command.equals("<")) {
            runScript();
            continue;
            }
  
          // record
          else if (command.equals("record")) {
            setRecord();
            continue;
            }
  
          // help
          else if (command.equals("help")) {
            doHelp();
            continue;
            }

          // exitCode
          else if (command.equals("exitCode")) {
            // Printing clears the code, so a second exitCode shows 0 until setExitCode is called
            // again.
            System.out.println(exitCode);
            exitCode = 0;
            continue;
            }
  
          // armcfg
          else if (command.equals("armcfg")) {
            // Each subcommand gets a new object, is handed this shell through setShellMode and
            // receives the parsed arguments. armcopy maps to armsnap, armtopology to armtop, and
            // armperf is started through initPerf rather than executeOptions.
            armcfg acf = new armcfg();
            acf.setShellMode(this);
            acf.executeOptions(shellArgs);
            continue;
            }
  
          // armcopy
          else if (command.equals("armcopy")) {
            armsnap aco = new armsnap();
            aco.setShellMode(this);
            aco.executeOptions(shellArgs);
            continue;
            }
  
          // armdiag
          else if (command.equals("armdiag")) {
            Armdiag adia = new Armdiag();
            adia.setShellMode(this);
            adia.executeOptions(shellArgs);
            continue;
            }
  
          // armdiscover
          else if (command.equals("armdiscover")) {
            armdiscover adis = new armdiscover();
            adis.setShellMode(this);
            adis.executeOptions(shellArgs);
            continue;
            }
  
          // armdownload
          else if (command.equals("armdownload")) {
            ArmDloadClui ad = new ArmDloadClui();
            ad.setShellMode(this);
            ad.executeOptions(shellArgs);
            continue;
            }
  
          // armdsp
          else if (command.equals("armdsp")) {
            armdsp ads = new armdsp();
            ads.setShellMode(this);
            ads.executeOptions(shellArgs);
            continue;
            }
  
          // armfeature
          else if (command.equals("armfeature")) {
            armfeature afe = new armfeature();
            afe.setShellMode(this);
            afe.executeOptions(shellArgs);
            continue;
            }
  
          // armfmt
          else if (command.equals("armfmt")) {
            armfmt afm = new armfmt();
            afm.setShellMode(this);
            afm.executeOptions(shellArgs);
            continue;
            }

          // armhost
          else if (command.equals("armhost")) {
            armhost ah = new armhost();
            ah.setShellMode(this);
            ah.executeOptions(shellArgs);
            continue;
            }
  
          // armlog
          else if (command.equals("armlog")) {
            armlog al = new armlog();
            al.setShellMode(this);
            al.executeOptions(shellArgs);
            continue;
            }
  
          // armmgr
          else if (command.equals("armmgr")) {
            armmgr am = new armmgr();
            am.setShellMode(this);
            am.executeOptions(shellArgs);
            continue;
            }
  
          // armperf
          else if (command.equals("armperf")) {
            armperf ap = new armperf();
            ap.setShellMode(this);
            ap.initPerf(shellArgs);
            continue;
            }

          // armrbld
          else if (command.equals("armrbld")) {
            armrbld arb = new armrbld();
            arb.setShellMode(this);
            arb.executeOptions(shellArgs);
            continue;
            }
  
          // armrecover
          else if (command.equals("armrecover")) {
            armrecover are = new armrecover();
            are.setShellMode(this);
            are.executeOptions(shellArgs);
            continue;
            }
  
          // armsecure
          else if (command.equals("armsecure")) {
            armsecure as = new armsecure();
            as.setShellMode(this);
            as.executeOptions(shellArgs);
            continue;
            }
  
          // armtopology
          else if (command.equals("armtopology")) {
            armtop at = new armtop();
            at.setShellMode(this);
            at.executeOptions(shellArgs);
            continue;
            }
  
          // logprn
          else if (command.equals("logprn")) {
            logprn lp = new logprn();
            lp.setShellMode(this);
            lp.executeOptions(shellArgs);
            continue;
            }
  
          // logdel
          else if (command.equals("logdel")) {
            logdel ld = new logdel();
            ld.setShellMode(this);
            ld.executeOptions(shellArgs);
            continue;
            }
  
          // here we get only if the command was not found

          else {
            // The message includes the line after any '>' part was cut off.
            System.err.println(rb.getStr("badCommand",inputString));
            }

          }

        }

      }

    return status;

    }

  /**
   * Splits a line on whitespace: the first token becomes command and the rest become shellArgs,
   * with double-quoted runs joined into one argument. For armcfg "my  name" x, the first argument
   * token loses its quote, is joined to the next token with a single space and loses the closing
   * quote, giving my name. i then advances to 1 and x lands there, leaving tempArgs {my name, x,
   * null}, which compacts to shellArgs {my name, x}.
   */
  private void getShellArgs(String cmdLineArgs) {
    StringTokenizer stoken = null;
    int tokenCount = 0;
    int argCount = 0;
    int shellCount = 0;

    // tokenize the input string
    stoken = new StringTokenizer(cmdLineArgs);

    // A blank line returns here before command or shellArgs is touched.
    tokenCount = stoken.countTokens();

    // if no commands, return
    if (tokenCount <= 0)
      return;

    // get the command
    command = stoken.nextToken();

    String[] tempArgs;

    // if the command has no arguments
    if (--tokenCount <= 0)
      tempArgs = new String[0];

    // the command does have arguments
    else {

      // One slot per remaining token is enough, because joining quoted tokens only leaves slots
      // unused; the unused slots stay null.
      tempArgs = new String[tokenCount];

      // get the arguments to the command
      int i = 0, j = 0;
      while (stoken.hasMoreTokens()) {

        tempArgs[i] = stoken.nextToken();
        
        // see if we have quotes around strings with spaces
        if (tempArgs[i].charAt(0) == '"') {

          // we have a problem, since there are spaces around the string,
          // we cannot use the scheme used above
          tempArgs[i] = tempArgs[i].substring(1);
          j = 0;
          // A one-word quoted token such as "abc" closes at once and just loses both quotes.
          boolean closed = tempArgs[i].endsWith("\"");
          if (closed)
            tempArgs[i] = tempArgs[i].substring(0, tempArgs[i].length() - 1);

          // Tokens are appended, each after a single space, until one ends in a quote or the
          // tokens run out; runs of spaces inside quotes therefore shrink to one.
          while (!closed && stoken.hasMoreTokens()) {
            tempArgs[i] = tempArgs[i].concat(" ");
            tempArgs[i] = tempArgs[i].concat(stoken.nextToken());
            if (tempArgs[i].charAt(tempArgs[i].length() - 1) == '"') {
              tempArgs[i] = tempArgs[i].substring(0, tempArgs[i].length() - 1);
              closed = true;
              break;
              }
            j = j + 1;
            } 
          // j counts the tokens joined without closing the quote, so i skips over slots that stay
          // null; the closing token itself is not counted.
          i = i + j;  
          // An unclosed quote keeps the rest of the line as one argument after the warning.
          if (!closed) {
            System.err.println("We have a problem, no ending quote mark");
            }
          } 
        i = i + 1;
        } 
      } 

      argCount = tempArgs.length;

    // get rid of null values in arguments
    GTrace.trace(this, 1, "armshell: getShellArgs: argCount:" + argCount);
    // The non-null slots are counted and then copied in order, so shellArgs has no gaps.
    for (int i=0;i<tempArgs.length;i++) {
      if (tempArgs[i]==null) {
        GTrace.trace(this, 1, "armshell: getShellArgs: tempArgs[" + i + "]:" + tempArgs[i]);
        argCount--;
        }
      }
    GTrace.trace(this, 1, "armshell: getShellArgs: 2nd argCount:" + argCount);
    shellArgs = new String[argCount];
    for (int i=0;i<tempArgs.length;i++) {
      if (tempArgs[i]!=null) {
        shellArgs[shellCount] = tempArgs[i];
        GTrace.trace(this, 1, "armshell: getShellArgs: shellArgs[" + shellCount + "]:" + shellArgs[shellCount]);
        shellCount++;
        }
      }

    }

  /**
   * Resolves the name against currentDir, checks that it is not a directory and that its parent is
   * writable, then opens it (replacing any existing content) and points both System.out and
   * System.err at it. Each failure prints a message and throws. The current streams stay in place
   * on failure, because the previous stream is closed only after the new one has opened.
   */
  private void setSystemOut(String filename) throws Exception {
    GTrace.trace(this, 268435455,
                 "Armshell::setSystemOut - top of");
    File outFile = new File(filename);
    if (!outFile.isAbsolute()) {
      filename = currentDir + filename;
      outFile = new File(filename);
      }
    GTrace.trace(this, 268435455,
                 "Armshell::setSystemOut - filename: " + filename);
    if (outFile.isDirectory()) {
      System.err.println(filename + " is a directory");
      throw new Exception();
      }
    if (!(new File(outFile.getParent()).canWrite())) {
      System.err.println(filename + " cannot write");
      throw new Exception();
      }
    PrintStream previous = stdout;
    try {
      stdout =
        new PrintStream(new FileOutputStream(filename));
      // Errors follow the output into the same file.
      stderr = stdout;
      }
    catch (Exception e) {
      System.err.println(rb.getStr("writingFileError"));
      GTrace.trace(this,268435455,
                   "Armshell::setSystemOut - error in opening output file");
      throw e;
      }
    // The previous '>' file is done with; the record file stays open until recording stops.
    if ((previous != null) && (previous != recordOut))
      previous.close();
    System.setOut(stdout);
    System.setErr(stdout);
    GTrace.trace(this, 268435455,
                 "Armshell::setSystemOut - bottom of");
    }

  /**
   * Resolves the name against currentDir and rejects a directory, an unreadable parent directory
   * or a missing file, each with a message and an exception. On success the file becomes System.in
   * and is kept in stdin for runScript.
   */
  private void setSystemIn(String filename) throws Exception {
    GTrace.trace(this, 268435455,
                 "Armshell::setSystemIn - top of - filename: " + filename);
    File inFile = new File(filename);
    if (!inFile.isAbsolute()) {
      filename = currentDir + filename;
      inFile = new File(filename);
      }
    GTrace.trace(this, 268435455,
                 "Armshell::setSystemIn - filename: " + filename);
    if (inFile.isDirectory()) {
      System.err.println(inFile.getName() + " is a directory");
      throw new Exception();
      }
    if (!(new File(inFile.getParent()).canRead())) {
      System.err.println("cannot read " + filename);
      throw new Exception();
      }
    if (!(inFile.isFile())) {
      System.err.println(inFile.getName() + " not found");
      throw new Exception();
      }
    try {
      stdin = new FileInputStream(filename);
      }
    catch (Exception e) {
      System.err.println(rb.getStr("readingFileError"));
      GTrace.trace(this,268435455,
                   "Armshell::setSystemIn - error in opening input file");
      throw e;
    }
    System.setIn(stdin);
    GTrace.trace(this, 268435455,
                 "Armshell::setSystemIn - bottom of");
    }

  /**
   * The argument on or off sets echo; the match is exact, unlike the -e switch, which is
   * lowercased. Any other argument leaves echo unchanged, and no argument toggles it. When echo
   * ends up on, the echo line itself is printed.
   */
  private void setEcho() {
    if (shellArgs.length > 0) {
      if (shellArgs[0].equals("on"))
        echoOn = true;
      else if (shellArgs[0].equals("off"))
        echoOn = false;
      }
    else
      echoOn = !echoOn;

    if (echoOn)
      System.out.println(inputString + "\n");
    }

  /**
   * With no argument, recording stops, its file is closed and the console streams come back. With
   * a file name, isRecordOn makes execLoop restore the record file, not the console streams, at
   * each prompt.
   */
  private void setRecord() {
    GTrace.trace(this, 268435455, "Armshell::setRecord - top of");
    if (shellArgs.length == 0) {
      GTrace.trace(this, 268435455, "Armshell::execLoop - record with no arg");
      // The console streams are put back before the file streams are closed, so System.out and
      // System.err no longer point at either file once it closes.
      System.setOut(origOut);
      System.setErr(origErr);
      // Both any open '>' file and the record file are closed here.
      if (stdout != null)
        stdout.close();
      if (recordOut != null)
        recordOut.close();
      stdout = null;
      stderr = null;
      recordOut = null;
      isRecordOn = false;
      GTrace.trace(this, 268435455, "Armshell::execLoop - reset System.out and System.err");
      }
    else {
      GTrace.trace(this, 268435455, "Armshell::execLoop - record to " + shellArgs[0]);
      try {
        // setSystemOut leaves the old record file open, so it is closed here once the new one has
        // opened. If opening fails, the exception is dropped after setSystemOut's message and
        // recording stays as it was.
        setSystemOut(shellArgs[0]);
        if (recordOut != null)
          recordOut.close();
        recordOut = stdout;
        isRecordOn = true;
        }
      catch (Exception e) {
        }
      }
    GTrace.trace(this, 268435455, "Armshell::doRecord - bottom of");
    }

  /**
   * Lists like ls: through showFiles, named plain files and missing names come first, then the
   * contents of each named directory, or of the current directory when no name is given.
   */
  private void doListing() {
    int count = 0;
    File dir = null;
    String file = null;

    GTrace.trace(this, 268435455, "Armshell::doListing - top of");

    // Sorting shellArgs in place fixes the order of both passes.
    Arrays.sort(shellArgs);

    // first print out the files
    showFiles();

    // A do-while, so that with no arguments the body still runs once, for ".".
    do {

      if (shellArgs.length == 0)
        file = ".";
      else
        file = shellArgs[count];

      dir = new File(file);

      // if not an absolute path, make it an absolute path
      if (!dir.isAbsolute())
        dir = new File(currentDir + "/" + file);

      count++;

      // if a file, it has already been done
      if (dir.isFile())
        continue;

      // if the file is neither a directory or a file,
      // it was processed in the print files method above
      if (!dir.isDirectory())
        continue;

      // A heading is printed only when more than one name was given.
      if (shellArgs.length > 1)
        System.out.println("\n" + file + ":");

      String[] children = dir.list();

      // File.list gives null when the directory cannot be read, and that is reported as not found.
      if (children == null) {
        System.err.println(file + " not found");
        continue;
        }

      Vector files = new Vector(10,10);
      Vector directories = new Vector(10,10);
      // Children are sorted by name and printed directories first, each with a separator appended,
      // then the remaining entries.
      Arrays.sort(children);

      for (int i=0; i<children.length; i++) {
        File check = new File(children[i]);
        if (!check.isAbsolute())
          check = new File(dir.getAbsolutePath() + "/" + children[i]);
        if (check.isDirectory()) {
          directories.add(children[i] + fs);
          }
        else
          files.add(children[i]);
        }

      for (int j=0;j<directories.size();j++)
        System.out.println((String)(directories.get(j)));
      for (int j=0;j<files.size();j++)
        System.out.println((String)(files.get(j)));

      }
    while (count < shellArgs.length);

    GTrace.trace(this, 268435455, "Armshell::doListing - bottom of");
    }

  /**
   * With no arguments it prints nothing. Otherwise it collects the plain files and the names that
   * are neither file nor directory, then prints the missing names on System.out followed by the
   * file names through lsPrintLine.
   */
  private void showFiles() {
    int count = 0;
    File dir = null;
    String file = null;
    Vector files = new Vector(10,10);
    Vector notFounds = new Vector(10,10);

    GTrace.trace(this, 268435455, "Armshell::showFiles - top of");

    do {

      if (shellArgs.length == 0)
        return;

      file = shellArgs[count];

      dir = new File(file);

      // if not an absolute path, make it an absolute path
      if (!dir.isAbsolute())
        dir = new File(currentDir + "/" + file);

      if (dir.isFile())
        files.add(dir);

      // if the file is neither a directory or a file,
      // it is reported as not found
      else if (!dir.isDirectory())
        notFounds.add(shellArgs[count]);

      count++;

      }
    while (count < shellArgs.length);

    for (int j=0;j<notFounds.size();j++)
      System.out.println(notFounds.get(j) + " not found");
    for (int j=0;j<files.size();j++)
      lsPrintLine((File)files.get(j));

    GTrace.trace(this, 268435455, "Armshell::showFiles - bottom of");
    }

  /**
   * Prints only the name, not the path, and on System.err; under a '>' redirection that stream is
   * the same file as System.out.
   */
  private void lsPrintLine(File pFile) {
    GTrace.trace(this, 268435455, "Armshell::lsPrintLine - top of");

    if (pFile.isFile())
      System.err.println(pFile.getName());

    GTrace.trace(this, 268435455, "Armshell::lsPrintline - bottom of");
    }

  /**
   * Changes currentDir only when the argument names a directory; no argument does nothing.
   */
  private void doCd() {
    GTrace.trace(this, 268435455, "Armshell::doCd - top of");

    GTrace.trace(this, 268435455, "Armshell::doCd - orig currentDir: " + currentDir);

    if (shellArgs.length != 0) {
      File dir = new File(shellArgs[0]);
      if (!dir.isAbsolute())
        dir = new File(currentDir + "/" + shellArgs[0]);
      if (dir.isDirectory()) {
        try {
          // The canonical path resolves . and .. parts: from /opt/arm/ the argument .. gives /opt,
          // stored with a trailing /.
          currentDir = dir.getCanonicalPath() + "/";
          // remember the current directory in the config params
          PanConfigParams.setKeyValue("InitialDir",currentDir);
          GTrace.trace(this, 268435455, "Armshell::doCd - new currentDir: " + currentDir);
          }
        catch (Exception e) {
          System.err.println("armshell encountered the following error: \n\t" + e.getMessage());
          }
        }
      else if (dir.isFile())
        System.err.println(shellArgs[0] + " is not a directory.");
      else
        System.err.println(shellArgs[0] + " not found.");
      }

    GTrace.trace(this, 268435455, "Armshell::doCd - bottom of");
    }

  /**
   * Runs the script named by the first argument by making it System.in and running a nested
   * execLoop until the script ends or runs exit. A script may run further scripts, each one level
   * deeper.
   */
  private void runScript() {
    GTrace.trace(this, 268435455, "Armshell::runScript - top of");

    if (shellArgs.length != 0) {
      // The caller's input is saved so that a nested script returns to the script that ran it, not
      // to the console.
      InputStream outer = System.in;
      try {
        setSystemIn(shellArgs[0]);
        }
      catch (Exception e) {
        return;
        }
      InputStream script = stdin;
      recursionCount++;
      // The nested loop's return status is not used here.
      execLoop();
      recursionCount--;
      // The script's stream is closed, and the level that ran it reads its own input again.
      System.setIn(outer);
      try {
        script.close();
        }
      catch (Exception e) {
        }

      // if recursionCount is zero, reset the system.in to the
      // initial value
      if (recursionCount == 0) {
        // At the top level, output also goes back to the console unless recording is on, which
        // undoes redirections that stayed in force during the script.
        System.setIn(origIn);
        if (!isRecordOn)
          System.setOut(origOut);
        }
      }
    else
      System.err.println("no file given to run.");

    GTrace.trace(this, 268435455, "Armshell::runScript - bottom of");
    }

  /**
   * Parses the line only to look at the command, so command and shellArgs are already set when it
   * returns; only help and exit give true.
   */
  private boolean checkForHelpOrExit() {
    GTrace.trace(this, 268435455, "Armshell::checkForHelpOrExit - top of");

    getShellArgs(inputString);

    if (command == null)
      return false;
    if (command.equals("help") || command.equals("exit"))
      return true;
    GTrace.trace(this, 268435455, "Armshell::checkForHelpOrExit - bottom of");
    return false;
    }

  /**
   ** check for the redirection symbol >, if present,
   ** redirect the output, but return the inputString
   ** without all the past the redirection symbol
   */
  private boolean checkForRedirectionOut() {
    GTrace.trace(this, 268435455,
                 "Armshell::checkForRedirectionOut - top of");
    GTrace.trace(this, 268435455,
                 "Armshell::checkForRedirectionOut - \ninput string: " + inputString);

    // when running a script, print out the input line,
    // because it doesn't show up
    if (recursionCount > 0)
      System.out.println(inputString);

    // cut off the rest of the string from the beginning
    // of the redirection to the end of the string
    if (inputString.indexOf('>') != -1) {
      try {

        // set up the file to write to
        String filename = inputString.substring(
                            inputString.indexOf('>')+1,inputString.length());
        // Only the first word after the first '>' is the file name. For armdsp -a > out.txt extra
        // the name is out.txt and the line becomes armdsp -a followed by a space, so extra is
        // dropped. A '>' inside quotes counts as well.
        filename = filename.trim();
        // keep only the first word
        if (filename.indexOf(' ') != -1) {
          filename = filename.substring(0,filename.indexOf(' '));
          }
        if (filename.equals("")) {
          System.err.println("no file given to write to");
          // An empty name or a failed open returns false, and execLoop then skips the whole line.
          return false;
          }
        setSystemOut(filename.trim());
        }
      catch (Exception e) {
        return false;
        }

      inputString = inputString.substring(0,
                      inputString.indexOf('>'));
      GTrace.trace(this, 268435455,
                   "Armshell::checkForRedirectionOut - new inputString: " + inputString);
      }
    GTrace.trace(this, 268435455,
                 "Armshell::checkForRedirectionOut - bottom of");
    return true;
    }

  /**
   * Cuts inputString at the first '|' and keeps only the text before it.
   */
  private boolean checkForMore() {
    boolean isMore = false;

    GTrace.trace(this, 268435455, "Armshell::checkForMore - top of");
    GTrace.trace(this, 268435455, "Armshell::checkForMore - \ninput string: " + inputString);

    // cut off the rest of the string from the | to the end of the string
    if (inputString.indexOf('|') != -1) {
      inputString = inputString.substring(0, inputString.indexOf('|'));

      GTrace.trace(this, 268435455,
                   "Armshell::checkForMore - new inputString: " + inputString);

      }

    GTrace.trace(this, 268435455, "Armshell::checkForMore - bottom of");

    return isMore;
    }

  /**
   * Pages a file to System.out, pausing after each page for an answer read from System.in.
   */
  private void doPrint() {
    File inFile = null;
    String line = null;

    GTrace.trace(this, 2, "\nArmshell::doPrint - top of");

    if (shellArgs.length != 0) {
      inFile = new File(shellArgs[0]);
      if (!inFile.isAbsolute())
        inFile = new File(currentDir + "/" + shellArgs[0]);
      if (!inFile.isFile()) {
        if (inFile.isDirectory())
          System.err.println(shellArgs[0] + " is a directory.");
        else
          System.err.println(shellArgs[0] + " not found.");
        return;
        }
      if (inFile.canRead()) {

        try {
          FileReader in = new FileReader(inFile);
          BufferedReader buf_in = new BufferedReader( in );

          InputStreamReader isr = new InputStreamReader(System.in);
          BufferedReader stdin = new BufferedReader(isr);

          int lineCount = 0;
          int pageCount = 0;
          long charCount = 0;
          long totalRead = 0;
          long fileLength = inFile.length();
          Vector pageMarks = new Vector(10,10);
          String moreString = null;
          boolean isEOF = false;
          String morePrompt = "   q <enter> to quit   <enter> to page --";

          while ((line = buf_in.readLine()) != null) {

            System.out.println(line);

            // The outer read prints a page's first line and this loop prints consoleLines - 3
            // more, so with 25 lines a page is 23 lines, which leaves room for the prompt.
            while (lineCount < (consoleLines - 3)) {

              // charCount sums line lengths without line terminators; it feeds the progress figure
              // in the prompt.
              charCount = charCount + line.length();
              lineCount++;

              if ((line = buf_in.readLine()) == null) {
                isEOF = true;
                break;
                }
              GTrace.trace(this, 2, "\nArmshell::doPrint line: " + line);
              System.out.println(line);
              }
            // At end of file the loop stops without showing a prompt.
            if (isEOF)
              break;
            lineCount = 0;
            pageMarks.add(new Long(charCount));
            totalRead = totalRead + charCount;
            charCount = 0;
            pageCount++;
            // The percentage uses long integer division, so 1000 of 4000 bytes shows 25.
            // fileLength cannot be zero here, because an empty file yields no line and this point
            // is never reached.
            System.out.print("-- [" + shellArgs[0] + "] %" + ((totalRead*100)/fileLength) + morePrompt);
            // The answer is read from System.in. "q" stops, and so does the end of input, as
            // inside a script, whose lines the loop's reader has already taken; any other line
            // shows the next page.
            moreString = stdin.readLine();
            if ((moreString == null) || moreString.equals("q"))
              break;
            }
          buf_in.close();
          }
        catch (Exception e) {
          System.err.println("Error reading from the file or standard in");
          }
        }
      else
        System.err.println("Cannot read file " + shellArgs[0] + ".");
        }
    else
      System.err.println("no file given to print.");

    GTrace.trace(this, 2, "\nArmshell::doPrint - bottom of");
    }

  /**
   * Without an argument, shows consoleLines. Otherwise it sets it to a whole number of at least 5;
   * the minimum of 5 gives pages of 3 lines.
   */
  private void setLines() {
    int newLines = 0;

    GTrace.trace(this, 2, "\nArmshell::setLines - top of");

    if (shellArgs.length == 0) {
      System.out.println("setLines = " + consoleLines);
      return;
      }
    else {
      try {
        newLines = Integer.parseInt(shellArgs[0]);
        }
      catch (Exception e) {
        System.err.println(shellArgs[0] + " is not a number");
        return;
        }
      if (newLines < 5) {
        System.err.println("setLines must be at least 5");
        }
      else consoleLines = newLines;
        // This trace runs after either branch; only the assignment above is governed by else.
        GTrace.trace(this, 2, "\nArmshell::setLines - consoleLines: " + consoleLines);
      }

    GTrace.trace(this, 2, "\nArmshell::setLines - bottom of");
    }

  /**
   * Print out the help for armshell. If a command name is given,
   * then print out the help for that. Otherwise print
   * out the list of commands available.
   */

  public void doHelp() {
    // help with no argument and help help show the same text; a name that matches nothing prints
    // nothing.
    if (shellArgs.length == 0) {
      System.out.println(rb.getStr("help"));
      }
    else if (shellArgs[0].equals("echo")) {
      System.out.println(rb.getStr("echoHelp"));
      }
    else if (shellArgs[0].equals("ls")) {
      System.out.println(rb.getStr("lsHelp"));
      }
    else if (shellArgs[0].equals("pwd")) {
      System.out.println(rb.getStr("pwdHelp"));
      }
    else if (shellArgs[0].equals("cd")) {
      System.out.println(rb.getStr("cdHelp"));
      }
    else if (shellArgs[0].equals("print")) {
      System.out.println(rb.getStr("printHelp"));
      }
    else if (shellArgs[0].equals("setLines")) {
      System.out.println(rb.getStr("setLinesHelp"));
      }
    else if (shellArgs[0].equals("<")) {
      System.out.println(rb.getStr("redirectInHelp"));
      }
    else if (shellArgs[0].equals(">")) {
      // Reachable because execLoop skips redirection for help, which leaves '>' as an argument.
      System.out.println(rb.getStr("redirectOutHelp"));
      }
    else if (shellArgs[0].equals("record")) {
      System.out.println(rb.getStr("recordHelp"));
      }
    else if (shellArgs[0].equals("help")) {
      System.out.println(rb.getStr("help"));
      }
    else if (shellArgs[0].equals("exit")) {
      System.out.println(rb.getStr("exitHelp"));
      }
    else if (shellArgs[0].equals("exitCode")) {
      System.out.println(rb.getStr("exitCodeHelp"));
      }

    // armcfg
    else if (shellArgs[0].equals("armcfg")) {
      // For a subcommand, shellArgs is replaced by the single argument -?, the switch that this
      // class's executeOptions treats as a help request, and the command then runs as in execLoop.
      shellArgs = new String[1];
      shellArgs[0] = "-?";
      armcfg acf = new armcfg();
      acf.setShellMode(this);
      acf.executeOptions(shellArgs);
      }

    // armcopy
    else if (shellArgs[0].equals("armcopy")) {
      shellArgs = new String[1];
      shellArgs[0] = "-?";
      armsnap aco = new armsnap();
      aco.setShellMode(this);
      aco.executeOptions(shellArgs);
      }

    // armdiag
    else if (shellArgs[0].equals("armdiag")) {
      shellArgs = new String[1];
      shellArgs[0] = "-?";
      Armdiag adia = new Armdiag();
      adia.setShellMode(this);
      adia.executeOptions(shellArgs);
      }

    // armdiscover
    else if (shellArgs[0].equals("armdiscover")) {
      shellArgs = new String[1];
      shellArgs[0] = "-?";
      armdiscover adis = new armdiscover();
      adis.setShellMode(this);
      adis.executeOptions(shellArgs);
      }

    // armdownload
    else if (shellArgs[0].equals("armdownload")) {
      shellArgs = new String[1];
      shellArgs[0] = "-?";
      ArmDloadClui ad = new ArmDloadClui();
      ad.setShellMode(this);
      ad.executeOptions(shellArgs);
      }

    // armdsp
    else if (shellArgs[0].equals("armdsp")) {
      shellArgs = new String[1];
      shellArgs[0] = "-?";
      armdsp ads = new armdsp();
      ads.setShellMode(this);
      ads.executeOptions(shellArgs);
      }

    // armfeature
    else if (shellArgs[0].equals("armfeature")) {
      shellArgs = new String[1];
      shellArgs[0] = "-?";
      armfeature afe = new armfeature();
      afe.setShellMode(this);
      afe.executeOptions(shellArgs);
      }

    // armfmt
    else if (shellArgs[0].equals("armfmt")) {
      shellArgs = new String[1];
      shellArgs[0] = "-?";
      armfmt afm = new armfmt();
      afm.setShellMode(this);
      afm.executeOptions(shellArgs);
      }

    // armhost
    else if (shellArgs[0].equals("armhost")) {
      shellArgs = new String[1];
      shellArgs[0] = "-?";
      armhost ah = new armhost();
      ah.setShellMode(this);
      ah.executeOptions(shellArgs);
      }

    // armlog
    else if (shellArgs[0].equals("armlog")) {
      shellArgs = new String[1];
      shellArgs[0] = "-?";
      armlog al = new armlog();
      al.setShellMode(this);
      al.executeOptions(shellArgs);
      }

    // armmgr
    else if (shellArgs[0].equals("armmgr")) {
      shellArgs = new String[1];
      shellArgs[0] = "-?";
      armmgr am = new armmgr();
      am.setShellMode(this);
      am.executeOptions(shellArgs);
      }

    // armperf
    else if (shellArgs[0].equals("armperf")) {
      shellArgs = new String[1];
      shellArgs[0] = "-?";
      armperf ap = new armperf();
      ap.setShellMode(this);
      ap.initPerf(shellArgs);
      }

    // armrbld
    else if (shellArgs[0].equals("armrbld")) {
      shellArgs = new String[1];
      shellArgs[0] = "-?";
      armrbld arb = new armrbld();
      arb.setShellMode(this);
      arb.executeOptions(shellArgs);
      }
  
    // armrecover
    else if (shellArgs[0].equals("armrecover")) {
      shellArgs = new String[1];
      shellArgs[0] = "-?";
      armrecover are = new armrecover();
      are.setShellMode(this);
      are.executeOptions(shellArgs);
      }

    // armsecure
    else if (shellArgs[0].equals("armsecure")) {
      shellArgs = new String[1];
      shellArgs[0] = "-?";
      armsecure as = new armsecure();
      as.setShellMode(this);
      as.executeOptions(shellArgs);
      }

    // armtopology
    else if (shellArgs[0].equals("armtopology")) {
      shellArgs = new String[1];
      shellArgs[0] = "-?";
      armtop at = new armtop();
      at.setShellMode(this);
      at.executeOptions(shellArgs);
      }
  
    // logprn
    else if (shellArgs[0].equals("logprn")) {
      shellArgs = new String[1];
      shellArgs[0] = "-?";
      logprn lp = new logprn();
      lp.setShellMode(this);
      lp.executeOptions(shellArgs);
      }
  
    // logdel
    else if (shellArgs[0].equals("logdel")) {
      shellArgs = new String[1];
      shellArgs[0] = "-?";
      logdel ld = new logdel();
      ld.setShellMode(this);
      ld.executeOptions(shellArgs);
      }
 
    }

  /**
   * Stores into the static exitCode, which the exitCode command prints and then clears.
   */
  public void setExitCode(int pExitCode) {
    exitCode = pExitCode;
  }
}
