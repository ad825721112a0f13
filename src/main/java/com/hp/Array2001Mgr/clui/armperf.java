/*
 * Reports performance metrics for one storage array from the command line, either as a listing of
 * what data exists (-i) or as time-stamped metric tables or delimited export rows. main builds the
 * object, whose constructor loads the resource bundles. initPerf then calls parseCommandLine to
 * fill the switch fields, resolves the device and host, connects to a PerfMetric_IF server and
 * reads the log date range into absStartTime and absEndTime. executeOptions then runs category
 * lookup, date clamping, metric selection, unit selection and data retrieval in that order, each
 * step filling fields the next one reads. Every step signals failure by setting exitStatus to
 * FAILURE, which the caller checks before going on. The columnHeader and separator flags steer how
 * formatData lays out each batch.
 */
package com.hp.Array2001Mgr.clui;

import com.hp.PanDevice.DeviceDB.DBServerFactory;
import com.hp.PanDevice.DeviceDB.DB_IF;
import com.hp.PanDevice.PerfDB.MetData;
import com.hp.PanDevice.PerfDB.MetricHeader;
import com.hp.PanDevice.PerfDB.PerfMetricServerFactory;
import com.hp.PanDevice.PerfDB.PerfMetric_IF;
import com.hp.PanUtils.GTrace;
import com.hp.PanUtils.InvalidDataException;

import java.lang.reflect.Array;
import java.rmi.RemoteException;
import java.text.BreakIterator;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Switch helpers such as isSwitchPresent, getStringOptionValue, displayUsage, handleExit and
 * handleFatalException, and the fields m_baseResource and m_usageModelString, are inherited from
 * clui.
 */
public class armperf extends clui
{

	/**
	 * Remote metric server set once in initPerf; every retrieve method and formatData's callers
	 * read it, so none may run before initPerf has connected.
	 */
	private static PerfMetric_IF perfMetrics = null;
	/**
	 * Filled by executeOptions from getCategoryNames(1); a position in this array is the category
	 * index passed to getMetricNames and getMetricSeries.
	 */
	private String[] categoryNames;
	
 	private final static String CATEGORY_SWITCH = "-c";
	private boolean categorySwitch = false;
	/**
	 * Value of -c, later matched as a prefix of the server's category names.
	 */
	private String catString = null;
	 
	private final static String INFORMATION_SWITCH = "-i";
	private boolean informationSwitch = false;
								
	private final static String UNIT_LIST_SWITCH = "-u";
	private boolean unitListSwitch = false;
	/**
	 * Raw comma-separated value of -u; each token is matched as a prefix of a unit name.
	 */
	private String userCatOptions;
	/**
	 * Units to report for the chosen category, built by retrieveCategoryOptions; each entry is
	 * sent alone as the option list of one getMetricSeries call.
	 */
	private Vector userCategoryOptions = null;
	/**
	 * Localised unit label plus a trailing space, or empty for ARRAY; it prefixes the component
	 * number in the first header cell.
	 */
	private String unitTag;
							
	private final static String METRIC_SWITCH = "-m";
	private boolean metricSwitch = false;
	/**
	 * Raw -m value; names use underscores in place of spaces and are separated by commas.
	 */
	private String metricString = null;
	/**
	 * Integer positions into the server's metric name list for the category, passed as the metric
	 * list to getMetricSeries.
	 */
	private Vector userMetricList = null;
					 
	private final static String FILE_METRIC_SWITCH = "-f";
	 private String metricFileName;
						
	private final static String EXPORT_SWITCH = "-x";
	private boolean exportSwitch = false;
	/**
	 * One of TAB, SEMICOLON or COMMA, compared case-sensitively.
	 */
	private String exportType;
	
	private final static String STARTTIME_SWITCH = "-s";
	/**
	 * Parsed -s value, or null when no -s is given, in which case the data start is used.
	 */
	private Date startTime = null;
	
	private final static String ENDTIME_SWITCH = "-e";
	private boolean endtimeSwitch = false;
	private Date endTime = null;
	/**
	 * Requested range clamped to the data range: element 0 is the start, element 1 the end; set by
	 * retrieveUserDates.
	 */
	private Date[] userDates = null;
	
	private final static String INTERVALCOMPRESSIONNUMBER_SWITCH = "-n";
	/**
	 * Value of -n passed as the interval argument of getMetricSeries; stays 0 without -n.
	 */
	private int intervalTime = 0;
						
	private final static String HELP_SWITCH = "-?";
	
	/**
	 * Array id from the last argument; initPerf may replace it with the first uid the device
	 * database finds for it.
	 */
	private static String deviceName;
	private static String m_hostName;
	private static String aliasName;
	
	/**
	 * Earliest and latest times for which the server holds data, read from getDateRange in
	 * initPerf and used to clamp userDates.
	 */
	private Date absStartTime;
	private Date absEndTime;
	
	/**
	 * Major and minor numbers printed by displayVersion, giving "armperf v1.1".
	 */
	private static final int verBig = 1;
	
	private static final int verSml = 1;

									
	// Export Delimiter characters
	private final static String S_COLON_CHAR = ";";
	/**
	 * Delimiters returned by xportDelimiter for the COMMA, TAB and SEMICOLON export types.
	 */
	private final static String COMMA_CHAR = ",";
	private final static String TAB_CHAR = "\t";
	
	// Export Type Strings
	private static final String TAB = "TAB";
	private static final String SEMICOLON = "SEMICOLON";
	private static final String COMMA = "COMMA";
	
	// Display modifiers
	private final static String INDENT = "    ";
	
	// Resource bundles
	private ResourceBundle perfPrp = null;
	/**
	 * Base name of the bundle holding the command's messages and usage text.
	 */
	private final String perfPrpUrl = "com/hp/Array2001Mgr/clui/perfResource";
	// End of Resource bundles

	// Some error codes
	private static final int EXIT_OK = 0;
	/**
	 * Codes passed to handleExit; each failure path picks the one that names its cause.
	 */
	private static final int EXIT_NO_PARMS = 1;
	private static final int EXIT_BAD_ARRAYID = 2;
	private static final int EXIT_BAD_CATEGORY_NAME = 3;
	private static final int EXIT_NO_CATEGORY_NAME = 4;
	private static final int EXIT_NOSERVICE = 5;
	private static final int EXIT_BAD_DATES = 6;
	private static final int EXIT_NO_VALID_METRICS = 7;
	private static final int EXIT_REMOTE_EXCEPTION = 8;
	private static final int EXIT_BAD_PARAMETER = 9;
	private static final int EXIT_NO_METRIC_DATA = 10;
	
	// Data Formatting constants
	private static final int COLUMN_WIDTH = 16;
	
	//This constant controls the number of columns in output format
	private static final int  NUM_COLUMNS = 4;
	/**
	 * While true, the next formatData call emits header rows and printData prints the Array ID and
	 * alias lines; chunked export clears it once a unit's first data has been printed.
	 */
	private boolean columnHeader = true;
	private static final char SPACE = ' ';
	/**
	 * The 14-space filler plus two spaces gives the 16-character blank timestamp cell on header
	 * rows.
	 */
	private static final String SPACES_14 = "              ";
	private static final String SPACES_16 = "                ";
	private static final String SEPARATOR =
						"--------------------------------------------------------------------------------";
	/**
	 * When true, formatData appends the dashed SEPARATOR line after each block it prints.
	 */
	private boolean separator = false;
	/**
	 * Set whenever parsing showed help or hit an error; initPerf then stops before contacting any
	 * server.
	 */
	private boolean justHelp = false;
	
	/**
	 * Pattern for the timestamp column; a formatted stamp is 19 characters, three more than a
	 * blank header cell.
	 */
	private String dateFormat = "MM/dd/yyyy HH:mm:ss";
	private DateFormat customFormat = null;

	// Exit status
	private final static int SUCCESS      = 0;
	private final static int FAILURE      = 1;

	/**
	 * Shared failure flag: each step sets it to FAILURE on error, and every caller checks it
	 * before the next step.
	 */
	private int exitStatus = SUCCESS;

	/**
	 * A missing bundle or usageModelString key goes to handleFatalException with FAILURE; the date
	 * formatter is built after the bundles are loaded.
	 */
	public armperf(){
		//Resource bundles
		try {
			perfPrp = ResourceBundle.getBundle (perfPrpUrl, Locale.getDefault ());
			m_baseResource = ResourceBundle.getBundle("com/hp/Array2001Mgr/common/baseResource", Locale.getDefault());
			m_usageModelString = perfPrp.getString("usageModelString");
		}
		catch(MissingResourceException mre) {
			handleFatalException("missingResource",FAILURE);
		}
		// End of Resource bundles

		customFormat = new SimpleDateFormat( dateFormat );
	}

	/**
	 * Returns strAlt when the key is absent, so output still reads sensibly without the bundle
	 * entry.
	 */
	public String getLocalString( ResourceBundle myRB, String strTag, String strAlt) {
		try {
			return myRB.getString(strTag);
		} catch (MissingResourceException e) {
			return strAlt;
		}
	}

	/**
	 * Falls back to the key itself when it is absent, so a missing entry prints its tag rather
	 * than failing.
	 */
	public String getLocalString(ResourceBundle myRB, String strTag) {
		try {
			return myRB.getString(strTag);
		} catch (MissingResourceException e) {
			return strTag;
		}
	}

	/**
	 * Splits text at line-break opportunities into pieces no wider than width and centres each
	 * piece with spaces. For "Total Read Requests" at width 15 this gives "  Total Read   " and "
	 * Requests   ". A single word longer than width is cut hard at width characters.
	 */
	public Vector breakString (String text, int width){
	//This Method returns a vector of string of length "Width" by breaking up
	//the incoming String "text"

		String tmpString;
		Vector rc = new Vector(1,1);
	
		BreakIterator currentBI = null;

		// A line-break instance yields positions after each word and its trailing spaces, so a
		// piece may end with a space that then counts toward its width.
		currentBI = BreakIterator.getLineInstance();
		currentBI.setText(text);
		int to, i;
		int from = currentBI.first();
		
		// Walks break positions; once the span from the current start passes width, it steps back
		// one break and emits the text up to there.
		while ((to = currentBI.next()) != BreakIterator.DONE){
			if ((to-from) > width){
				to = currentBI.previous();
				// Stepping back landed on the start, so no break fits within width; the piece is
				// cut at exactly width characters and is not padded.
				if (to == from){
					tmpString = text.substring(from,from+width);
					rc.addElement(tmpString);
					from+=width;
				}
				else{
					tmpString = text.substring(from,to);
					// Center the string
					for (i = tmpString.length(); i < width; i++){
						if ((i&1) == 1)
							tmpString = tmpString + " ";
						else
							tmpString = " " + tmpString;
					}
					rc.addElement(tmpString);
					from = to;
				}
			}
		}
		// Whatever follows the last emitted piece is padded the same way; a piece longer than
		// width is kept whole because the loop adds nothing then, and even an empty text yields
		// one all-space piece.
		tmpString = text.substring(from);
		// Center the string
		for (i = tmpString.length(); i < width; i++){
			if ((i&1) == 1)
				tmpString = tmpString + " ";
			else
				tmpString = " " + tmpString;
		}
		rc.addElement(tmpString);
	
		return rc;
		}

	/**
	 * The array id is always the last argument; an empty argument array gives "".
	 */
	private String getArrayArrayID(String[] cmdString) {
		try {
			return cmdString[cmdString.length - 1];
		} catch (ArrayIndexOutOfBoundsException aioobe) {
			return "";
		}
	}
	
	public static void displayVersion() {
		System.out.println("armperf v"+verBig+"."+verSml);
	}
	
	/**
	 * Uses getString directly, so an absent key throws MissingResourceException here instead of
	 * falling back.
	 */
	public void displayUsageSwitchDetail() {
		System.out.println(perfPrp.getString("usageSwitchTitle"));
		System.out.println(perfPrp.getString("usageSwitchCategory"));
		System.out.println(perfPrp.getString("usageSwitchUnits"));
		System.out.println(perfPrp.getString("usageSwitchStartTime"));
		System.out.println(perfPrp.getString("usageSwitchEndTime"));
		System.out.println(perfPrp.getString("usageSwitchMetric"));
		System.out.println(perfPrp.getString("usageSwitchTimeIntervalNumber"));
		System.out.println(perfPrp.getString("usageSwitchExport"));
		System.out.println(perfPrp.getString("usageSwitchInformation"));
		System.out.println(perfPrp.getString("usageSwitchHelp"));
		System.out.println(perfPrp.getString("usageSwitchArrayId"));
	}

	/**
	 * Full help: version, the inherited usage line, then one line per switch.
	 */
	public void displayOptionUsage() {
		displayVersion();
		System.out.println("");
		displayUsage(System.out);
		System.out.println("");
		displayUsageSwitchDetail();
	}

	/**
	 * Shows the available data range (absStartTime and absEndTime in Date.toString form) rather
	 * than the user's values, so the user sees which times are valid; callers set exitStatus
	 * themselves.
	 */
	public void exitBadTimes(){
		String tmpString;
		String startTimeSt = "" + absStartTime;
		String endTimeSt = "" + absEndTime;
		tmpString = perfPrp.getString("badDate");
		Object[] args = {startTimeSt,endTimeSt};
		tmpString = MessageFormat.format(tmpString,args);
		System.out.println(tmpString);
		handleExit(EXIT_BAD_DATES);
	}

	/**
	 * Reports running out of memory under EXIT_NOSERVICE; each caller sets FAILURE after this
	 * returns.
	 */
	private void displayMemoryError(OutOfMemoryError e) {
		GTrace.trace(this, 805306369, "armperf: "+e);
		System.err.println(getLocalString(perfPrp, "outOfMemory", "armperf: Java out of Memory"));
		handleExit(EXIT_NOSERVICE);
	}

	/**
	 * Used for -i: for every category in server order it prints the category, its units and its
	 * metric names. retrieveUserDates must run first because retrieveCategoryOptions sends
	 * userDates with its component query.
	 */
	private void displayInformation( PerfMetric_IF perfMetrics ) {
		Vector metricNames = null;
		int limit = 70;
		int j,nameLen = 0;
		String tmp;
		String tempString = "";
		
		System.out.println("   ");
		System.out.println(getLocalString(perfPrp,"headerArrayID","Array ID:")+" "+deviceName);
		System.out.println(getLocalString(perfPrp,"headerAliasName","Alias Name:")+" "+aliasName);
		System.out.println(getLocalString(perfPrp,"headerFirstData","First Data:")+"  "+absStartTime);
		System.out.println(getLocalString(perfPrp,"headerLastData","End of Data:")+" "+absEndTime);
		for (int i = 0; i < Array.getLength(categoryNames); i++){ 
			metricNames = null;
			
			System.out.println(getLocalString(perfPrp,"headerCategory","Category:")+" "+categoryNames[i]);
			
			// Fills userCategoryOptions and unitTag for category i; the same -u filter applies to
			// every category here.
			retrieveCategoryOptions( perfMetrics,i );
			if ( exitStatus == FAILURE )
			{
				return;
			}
			if ( userCategoryOptions.size() == 0 )
			{
				System.out.println("  "+ getLocalString( perfPrp, "headerNoAvailUnits", "No available units:"));
			}
			else if ( ! userCategoryOptions.elementAt(0).equals("ARRAY"))
			{
			
				System.out.println("  "+ getLocalString( perfPrp, "headerAvailUnits", "Available units:"));
				for (j = 0; j < userCategoryOptions.size(); j++){
					// Units are joined into lines; the unit that pushes a line past 70 characters
					// ends it without a comma, every other unit is followed by one, so the last
					// printed line always ends with a comma.
					tempString = tempString + userCategoryOptions.elementAt(j);
					if (tempString.length() > limit){
						System.out.println("    " + tempString);
						tempString = "";
					}
					else 
						tempString = tempString + ",";
				}
				// print whatever is left over after the loop
				System.out.println("    " + tempString);
				tempString = "";
			}

			try{
				// The category position doubles as the index for getMetricNames.
				metricNames = perfMetrics.getMetricNames(i);
			}
			catch(RemoteException re) {
				System.err.println(getLocalString(perfPrp, "RemoteEx", "No performance service running on host"));
				GTrace.trace(re, this, 805306369, "Call to getMetricNames in armperf.displayInformation");
				handleExit(EXIT_REMOTE_EXCEPTION);
				exitStatus = FAILURE;
				return;
			}
			try {
				nameLen = metricNames.size();
				System.out.println("  "+getLocalString(perfPrp, "headerAvailMetrics", "Available metrics:"));
				for (j = 0; j < nameLen; j++){
					tmp = "" + metricNames.elementAt(j);
					System.out.println("    "+tmp);
				}
			}
			catch(NullPointerException npe){
				System.out.println(getLocalString(perfPrp, "noNames", "No metrics available."));
				GTrace.trace(npe, this, 268435457, "getMetricNames returned null");
			}
			catch (Exception e) {
				System.out.println(getLocalString(perfPrp, "noNames", "  No metrics available."));
				GTrace.trace(e, this, 268435457, "getMetricNames returned invalid data");
			}
		}
	}
				
	/**
	 * Picks the first category, in server order, whose name starts with the -c value, so "-c DISK"
	 * selects whichever of DISK and DISK-PORTS comes first. It returns -1 with FAILURE when
	 * nothing matches or -c is absent.
	 */
	private int retrieveCategoryNameIndex(){
		int categoryNameIndex = -1;    

		if ( categorySwitch ) {
			for ( int i = 0; i < categoryNames.length; i++){
				if ( categoryNames[i].startsWith ( catString ) ){
					categoryNameIndex = i;
					break;
				}
			}

			if ( categoryNameIndex == -1 ){
				String tmpString = perfPrp.getString ("badCategoryName");
				Object[] args = {catString};
				tmpString = MessageFormat.format(tmpString,args);
				System.out.println(tmpString);
				GTrace.trace ( this, 1, "retrieveCategoryNameIndex:bad category name: "+catString );
				handleExit ( EXIT_BAD_CATEGORY_NAME );
				exitStatus = FAILURE;
			}

			return categoryNameIndex;
		}
		else{
			System.out.println(perfPrp.getString("noCategoryName"));
			displayUsage ( System.out );
			handleExit(EXIT_NO_CATEGORY_NAME);
			exitStatus = FAILURE;
			return categoryNameIndex;
		}
	}


	/**
	 * Clamps the -s/-e range into the data range. With data from hour 0 to hour 240 and -s at hour
	 * 100 and no -e, the result is hour 100 to hour 240; a -s before hour 0 becomes hour 0.
	 */
	private void retrieveUserDates() {
		userDates = new Date[2];

	    //set userDates[0]
	    if (startTime != null) {
			// A start after the last data point cannot be clamped to anything useful, so it fails
			// at once.
			if (startTime.after(absEndTime)){
				exitBadTimes();
				exitStatus = FAILURE;
				return;
			}
			if (absStartTime.after(startTime)) userDates[0] = absStartTime;
			else userDates[0] = startTime;
	    }
	    else userDates[0] = absStartTime;

	    //set userDates[1]
	    if (endTime != null) {
			// Likewise an end before the first data point fails.
			if (endTime.before(absStartTime)){
				exitBadTimes();
				exitStatus = FAILURE;
				return;
		    }
		    if (absEndTime.before(endTime)) userDates[1] = absEndTime;
		    else userDates[1] = endTime;
	    }
	    else userDates[1] = absEndTime;

	    // Both bounds can lie inside the data range yet be reversed, as with -s after -e; that is
	    // caught here.
	    if (userDates[0].after(userDates[1])){
		    exitBadTimes();
		    exitStatus = FAILURE;
		    return;
	    }
	    
	    return;
	}
	
	/**
	 * Builds userMetricList as positions in the category's metric name list: the -m names that
	 * match, or every position without -m.
	 */
	private void retrieveMetricList(PerfMetric_IF perfMetrics, int categoryNameIndex){
		int i = 0;
		Vector metricNames = null;
		if ( metricSwitch ){
 			StringTokenizer st = new StringTokenizer(metricString,",");
			String metricName;
			userMetricList = new Vector(st.countTokens());
			int maxMetricNumber;
			
			// get metric names from server
			try{
				metricNames = perfMetrics.getMetricNames ( categoryNameIndex );
			}
			catch(RemoteException re) {
				System.err.println(getLocalString(perfPrp, "RemoteEx", "No performance service running on host"));
				GTrace.trace(re, this, 805306369, "Call to getMetricNames in armperf.retrieveMetricList");
				handleExit(EXIT_REMOTE_EXCEPTION);
				exitStatus = FAILURE;
				return;
			}
			catch(OutOfMemoryError ome) {
				displayMemoryError(ome);
				exitStatus = FAILURE;
				return;
			}
				
			maxMetricNumber = metricNames.size();
			
			while ( st.hasMoreTokens() ) {
				boolean found = false;
				metricName = st.nextToken();
				// Turns underscores back into spaces and matches case-insensitively, so
				// "total_read_requests" matches "Total Read Requests"; the first matching position
				// is added, and a name given twice is added twice.
				metricName = metricName.replace ('_', ' ');
				for ( i = 0; i < maxMetricNumber; i++ ){
					
					if (((String) metricNames.get ( i )).equalsIgnoreCase ( metricName )){
						userMetricList.addElement( new Integer( i ) );
						found = true;
						break;
					}
				}
				// An unknown name is reported with its underscores restored and skipped; only when
				// no name matches does the method fail.
				if ( ! found ){
					String tmpString = getLocalString(perfPrp, "invalidMetric", "Invalid Metric {0}");
					Object[] args = {metricName.replace (' ', '_')};
					tmpString = MessageFormat.format(tmpString,args);
					System.err.println(tmpString);
				}
			}	
			if (userMetricList.size() == 0) {
				System.err.println(getLocalString(perfPrp, "noValidMetrics", "No metric names are valid"));
				handleExit(EXIT_NO_VALID_METRICS);
				exitStatus = FAILURE;
				return;
			}
		}
		else{
			try{
				metricNames = perfMetrics.getMetricNames ( categoryNameIndex );
			}
			catch(RemoteException re) {
				System.err.println(getLocalString(perfPrp, "RemoteEx", "No performance service running on host"));
				GTrace.trace(re, this, 805306369, "Call to getMetricNames in armperf.retrieveMetricList");
				handleExit(EXIT_REMOTE_EXCEPTION);
				exitStatus = FAILURE;
				return;
			}
			catch(OutOfMemoryError ome) {
				displayMemoryError(ome);
				exitStatus = FAILURE;
				return;
			}
			catch(Exception ex) {
				System.err.println(getLocalString(perfPrp, "RemoteEx", "No performance service running on host"));
				GTrace.trace(ex, this, 805306369, "Call to getMetricNames in armperf.retrieveMetricList");
				handleExit(EXIT_REMOTE_EXCEPTION);
				exitStatus = FAILURE;
				return;
			}
			// Without -m a null name list is reported as a service failure.
			if (metricNames == null){
				System.err.println(getLocalString(perfPrp, "RemoteEx", "No performance service running on host"));
				GTrace.trace(this, 805306369, "Call to getMetricNames in armperf.retrieveMetricList: metricNames is null");
				handleExit(EXIT_REMOTE_EXCEPTION);
				exitStatus = FAILURE;
				return;
			}
			int maxMetricNumber = metricNames.size();
			userMetricList = new Vector (maxMetricNumber);
			// No -m means every metric, in server order: positions 0 through size-1.
			for (i = 0; i < maxMetricNumber; i++){
				userMetricList.addElement( new Integer( i ) );
			}
		}
	}
				
	/**
	 * Queries the units the category has within userDates and sets unitTag; each recognised
	 * category name sends its own fixed component type number to getComponentList.
	 */
	private void retrieveCategoryOptions ( PerfMetric_IF perfMetrics, int categoryNameIndex){
		Vector systemOptions = null;
		
		String tmpString = "";
				
		if ( categoryNames[categoryNameIndex].equals ( "LUN" ) ){
			try{
				systemOptions = perfMetrics.getComponentList ( userDates, 1 );
				unitTag = getLocalString (perfPrp,"unitTagLUN", "LUN") + " ";
			}
			catch(RemoteException re) {
				System.err.println(getLocalString(perfPrp, "RemoteEx", "No performance service running on host"));
				GTrace.trace(re, this, 805306369, "Call to getComponentList for LUN in armperf.retrieveCategoryOptions");
				handleExit(EXIT_REMOTE_EXCEPTION);
				exitStatus = FAILURE;
				return;
			}
			catch(OutOfMemoryError ome) {
				displayMemoryError(ome);
				exitStatus = FAILURE;
				return;
			}
		}
		else if ( categoryNames[categoryNameIndex].equals ( "DISK-PORTS" ) ){
			try{
				systemOptions = perfMetrics.getComponentList ( userDates, 6 );
				unitTag = getLocalString (perfPrp,"unitTagDisk_Ports", "DISK-PORTS") + " ";
			}
			catch(RemoteException re) {
				System.err.println(getLocalString(perfPrp, "RemoteEx", "No performance service running on host"));
				GTrace.trace(re, this, 805306369, "Call to getComponentList for DISK-PORTS in armperf.retrieveCategoryOptions");
				handleExit(EXIT_REMOTE_EXCEPTION);
				exitStatus = FAILURE;
				return;
			}
			catch(OutOfMemoryError ome) {
				displayMemoryError(ome);
				exitStatus = FAILURE;
				return;
			}
		}
		else if ( categoryNames[categoryNameIndex].equals ( "BACKEND-PORT" ) ){
			try{
				systemOptions = perfMetrics.getComponentList( userDates, 4 );
				unitTag = getLocalString (perfPrp,"unitTagBE_Port", "BACKEND-PORT") + " ";
			}
			catch(RemoteException re) {
				System.err.println(getLocalString(perfPrp, "RemoteEx", "No performance service running on host"));
				GTrace.trace(re, this, 805306369, "Call to getComponentList for BACKEND-PORT in armperf.retrieveCategoryOptions");
				handleExit(EXIT_REMOTE_EXCEPTION);
				exitStatus = FAILURE;
				return;
			}
			catch(OutOfMemoryError ome) {
				displayMemoryError(ome);
				exitStatus = FAILURE;
				return;
			}
		}
		else if ( categoryNames[categoryNameIndex].equals ( "FRONTEND-PORT" ) ){
			try{
				systemOptions = perfMetrics.getComponentList( userDates, 3 );
				unitTag = getLocalString (perfPrp,"unitTagFE_Port", "FRONTEND-PORT") + " ";
			}
			catch(RemoteException re) {
				System.err.println(getLocalString(perfPrp, "RemoteEx", "No performance service running on host"));
				GTrace.trace(re, this, 805306369, "Call to getComponentList for FRONTEND-PORT in armperf.retrieveCategoryOptions");
				handleExit(EXIT_REMOTE_EXCEPTION);
				exitStatus = FAILURE;
				return;
			}
			catch(OutOfMemoryError ome) {
				displayMemoryError(ome);
				exitStatus = FAILURE;
				return;
			}
		}
		else if ( categoryNames[categoryNameIndex].equals ( "DISK" ) ){
			try{
				systemOptions = perfMetrics.getComponentList( userDates, 2 );
				unitTag = getLocalString (perfPrp,"unitTagDisk", "Disk") + " ";
			}
			catch(RemoteException re) {
				System.err.println(getLocalString(perfPrp, "RemoteEx", "No performance service running on host"));
				GTrace.trace(re, this, 805306369, "Call to getComponentList for Disk in armperf.retrieveCategoryOptions");
				handleExit(EXIT_REMOTE_EXCEPTION);
				exitStatus = FAILURE;
				return;
			}
			catch(OutOfMemoryError ome) {
				displayMemoryError(ome);
				exitStatus = FAILURE;
				return;
			}
		}
		else if ( categoryNames[categoryNameIndex].equals ( "OPAQUE" ) ){
			try{
				systemOptions = perfMetrics.getComponentList( userDates, 5 );
				unitTag = getLocalString (perfPrp,"unitTagCntr", "Controller") + " ";
			}
			catch(RemoteException re) {
				System.err.println(getLocalString(perfPrp, "RemoteEx", "No performance service running on host"));
				GTrace.trace(re, this, 805306369, "Call to getComponentList for Controller in armperf.retrieveCategoryOptions");
				handleExit(EXIT_REMOTE_EXCEPTION);
				exitStatus = FAILURE;
				return;
			}
			catch(OutOfMemoryError ome) {
				displayMemoryError(ome);
				exitStatus = FAILURE;
				return;
			}
		}
		else if ( categoryNames[categoryNameIndex].equals ( "ARRAY" ) ){
			systemOptions = new Vector();
			systemOptions.addElement ( "ARRAY" );
			unitTag="";
		}
		else {
			tmpString = getLocalString(perfPrp, "badCategoryName", "{0} is not a valid category name.");
			Object[] badCategory = {categoryNames[categoryNameIndex]};
			tmpString = MessageFormat.format(tmpString,badCategory);
			System.out.println(tmpString);
			GTrace.trace ( this, 805306369, "Category "+categoryNames[categoryNameIndex]+
		    	    " is not a recognized category in  armperf.retrieveCategoryOptions"+
		    	    "\ncategoryNames["+categoryNameIndex+"]:"+categoryNames[categoryNameIndex]);
			handleExit(EXIT_BAD_CATEGORY_NAME);
			exitStatus = FAILURE;
			return;
		}


		if (unitListSwitch){
			
			// Each -u token is kept if any server unit name starts with it; the token itself, not
			// the full unit name, is stored, so "-u 1" kept against unit "12" is sent as "1".
			StringTokenizer st = new StringTokenizer(userCatOptions,",");
			String unitName;
			userCategoryOptions = new Vector(st.countTokens());
			
			int maxOptionNumber = systemOptions.size();
			int i;
			while ( st.hasMoreTokens() ) {
				i = 0;
				unitName = st.nextToken();
				for ( ; i < maxOptionNumber; i++ ){
					if (((String) systemOptions.get ( i )).startsWith ( unitName )){
						userCategoryOptions.addElement( unitName );
						break;
					}
				}
				// This is true only when the last token is read and none has matched. The method
				// returns with userCategoryOptions empty; a report fails, while -i lists the
				// category as having no units and goes on with the next.
				if (userCategoryOptions.size() == 0 && ! st.hasMoreTokens()){
					Object[] badArgs = { unitName, categoryNames[categoryNameIndex]};
					tmpString = getLocalString(perfPrp, "wrongUnit");
					tmpString = MessageFormat.format(tmpString,badArgs);
					System.err.println(tmpString);
					if (! informationSwitch){
						handleExit(EXIT_BAD_PARAMETER);
						exitStatus = FAILURE;
					}
					return;
				}
				// This token matched no unit: a per-category "no data for the specified time"
				// message is printed and the loop goes on to the next token.
				if (i == maxOptionNumber) {
					if (categoryNames[categoryNameIndex].equals( "LUN" ))
					{
						Object[] badArgs = { unitName };
						tmpString = getLocalString(perfPrp, "NoLunData", "LUN {0} data not available for the specified time");
						tmpString = MessageFormat.format(tmpString,badArgs);
						System.err.println(tmpString);
					}
					
					else if (categoryNames[categoryNameIndex].equals( "DISK" ))
					{
						Object[] badArgs = { unitName };
						tmpString = getLocalString(perfPrp, "NoDiskData", "Disk {0} data not available for the specified time");
						tmpString = MessageFormat.format(tmpString,badArgs);
						System.err.println(tmpString);					
					}		
					else if (categoryNames[categoryNameIndex].equals( "OPAQUE" ))
					{
						Object[] badArgs = { unitName };
						tmpString = getLocalString(perfPrp, "NoControllerData", "Controller {0} data not available for the specified time");
						tmpString = MessageFormat.format(tmpString,badArgs);
						System.err.println(tmpString);					
					}		
					else if (categoryNames[categoryNameIndex].equals( "FRONTEND-PORT" ) || 
								categoryNames[categoryNameIndex].equals( "BACKEND-PORT" ))
					{
						Object[] badArgs = { unitName };
						tmpString = getLocalString(perfPrp, "NoPortData", "Port {0} data not available for the specified time");
						tmpString = MessageFormat.format(tmpString,badArgs);
						System.err.println(tmpString);					
					}
					else if (categoryNames[categoryNameIndex].equals( "DISK-PORTS" ))
					{
						Object[] badArgs = { unitName };
						tmpString = getLocalString(perfPrp, "NoDiskData", "Disk {0} data not available for the specified time");
						tmpString = MessageFormat.format(tmpString,badArgs);
						System.err.println(tmpString);					
					}	
					else
					{		
						tmpString = getLocalString(perfPrp, "badCategoryName", "{0} is not a valid category name.");
						Object[] badCategory = {categoryNames[categoryNameIndex]};
						tmpString = MessageFormat.format(tmpString,badCategory);
						System.out.println(tmpString);
						GTrace.trace ( this, 805306369, "Category "+categoryNames[categoryNameIndex]+
		    	    					" is not a recognized category in"+
		    	    					" retrieveCategoryOptions for UnitListSwitch");
						handleExit(EXIT_BAD_CATEGORY_NAME);
						exitStatus = FAILURE;
						return;
					}
					
				}
			}

		}
		else{ // if unit switch is not set we want all unit options 
			// Without -u every unit the server returned is reported, in its order.
			userCategoryOptions = new Vector(systemOptions.size());

			for (int i = 0; i < systemOptions.size(); i++)
			{
				userCategoryOptions.addElement(systemOptions.elementAt (i));
			}
		}

	}
		
	/**
	 * Delimited export is fetched in time chunks per unit; everything else goes through the
	 * four-metric table groups.
	 */
	private void retrieveData (int categoryNameIndex){
		
		if (exportSwitch && 
					( exportType.equals(COMMA) || exportType.equals(TAB) || exportType.equals(SEMICOLON))){
			retrieveDataChunks (categoryNameIndex);
		}
		else{
			retrieveDataGroups (categoryNameIndex);
		}
		
		
	}

	/**
	 * For each unit, walks userDates in 72-hour windows, asking for every selected metric of that
	 * one unit per call and printing each non-empty window as it arrives. Headers are printed only
	 * for a unit's first non-empty window, and the separator follows its last.
	 */
	private void retrieveDataChunks (int categoryNameIndex)
	{
		int i;
		boolean looping = true;
		boolean firstValidDataSet = false;
		Vector tempOptions = null;
		Vector data = null;
		Date selectedDate[] = new Date[2];
		Date chunkEnd = null;
		//size of one chunk in hours (3 days)
		int incrHrs = 72;
		
		printHeaders();
		
		
		for (i=0; i< userCategoryOptions.size(); i++){
		
					
			tempOptions = new Vector(1);
			tempOptions.addElement(userCategoryOptions.elementAt(i));
			
			//set date(s) for first data point of series
			selectedDate[0] = userDates[0];
			// end of the first chunk
			chunkEnd = adjustedDate(userDates[0], Calendar.HOUR, incrHrs);

			looping = true;
			firstValidDataSet = false;
			//each unit starts with a fresh column header
			columnHeader = true;
			separator = false;

			while (looping)
			{
				
				// Reaching or passing the range end marks the final window: it is clamped, ends
				// the loop and turns on the separator.
				if (chunkEnd.after(userDates[1]) || chunkEnd.equals(userDates[1]))
				{
					selectedDate[1] = userDates[1];
					looping = false;
					separator = true;
				}
				else
				{
					selectedDate[1] = chunkEnd;
				}

				try{
					data = perfMetrics.getMetricSeries( categoryNameIndex,
												userMetricList,
												selectedDate,
												intervalTime,
												tempOptions);
					
				}
				catch( RemoteException re ) {
					System.err.println(getLocalString(perfPrp, "RemoteEx", "No performance service running on host"));
					GTrace.trace(re, this, 805306369, "Call to getMetricSeries in armperf.retrieveData");
					handleExit(EXIT_REMOTE_EXCEPTION);
					return;
				}
				catch(OutOfMemoryError ome) {
					displayMemoryError(ome);
					exitStatus = FAILURE;
					return;
				}
				catch(Exception e) {
					System.err.println(getLocalString(perfPrp, "badArrayID", "Unable to retrieve performance data for array."));
					GTrace.trace(e, this, 805306369, "Call to getMetricSeries in armperf.retrieveData");
					handleExit(EXIT_NO_METRIC_DATA);
					return;
				}

				// Only when the last window is empty and no earlier window held data is the unit
				// treated as having no data; empty windows in between are just skipped.
				if (data.size() == 0 && (! looping)
					 && ! firstValidDataSet)
				{
					System.err.println(getLocalString(perfPrp, "badArrayID", "Unable to retrieve performance data for array."));
					GTrace.trace(this, 536870913, "Call to getMetricSeries in armperf.retrieveData");
					handleExit(EXIT_NO_METRIC_DATA);
					return;
				}

					// formatData returns true also when it failed, so exitStatus is checked before
					// the unit is marked as having printed data.
					if (data.size() > 0 && formatData(data))
				{
					if ( exitStatus == FAILURE )
						return;
						
					firstValidDataSet = true;
					//built the header with first data chunk so now set column header to false
					columnHeader = false;
					
				}
				
				
				//reset the selected date[0] to just after selected date[1]
				selectedDate[0] = selectedDate[1];
				// The next window starts 1 ms after the previous end so a sample on the boundary
				// is not fetched twice.
				selectedDate[0] = adjustedDate(selectedDate[0], Calendar.MILLISECOND, 1);
				//move the end of the next chunk 3 days further
				chunkEnd = adjustedDate(selectedDate[0], Calendar.HOUR, incrHrs);
			}
		}
	}
	
	/**
	 * Adds timeAmount units of the Calendar field to date in the default time zone and calendar,
	 * leaving the argument unchanged.
	 */
	private Date adjustedDate(Date date, int timeIdentifier, int timeAmount)
	{
	  		Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			cal.add(timeIdentifier, timeAmount);
			return cal.getTime();
	}

	/**
	 * Prints the table for each unit in groups of at most four metrics, the same as NUM_COLUMNS,
	 * so each printed block fits one screen width. Ten metrics give groups of four, four and two;
	 * exactly four left go out as a single last group.
	 */
	private void retrieveDataGroups (int categoryNameIndex){
		
		final int GROUP_SIZE=4;
		final int MAX_INDEX=3;
		
		
		Vector groupV= new Vector(GROUP_SIZE);
		// In table mode every group ends with the separator line, and columnHeader stays true, so
		// every group repeats its headers and the Array ID lines.
		separator=true;
		printHeaders();
		for (int i=0; i< userCategoryOptions.size(); i++){
		
			// we need a clone because building a group removes from the vector
			Vector userMetricListClone=(Vector)userMetricList.clone();
			
			Vector tempOptions = new Vector(1);
			tempOptions.addElement(userCategoryOptions.elementAt(i));
		
			boolean metricsRemain=true;
			while (metricsRemain){
				int lastMetricListIndex=userMetricListClone.size()-1;
				// only do 4 entries
				if (lastMetricListIndex > MAX_INDEX){
					for (int j=0; j < GROUP_SIZE; j++){
						// Takes the first four positions off the copy, keeping metric order;
						// groupV is cleared only after the call has formatted and printed that
						// group.
						groupV.addElement(userMetricListClone.remove(0));
					}
					userMetricListClone.trimToSize();
					// call retrieve data for this set of four
					retrieveGroupListData (categoryNameIndex, tempOptions, groupV);
					if ( exitStatus == FAILURE )
						return;
					groupV.clear();
				} // end if >4
							
				else { // got less than four left or got 4 left
					// Sends whatever remains of the copy, at most four positions.
					retrieveGroupListData (categoryNameIndex, tempOptions, userMetricListClone);
					if ( exitStatus == FAILURE )
						return;
					metricsRemain = false;
				}
			
				if (userMetricList.size() < 1) {
					metricsRemain=false;
		    		}

			}
		}

		
	}

		
	/**
	 * Fetches the whole userDates range in one call for the given unit and metrics and prints it;
	 * an empty result is reported as a service failure.
	 */
	private void retrieveGroupListData (int categoryNameIndex, Vector options, Vector metricList){
		Vector data = null;
		try{
			data = perfMetrics.getMetricSeries( categoryNameIndex, metricList, userDates, intervalTime, options);
		}
			
		catch( RemoteException re ) {
			System.err.println(getLocalString(perfPrp, "RemoteEx", "No performance service running on host"));
			GTrace.trace(re, this, 805306369, "Call to getMetricSeries in armperf.retrieveData");
			handleExit(EXIT_REMOTE_EXCEPTION);
			exitStatus = FAILURE;
			return;
		}
		catch(OutOfMemoryError ome) {
			displayMemoryError(ome);
			exitStatus = FAILURE;
			return;
		}
		catch(Exception e) {
			System.err.println(getLocalString(perfPrp, "badArrayID", "Unable to retrieve performance data for array."));
			GTrace.trace(e, this, 805306369, "Call to getMetricSeries in armperf.retrieveData");
			handleExit(EXIT_NO_METRIC_DATA);
			exitStatus = FAILURE;
			return;
		}

		if (0==data.size()){
			System.err.println(getLocalString(perfPrp, "RemoteEx", "No performance service running on host"));
			GTrace.trace(this, 1, "Call to getMetricSeries in armperf.retrieveData");
			handleExit(EXIT_REMOTE_EXCEPTION);
			exitStatus = FAILURE;
			return;
		}
		formatData(data);
		
	}
	


	/**
	 * Printed once before any data, showing the clamped range actually requested.
	 */
	private void printHeaders(){
		System.out.println(getLocalString( perfPrp, "headerStart", "Start") + "  " + userDates[ 0 ] );
		System.out.println(getLocalString( perfPrp, "headerEnd", "Finish") + " " + userDates[ 1 ] );
	}
	
	/**
	 * Builds the header cells above one metric column. Export gives three cells: tag plus
	 * component number, metric name, unit. The table gives eight: the tag cell, five lines of the
	 * name broken at 15 characters, and two lines of the unit.
	 */
	private String[] getDataHeaders( MetricHeader metHdr){
	
		Vector outputVecStrings = new Vector();
		Vector tempVector = new Vector();
		String filler = "";
		int headerLength = 0;
		
		if (exportSwitch){
			if (exportType.equals(COMMA) || exportType.equals(SEMICOLON) || exportType.equals(TAB)){
				outputVecStrings.addElement(unitTag + metHdr.componentNumber());
				outputVecStrings.addElement(metHdr.getName());
				outputVecStrings.addElement(metHdr.getUnit());
				headerLength = 3;
			}
			else {
				displayUsage ( System.out );
				handleExit(EXIT_BAD_PARAMETER);
				exitStatus = FAILURE;
				return null;
			}
		}
		else{
			outputVecStrings.addElement(unitTag + metHdr.componentNumber() );
			
			String tempString=metHdr.getName();
			tempVector=breakString(tempString, COLUMN_WIDTH -1);
			for ( int  i = 0; i < 5 && i < tempVector.size(); i++){
				outputVecStrings.addElement(tempVector.elementAt(i));
			}
			
			// breakString always returns at least one piece, so this pads with 16-space cells up
			// to exactly five name lines; a two-piece name gets three fillers.
			if (tempVector.size() < 5){
				for (int i = tempVector.size() - 1; i < 4; i++){
					filler = "";
					filler = filler + SPACES_16;
					outputVecStrings.addElement (filler);
				}
			}
			
			tempString=metHdr.getUnit();
			// A unit of one character or none is shown as the localised "(each)"; longer units are
			// put in parentheses.
			if (tempString.length()>1){
				tempString="("+tempString+")";
			} else {
				tempString= getLocalString(perfPrp, "headingEach", "(each)");
			}
			tempVector=breakString(tempString, COLUMN_WIDTH -1);
			for (int i = 0; i < 2 && i < tempVector.size(); i++){
				outputVecStrings.addElement(tempVector.elementAt(i));
			}
			
			// Pads the unit to exactly two lines, so the table header is always 1 + 5 + 2 = 8
			// cells.
			if (tempVector.size() < 2){
				for (int i = tempVector.size() - 1; i < 1; i++){
					filler = "";
					for ( int k = 0; k < COLUMN_WIDTH; k++){
						filler = filler + SPACE;
					}
					outputVecStrings.addElement (filler);
				}
			}
				
			
		}
		
		if (outputVecStrings.size() > headerLength) headerLength = outputVecStrings.size();
		String[] outputStrings = new String[headerLength];
		
		
		for (int i = 0; i < headerLength; i++){
			outputStrings[i] = (String) outputVecStrings.elementAt(i); 
		}
		
		
		return outputStrings;
	
	}

	/**
	 * Turns one series (a MetricHeader followed by MetData samples) into a column: header cells
	 * when columnHeader is set, then each poll value.
	 */
	private String[] getColumnData( Vector dataSeries)
	{
		
		String[] headerOutput = {""};
		String[] colOutput = null;
		
		// Values get at most three fraction digits and no grouping in the default locale, so
		// 1234.56789 prints as "1234.568".
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(3);
		nf.setGroupingUsed(false);
		int headerLength;
		
		MetricHeader metHdr = ( MetricHeader )dataSeries.elementAt( 0 );
		
		
		if ( columnHeader ) {
			headerOutput = getDataHeaders( metHdr );
			if ( exitStatus == FAILURE ){
				return colOutput;
			}
			headerLength = Array.getLength( headerOutput );
		}
		else {
			headerLength = 0;
		}
		
		colOutput =new String[ dataSeries.size() + headerLength ];
		
		for ( int i = 0; i < headerLength; i++ )
		{
			colOutput[i] = headerOutput[i];
		}
		
		// Element 0 of the series is the header, so sample i goes to slot i + headerLength - 1,
		// right after the header cells.
		for ( int i = 1; i<dataSeries.size(); i++  )
		{
			MetData metData = ( MetData )dataSeries.elementAt( i );

			double dataValue = metData.getPollValue();
			
			colOutput[i+headerLength-1] = nf.format(dataValue);
			
		}
		
		return colOutput;
		
	}
	
	
	/**
	 * Builds the left-hand timestamp column from one series: blank 16-character cells for the
	 * header rows, then each poll time formatted with dateFormat. formatData builds it from the
	 * first series only and uses it for every metric in the batch.
	 */
	private String[] getColumnTime( Vector dataSeries)
	{
		int headerLength = 0;
		String[] colOutput = new String[dataSeries.size() + 7 ];

		String filler = "";	//allows us to change how the output format looks in one place
		filler = filler + SPACES_14;		
		MetricHeader metHdr = ( MetricHeader )dataSeries.elementAt( 0 );
		
		if (columnHeader){
			if (exportSwitch){
				if (exportType.equals(COMMA) || exportType.equals(SEMICOLON) || exportType.equals(TAB)){
					headerLength = 3;
				}
				else{
					headerLength = 8;
				}
			}
			else{
				headerLength = 8;
			}

			for ( int i = 0; i < headerLength; i++ ){
				colOutput[i] = filler + SPACE + SPACE;
			}
			
		}

		// Assumes first element in vector (array) is a header
		for ( int i = 1; i < dataSeries.size(); i++  )
		{
			MetData metData = ( MetData )dataSeries.elementAt( i );

			Date timeStamp = metData.getPollTime();
			
			// Without headers headerLength is 0, so sample 1 lands in slot 0.
			colOutput[i+(headerLength-1)] = customFormat.format(timeStamp);
			
		}
		return colOutput;
		
	}
	
	
	/**
	 * Lays out one getMetricSeries result, a Vector of series with one MetricHeader plus samples
	 * each, as rows of timestamp plus one cell per series, and prints them. It returns false only
	 * when the first series is empty; failures set exitStatus and still return true.
	 */
	private boolean formatData( Vector perfData )
	{
		Vector dataSeries = null;
		Vector stringData = new Vector();
		String outputString;
		int i;
		int dataLength = 0;
		int firstDataElement = 0;
		int numColumns = NUM_COLUMNS;
		int currentColumn = 0;
		int limit = 0;
		boolean xport = false;
		
		
		int parentSize = perfData.size();
		
		dataSeries = ( Vector )perfData.elementAt(0);
		
		if (0 == dataSeries.size()){
			GTrace.trace(this, 1, "armperf.formatData:dataSeries.size:" + dataSeries.size());
			return false;

		}

		

		
		// Rows per column: an export with headers and five samples (series size 6) has 6 + 2 = 8
		// rows, 3 header plus 5 values; the table gives 6 + 7 = 13, 8 header plus 5; without
		// headers it is 6 - 1 = 5.
		if (exportSwitch && columnHeader &&
				 (exportType.equals(COMMA) || exportType.equals(TAB) || exportType.equals(SEMICOLON))){	
			dataLength =  dataSeries.size() + 2;
		}
		
		else if (columnHeader) dataLength =  dataSeries.size() + 7;
			else dataLength =  dataSeries.size() - 1;
		
		String columnData[][] = new String[ parentSize][ dataLength ];//allow room for header
		
		String columnTime[] = getColumnTime( dataSeries );

		int parent;
		for ( parent = 0; parent < parentSize; parent++ ) {
			dataSeries = ( Vector )perfData.elementAt( parent );
			columnData[ parent ] = getColumnData( dataSeries );
			if ( exitStatus == FAILURE ){
				return true;
			}
		}
		
		outputString = "";
		
		// With headers, the first output line is the first series' unit cell on its own, and the
		// row loop starts at row 1, so that cell is not repeated in the rows.
		if (columnHeader){
			
			outputString += columnData[0][0];
			stringData.addElement(outputString);
			firstDataElement=1;
		}
		
		//if this is an Export and is type exportColumns
		if (exportSwitch){
			if (exportType.equals(COMMA) || exportType.equals(TAB) || exportType.equals(SEMICOLON)){
				xport = true;
				numColumns = parentSize;
			}
		}
		
		// For each parent, print each child
		while (limit < parentSize){
			if (currentColumn + numColumns > parentSize){
				limit = parentSize;
			}
			else{
				limit = currentColumn + numColumns;
			}
			
			for ( i = firstDataElement; i < dataLength; i++ ) {
				outputString = "";
				outputString += columnTime[i];
				for (int j = currentColumn; j < limit; j++) {
					
					String filler = "";
					if (xport==false){
						
						// Table cells are right-aligned by padding each value to COLUMN_WIDTH; an
						// export cell is preceded by the delimiter, so each export row begins with
						// the timestamp and then a delimiter.
						for (int k=0; k < COLUMN_WIDTH - columnData[j][i].length(); k++){
							filler += SPACE;
						}			
					}
					else{
						filler = xportDelimiter(exportType);
					}
					
					try{
						// Row 8 is the first sample row under the eight header rows; a
						// 19-character timestamp against the 16-character blank header cell leaves
						// this column three too wide, so a value "12.5" gets 9 spaces instead of
						// 12.
						if (j == 0 && i >= 8 && xport==false){
							//shorten the filler by 3 spaces bc column time is +3 bigger than header
							int len = filler.length();
							String shortFiller = filler.substring(0, Math.max(0, len-3));
							outputString += shortFiller + columnData[j][i];
						}
						else{
							outputString += filler + columnData[j][i];
						}
					}
					catch (Exception e) {
						GTrace.trace( this, 805306369,  e + "\nformatData():accessing columnData[" + j + "][" + i +"]" );
						handleExit(FAILURE);
						exitStatus = FAILURE;
						return true;
					}
				}
				try {
					stringData.addElement(outputString);
				}
				catch (Exception e) { 
					GTrace.trace( this, 805306369,  e + "\nformatData():stringData");
					handleExit(FAILURE);
					exitStatus = FAILURE;
					return true;
				}
			}
			
			if (separator){
				try {
					stringData.addElement(SEPARATOR);
				}
				catch (Exception e) { 
					GTrace.trace( this, 805306369,  e + "\nformatData():stringData");
					handleExit(FAILURE);
					exitStatus = FAILURE;
					return true;
				}
				
			}
			
			// Each block is printed as soon as it is built and the buffer is reset for the next
			// block.
			printData(stringData);
			stringData = new Vector();
			currentColumn+= numColumns;
		}
		return true;

	}

	/**
	 * Falls back to a comma for any type that is not one of the three names.
	 */
	private String xportDelimiter(String type){
		String delimiter = ",";
		if (type.equals(COMMA)){
			return COMMA_CHAR;
		}
		if (type.equals(SEMICOLON)){
			return S_COLON_CHAR;
		}
		if (type.equals(TAB)){
			return TAB_CHAR;
		}
		
		return delimiter;

	}

	
	/**
	 * With headers enabled, each block is preceded by the Array ID and alias lines.
	 */
	private void printData(Vector stringData){
		//print headers if there are any
		if (columnHeader){
			System.out.println(getLocalString(perfPrp,"headerArrayID","Array ID:")+" "+deviceName);
			System.out.println(getLocalString(perfPrp,"headerAliasName","Alias Name:")+" "+aliasName);
		}
		
		for (int i=0; i<stringData.size(); i++){
			System.out.println(stringData.elementAt(i));
		}
		
	}
			
	/**
	 * Sets the switch fields from the arguments; the array id, optionally written as host:id, is
	 * always the last argument. Any error or help request sets justHelp so initPerf stops.
	 */
	public void parseCommandLine ( String[] cmdLine )
	{
		int numParms = 0;

		if (cmdLine.length == 0 ) {
			displayUsage ( System.out );
			handleExit(EXIT_NO_PARMS);
			justHelp = true;
		}
		
		// With more than two arguments the first must be a switch and the second-to-last must not
		// be, since it has to be the value of a switch or the lone -i right before the id.
		if (cmdLine.length > 2 && ( ! isSwitch (cmdLine[0]) || isSwitch(cmdLine[cmdLine.length - 2]))){
				handleFatalException( "syntaxError", EXIT_CODE_SYNTAX_ERROR );
				justHelp = true;
		} 
		
		else {
			/* Get argument values into variables */

			String hostdeviceName = this.getArrayArrayID( cmdLine );
			
			// Splits at the first colon: "node1:ARRAY1" gives host node1 and id ARRAY1; ":ARRAY1"
			// or "ARRAY1" leave the host null, meaning the local host.
			int colonIndex = hostdeviceName.indexOf(":"); // get the hostname & uid
			
			if (colonIndex < 0) { // no hostname
				deviceName = hostdeviceName;
				m_hostName = null;
			} else if (colonIndex == 0) { // no hostname before the colon
				deviceName = hostdeviceName.substring(1);
				m_hostName = null;
			} else {
				deviceName = hostdeviceName.substring(colonIndex + 1);
				m_hostName = hostdeviceName.substring (0, colonIndex);
			}

	

			try {
								
				if (isSwitchPresent(cmdLine, HELP_SWITCH)){
						displayOptionUsage();
						handleExit(SUCCESS);
						justHelp = true;
				}	
			
				if (isSwitchPresent(cmdLine, INFORMATION_SWITCH)){
					informationSwitch = true;
				    // -i takes no value, so it adds one argument to the count; each valued switch
				    // below adds two.
				    numParms ++;
				}

				if (isSwitchPresent(cmdLine, CATEGORY_SWITCH)){
					categorySwitch = true;
					numParms +=2;
					if (isOptionPresent(cmdLine, CATEGORY_SWITCH)){
						catString = getStringOptionValue(cmdLine, CATEGORY_SWITCH);
					}
					else {
						handleFatalException ( "syntaxError", EXIT_CODE_SYNTAX_ERROR );
						justHelp = true;
					}
				}

				if (isSwitchPresent(cmdLine, UNIT_LIST_SWITCH)){
					unitListSwitch = true;
					numParms +=2;
					if (isOptionPresent(cmdLine, UNIT_LIST_SWITCH)){
						userCatOptions = getStringOptionValue(cmdLine, UNIT_LIST_SWITCH);
					}
					else {
						handleFatalException ( "syntaxError", EXIT_CODE_SYNTAX_ERROR );
						justHelp = true;
					}
				}


				if (isSwitchPresent(cmdLine, METRIC_SWITCH)){
					metricSwitch = true;
					numParms +=2;
					if (isOptionPresent(cmdLine, METRIC_SWITCH)){
						metricString = getStringOptionValue(cmdLine, METRIC_SWITCH);
					 }
					else {
						handleFatalException ( "syntaxError", EXIT_CODE_SYNTAX_ERROR );
						justHelp = true;
					}
				}
		
			
				if (isSwitchPresent(cmdLine, FILE_METRIC_SWITCH)){
					
				}

				if (isSwitchPresent(cmdLine, EXPORT_SWITCH)){
					exportSwitch = true;
					numParms +=2;
					if (isOptionPresent(cmdLine, EXPORT_SWITCH)){
						exportType = getStringOptionValue(cmdLine, EXPORT_SWITCH);
					}
					else {
						handleFatalException ( "syntaxError", EXIT_CODE_SYNTAX_ERROR );
						justHelp = true;
					}
					// The type must be written exactly as TAB, SEMICOLON or COMMA.
					if (!exportType.equals(COMMA) && !exportType.equals(SEMICOLON) && !exportType.equals(TAB)){
						displayUsage ( System.out );
						handleExit ( EXIT_BAD_PARAMETER );
						justHelp = true;
					}

				}

				if (isSwitchPresent(cmdLine, STARTTIME_SWITCH)){
					numParms +=2;
					if (isOptionPresent(cmdLine, STARTTIME_SWITCH)){
						startTime =  validDateTime( getStringOptionValue( cmdLine, STARTTIME_SWITCH ) );
					}
					else {
						handleFatalException ( "syntaxError", EXIT_CODE_SYNTAX_ERROR );
						justHelp = true;
					}
				}

				if (isSwitchPresent(cmdLine, ENDTIME_SWITCH)){
					endtimeSwitch = true;
					numParms +=2;
					if (isOptionPresent(cmdLine, ENDTIME_SWITCH)){
						endTime = validDateTime( getStringOptionValue( cmdLine, ENDTIME_SWITCH ) );
					}
					else {
						handleFatalException ( "syntaxError", EXIT_CODE_SYNTAX_ERROR );
						justHelp = true;
					}
				}

				if (isSwitchPresent(cmdLine, INTERVALCOMPRESSIONNUMBER_SWITCH)){
					numParms +=2;	
					if (isSwitchPresent(cmdLine, INTERVALCOMPRESSIONNUMBER_SWITCH)){
						intervalTime = getIntOptionValue(cmdLine, INTERVALCOMPRESSIONNUMBER_SWITCH);
					}
					else {
						handleFatalException ( "syntaxError", EXIT_CODE_SYNTAX_ERROR );
						justHelp = true;
					}
				  }
				
				} catch( InvalidDataException ide ) {
					handleFatalException ( "syntaxError", EXIT_CODE_SYNTAX_ERROR );
					justHelp = true;
				}
		
				// Every argument must be accounted for: "-c LUN -u 3 ARRAY1" counts 2 + 2 + 1 = 5,
				// matching its length; a stray or repeated token makes the count differ.
				if (numParms + 1 != cmdLine.length) {
					handleFatalException ( "syntaxError", EXIT_CODE_SYNTAX_ERROR );
					justHelp = true;
				}
				else if (informationSwitch && endtimeSwitch){
					// With -i, -e is accepted only as "-i -e time id", exactly four arguments.
					if (cmdLine.length != 4) {
						handleFatalException ( "syntaxError", EXIT_CODE_SYNTAX_ERROR );
						justHelp = true;
					}
			}
		}
	}

	/**
	 * Loads the category names and then either prints the -i listing or runs category, dates,
	 * metrics, units and data in that order; each step reads fields the previous one set, so the
	 * order must stay.
	 */
	void executeOptions(String[] cmdLine)
	{
		int categoryNameIndex;

		try {
			categoryNames = perfMetrics.getCategoryNames(1);
		}

		catch(RemoteException re) {
			System.err.println(getLocalString(perfPrp, "RemoteEx", "No performance service running on host"));
			GTrace.trace(re, this, 805306369, "Call to getCategoryNames in armperf.executeOptions");
			handleExit(EXIT_REMOTE_EXCEPTION);
			return;
		}
		catch(OutOfMemoryError ome) {
			displayMemoryError(ome);
			return;
		}
		
		if (informationSwitch) {
				// The listing also needs userDates, because its unit queries send the date range.
				retrieveUserDates();
				if (exitStatus==FAILURE) return;
				displayInformation( perfMetrics );
				if ( exitStatus == FAILURE )
					return;
				handleExit(SUCCESS);
				return;

		}

		
		categoryNameIndex = retrieveCategoryNameIndex();
					
		if ( exitStatus == FAILURE )
			return;

		retrieveUserDates();
		if (exitStatus==FAILURE) return;
					
		retrieveMetricList(perfMetrics, categoryNameIndex);
		if (exitStatus==FAILURE) return;

		retrieveCategoryOptions( perfMetrics, categoryNameIndex);
		if (exitStatus==FAILURE) return;
					
		retrieveData( categoryNameIndex );
		
	}
	
	/**
	 * The exit call at the end runs after initPerf returns, whatever path initPerf took.
	 */
	public static void main(String[] args)
	{
		armperf mgr = new armperf();
		mgr.initPerf(args);
		mgr.handleExit(SUCCESS);
	}
	
	/**
	 * Connects and reads the data range, then hands over to executeOptions. The device database is
	 * asked first, to check its version and to map the given id to a uid and alias; a
	 * RemoteException there is ignored, and the perf server connection decides whether the command
	 * can go on.
	 */
	void initPerf(String[] args){
		Date[] dateRange = null;
		String fileName="";		
		
		parseCommandLine( args );
		if (justHelp) {
			return;
		}
		 
		try {
			// first, set the host
			if (m_hostName == null) // no host, then local
			    m_hostName = "localhost";
			try {
				DB_IF DBserver = DBServerFactory.getDBServer(m_hostName != null ? m_hostName : "localhost");
				if (DBserver != null) {
					String version = "????????";
					try {
						version = DBserver.getVersion();
					} catch (Exception e) { // no DBServer
						version = "????????";
					}
					// The device database must report exactly this version string; any other
					// value, including the placeholder kept when getVersion throws, is reported
					// with the expected value and passed to handleExit with EXIT_NOSERVICE.
					if (!version.equals("<011112.1138>")) {
						System.err.println(getLocalString(perfPrp, "BadDevDB", "Bad DeviceDB version on host, Should be: ") + "<011112.1138>");
						handleExit(EXIT_NOSERVICE);
					}
				
					// The first uid found for the given id replaces deviceName, and its alias
					// comes from the "alias" field of index 0.
					Vector uidList = DBserver.getUidListSearch(deviceName);
					if (uidList.size() > 0) {
				    	deviceName = (String) uidList.get(0);
				    	aliasName = DBserver.getUidLunIndexField(deviceName, 0, "alias");
					}
				}
			} catch (RemoteException re) {
			    // handled later through PerfMetricServerFactory, not from the DevDB server
			}
	
			perfMetrics = PerfMetricServerFactory.getPerfMetricServer(deviceName, m_hostName);
			// A null server means no connection; the factory's own status message is printed.
			if (perfMetrics == null) {
				System.err.println(PerfMetricServerFactory.getStatusMessage());
				handleExit(EXIT_NOSERVICE);
				return;
			}
			if (informationSwitch == false && categorySwitch){
					// The log file whose range is read follows the category prefix. "DISK-"
					// selects disk port logs, F or B selects port statistics, and anything else,
					// including plain DISK, selects perf.log. Without -c the whole range is read
					// and executeOptions reports the missing category.
					if (catString.startsWith("DISK-")){
						fileName = "diskPortLogs.log";
					}
					else if ( catString.startsWith("F") | catString.startsWith("B") ){
						fileName = "portStatistics.log";
					}
				else fileName = "perf.log";
				
				// If the server lacks the one-argument getDateRange or the call fails remotely,
				// the no-argument form is used instead.
				try{
					dateRange = perfMetrics.getDateRange(fileName);
				}catch (NoSuchMethodError nsme){
					GTrace.trace(null, 536870913,  "Call to getDateRange(fileName) in armperf.main\n"+ nsme);
					dateRange = perfMetrics.getDateRange();
				}catch (RemoteException re) {
					GTrace.trace(null, 536870913,  "Call to getDateRange(fileName) in armperf.main\n"+ re);
					dateRange = perfMetrics.getDateRange();
				}
			}else{
				try{
					// The -i listing, and a run without -c, read the range across ".log".
					dateRange = perfMetrics.getDateRange(".log");
				}catch (NoSuchMethodError nsme){
					GTrace.trace(null, 536870913,  "Call to getDateRange(.log) in armperf.main\n"+ nsme);
					dateRange = perfMetrics.getDateRange();
				}catch (RemoteException re) {
					GTrace.trace(null, 536870913,  "Call to getDateRange(.log) in armperf.main\n"+ re);
					dateRange = perfMetrics.getDateRange();
				}
			}
		} catch( RemoteException re ) {
			System.err.println  (getLocalString(perfPrp, "RemoteEx", "No performance service running on host"));
			GTrace.trace(re, null, 805306369, "Call to getDateRange in armperf.main");
			handleExit( EXIT_REMOTE_EXCEPTION );
			return;
		} catch (NullPointerException ex) {
			System.err.println(getLocalString(perfPrp, "NoServer", "No performance service running on host"));
			handleExit(EXIT_NOSERVICE);
			return;
		} catch (OutOfMemoryError ome){
			displayMemoryError(ome);
			return;
		}

		if (dateRange != null){
			// A range whose start is null means the server holds no data for this device, reported
			// as a bad array id.
			if ( dateRange[0] != null) {
				absStartTime = dateRange[ 0 ] ;
				absEndTime = dateRange[ 1 ] ;
				executeOptions(args);  // exit handled from here
			} else {
				String errMsg = getLocalString(perfPrp, "badArrayID", "Unable to retrieve performance data for array ");
				System.err.println (errMsg + deviceName);
				handleExit (EXIT_BAD_ARRAYID);
			}
		} else {
			String errMsg = getLocalString(perfPrp, "badArrayID", "Unable to retrieve performance data for array ");
			System.err.println (errMsg + deviceName);
			handleExit (EXIT_BAD_ARRAYID);
		}
	}
}
