/*
 * Reads or adds the licensed features of an array from the command line and prints them as a
 * table. The constructor loads the feature resource bundle, whose strings supply usage text, table
 * headings and state labels. main then calls executeOptions, which takes the last argument as the
 * array ID, builds the array object through the inherited instanciateArrayObj, and dispatches to a
 * read path or an add path. Both paths reread the features from the array and print them through
 * displayFeatureTable. main ends with handleExit and the success code.
 */
package com.hp.Array2001Mgr.clui;

import com.hp.HpPanDev.Array2001Obj.ArrayFeature;
import com.hp.HpPanDev.Array2001Obj.CArrayFeature;
import com.hp.PanUtils.GTrace;
import com.hp.PanUtils.InvalidDataException;

import java.io.StringWriter;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class armfeature extends clui
{
	private NumberFormat m_nf;
	private ResourceBundle m_featureResource = null;
	private final String m_featureResourceUrl = "com/hp/Array2001Mgr/clui/featureResource";
	private StringWriter m_buf      = null;
	/**
	 * Holds the last command-line argument, stored before any switch is checked, so it is set even
	 * when only help is requested.
	 */
	private static String m_sArrayArrayID;

	private final static String HELP_SWITCH  = "-?";
	private final static String READ_SWITCH = "-r";
	private final static String ADD_SWITCH = "-a";
	private final static String FEATURE_SWITCH = "-f";
	private final static String KEY_SWITCH = "-k";

	private static final int verBig   = 0;
	private static final int verSml   = 1; 

	
	public armfeature()
	{	
		GTrace.trace(this, 1, "In armfeature constructor");
		m_nf     = NumberFormat.getInstance( Locale.getDefault() );
		m_buf      = new StringWriter();
	
		//  if there is a missing resource, we cannot continue
		try {
			m_featureResource = ResourceBundle.getBundle( m_featureResourceUrl, Locale.getDefault());
			m_usageModelString = m_featureResource.getString("usageModelString");
		} catch( MissingResourceException mre ) {
			GTrace.trace(this, 805306369,
						"Exception: " + mre.getMessage());
			handleFatalException( "missingResource", EXIT_CODE_MISSING_RESOURCE );
		}

		GTrace.trace(this, 1, "Out armfeature constructor");
	}

		/**
		 * Process the command line
		 * @param cmdLine command line arguments
		 */
		void executeOptions( String[] cmdLine ) {
			GTrace.trace(this, 1, "In executeOptions()");
			if ( cmdLine.length != 0 )
			{
				// The array ID is always the last argument: the second in "-r X", and the sixth in
				// "-a -f F -k K X".
				m_sArrayArrayID   = cmdLine[ cmdLine.length - 1 ];
				try {
					if (isSwitchPresent(cmdLine, HELP_SWITCH))
					{
						displayOptionUsage();
					}
					else
					{
						// A false result ends the command here with no message of its own. A true
						// result that still leaves m_array null is reported as an invalid array
						// ID.
						if (!instanciateArrayObj(m_sArrayArrayID))
							return;
							
						if (m_array == null) {
							handleFatalException( "invalidArrayId", EXIT_CODE_INVALID_ARRAY_ID ); 
							return;
						}
					
						// A count of exactly 2 means "-r" plus the array ID; any extra argument
						// falls through to the syntax error.
						if (isSwitchPresent(cmdLine, READ_SWITCH) && cmdLine.length == 2)
						{
							cluiReadFeatures(cmdLine[ cmdLine.length - 1 ]);
						}
						else if (isSwitchPresent(cmdLine, ADD_SWITCH) &&
									isSwitchPresent(cmdLine, FEATURE_SWITCH) && 
									isOptionPresent(cmdLine, FEATURE_SWITCH) && 
									isSwitchPresent(cmdLine, KEY_SWITCH) && 
									isOptionPresent(cmdLine, KEY_SWITCH) && 
									cmdLine.length == 6)
						{
							// Six arguments means -a, -f and its value, -k and its value, then the
							// array ID. For example, "-a -f F1 -k K1 A" adds feature F1 with key
							// K1 to array A.
							cluiAddFeature(getStringOptionValue(cmdLine,FEATURE_SWITCH), 
									getStringOptionValue(cmdLine,KEY_SWITCH), cmdLine[cmdLine.length-1]);
						}
						else
							handleFatalException( "syntaxError", EXIT_CODE_SYNTAX_ERROR ); 
					}
				}	
				catch( Exception e ) {
					GTrace.trace(this, 805306369,
							"Exception: " + e.getMessage());
					handleExceptions(e,EXIT_CODE_EXECUTION_ERROR);
				}
			}
			else
				handleFatalException( "syntaxError", EXIT_CODE_SYNTAX_ERROR ); 

			GTrace.trace(this, 1, "Out executeOptions()");
		}

		/**
		 * Reads the features of the array and displays them.
		 * @param arrayID the array identifier
		 */
		
		void cluiReadFeatures(String arrayID)
		throws InvalidDataException
		{
			GTrace.trace(this, 1, "In cluiReadFeatures()");
			try
			{
				m_array.readFeatures();
				displayFeatureTable();
			}
			catch( Exception e ) {
				GTrace.trace(this, 805306369,
						"Exception: " + e.getMessage());
				handleExceptions(e,EXIT_CODE_EXECUTION_ERROR);
			}
			GTrace.trace(this, 1, "Out cluiReadFeatures()");
		}
			
		void cluiAddFeature(String featurestr, String key, String arrayID)
		throws InvalidDataException
		{
			GTrace.trace(this, 1, "In cluiAddFeature()");
			try
			{
				// readFeatures runs after setFeature so the printed table shows what the array
				// holds now, including the new entry.
				ArrayFeature feature = new CArrayFeature(featurestr, key);
				m_array.setFeature(feature);
				m_array.readFeatures();
				displayFeatureTable();
			}
			catch( Exception e ) {
				GTrace.trace(this, 805306369,
						"Exception: " + e.getMessage());
				handleExceptions(e,1);
			}
			GTrace.trace(this, 1, "Out cluiAddFeature()");
		}
		
		
		/**
		 * Display Usage information
		 */
		public void displayOptionUsage()
		{
			GTrace.trace(this, 1, "In displayOptionUsage()");
			displayUsage( System.out );
			displayUsageSwitchDetail();
			GTrace.trace(this, 1, "Out displayOptionUsage()");
		}

		public static void displayVersion() {
			System.out.println( "armfeature v0.1" );
		}

		public void displayUsageSwitchDetail()
		{
			GTrace.trace(this, 1, "In displayUsageSwitchDetail()");
			
			System.out.println( m_featureResource.getString( 
					"usageSwitchDetail" ) );

			GTrace.trace(this, 1, "Out displayUsageSwitchDetail()");
		}
		
		private void displayFeatureTable() {
			
			GTrace.trace(this, 1, "In displayFeatureTable()");
			
			try {
				String str;
				int count = m_array.getFeatureCount();
				displayTableBanner("");
				for (int i=0; i<count; ++i) {
					ArrayFeature feature = m_array.getFeature(i);
					// A feature is labelled active when getState is true. Otherwise it is labelled
					// disabled only when its trimmed string ends in "_OFF" (any case) and its key
					// is "OFF". Every other case is shown as an invalid key: for example "X_OFF"
					// with key "off" is disabled, while "X_OFF" with key "abc" is invalid.
					if (feature.getState()) {
						str = new String(m_featureResource.getString("active"));
					}
					else if (feature.getFeatureString().trim().toUpperCase().endsWith("_OFF") && 
								feature.getKey().trim().equalsIgnoreCase("OFF")) {
						str = new String(m_featureResource.getString("disabled"));
					}
					else {
						str = new String(m_featureResource.getString("invalidkey"));
					}
					// Padding places the key at column 35 and the state at column 68 (35 + 33). A
					// feature string of 35 or more characters gets no padding, because
					// charFillLine returns "" for a count of zero or less.
					System.out.println(feature.getFeatureString() + 
							(charFillLine(' ', 35 - feature.getFeatureString().length()) + 
							feature.getKey()) +
							(charFillLine(' ', 33 - feature.getKey().length()) + 
							str));
				}
			}
			catch( Exception e ) {
				GTrace.trace(this, 805306369,
						"Exception: " + e.getMessage());
				handleExceptions(e,EXIT_CODE_EXECUTION_ERROR);
			}
			
			GTrace.trace(this, 1, "Out displayFeatureTable()");
		}
		
		private void displayTableBanner(String indent) 
		{
			System.out.println();
			String feature = m_featureResource.getString("feature");
			String key = m_featureResource.getString("key");
			String state = m_featureResource.getString("state");
			// The header gaps of 28 and 22 are fixed. They do not depend on the lengths of the
			// localized heading words, so the headings align with the data columns only
			// approximately.
			System.out.println(indent + feature + charFillLine(' ',28) + key +
					charFillLine(' ',22)	+ state);
			// The separator line is 80 copies of the first character of the bannerSeparator
			// resource string.
			System.out.println(indent + charFillLine(m_featureResource.
					getString("bannerSeparator").charAt(0), 80));
		}
		
		/**
		 * Returns an empty string when length is zero or negative, because the loop then never
		 * runs.
		 */
		private String charFillLine(char c, int length) {
			String s = "";
			for (int i=0; i<length; ++i)
				s += c;
			return(s);
		}


		/**
		 * The armfeature main.
		 * Invoke armfeature services from the command-line interface.
		 * @param args command line arguments
		 */
		public static void main( String[] args ) {
					
			armfeature feature = new armfeature();
			feature.executeOptions( args );
			feature.handleExit( EXIT_CODE_SUCCESSFUL_COMPLETION );		
		}
	}
