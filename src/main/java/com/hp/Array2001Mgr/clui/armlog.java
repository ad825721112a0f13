/*
 * Shows either an array's controller event log or the log pages and defect list of one disk mech,
 * chosen by command-line switches. main builds the object, whose constructor loads the message
 * bundle, then calls executeOptions. executeOptions checks the argument count and switches and
 * stores the choices in the option fields and date fields. It then calls displayController and
 * displayControllerEvents, or displayDisk. displayDisk refills the shared byte buffer dd through
 * recordDiagInfo or readDefectData before each decoder reads it, and sets page before
 * displayDiagInfo picks its description table. exitStatus carries a failure from one step to the
 * next so later steps stop.
 */
package com.hp.Array2001Mgr.clui;

import com.hp.Array2001Mgr.common.Utilities;
import com.hp.HpPanDev.Array2001Obj.ArrayController;
import com.hp.HpPanDev.Array2001Obj.ArrayDiskMech;
import com.hp.HpPanDev.Array2001Obj.ArrayEnclosure;
import com.hp.HpPanDev.Array2001Obj.ArrayFruLocation;
import com.hp.HpPanDev.Array2001Obj.CArrayFruLocation;
import com.hp.PanDevice.EventLog.CBitOps;
import com.hp.HpPanDev.SanDevice.DeviceException;
import com.hp.HpPanDev.SanDevice.PanLogEntry;
import com.hp.HpPanDev.SanDevice.ScsiException;
import com.hp.PanUtils.HexAsciiDisplay;
import com.hp.PanUtils.GTrace;
import com.hp.PanUtils.InvalidDataException;
import com.hp.PanUtils.StringParser;

import java.io.PrintStream;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * "armlog" displays controller event logs and disk mech logs of an array.
 */
public class armlog extends clui {

  private static final String SCCSID = "@(#)armlog version 0.45";

  /**
   * Upper bound passed to every recordDiagInfo and readDefectData call in displayDisk, so no page
   * or defect list is requested longer than this.
   */
  private static final int MAX_PAGE_LENGTH = 10240;

  ////////////////////////////////////////////////
  // log event data
  ////////////////////////////////////////////////

  // disk mech read error
  private String[] rCodeDesc;
  // disk mech write error
  private String[] wCodeDesc;
  // disk mech verify error
  private String[] vCodeDesc;
  // disk mech non-medium error
  private String[] nmCodeDesc;
  //disk mech temperature
  private String[] tCodeDesc;
  //disk mech cache stats
  private String[] cacheCodeDesc;
  private String arrayId;

  /**
   * -c, -d, -? and -xml are bare switches; -s, -e, -pg, -sv and -p take the next argument as their
   * value, except in the standalone -e path, where -e stands alone and -t supplies the time.
   */
  private static final String HELP_SWITCH       = "-?";
  private static final String CTRLR_EVENTS_SWITCH       = "-c";
  private static final String DISK_LOGS_SWITCH  = "-d";
  private static final String PAGE_SWITCH       = "-p";
  private static final String START_TIME_SWITCH = "-s";
  private static final String END_TIME_SWITCH   = "-e";
  private static final String PAGE_TYPE_SWITCH =  "-pg";
  private static final String SEVERITY_SWITCH =   "-sv";
  private static final String XML_SWITCH =        "-xml";


  /**
   * Kept as typed so isDisk can quote it in the not-a-disk message.
   */
  private String fruLocation;        // disk mech FRU location
  private ArrayFruLocation fruLoc;   // disk mech CArrayFruLocation
  /**
   * 0 means no -p was given, which makes displayDisk print the full summary; displayDisk also
   * overwrites it with 2, 3, 5, 6, 13 and 55 so displayDiagInfo knows which table to use.
   */
  private int page;                  // Desired page
  private String startTime;          // Desired start time.
  /**
   * Stays at the epoch unless -s or -t is given; validDateTime can leave it null, which both
   * display methods treat as an already-reported error.
   */
  private Date startDateTime;        // Desired start.
  private String endTime;            // Desired end time.
  private Date endDateTime;          // Desired End.
  private String pageType;           // pagetype for event logs
  /**
   * 1, 2 or 5 from parsePageTypeInput; read only when optPageType is set.
   */
  private int    pageTypeNum;           // pagetype for event logs
  private String severityStr;        // severities of events to report.
  /**
   * Filled only when -sv is parsed; displayControllerEvents reads it only under optSeverity.
   */
  private int []severityList;

  private ResourceBundle res;
  private MessageFormat  mf;
  /**
   * Shared buffer holding the last page fetched by displayDisk; each decoder reads whatever is in
   * it, so it must be refilled before the matching decoder runs.
   */
  private byte[] dd;
  private boolean isDisk;
  /**
   * These flags choose both the heading text and the entry filter used in displayControllerEvents.
   */
  private boolean optStartDate;
  private boolean optEndDate;
  private boolean optPageType;
  private boolean optSeverity;
  private boolean optXML;


  /**
   * Locale-aware formatter for defect counts, disk addresses and counter values.
   */
  private NumberFormat nf;

  private String NEWLINE = System.getProperty("line.separator");

  /**
   * Always the last command-line argument; also inserted into the advisory-lock message in
   * displayDisk.
   */
  private String arrayIDString         = "";

  private static final int SUCCESS = 0;
  private static final int FAILURE = 1;

  /**
   * Lets one display step tell the caller to skip the remaining steps; checked after
   * displayController, isDisk, loadCodeDesc and each displayDiagInfo call.
   */
  private int exitStatus = SUCCESS;

  /**
   * Constructor.  Setup the command, and fetch any intial values
   * that might be needed by subsequent methods.
   */
  armlog() {
    GTrace.trace( this, 1073741823,
    "armlog: Starting ..." );

    // Default the fruLocation to null
    fruLoc = null;                      // disk mech CArrayFruLocation
    isDisk = false;                     // Is this a disk mech
    optStartDate = false;               // no option specified
    optEndDate = false;                 // no option specified
    optPageType = false;                // no option specified
    optSeverity = false;                // no option specified
    optXML = false;                     // no option specified
    // Default the dates as zero
    startDateTime = new Date( 0L );
    // The end date is compared only when optEndDate is set, so this epoch default never filters
    // entries.
    endDateTime = new Date( 0L );
    startTime = "";
    endTime = "";
    pageType = "";
    page = 0;
    severityStr = "";

    // Base name for ResourceBundle.getBundle, which finds the properties on the class path; every
    // getStr message comes from this bundle.
    m_childResourceUrl = "com/hp/Array2001Mgr/clui/armlog";

    try {
        // Create the NumberFormat object.
        nf = NumberFormat.getInstance();

        // Now look for the resource
        m_childResource = ResourceBundle.getBundle( m_childResourceUrl );

    } catch( MissingResourceException e ) {
        // Status 6 means the resource bundle holding every message could not be found, so the
        // usage (from that bundle) cannot be shown.
        System.err.println( m_baseResource.getString( "missingResource" ) );
        handleExit( EXIT_CODE_MISSING_RESOURCE );
    }
    catch( Exception e ) {
        // Any other construction failure is routed through the common handler with exit status 1.
        handleExceptions( e, FAILURE );
    }
  }

  /**
   * Interpret the possible options specified on the command line.
   * @param args the command line arguments
   */
  void executeOptions( String args[] ) {
      // An empty command line is a syntax error reported without the usage text.
      if( 0 == args.length ) {
          handleFatalException( "syntaxError", EXIT_CODE_SYNTAX_ERROR );
          return;
      }

      try {
          // -? is honoured anywhere in the arguments and before the array ID is even looked up.
          if( isSwitchPresent( args, HELP_SWITCH ) ) {
              displayOptionUsage( System.out );
              return;
          }

          // The array ID must come last; for example "-c -s <time> <id>" has four arguments and
          // its ID is args[3].
          arrayIDString = args[ args.length - 1 ];

          // Instantiate the Array Object.  If we can't, the error has
          // been reported already, so just exit.
          if( !instanciateArrayObj( arrayIDString ) ) {
              return;
          }

          // If m_array is null, we need to display an invalid array ID
          // error message.
          if( null == m_array ) {
              handleFatalException( "invalidArrayId",
              EXIT_CODE_INVALID_ARRAY_ID );
              return;
          }

          //=====================
          // xml specification
          //=====================
          if( isSwitchPresent( args, XML_SWITCH) ){
            // -xml adds one argument, so every length test below accepts one more argument when
            // this flag is set.
            optXML = true;
          }

          //======================
          // controller events
          //======================
          if (isSwitchPresent( args, CTRLR_EVENTS_SWITCH)){

            // Two arguments is "-c <id>": the whole log with no filter. In XML mode the controller
            // header is skipped so the output stays one XML document.
            if (args.length == 2 || (args.length == 3 && optXML)) {
                if(!optXML){
                  displayController();
                }
                displayControllerEvents();
                return;
            }
            else if (args.length == 4 || (args.length == 5 && optXML)) {
                // Four arguments means -c plus exactly one valued switch, tried in the order -s,
                // -e, -pg, -sv; the first one found wins.
                if(isOptionPresent(args, START_TIME_SWITCH)){
                  optStartDate = true;
                  startTime = getStringOptionValue( args, START_TIME_SWITCH );
                  startDateTime = validDateTime( startTime );
                }
                else {
                  if(isOptionPresent(args, END_TIME_SWITCH)){
                    optEndDate = true;
                    endTime = getStringOptionValue( args, END_TIME_SWITCH );
                    endDateTime = validDateTime( endTime );
                  }
                  else {
                    if (isOptionPresent(args, PAGE_TYPE_SWITCH))
                    {
                      // -pg is only meaningful when the array reports isSupported(13).
                      if ( !m_array.isSupported( 13 ) )
                      {
                        handleFeatureNotSupported( "PageTypeSwitchNotSupported" );
                        return;
                      }
                      optPageType = true;
                      pageType = getStringOptionValue( args, PAGE_TYPE_SWITCH );
                      // An unknown page type name throws InvalidDataException here, reported by
                      // the invalidParameter catch at the end.
                      pageTypeNum = parsePageTypeInput(pageType);
                    }
                    else if (isOptionPresent(args, SEVERITY_SWITCH)) {
                      optSeverity = true;
                      severityStr = getStringOptionValue( args, SEVERITY_SWITCH );

                      StringParser sp_svList = new StringParser();
                      // The severity text is split into integers using ',' and '-' as the
                      // separators passed to StringParser.
                      sp_svList.parseIntegerValues(severityStr, "," , "-");
                      int svListCount = sp_svList.getCount();
                      severityList = new int[svListCount];

                      for(int i = 0; i < svListCount; i++)
                      {
                         severityList[i] = sp_svList.getInteger(i);
                         // only severities 0 through 4 are known
                         if (severityList[i] < 0 || severityList[i] > 4) {
                           System.err.println("Unknown severity value, use -? to see list of valid severity values.");
                           handleExit( EXIT_CODE_SYNTAX_ERROR );
                           return;
                         }
                      }
                    }
                    else {
                      handleFatalException( "syntaxError", EXIT_CODE_SYNTAX_ERROR );
                      return;
                    }
                  }
                }
                // Shared tail for all four single-switch cases above.
                if(!optXML){
                    displayController();
                  }
                displayControllerEvents();
                return;
              }
            else if (args.length == 6 || (args.length == 7 && optXML)){
                if(isOptionPresent(args, START_TIME_SWITCH)
                    && isOptionPresent(args, END_TIME_SWITCH)) {
                  optStartDate = true;
                  optEndDate = true;
                  startTime = getStringOptionValue( args, START_TIME_SWITCH );
                  startDateTime = validDateTime( startTime );
                  endTime = getStringOptionValue( args, END_TIME_SWITCH );
                  endDateTime = validDateTime( endTime );
                  if(!optXML){
                    displayController();
                  }
                  displayControllerEvents();
                  return;
                }
                else if(isOptionPresent(args, START_TIME_SWITCH)
                    && isOptionPresent(args, PAGE_TYPE_SWITCH)) {
                  // Same feature check as the single -pg case, done before any option field is
                  // set.
                  if ( !m_array.isSupported( 13 ) )
                      {
                        handleFeatureNotSupported( "PageTypeSwitchNotSupported" );
                        return;
                      }
                  optStartDate = true;
                  startTime = getStringOptionValue( args, START_TIME_SWITCH );
                  startDateTime = validDateTime( startTime );
                  optPageType = true;
                  pageType = getStringOptionValue( args, PAGE_TYPE_SWITCH );
                  pageTypeNum = parsePageTypeInput(pageType);
                  if(!optXML){
                    displayController();
                  }
                  displayControllerEvents();
                  return;
                }
                else if(isOptionPresent(args, START_TIME_SWITCH)
                    && isOptionPresent(args, SEVERITY_SWITCH)) {
                  optStartDate = true;
                  startTime = getStringOptionValue( args, START_TIME_SWITCH );
                  startDateTime = validDateTime( startTime );
                  optSeverity = true;
                  severityStr = getStringOptionValue( args, SEVERITY_SWITCH );

                  StringParser sp_svList = new StringParser();
                  sp_svList.parseIntegerValues(severityStr, "," , "-");
                  int svListCount = sp_svList.getCount();
                  severityList = new int[svListCount];

                  for(int i = 0; i < svListCount; i++)
                  {
                     severityList[i] = sp_svList.getInteger(i);
                  }

                  if(!optXML){
                    displayController();
                  }
                  displayControllerEvents();
                  return;
                }
                else if(isOptionPresent(args, END_TIME_SWITCH)
                    && isOptionPresent(args, PAGE_TYPE_SWITCH)) {
                  if ( !m_array.isSupported( 13 ) )
                      {
                        handleFeatureNotSupported( "PageTypeSwitchNotSupported" );
                        return;
                      }
                  optEndDate = true;
                  endTime = getStringOptionValue( args, END_TIME_SWITCH );
                  endDateTime = validDateTime( endTime );
                  optPageType = true;
                  pageType = getStringOptionValue( args, PAGE_TYPE_SWITCH );
                  pageTypeNum = parsePageTypeInput(pageType);
                  if(!optXML){
                    displayController();
                  }
                  displayControllerEvents();
                  return;
                }
                else if(isOptionPresent(args, END_TIME_SWITCH)
                    && isOptionPresent(args, SEVERITY_SWITCH)) {
                  optEndDate = true;
                  endTime = getStringOptionValue( args, END_TIME_SWITCH );
                  endDateTime = validDateTime( endTime );

                  optSeverity = true;
                  severityStr = getStringOptionValue( args, SEVERITY_SWITCH );

                  StringParser sp_svList = new StringParser();
                  sp_svList.parseIntegerValues(severityStr, "," , "-");
                  int svListCount = sp_svList.getCount();
                  severityList = new int[svListCount];

                  for(int i = 0; i < svListCount; i++)
                  {
                     severityList[i] = sp_svList.getInteger(i);
                  }

                  if(!optXML){
                    displayController();
                  }
                  displayControllerEvents();
                  return;
                }
                else {
                  handleFatalException( "syntaxError", EXIT_CODE_SYNTAX_ERROR );
                  return;
                }
            }
            else if (args.length == 8 || (args.length == 9 && optXML)) {
                if(isOptionPresent(args, START_TIME_SWITCH)
                    && isOptionPresent(args, END_TIME_SWITCH)
                    && isOptionPresent(args, PAGE_TYPE_SWITCH)) {
                  if ( !m_array.isSupported( 13 ) )
                      {
                        handleFeatureNotSupported( "PageTypeSwitchNotSupported" );
                        return;
                      }
                  optStartDate = true;
                  optEndDate = true;
                  startTime = getStringOptionValue( args, START_TIME_SWITCH );
                  startDateTime = validDateTime( startTime );
                  endTime = getStringOptionValue( args, END_TIME_SWITCH );
                  endDateTime = validDateTime( endTime );
                  optPageType = true;
                  pageType = getStringOptionValue( args, PAGE_TYPE_SWITCH );
                  pageTypeNum = parsePageTypeInput(pageType);
                  if(!optXML){
                    displayController();
                  }
                  displayControllerEvents();
                  return;
                }
                else if(isOptionPresent(args, START_TIME_SWITCH)
                    && isOptionPresent(args, END_TIME_SWITCH)
                    && isOptionPresent(args, SEVERITY_SWITCH)) {
                  optStartDate = true;
                  optEndDate = true;
                  startTime = getStringOptionValue( args, START_TIME_SWITCH );
                  startDateTime = validDateTime( startTime );
                  endTime = getStringOptionValue( args, END_TIME_SWITCH );
                  endDateTime = validDateTime( endTime );

                  optSeverity = true;
                  severityStr = getStringOptionValue( args, SEVERITY_SWITCH );

                  StringParser sp_svList = new StringParser();
                  sp_svList.parseIntegerValues(severityStr, "," , "-");
                  int svListCount = sp_svList.getCount();
                  severityList = new int[svListCount];

                  for(int i = 0; i < svListCount; i++)
                  {
                     severityList[i] = sp_svList.getInteger(i);
                  }

                  if(!optXML){
                    displayController();
                  }
                  displayControllerEvents();
                  return;
                }
                else {
                  handleFatalException( "syntaxError", EXIT_CODE_SYNTAX_ERROR );
                  return;
                }
            }
            else {
              // Any other argument count after -c, such as 3 without -xml, is a syntax error.
              handleFatalException( "syntaxError", EXIT_CODE_SYNTAX_ERROR );
              return;
            }
          }

          //======================
          // Controller events with the -e switch
          //======================
          if( (isSwitchPresent( args, END_TIME_SWITCH ) && (args.length == 2)) ||
          (isSwitchPresent( args, END_TIME_SWITCH ) &&
          isOptionPresent( args, "-t" ) &&
          (args.length == 4)) ) {

              // This path accepts "-e <id>" or "-e -t <time> <id>"; -t sets only the start date,
              // and optEndDate stays false, so no end filter applies.
              if( args.length == 4 ) {
                  optStartDate = true;
                  startDateTime = validDateTime(
                          getStringOptionValue( args, "-t" ) );
              }

              // The header is always printed here because this path has no XML form.
              displayController();
              // displayController marks failure when a date was rejected or the enclosure read
              // failed, so no events are read after that.
              if (exitStatus == FAILURE) { return; }

              displayControllerEvents();
              return;
          }

          //======================
          // Disk mech logs
          //======================
          if( isOptionPresent( args, DISK_LOGS_SWITCH )
          && (args.length == 3 || args.length == 5) ) {
              // User specified a fruLocation switch.  Does it exist?
              fruLocation = getStringOptionValue( args, DISK_LOGS_SWITCH );

              fruLoc = new CArrayFruLocation( fruLocation );

              // A non-disk location sets exitStatus to FAILURE, checked just below.
              isDisk( fruLoc );
              if (exitStatus == FAILURE) { return; }

              if( args.length == 5 ) {
                  if( isOptionPresent( args, PAGE_SWITCH ) ) {
                      String pageValue = getStringOptionValue( args, PAGE_SWITCH );
                      // A value starting with "0x" is read as hex, so "0x37" gives 55; otherwise
                      // decimal. A non-numeric value throws NumberFormatException, which reaches
                      // the generic catch below.
                      if( (pageValue.indexOf( "0x" ) != -1) && (pageValue.indexOf( "0x" )==0) ) {
                          pageValue = pageValue.substring( 2 );
                          page = Integer.parseInt( pageValue, 16 );
                      } else {
                          page = Integer.parseInt( pageValue );
                      }
                  } else {
                      handleFatalException( "syntaxError",
                      EXIT_CODE_SYNTAX_ERROR );
                      return;
                  }
              }
              // By now page holds the -p value, or 0 when -p was absent.
              displayDisk();
              return;
          }

          // Reached when no recognised switch combination matched.
          handleFatalException( "syntaxError", EXIT_CODE_SYNTAX_ERROR );
          return;

      } catch(InvalidDataException ide) {
	  // Raised, for example, by parsePageTypeInput for an unknown -pg name.
	  handleFatalException("invalidParameter", EXIT_CODE_ILLEGAL_PARAMETERS);
      } catch(Exception e) {
          handleExceptions( e, FAILURE );
      }
  }

  /**
   * Case-insensitive mapping of -pg names: "events" gives 1, "nv" gives 2, "critical" gives 5; any
   * other name throws.
   */
  private int parsePageTypeInput(String pageTypeName) throws InvalidDataException {
    if (pageTypeName.equalsIgnoreCase("events")) return 1;
    else if (pageTypeName.equalsIgnoreCase("nv")) return 2;
    else if (pageTypeName.equalsIgnoreCase("critical")) return 5;
    else throw new InvalidDataException();
  }

  /**
   * Display the option usage.
   * @param out stream to display the usage information
   */
  void displayOptionUsage( PrintStream out ) {
      // Call the main usage routine to display usage
      displayUsage( out );

      // Display the additional option details in the help.
      out.println( getStr( "help" ) );
  }


  /**
   * Shows the log pages that this disk supports.
   * @return true if supported else false
   */
  boolean displaySupportedPages() throws Exception {
      int pageLength;
      int i;
      boolean found = true;

      // A log page starts with a 4-byte header whose bytes 2 and 3 hold the length of the data
      // that follows.
      if( dd.length >= 4 ) {
          pageLength = CBitOps.getInt( dd, 2, 7, 3, 0 );
          if( pageLength >= 1 ) {
              System.out.println( NEWLINE + getStr( "supportedLogPages" ) );
              try {
                  // Each byte after the header is one supported page code, so a length of 3 prints
                  // the bytes at offsets 4, 5 and 6.
                  for( i = 0; i < pageLength; i++ )
                      System.out.println( "Page Code 0x" +
                      Integer.toHexString(dd[ i + 4 ] ) );
              } catch( Exception e ) {
                  handleExceptions( e, FAILURE );
                  exitStatus = FAILURE;
                  // Returns true here, so displayDisk relies on its exitStatus check rather than
                  // on this result to stop.
                  return found;
              }
          } else {
            System.out.println( getStr( "noLogPages" ) );
            found = false;
          }
      } else {
          System.out.println( getStr( "noLogPages" ) );
          found = false;
      }
      // false when the header is short or lists no pages; displayDisk then skips the counter pages
      // but still shows the defect data.
      return found;
  }

  /**
   * Display information about the controller.
   */
  void displayController() {
      GTrace.trace( this , 2, "calling displayController()");
      // A date that validDateTime rejected is null (shell mode); that error is reported already.
      if( startDateTime == null || endDateTime == null ) { exitStatus = FAILURE; return; }

      // The enclosure data must be read before its count or any enclosure can be queried.
      int i = 0;
      try {
          // Retrieve the enclosure information
          m_array.readEnclosureInfo();

          // Check enclosure count
          if( m_array.getArrayEnclosureCount() < 1 ) {
              System.err.println( getStr( "enclosureCountLow" ) );
              // exitStatus is also set so callers stop even if handleExit returns.
              handleExit( FAILURE );
              exitStatus = FAILURE;
              return;
          }

          // Retreive the primary enclosure
          ArrayEnclosure ge = m_array.getArrayEnclosure( 0 );

          // Display array information
          Object mfArgs[] = { m_array.getVendorName(), m_array.getProductNumber(),
          m_array.getWWNameNode(), m_array.getName(),
          m_array.getProductRevision(), m_array.getSerialNumber(),
          m_array.getUniqueName() };

          System.out.println();
          // The order of mfArgs must match the positional placeholders of the "arrayInfo" message
          // in the bundle.
          System.out.println( getStr( "arrayInfo", mfArgs ) );

          // Display controller information
          int ccount = ge.getControllerCount();
          // One line per controller; the firmware version comes from the array, so every line
          // shows the same value.
          for( i = 0; i < ccount; i++ ) {
              ArrayController gc = ge.getController( i );
              Object mf2Args[] = { gc.getSlot().getString(), gc.getVendor(),
              gc.getProductId(), m_array.getFirmwareVersion(),
              gc.getIdentification() };
              System.out.println( getStr( "controllerInfo", mf2Args ) );
          }

      } catch( Exception e ) {
          handleExceptions( e, FAILURE );
          // Marks failure so the event listing that follows is skipped.
          exitStatus = FAILURE;
      }
  }

  /**
   * Display the controller events.
   */
  void displayControllerEvents() {
      GTrace.trace( this , 2, "calling displayControllerEvents()");
      // The guard is repeated because the -c paths call this directly in XML mode, without
      // displayController.
      if( exitStatus == FAILURE || startDateTime == null || endDateTime == null ) { return; }

      try {
          PanLogEntry le;
          int i;
          // Medium date and short time; used only for the headings, not for the entries.
          DateFormat df = DateFormat.getDateTimeInstance( DateFormat.MEDIUM, DateFormat.SHORT );

          GTrace.trace( this , 2, "calling readLogEntries(" +
                startDateTime.toString() + ")");
          // startDateTime is passed even without -s, in which case it is the epoch; the page-type
          // form is used only with -pg.
          if (optPageType){
            m_array.readLogEntries( startDateTime, pageTypeNum );
          }
          else {
            m_array.readLogEntries( startDateTime );
          }
          // The count reflects the entries loaded by the readLogEntries call just above.
          int lec = m_array.getLogEntryCount();

          GTrace.trace( this , 2, "called getLogEntryCount = "+lec);


          if(!optXML){
            // With no filters the "all" heading is printed; with only -pg or -sv no date heading
            // appears, just the page type or severity lines.
            if (!optStartDate && !optEndDate && !optPageType && !optSeverity){
                  System.out.println(NEWLINE +
                      getStr( "contrEventsAll" ) + NEWLINE );
            }
            else{
              if (optStartDate && !optEndDate){
                  System.out.println( NEWLINE +
                    getStr( "contrEventsAfter", df.format( startDateTime ) )
                    + NEWLINE );
              }
              else if (!optStartDate && optEndDate){
                  System.out.println( NEWLINE +
                    getStr( "contrEventsBefore", df.format( endDateTime ) )
                    + NEWLINE );
              }
              else if (optStartDate && optEndDate){
                  Object contrEventsBothArgs[] = { df.format( startDateTime ), df.format( endDateTime ) };
                  System.out.println( NEWLINE +
                    getStr( "contrEventsBoth", contrEventsBothArgs )
                    + NEWLINE );
              }
              if (optPageType){
                System.out.println( NEWLINE + getStr( "pageTypeLogs", pageType )
                      + NEWLINE );
              }
              if (optSeverity){
                System.out.println(NEWLINE + getStr("severityLogs", severityStr) + NEWLINE);
              }
            }
          }


          // Entries are wrapped in one root element so the XML output is a single document.
          if(optXML){
            System.out.println("<?xml version=\"1.0\" ?>"+NEWLINE+"<cvsdmLogFile>");
          }

          for( i = 0; i < lec; i++ ) {

              GTrace.trace(this, 2, "called getLogEntry("+i+")" );
              le = m_array.getLogEntry( i );

              // The loop breaks at the first entry dated after endDateTime, so any entries after
              // that one are never shown.
              if( optEndDate ) {
                if(optSeverity){
                    boolean severityFound = false;
                    // Linear search of the requested severities; with "-sv 1,3", only entries of
                    // severity 1 or 3 are printed.
                    for (int j=0; j<severityList.length;j++){
                      if (le.getSeverity() == severityList[j]) {
                        severityFound=true;
                        break;
                      }
                    }

                    // The date test runs even for entries whose severity does not match, so such
                    // an entry can still end the loop.
                    if( le.getDateTime().compareTo( endDateTime ) > 0 ) {
                        break;
                    }
                    if( severityFound ) {
                      // '+' binds tighter than '?:', so NEWLINE is appended only to the verbose
                      // text and XML entries get no blank line after them.
                      System.out.println( (optXML)?le.getStringXML():le.getStringVerbose() + NEWLINE );
                    }
                }
                else{
                  if( le.getDateTime().compareTo( endDateTime ) > 0 ) {
                    break;
                  }
                  else{
                      System.out.println( (optXML)?le.getStringXML():le.getStringVerbose() + NEWLINE );
                  }
                }
              }
              else if(optSeverity){
                  boolean severityFound = false;
                  for (int j=0; j<severityList.length;j++){
                    if (le.getSeverity() == severityList[j]) {
                      severityFound=true;
                      break;
                    }
                  }
                  if (severityFound) {
                        System.out.println( (optXML)?le.getStringXML():le.getStringVerbose() + NEWLINE );
                  }

              }
              else {
                System.out.println( (optXML)?le.getStringXML():le.getStringVerbose() + NEWLINE );
              }
          }

          if(optXML){
            System.out.println("</cvsdmLogFile>");
          }
          //Add a line
          System.out.println();
      } catch( Exception e ) {
          GTrace.trace( this , 2, "Exception in  displayControllerEvents()" + NEWLINE + e.toString());
          handleExceptions( e, FAILURE );
      }
  }

  /**
   * Display the defect data.
   */
  void displayDefectData() {
      // dd holds the result of readDefectData: a 4-byte header followed by 8-byte entries.
      int ddLength = dd.length;

      // dd has at least the header defect header 4 bytes?
      if( ddLength < 4 ) {
          System.err.println( getStr( "defListHeadShort" ) );
          handleExit( FAILURE );
          return;
      }

          // defect count
      int defectListLength = CBitOps.getInt( dd, 2, 7, 3, 0 );

      // Any defects?
      if( defectListLength < 8 ) {
          // The length field counts bytes, so less than 8 means not even one entry.
          System.out.println( getStr( "noDefects" ) );
          return;
      }

      // Display defect count
      int defectCount = defectListLength / 8;
      // Each defect takes 8 bytes, so a length of 24 gives 3 defects.
      System.out.println( getStr( "defectCount", nf.format( defectCount ) ) );

      // The end offset includes the 4-byte header: a length of 24 ends at offset 28.
      int defectListEnd = defectListLength + 4;

      // Dump defect data
      int i = 4;
      // j numbers defects from 1 for display, while i walks the byte offsets 4, 12, 20 and so on.
      int j = 1;
      while( i < defectListEnd ) {
          // Stops with a notice when dd ends before a full 8-byte entry.
          if( ddLength < (i + 8) ) {
              System.out.println( getStr( "defectListTruncated" ) );
              return;
          }
          //Display the Defect #, Cylinder, Head and Sector of the defect.
          System.out.println( "Defect # = " + j + ", " +
                  "Cylinder = " + CBitOps.getInt( dd, i, 7, i + 2, 0 ) + ", " +
                  "Head = " + CBitOps.getInt( dd, i + 3, 7, i + 3, 0 ) + ", " +
                  "Sector = " + CBitOps.getInt( dd, i + 4, 7, i + 7, 0 ) );

          // Entry layout: bytes 0 to 2 hold the cylinder, byte 3 the head, and bytes 4 to 7 the
          // sector.
          i += 8;
          j++;
      }
  }

  /**
   * Displays error counter info for a given disk.
   */
  void displayDiagInfo() {
      // page must already be set and loadCodeDesc must have run, because both the description
      // table and the divisor are chosen from page.
      String[] CodeDesc = null;
      int scale = 1;
      //what data does the dd hold for this?
      switch (page)
      {
        case 2: //write erros
          CodeDesc = wCodeDesc;
          // For the write, read and verify pages, only parameter code 5 is divided by scale, so a
          // value of 2048000 prints as 2.
          scale = 1024000;
          break;
        case 3: //read erros
          CodeDesc = rCodeDesc;
          scale = 1024000;
          break;
        case 5: //verify erros
          CodeDesc = vCodeDesc;
          scale = 1024000;
          break;
        case 6: //non-media erros
          CodeDesc = nmCodeDesc;
          scale = 1;
          break;
        case 55: //cache stats
          CodeDesc = cacheCodeDesc;
          scale = 1;
          break;
        default:
          // Any other page, including 13, is rejected here; temperature is decoded by
          // displayTempDiagInfo instead.
          System.err.println( getStr( "invalidDmPage" ) );
          handleExit( FAILURE );
          exitStatus = FAILURE;
          return;
      }

      int i = 0;
      int startByte;

      // Parameters start right after the 4-byte page header.
      startByte = 4;
      // dd has at least the header diag defect header 4 bytes?
      if( dd.length < 4 ) {
          System.out.println( getStr( "dmLogEmpty" ) );
          return;
      }

      // Bytes 2 and 3 give the length of the parameter area that the loop consumes.
      int pageLength = CBitOps.getInt( dd, 2, 7, 3, 0 );

      // i counts how much of pageLength has been consumed. Each parameter adds its getLength(),
      // as startByte advances by it.
      while( i < pageLength ) {
          LogParameter logParam;
          try {
              // If building the parameter throws ArrayIndexOutOfBoundsException, the page is
              // reported invalid and its remaining parameters are skipped.
              logParam = new LogParameter( dd, startByte );
          } catch( ArrayIndexOutOfBoundsException e ) {
              System.out.println( getStr( "dmPageInvalid",
              Integer.toHexString( page ) ) );
              return;
          }

          int paramCode = logParam.getCode();

          // The code is used directly as an index into the table; a code outside it prints a
          // notice, and the loop still moves past it by its length.
          if( paramCode >= CodeDesc.length || paramCode < 0) {
              System.out.println( getStr( "invalidParamCode",
              Integer.toHexString( paramCode ) ) );
          }
          else{
            // Only code 5 is scaled; on page 6 and page 55 scale is 1, so nothing changes there.
            if (paramCode == 5 ){
              System.out.println( CodeDesc[ paramCode ] + ' ' +
                            nf.format( logParam.getValue() / scale) );
            }
            else{
              System.out.println( CodeDesc[ paramCode ] + ' ' +
            	            nf.format( logParam.getValue() ) );
	    }

          }
          // startByte and i advance by the same amount, so i tracks the bytes consumed from the
          // parameter area.
          startByte += logParam.getLength();
          i += logParam.getLength();
      }
  }


  /**
   * Displays the temperature log page for a given disk.
   */
  void displayTempDiagInfo() {
      String[] codeDesc = null;
      int scale = 1;
      int startByte;

      startByte = 4;
      int paramCount = 0;
      // Codes map to table slots as 0 to 0, 1 to 1, 33024 to 2, 33025 to 3, 33028 to 4, 33029 to
      // 5, 33040 to 6, 33041 to 7, 33044 to 8 and 33045 to 9.
      codeDesc = tCodeDesc;

      // dd has at least the header diag defect header 4 bytes?
      if( dd.length < 4 ) {
          System.out.println( getStr( "dmLogEmpty" ) );
          return;
      }

      int pageLength = CBitOps.getInt( dd, 2, 7, 3, 0 );

      while( startByte <= pageLength ) {
          LogParameter logParam;
          try {
              logParam = new LogParameter( dd, startByte );
          } catch( ArrayIndexOutOfBoundsException e ) {
              System.out.println( getStr( "dmPageInvalid",
              Integer.toHexString( page ) ) );
              return;
          }

          int paramCode = logParam.getCode();

          // A non-negative code outside the ten listed is neither printed nor reported;
          // invalidParamCode appears only for negative codes or after paramCount passes the table
          // length.
          if( (paramCount <= codeDesc.length) && (paramCode >= 0) ) {
            if (paramCode == 0){
              System.out.println( codeDesc[ 0 ] + ' ' +
                            nf.format( logParam.getValue() ) );
              paramCount++;
            }
            else if (paramCode == 1)  {
              System.out.println( codeDesc[ 1 ] + ' ' +
                            nf.format( logParam.getValue() ) );
               paramCount++;
            }
            else if (paramCode == 33024){
              System.out.println( codeDesc[ 2 ] + ' ' +
                            nf.format( logParam.getValue() ) );
               paramCount++;

            }
            else if (paramCode == 33025){
              System.out.println( codeDesc[ 3 ] + ' ' +
                            nf.format( logParam.getValue() ) );
               paramCount++;

            }
            else if (paramCode == 33028){
              System.out.println( codeDesc[ 4 ] + ' ' +
                            nf.format( logParam.getValue() ) );
               paramCount++;

            }
            else if (paramCode == 33029){
              System.out.println( codeDesc[ 5 ] + ' ' +
                            nf.format( logParam.getValue() ) );
               paramCount++;
            }
            else if (paramCode == 33040){
              System.out.println( codeDesc[ 6 ] + ' ' +
                            nf.format( logParam.getValue() ) );
               paramCount++;
            }
            else if (paramCode == 33041){
              System.out.println( codeDesc[ 7 ] + ' ' +
                            nf.format( logParam.getValue() ) );
               paramCount++;
            }
            else if (paramCode == 33044){
              System.out.println( codeDesc[ 8 ] + ' ' +
                            nf.format( logParam.getValue() ) );
               paramCount++;
            }
            else if (paramCode == 33045){
              System.out.println( codeDesc[ 9 ] + ' ' +
                            nf.format( logParam.getValue() ) );
               paramCount++;
            }


          }
          else{
              System.out.println( getStr( "invalidParamCode",
              Integer.toHexString( paramCode ) ) );
          }
          // Each parameter's own length moves the offset to the next parameter.
          startByte += logParam.getLength();
      }
  }

  /**
   * Display disk information.
   */
  void displayDisk() {
      // Display array information
      System.out.println( NEWLINE + getStr( "diskMechLog" ) + NEWLINE );

      // readEnclosureInfo must run before getArrayComponent can resolve the location.
      try {

          // Read in enclosure information from the array
          m_array.readEnclosureInfo();

          // Retrieve a disk mech using the supplied fruLocation
          ArrayDiskMech gdm =
                  (ArrayDiskMech)m_array.getArrayComponent( fruLoc );

          // Check for a valid FRU position
          if( gdm == null ) {
              // A null result means no component sits at that location.
              handleFatalException( "invalidFru", EXIT_CODE_INVALID_FRU );
              return;
          }

          // Display disk information ......
          Object mfArgs1[] = { fruLoc.getString(),
          nf.format( gdm.getAddress() ), Utilities.longToCapacityUnitString( gdm.getCapacity() ),
          gdm.getProdRev(), gdm.getProductId(),
          gdm.getVendor(), gdm.getVolumeSetSerialNumber(),
          gdm.getWWN() };

          // The order of mfArgs1 must match the placeholders of the "diskMechInfo" message.
          System.out.println( getStr( "diskMechInfo", mfArgs1 ) );

          // With -p, only that page is fetched and dumped raw, followed by the defect data; with
          // no -p, the decoded summary of all pages is shown.
          if( page > 0 ) {
              System.out.println();
              System.out.println( getStr( "pageCode", Integer.toHexString( page ) ) );
              try {
                dd = m_array.recordDiagInfo( fruLoc, page, MAX_PAGE_LENGTH );
              } catch( DeviceException psc ) {
                // Type 4 is the case cast to ScsiException; the three ASC/ASCQ pairs listed get
                // the invalid-page message, and every other error is rethrown to the outer catch.
                if (psc.getType()==4){
                    ScsiException scsiEx = (ScsiException)psc;
                    if( ((scsiEx.getASC() == 0x80) && (scsiEx.getASCQ()==0x0d))
                      || ((scsiEx.getASC() == 0x80) && (scsiEx.getASCQ()==0x54))
                      || ((scsiEx.getASC() == 0x80) && (scsiEx.getASCQ()==0x0c)) ){
                      System.err.println( getStr( "dmPageInvalidCode", Integer.toHexString( page ) ) );
                      handleExit( FAILURE );
                      return;
                    }
                    else{
                      throw psc;
                    }
                }
                else{
                  throw psc;
                }
              }

              // Hex and ASCII dump of the whole returned buffer, whatever page it is.
              HexAsciiDisplay.print( dd, dd.length );
          } else {
              // The description tables are needed only on this path, by displayDiagInfo and
              // displayTempDiagInfo.
              loadCodeDesc();
              if (exitStatus == FAILURE) { return; }

              // show all pages
              dd = m_array.recordDiagInfo( fruLoc, 0, MAX_PAGE_LENGTH );

              // Page 0 is the supported-pages list; the pages below are then requested whether or
              // not the list includes them.
              if (displaySupportedPages()) {
                // could have bombed in displaySupportedPages()
                if (exitStatus == FAILURE) { return; }

                // write error counters
                page = 2;
                // page is set before the fetch because displayDiagInfo selects its table from
                // page, and each recordDiagInfo replaces the contents of dd.
                System.out.println( NEWLINE + getStr( "wErrorCountTitle" ) );
                dd = m_array.recordDiagInfo( fruLoc, page, MAX_PAGE_LENGTH );
                displayDiagInfo();
                if (exitStatus == FAILURE) { return; }

                // read error counters
                page = 3;
                System.out.println( NEWLINE + getStr( "rErrorCountTitle" ) );
                dd = m_array.recordDiagInfo( fruLoc, page, MAX_PAGE_LENGTH );
                displayDiagInfo();
                if (exitStatus == FAILURE) { return; }

                // verify error counters
                page = 5;
                System.out.println( NEWLINE + getStr( "vErrorCountTitle" ) );
                dd = m_array.recordDiagInfo( fruLoc, page, MAX_PAGE_LENGTH );
                displayDiagInfo();
                if (exitStatus == FAILURE) { return; }

                // non-medium error count counters
                page = 6;
                System.out.println( NEWLINE + getStr( "nmErrorCountTitle" ) );
                dd = m_array.recordDiagInfo( fruLoc, page, MAX_PAGE_LENGTH );
                displayDiagInfo();
                if (exitStatus == FAILURE) { return; }

                // Temperature
                page = 13;
                // There is no exitStatus check after the temperature page because
                // displayTempDiagInfo never sets it.
                System.out.println( NEWLINE + getStr( "tErrorCountTitle" ) );
                dd = m_array.recordDiagInfo( fruLoc, page, MAX_PAGE_LENGTH );
                displayTempDiagInfo();

                // Cache Stats
                page = 55;
                // Page 55 uses cacheCodeDesc with a scale of 1.
                System.out.println( NEWLINE + getStr( "cacheStatsTitle" ) );
                dd = m_array.recordDiagInfo( fruLoc, page, MAX_PAGE_LENGTH );
                displayDiagInfo();
                if (exitStatus == FAILURE) { return; }

              }

            }

          // defect data title
          System.out.println( NEWLINE + getStr( "defDataTitle" ) );

          // Defect data is read on both paths, even when no supported pages were found.
          dd = m_array.readDefectData( fruLoc, MAX_PAGE_LENGTH );
          displayDefectData();

      } catch( DeviceException de ) {
          // Error code 3 is reported as an advisory lock on this array, naming the array ID; other
          // device errors go to the common handler.
          if( de.getErrCode() == 3 ) {
              Object[] args = { arrayIDString };
              System.err.println( getStr( "advisoryLockExists", args) );
              handleExit( FAILURE );
          } else {
              handleExceptions( de, FAILURE );
          }
      } catch( Exception e ) {
          handleExceptions( e, FAILURE );
      }
  }

  /**
   * Display the command syntax.
   * @param out stream to display the usage information
   */
  void displayUsage( PrintStream out ) {
      out.println( getStr( "usage" ) );
  }

  /**
   * Determine if this FRU location is a disk.
   * @param fruLoc the FRU location
   */
  void isDisk( ArrayFruLocation fruLoc ) throws DeviceException, RemoteException {
      // Only the location's component type is checked; whether a disk is actually present is
      // checked later in displayDisk.
      int fruType = fruLoc.getComponentType();
      // component type 22 is a disk mech
      if( fruType == 22 ) {
          isDisk = true;
          return;
      }

      isDisk = false;

      // The message names the location as typed, followed by the syntax-error exit.
      System.err.println( getStr( "notDisk", fruLocation ) );
      handleFatalException( "syntaxError", EXIT_CODE_SYNTAX_ERROR );
      // Set so executeOptions stops before displayDisk.
      exitStatus = FAILURE;
  }

  /**
   * Load up the code description arrays
   */
  void loadCodeDesc() {
      int i, c;

      try {

          // Each message is split on newlines, and line n describes parameter code n.
          // StringTokenizer drops empty lines, so a blank line would shift all later codes down by
          // one.
          StringTokenizer st = new StringTokenizer( getStr( "rCodeDesc" ), "\n" );
          c = st.countTokens();
          rCodeDesc = new String[c];
          for( i = 0; i < c; i++ ) {
              rCodeDesc[i] = st.nextToken();
          }

          st = new StringTokenizer( getStr( "wCodeDesc" ), "\n" );
          c = st.countTokens();
          wCodeDesc = new String[c];
          for( i = 0; i < c; i++ ) {
              wCodeDesc[i] = st.nextToken();
          }

          st = new StringTokenizer( getStr( "vCodeDesc" ), "\n" );
          c = st.countTokens();
          vCodeDesc = new String[c];
          for( i = 0; i < c; i++ ) {
              vCodeDesc[i] = st.nextToken();
          }

          st = new StringTokenizer( getStr( "tCodeDesc" ), "\n" );
          c = st.countTokens();
          tCodeDesc = new String[c];
          for( i = 0; i < c; i++ ) {
              tCodeDesc[i] = st.nextToken();
          }

          st = new StringTokenizer( getStr( "nmCodeDesc" ), "\n" );
          c = st.countTokens();
          nmCodeDesc = new String[c];
          for( i = 0; i < c; i++ ) {
              nmCodeDesc[i] = st.nextToken();
          }


          st = new StringTokenizer( getStr( "cacheCodeDesc" ), "\n" );
          c = st.countTokens();
          cacheCodeDesc = new String[c];
          for( i = 0; i < c; i++ ) {
              cacheCodeDesc[i] = st.nextToken();
          }

      } catch( Exception e ) {
          // Any failure, such as a missing key, marks exitStatus so displayDisk returns before
          // fetching pages.
          handleExceptions( e, FAILURE );
          exitStatus = FAILURE;
      }

  }


  /**
   * Main routine.
   * @param args the command line arguments which will be interpreted for
   * parameters
   */
  public static void main( String args[] ) {
    // The constructor loads the message bundle before any option is read.
    armlog vArmlog = new armlog();
    vArmlog.executeOptions( args );

    // Runs after executeOptions returns, on every path that returns to main.
    vArmlog.handleExit( SUCCESS );
  }
}
