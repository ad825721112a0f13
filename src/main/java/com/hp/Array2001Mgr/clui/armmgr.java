/*
 * Turns one command line into one configuration change or action on a disk array and prints a
 * localized result message. executeOptions takes the array identifier from the last argument,
 * creates the array object through the inherited instanciateArrayObj, then walks a fixed chain of
 * switch tests, each tied to allowed argument counts, and calls the first matching clui handler.
 * Most setters call m_array.readSettings before changing one field through getArraySettings, and
 * several first ask m_array.isSupported or getFeatureList whether the command applies and which
 * values it accepts. Message text comes by key from the resource bundles loaded in the constructor
 * and is built with the one shared MessageFormat mf. Failures go to the inherited handleExceptions
 * or handleFatalException with an exit code, and main ends by calling handleExit with the success
 * code.
 */
package com.hp.Array2001Mgr.clui;

import com.hp.Array2001Mgr.common.Utilities;
import com.hp.HpPanDev.Array2001Obj.ArrayController;
import com.hp.HpPanDev.Array2001Obj.ArrayEnclosure;
import com.hp.HpPanDev.Array2001Obj.ArrayFruLocation;
import com.hp.HpPanDev.Array2001Obj.ArraySettings;
import com.hp.HpPanDev.SanDevice.CTarget;
import com.hp.HpPanDev.SanDevice.DeviceException;
import com.hp.PanDevice.DeviceDB.DBServerFactory;
import com.hp.PanDevice.DeviceDB.DB_IF;
import com.hp.PanUtils.ConfigParams.PanConfigParams;
import com.hp.PanUtils.InvalidDataException;

import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Command handlers for the array manager tool. m_array, the two resource bundle fields, getStr,
 * the option-reading helpers, the exit codes and the error handlers are all inherited from clui,
 * so every handler here depends on that superclass being set up by the constructor and by
 * instanciateArrayObj.
 */
public class armmgr extends clui
{
    // command line option values
    private static final String SCRUB_NOP_ID = "nop";
    /**
     * These words are matched case-insensitively. cluiSetScrubPolicy accepts only start and
     * disable, while parseScrubCommandInput maps nop, start, pause and stop to the codes 0 to 3 in
     * that order.
     */
    private static final String SCRUB_START_ID = "start";
    private static final String SCRUB_PAUSE_ID = "pause";
    private static final String SCRUB_STOP_ID = "stop";
    private static final String SCRUB_DISABLE_ID = "disable";
    /**
     * Lock names accepted by -b. parseLockInput compares them case-insensitively and turns each
     * into the numeric code passed to m_array.advisoryLock; portparams yields a code only when
     * feature 13 is supported.
     */
    private static final String LOCK_CREATE_LUN = "createlun";
    private static final String LOCK_FWDOWNLOAD = "fwdownload";
    private static final String LOCK_SECURITY = "security";
    private static final String LOCK_SELECT = "select";
    private static final String LOCK_PASSTHRU = "passthru";
    private static final String LOCK_HOSTPORT = "hostport";
    private static final String LOCK_PORTPARAMS = "portparams";
    private static final String RESET_FULL = "full";
    private static final String RESET_PARTIAL = "partial";
    private static final String RESET_DUAL = "dual";
    private static final String RESET_SINGLE = "single";
    private static final String RESET_OPPOSITEOFDEFAULTFULL = RESET_PARTIAL;
    private static final String RESET_OPPOSITEOFDEFAULTDUAL = RESET_SINGLE;

    /**
     * Resiliency level names read by the -J handler. The same text goes through two parsers: one
     * decides the single-controller flag and the other picks the numeric level, so a name must be
     * known to both parsers to be accepted.
     */
    private static final String RESLEVEL_SECURE = "secure";
    private static final String RESLEVEL_NORMAL = "normal";
    private static final String RESLEVEL_HIGHPERFORMANCE = "highperformance";
    private static final String RESLEVEL_SINGLE = "singlecontroller";
    private static final String RESLEVEL_RESTRICTED = "restrictednormal";
    private static final String RESLEVEL_UNKNOWN = "unknown";


    /**
     * Top of the scale that setCapDepleteThresh receives. cluiSetCapacityThreshold converts a 0 to
     * 100 percent into this range, inverted, so 0 percent gives this maximum and 100 percent gives
     * 0.
     */
    private static final int CAPTHRESHOLDMAX = 65535;
    // command line switches
    private static final String AUTOREBUILD_SWITCH = "-a";
    private static final String BOXLEVELRAID_SWITCH = "-C";
    private static final String SETALIAS_SWITCH = "-D";
    private static final String READCACHE_SWITCH = "-r";
    private static final String SETHOTSPARE_SWITCH = "-h";
    private static final String AUTOINCLUDE_SWITCH = "-i";
    private static final String IDENTIFY_SWITCH = "-I";
    private static final String PORTDATARATE_SWITCH = "-pd";
    private static final String SETRESILIENCY_SWITCH = "-J";
    private static final String SETLUNLIMIT_SWITCH = "-n";
    private static final String RESET_SWITCH = "-R";
    private static final String SHUTDOWN_SWITCH = "-s";
    private static final String DISABLESCRUB_SWITCH = "-S";
    private static final String CAPTHRESHOLD_SWITCH = "-t";
    private static final String WRITECACHE_SWITCH = "-w";
    private static final String HOSTPORTBEHAVIOR_SWITCH = "-B";
    private static final String BREAKADVISORYLOCK_SWITCH = "-b";
    private static final String SCRUBPOLICY_SWITCH = "-p";
    private static final String SCRUBPERIOD_SWITCH = "-P";
    private static final String SCRUBTIME_SWITCH = "-T";
    private static final String FCDEFAULT_SWITCH = "-d";
    private static final String DNVRAM_SWITCH = "-x";
    private static final String OVERCOMMIT_SWITCH = "-o";
    private static final String RESET_CHANNEL_SWITCH = "-c";
    private static final String PORT_LOOP_ID_SWITCH = "-l";
    private static final String AUTOFORMATDRIVE_SWITCH = "-f";
    private static final String HANGDETECTOR_SWITCH = "-hd";
    private static final String HOSTPORTTOPOLOGY_SWITCH = "-y";
    private static final String QFULLTHRESHOLD_SWITCH = "-q";
    private static final String OPTIMIZEPOLICY_SWITCH = "-o";
    private static final String VOLUMESETREVISION_SWITCH = "-V";
    private static final String ENABLEPREFETCH_SWITCH = "-P";
    private static final String DSPP_SWITCH = "-S";
    private static final String VFPPAGINGVALUE_SWITCH = "-pv";
    private static final String SETRESILIENCYTHR_SWITCH = "-j";
    private static final String ENABLESECUREMODE_SWITCH = "-E";
	private static final String BACKENDDIAGNOSTICS_SWITCH = "-bd";

    /**
     * Checked before the array is contacted, so help works even without a reachable array.
     */
    private static final String HELP_SWITCH = "-?";

    /**
     * Last command-line argument, set at the start of executeOptions. It is static, so it holds
     * the identifier of the most recent run; cluiIdentifyComponent puts it into its messages.
     */
    private static String m_sArrayArrayID;

    /**
     * Major and minor numbers printed by displayVersion, for example armmgr v0.9.
     */
    private static final int verBig = 0;
    private static final int verSml = 9;
    private static final String INDENT = "    ";

    /**
     * Base name of the command-specific bundle loaded into m_childResource; the shared texts come
     * from the separate common bundle.
     */
    private final String m_mgrResourceUrl = "com/hp/Array2001Mgr/clui/mgrResource";

    /**
     * firstTime and frus form a lazy cache for isFRUinArray. The table is built on the first
     * lookup only and then reused for the rest of this instance's life.
     */
    private boolean firstTime = true;
    private Hashtable frus = null;
    /**
     * Static, so one shared object serves as the value for every key in frus; only whether a key
     * is present matters.
     */
    private static Object fruPresent = new Object();

    /**
     * One formatter reused by every handler. applyPattern replaces the previous pattern, so each
     * message applies its own pattern immediately before format. The field stays null if the
     * constructor fails to load a bundle.
     */
    private MessageFormat mf = null;

    /**
     * Loads both bundles for the default locale before anything else, because getStr, the usage
     * text and every message depend on them. A missing bundle is passed to handleFatalException
     * with the execution error code, and in that case mf is not created.
     */
    public armmgr()
    {
        try
        {
            m_childResource = ResourceBundle.getBundle(m_mgrResourceUrl, Locale.getDefault());
            m_baseResource = ResourceBundle.getBundle("com/hp/Array2001Mgr/common/baseResource", Locale.getDefault());

            // Read only after both bundles are loaded, since the lookup relies on them.
            m_usageModelString = getStr("usageModelString");
            mf = new MessageFormat("");
        } catch (MissingResourceException mre)
        {
            handleFatalException("missingResource",
                                 EXIT_CODE_EXECUTION_ERROR);
        }
    }

    /**
     * Static, so it prints without constructing the manager or loading any bundle.
     */
    public static void displayVersion()
    {
        System.out.println("armmgr v" + verBig + "." + verSml);
    }

    public void displayUsageSwitchDetail()
    {
        System.out.println(getStr("usageSwitchDetail"));
    }

    /**
     * Help output: a blank line, the inherited usage text on standard output, then the switch
     * detail text from the command bundle.
     */
    public void displayOptionUsage()
    {
        System.out.println("");
        displayUsage(System.out);
        displayUsageSwitchDetail();
    }

   

    // -a switch, autorebuild
    private void cluiSetAutoRebuild(String autorebuild)
	throws InvalidDataException
    {
        try
        {
            // Settings are read from the array first so that the settings object holds current
            // values and only the one field changed here differs when it is written back.
            // parseOnOffInput throws for any word other than the localized on or off, and that
            // throw is caught below.
            m_array.readSettings();
            m_array.getArraySettings().setAutoRebuild(parseOnOffInput(autorebuild));
            // The message echoes the user's word in lower case, not the parsed boolean.
            Object[] args = { autorebuild.toLowerCase() };
            mf.applyPattern(getStr("setAutoRebuild"));
            System.out.println(mf.format(args));
        } catch (Exception e)
        {
            handleExceptions(e, EXIT_CODE_EXECUTION_ERROR);
        }
    }
	
	// -bd switch
    private void cluiSetBD(String BD)
	throws InvalidDataException
    {
	// Built before the try so the finally block can format the message on every path, including
	// the failure path.
	Object[] args = {BD.toLowerCase() };
        try
        {
          
          m_array.readSettings();
          // The requested value is compared with the one currently on the array. When they match,
          // nothing is written and the already-set message is chosen instead.
          if ( m_array.getArraySettings().getBD() == parseOnOffInput(BD) )
          {
            mf.applyPattern(getStr("alreadySetBD"));
          }
          else
          {
            m_array.getArraySettings().setBD(parseOnOffInput(BD));
            mf.applyPattern(getStr("setBD"));
          }
        }
        catch (Exception e)
         {
           handleExceptions(e, EXIT_CODE_EXECUTION_ERROR);
           // handleExceptions runs first; if it returns, the failure pattern replaces whatever was
           // applied, and the finally block prints it with the lower-cased argument.
           mf.applyPattern( getStr("setBDFail") );
         }
        finally
         {
           System.out.println(mf.format(args));
         }
    }

    // -s switch, shut down or boot controller
    void cluiShutdownRestartArray(String param)
	throws InvalidDataException
    {
        try
        {
            // The localized start word returns true and leads to a restart; the shut word returns
            // false and leads to a shutdown. Any other word throws InvalidDataException before the
            // array is touched, and the catch below handles it.
            if (parseShutdownResetInput(param))
            {
                m_array.restartSubsystem();
                System.out.println(getStr("restartArray"));
            } else
            {
                m_array.shutdownSubsystem();
                System.out.println(getStr("shutdownArray"));
            }
        }catch(Exception e)
        {
            handleExceptions(e, EXIT_CODE_EXECUTION_ERROR);
        }
    }

    /**
     * Resets the subsystem, full or partial according to resetType, and passes duel straight to
     * resetSubsystem. executeOptions always passes true and uses the localized full word when no
     * type is given. The type is parsed a second time only to pick the printed message; a word
     * that is neither full nor partial throws in the first parse, so nothing is reset.
     */
    void cluiResetArray(String resetType ,boolean duel)
	throws InvalidDataException
    {
        try
        {
            m_array.resetSubsystem(parseResetFullInput(resetType),duel);
            if (parseResetFullInput(resetType))
            {
                System.out.println(getStr("fullReset"));
            } else
            {
                System.out.println(getStr("partialReset"));
            }
        }catch(Exception e)
        {
            handleExceptions(e, EXIT_CODE_EXECUTION_ERROR);
        }
    }

    // set resiliency level command
    void cluiSetResiliencyLevel(String single, String value)
        throws InvalidDataException 
        {
            try 
            {
                // read current array settings, so those without changes are correct
                m_array.readSettings();
                // Java evaluates the two arguments left to right, so the single-controller parser
                // runs before the level parser. For example, singlecontroller gives true and level
                // 3, normal gives false and 2, and unknown passes the first parser but is rejected
                // by the second.
                m_array.getArraySettings().setResiliencyParameters(parseResiliencyLevelSingleInput(single), parseResiliencyLevelValueInput(value));
                
                // now report settting resiliency level
                value = value.toUpperCase();
                Object[] args = { value };

                mf.applyPattern(getStr( "setResiliency" ));
                System.out.println(mf.format(args));
            }
            catch (Exception e) 
            {
                handleExceptions(e, EXIT_CODE_EXECUTION_ERROR);
            }
        }	


	// set resiliency threshold
    void cluiSetResiliencyThreshold(int value)
        throws InvalidDataException {
        try {
            // validResiliencyThreshold throws for any value outside 0 to 255, so the set call is
            // reached only with an in-range value, and the throw skips the message.
            m_array.readSettings();
        	// check for valid value
        	if (validResiliencyThreshold(value))
				// if valid, then set it
				m_array.getArraySettings().setResiliencyThreshold(value);
			Object[] args = { Integer.toString(value) };
			mf.applyPattern(getStr( "setResiliency" )); // reuses the setResiliency message
			System.out.println(mf.format(args));
        } catch (Exception e) {
            handleExceptions(e, EXIT_CODE_EXECUTION_ERROR);
        }
    }


    void cluiSetEnableSecureMode(String esm)
	throws InvalidDataException
    {
        try
        {
            m_array.readSettings();
            // Same read, change, report sequence as the other on/off setters; only the localized
            // on and off words are accepted.
            m_array.getArraySettings().setEnableSecureMode(parseOnOffInput(esm));
            Object[] args = { esm.toLowerCase() };
            mf.applyPattern(getStr("setEnableSecureMode"));
            System.out.println(mf.format(args));
        } catch (Exception e)
        {
            handleExceptions(e, EXIT_CODE_EXECUTION_ERROR);
        }
    }

    /**
     * Schedules the next scrub. A null start means now; otherwise the text is turned into a Date
     * by the inherited validDateTime, and a time already in the past is rejected with invalidDate
     * before anything is written.
     */
    void cluiSetNextScrubTime(String start)
	throws InvalidDataException
    {
        try
        {
            Date dt;

            m_array.readSettings();
            if (start == null)
            {
                dt = new Date();
            } else
            {
                dt = validDateTime(start);
                // The check uses a fresh current time, so a time equal to the present moment
                // passes while any earlier one fails.
                if (dt.before(new Date()))
                    throw new InvalidDataException(getStr("invalidDate"));
            }

            m_array.getArraySettings().setScrubNextRunTime(dt);
            Object[] args = { dt };
            mf.applyPattern(getStr("setScrubTime"));
            System.out.println(mf.format(args));
        }catch(Exception e)
        {
            handleExceptions(e, EXIT_CODE_EXECUTION_ERROR);
        }
    }

    /**
     * Writes the restart period without any range check here; any limits are left to
     * setScrubRestartPeriod, whose failures arrive in the catch below.
     */
    void cluiSetScrubPeriod(int scrubperiod)
    {
        try
        {
            m_array.readSettings();
            m_array.getArraySettings().setScrubRestartPeriod(scrubperiod);
            Object[] args = { Integer.toString(scrubperiod) };
            mf.applyPattern(getStr("setScrubPeriod"));
            System.out.println(mf.format(args));
        }catch(Exception e)
        {
            handleExceptions(e, EXIT_CODE_EXECUTION_ERROR);
        }
    }

    /**
     * Only two policies are accepted. start sets scrub state 1 and restart period 7200; disable
     * sets state 3 and clears the next run time with a null date. Any other word raises
     * invalidScrubPolicy, which the catch below handles.
     */
    void cluiSetScrubPolicy(String scrubpolicy)
	throws InvalidDataException
    {
        try
        {
            m_array.readSettings();
            if (scrubpolicy.equalsIgnoreCase(SCRUB_START_ID))
            {
                m_array.getArraySettings().setScrubState(1);
                m_array.getArraySettings().setScrubRestartPeriod(7200);
                Object[] args = { scrubpolicy.toLowerCase() };
                mf.applyPattern(getStr("setScrubPolicy"));
                System.out.println(mf.format(args));
            } else if (scrubpolicy.equalsIgnoreCase(SCRUB_DISABLE_ID))
            {
                Date dt = null;
                m_array.getArraySettings().setScrubState(3);
                m_array.getArraySettings().setScrubNextRunTime(dt);
                System.out.println(getStr("setDisableScrub"));
            } 
            else
                throw new InvalidDataException(getStr("invalidScrubPolicy"));
        }catch(Exception e)
        {
            handleExceptions(e, EXIT_CODE_EXECUTION_ERROR);
        }
    }




   /**
    * Breaks one advisory lock. The lock name is parsed into a code and passed with the operation
    * code 3 to advisoryLock; the boolean it returns decides between the success and the failure
    * message, and both echo the lower-cased lock name.
    */
   void cluiBreakAdvisoryLock(String lock)
	throws InvalidDataException
    {
        try
        {
            Object[] args = {lock.toLowerCase()};

            // parseLockInput may print the unsupported-lock text and then throw, in which case
            // neither message here is printed.
            if (m_array.advisoryLock(3, parseLockInput(lock)))
            {
                mf.applyPattern(getStr("breakLock"));
                System.out.println(mf.format(args));
            }
            else
            {
                mf.applyPattern(getStr("breakLockFail") );
                System.out.println(mf.format(args));
            }
        }catch(Exception e)
        {
            handleExceptions(e, EXIT_CODE_EXECUTION_ERROR);
        }
    }

	// check and set autoinclude.
    void cluiSetAutoInclude(String autoinclude)
	throws InvalidDataException
    {
        try
        {
            m_array.readSettings();
            // Accepts only the localized on or off; the reply echoes the user's word in lower
            // case.
            m_array.getArraySettings().setAutoInclude(parseOnOffInput(autoinclude));
            Object[] args = { autoinclude.toLowerCase() };
            mf.applyPattern(getStr("setAutoInclude"));
            System.out.println(mf.format(args));
        }catch(Exception e)
        {
            handleExceptions(e, EXIT_CODE_EXECUTION_ERROR);
        }
    }

    void cluiSetCapacityThreshold(String threshold)
	throws InvalidDataException
    {
        try
        {
            // The percent is inverted onto the 0 to 65535 scale with integer arithmetic,
            // multiplying before dividing. For 20: 20 * 65535 = 1310700, divided by 100 gives
            // 13107, and 65535 - 13107 = 52428. The largest product, 100 * 65535, still fits in an
            // int.
            int val = CAPTHRESHOLDMAX -
                      parseCapThresholdInput(threshold) * CAPTHRESHOLDMAX/100;
            m_array.readSettings();
            m_array.getArraySettings().setCapDepleteThresh(val);
            // The input is parsed again here only to print the percent as the user gave it,
            // without any percent sign.
            Object[] args = { Integer.toString(parseCapThresholdInput(threshold))};
            mf.applyPattern(getStr("setCapThreshold"));
            System.out.println(mf.format(args));
        }catch(Exception e)
        {
            handleExceptions(e, EXIT_CODE_EXECUTION_ERROR);
        }
    }
	
	// check and set readcache
	void cluiSetReadCache (String setting)
	throws InvalidDataException 
	{
		try 
		{
			m_array.readSettings ();

			// accepts on/off/true/false
				m_array.getArraySettings().setReadCacheDisable (parseOnOffOrTrueFalseInput(setting));
			Object[] args = {Utilities.getOnOffToTrueFalse(setting)};
			mf.applyPattern(getStr("setReadCache"));
			System.out.println(mf.format(args));
		} catch (Exception e) {
			handleExceptions (e, EXIT_CODE_EXECUTION_ERROR);
		}
	}

	//check and set writecache
	void cluiSetWriteCache (String setting)
	throws InvalidDataException 
	{
		try 
		{
			m_array.readSettings ();
			// accepts on/off/true/false
				m_array.getArraySettings().setWriteCacheEnable (parseOnOffOrTrueFalseInput(setting));
			Object[] args = {Utilities.getOnOffToTrueFalse (setting)};
			mf.applyPattern(getStr ("setWriteCache"));
			System.out.println (mf.format (args));
		} catch (Exception e) {
			handleExceptions (e, EXIT_CODE_EXECUTION_ERROR);
		}
	}
	

   // -h switch,  HotSpare
   // If the array supports HotSpareMode then the choices come from the
   // resource bundle.  Otherwise it parses the old HotSpareDesired style input.
   void cluiSetActiveHotSpare( String setting )
        throws InvalidDataException {
       try {
           // The settings are read before either path, so both the mode setter and the older
           // on/off setter write against current values.
           m_array.readSettings();

       // If the array supports HotSpareMode then use it.
       // Otherwise use the old style HotSpareDesired.
       if( m_array.isSupported(0) ) {

           // The feature list gives the mode codes the array supports, and each code selects the
           // resource key clui_hot_spare_mode_ followed by the code. The two arrays stay parallel:
           // if the list is 1 and 3, input matching the second string gives index 1 and code 3. A
           // missing key throws MissingResourceException, which the outer catch handles.
           int[] hotSpareChoices = m_array.getFeatureList(0);
           String[] hotSpareStrings = new String[hotSpareChoices.length];
           for(int i=0; i<hotSpareStrings.length; i++) {
               hotSpareStrings[i] =
                   ((m_baseResource.getString("clui_hot_spare_mode_"+hotSpareChoices[i])));
           }

           // Try to set HotSpareMode
           try {
               // An input that matches none of the strings makes handleOptionNotSupported print
               // the allowed choices for -h instead of changing anything.
               int hsm = parseGetOptionIndexFromList(setting, hotSpareStrings);
               m_array.getArraySettings().setHotSpareMode(hotSpareChoices[hsm]);
               Object[] args = {setting};
               mf.applyPattern(getStr("setHotSpare"));
               System.out.println (mf.format(args));
           }
           catch (InvalidDataException ide) {
               // Handle invalid option or error
               handleOptionNotSupported(setting, hotSpareStrings, SETHOTSPARE_SWITCH);
           }
       }
       else {
           // Try to set HotSpareDesired
           try {
               // Arrays without that feature take only on or off, written to the older desired
               // flag.
               m_array.getArraySettings().setHotSpareDesired(parseOnOffInput(setting));
               Object[] args = {setting};
               mf.applyPattern(getStr("setHotSpare"));
               System.out.println (mf.format(args));
           }
           catch (InvalidDataException ide) {
               // Handle invalid option or error
               String[] oldhotSpareStrings = {getStr("on"),getStr("off")};
               handleOptionNotSupported(setting, oldhotSpareStrings, SETHOTSPARE_SWITCH);
           }
       }
       } catch (Exception e) {
           handleExceptions(e, EXIT_CODE_EXECUTION_ERROR);
       }
   }


	// setlunlimit does double duty of checking the lunlimit inputs and of setting them
	void cluiSetLUNLimit (int lunlimit) {
		try {

			// get settings
			m_array.readSettings();
			// Reads the subsystem maximum and the current limit from one settings snapshot, and
			// then the LUN count, so all three checks below use values taken before anything is
			// written.
			ArraySettings arraySettings = m_array.getArraySettings();
			int maxLuns = arraySettings.getMaximumLunCreationLimit();
			int currentLunLimit = arraySettings.getLunCreationLimit();

			// get existing lun info
			m_array.readLUNinfo();
			int currentLunCount = m_array.getLUNinfoCount();

			// check data
			int newLunLimit = 0;
			// Asking for the limit already in place writes nothing and goes straight to the
			// success message with the unchanged value.
			if (currentLunLimit == lunlimit)
			{
				newLunLimit = currentLunLimit;
			}
			else
			{
				// A limit below the number of existing LUNs is refused and the method returns
				// without writing. For example, with 10 LUNs present a request for 8 prints
				// existingLUNExceeds and stops.
				if (currentLunCount > lunlimit) {
					// illegal to set limit below number of existing LUNs
					Object[] args = { Integer.toString (lunlimit),
										Integer.toString (currentLunCount), };
					mf.applyPattern(getStr("existingLUNExceeds"));
					System.out.println (mf.format (args));
					return;
				}
				else if (lunlimit > maxLuns) {
					// illegal to set value past subsystem maximum.
					Object[] args = { Integer.toString (lunlimit),
										Integer.toString (maxLuns), };
					mf.applyPattern(getStr("setLUNLimitExceedsMax"));
					System.out.println (mf.format (args));
					// A request above the maximum is not refused but lowered to it after the
					// warning. For example, 300 with a maximum of 256 prints the warning and then
					// writes 256.
					lunlimit = maxLuns;
				}

				// set LUN limit.
				arraySettings.setLunCreationLimit (lunlimit);

				// get current LUN limit
				m_array.readSettings();
				newLunLimit = m_array.getArraySettings().getLunCreationLimit ();

				// If the array kept a different value, a warning shows both numbers, and the final
				// message then reports the value read back, not the one requested.
				if (newLunLimit != lunlimit) {
				// something went wrong
					Object[] args = {Integer.toString (lunlimit),
									Integer.toString (newLunLimit)};
					mf.applyPattern(getStr("setLUNLimitChanged"));
					System.out.println (mf.format (args));
				}
			}
			Object[] args = { Integer.toString (newLunLimit) };
			mf.applyPattern(getStr("setLUNLimit"));
			System.out.println (mf.format (args));
		} catch (Exception e) {
			handleExceptions (e, EXIT_CODE_EXECUTION_ERROR);
		}

	}

	// setfcdefault does not use any switches, only returns a success or failure message
    void cluiSetFCDefault( )
    {
        try {
            m_array.readSettings();
            // Takes no argument; setDefaultFCSettings decides every value, and this method only
            // reports success or passes the failure on.
            m_array.getArraySettings().setDefaultFCSettings();
            System.out.println(getStr("setFCDefault"));
        }
        catch(Exception e)
        {
            handleExceptions(e, EXIT_CODE_EXECUTION_ERROR);
        }
    }

	// check and set disablenvramonupsabsent
    void cluiSetDisableNVRAM ( String setting)
    throws InvalidDataException
    {
        try
        {
            m_array.readSettings();
            // Accepts on, off, true or false; the message shows Utilities.getOnOffToTrueFalse of
            // the raw text.
            m_array.getArraySettings().setDisableNVRAMonUPSabsent(parseOnOffOrTrueFalseInput(setting));
            Object[] args = { Utilities.getOnOffToTrueFalse (setting) };
            mf.applyPattern(getStr("setDisableNVRAM"));
            System.out.println(mf.format(args));
        }catch(Exception e)
        {
            handleExceptions(e, EXIT_CODE_EXECUTION_ERROR);
        }
    }

	// namearray
	void cluiSetAliasName (String alias) {
		try {
			m_array.readSettings();
			// The alias is written to the array as given, with no length or character check here.
			m_array.getArraySettings().setAliasName (alias);
			Object[] args = { alias };
			mf.applyPattern(getStr( "setAlias" ));
			System.out.println(mf.format(args));
		} catch ( Exception e ) {
			handleExceptions( e, EXIT_CODE_EXECUTION_ERROR );
		}

		// The key must equal the exact lowercase string true to skip the database update; the
		// default false, or any other spelling, lets the update run. The check runs even when
		// setting the alias on the array failed, as long as handleExceptions returns.
		if (PanConfigParams.getKeyValue ("USE_SERIAL_PORT", "false").equals ("true"))
		{
			return;
		}

		// Set the database alias name to this alias also
		try {

			// The first host name of the array's target selects the database server, and the UID
			// key is vendor name, product number and serial number, each trimmed and joined with
			// no separator.
			CTarget target = m_array.getTarget();
			String hostname = target.getHostname(0);
			String UID = m_array.getVendorName().trim() +
						m_array.getProductNumber().trim() +
						m_array.getSerialNumber().trim();

			DB_IF remDb = DBServerFactory.getDBServer (hostname);

			// With no database server for that host nothing more is done; otherwise every LUN
			// index from 0 to the stored count minus 1 gets its alias field set to the new name.
			if (remDb != null)
			{
				int num = remDb.getUidNumLuns (UID);
				for (int i=0; i<num; i++)
					remDb.setUidLunIndexField (UID, i, "alias", alias);
			}
		}catch( Exception e ) {
			handleExceptions( e, EXIT_CODE_EXECUTION_ERROR );
		}

	}

	// set overcommit
    void cluiSetOvercommit( String overcommit )
    throws InvalidDataException
    {
        try {
            m_array.readSettings();
            // Only the localized on or off are accepted; the reply echoes the user's word in lower
            // case.
            m_array.getArraySettings().setOvercommitEnabled(parseOnOffInput(overcommit));
            Object[] args = {overcommit.toLowerCase()};
            mf.applyPattern(getStr("setOvercommitEnabled"));
            System.out.println(mf.format(args));
        }
        catch (Exception e)
        {
            handleExceptions(e, EXIT_CODE_EXECUTION_ERROR );
        }
    }

	// reset a subsystem channel
    void cluiResetSubsystemChannel( String fru )
	throws InvalidDataException
    {
        try {

            // The FRU text is resolved to a location and that channel is reset. A
            // ClassCastException is turned into illegalFru and thrown out of this method, so it
            // reaches the catch in executeOptions with the illegal-parameters exit code instead of
            // the handler below.
            ArrayFruLocation f = m_array.getArrayFruLocation( fru );
            m_array.resetSubsystemChannel(f);
            System.out.println(getStr("resetChannel"));
        }
        catch(ClassCastException c)
        {
            throw new InvalidDataException(getStr("illegalFru"));
        }
        catch(Exception e)
        {
            handleExceptions(e,EXIT_CODE_EXECUTION_ERROR);
        }
    }

    // ---------- Port Loop ID ----------------------------------
    // -l switch, Port Loop ID
     void cluiSetPortLoopID( String fru , int id )
    {
        try
        {
            // Loop ids must lie between 0 and 125 inclusive, so 126 is refused, and so is the -1
            // that executeOptions passes for text that is not a number. The range message is
            // thrown and caught at the bottom of this method with the execution error code.
            if ( (id < 0) || (id >= 126) ) {
                Object[] args = {Integer.toString(0),Integer.toString(125)};
                mf.applyPattern(getStr("setPortLoopIdOutOfRange"));
                throw new InvalidDataException(mf.format(args));
            }

            ArrayFruLocation f = null;
            try
            {
                // A FRU that cannot be resolved gets its own exit code, and the method returns
                // before settings are read or written.
                f = m_array.getArrayFruLocation ( fru );
            }catch(Exception e)
            {
                handleExceptions( e, EXIT_CODE_INVALID_FRU );
                return;
            }


            m_array.readSettings();

             // With feature 13 the FRU must have loop id 0xFF and component id 0x70 or 0x71, and
             // setPortLoop takes the location; without it only 0x70 is accepted and the older
             // setPortLoopId is used.
             if (m_array.isSupported(13)) {
                if(f.getLoopId() != 0xFF || (f.getComponentId() != 0x70 && f.getComponentId() != 0x71) )
                {
                    // not a controller fru
                    throw new InvalidDataException(getStr("invalidHostPortFru"));
                }
                // Set the PortLoopId
                 m_array.getArraySettings().setPortLoop( f, id );
            }
            else  {
                if(f.getLoopId() != 0xFF || (f.getComponentId() != 0x70) )
                {
                    // not a controller fru
                    throw new InvalidDataException(getStr("invalidHostPortFru"));
                }
                 m_array.getArraySettings().setPortLoopId( f, id );
            }

            // The reply shows the FRU in the location's own spelling, which can differ from what
            // the user typed.
            Object[] args = { f.getString(), Integer.toString(id) };
            mf.applyPattern(getStr("setPortLoopId"));
            System.out.println(mf.format(args));
        }catch(Exception e)
        {
            handleExceptions( e, EXIT_CODE_EXECUTION_ERROR );
        }
    }

    //   ----- Host Port Behavior -----------------
    //   -B switch, Host Port Behavior

    /** -------------------------
     * -B PortFru {BehaviorChoices}
     *
     * Valid BehaviorChoices: as defined in resources
     * */
    void cluiSetHostPortBehavior( String portFRU, String behavior )
        throws InvalidDataException
    {
        String HostPortBehaviorStrings[] = null;
        try
        {
            // The allowed behaviors come from feature list 4, each code naming the resource key
            // clui_host_port_behavior_ followed by the code; the index found in the string array
            // selects the code from the parallel int array.
            int[] HostPortBehaviorChoices = m_array.getFeatureList(4);
            HostPortBehaviorStrings = new String[HostPortBehaviorChoices.length];
            for (int i=0; i<HostPortBehaviorStrings.length; i++)
            {
                HostPortBehaviorStrings[i] =
                            m_baseResource.getString("clui_host_port_behavior_"+HostPortBehaviorChoices[i]);
            }
            int hpb = 0;
            try {
                // The behavior word is checked before the FRU is looked up, so a bad word only
                // lists the choices and returns without touching the settings.
                hpb = parseGetOptionIndexFromList(behavior, HostPortBehaviorStrings);
            } catch (InvalidDataException ide) {
                handleOptionNotSupported(behavior, HostPortBehaviorStrings, HOSTPORTBEHAVIOR_SWITCH);
                return;
            }
            ArrayFruLocation fru = null;

            try
            {
                fru = m_array.getArrayFruLocation (portFRU);
            }catch(Exception e)
            {
                handleExceptions( e, EXIT_CODE_INVALID_FRU );
                return;
            }

            m_array.readSettings();

            // Both branches accept the same loop id and component ids; they differ only in which
            // setter receives the change.
            if (m_array.isSupported(13)) {
                if(fru.getLoopId() != 0xFF || (fru.getComponentId() != 0x70 && fru.getComponentId() != 0x71) )
                {
                    // not a controller fru
                    throw new InvalidDataException(getStr("invalidHostPortFru"));
                }
                m_array.getArraySettings().setPortBehavior(fru, HostPortBehaviorChoices[hpb]);
            }
            else {
                if(fru.getLoopId() != 0xFF || (fru.getComponentId() != 0x70 && fru.getComponentId() != 0x71) )
                {
                // not a controller fru
                    throw new InvalidDataException(getStr("invalidHostPortFru"));
                }
                ArrayFruLocation ctrlfru;
                // The controller FRU is the port text up to the first dot, for example A from A.1,
                // and its slot id addresses the older per-controller setter. Port text with no dot
                // makes substring throw, which the outer catch handles.
                ctrlfru = m_array.getArrayFruLocation(portFRU.substring(0,portFRU.indexOf(".")));
                m_array.getArraySettings().setHostPortBehavior(ctrlfru.getSlotId(), HostPortBehaviorChoices[hpb]);
            }


            // The reply echoes the port text as typed and the behavior word in lower case.
            Object[] args = { portFRU, behavior.toLowerCase() };
            mf.applyPattern(getStr("setPortBehavior"));
            System.out.println(mf.format(args));
        }catch( Exception  e)
        {
            handleExceptions(e,EXIT_CODE_EXECUTION_ERROR);
        }
    }

 	// check and set/disable autoFormatDrive
    void cluiSetAutoFormatDrive( String afd )
        throws InvalidDataException
    {
        try
        {
            m_array.readSettings();
            // Accepts only the localized on or off; the reply echoes the word in lower case.
            m_array.getArraySettings().setAutoFormatDrive(parseOnOffInput(afd));
            Object[] args = {afd.toLowerCase()}; 	// reflect state change
            mf.applyPattern(getStr("setAutoFormatDrive"));
            System.out.println(mf.format(args));
        }catch(Exception e)
        {
            handleExceptions(e,EXIT_CODE_EXECUTION_ERROR);
        }
    }

  	// check and set/disable hangdetector on/off
    void cluiSetHangDetector( String hd )
        throws InvalidDataException
    {
        try
        {
    		// Without feature 6 the command is reported as unsupported and nothing is read.
    		if (m_array.isSupported (6))
    		{
        	    m_array.readSettings();
    			// The exclusive or is true only when the current and requested states differ, so
    			// the array is written only on a change, while the message is printed either way.
    			if ((m_array.getArraySettings().getEnableHangDetector () ^ parseOnOffInput(hd)) == true)
    				m_array.getArraySettings().setEnableHangDetector(parseOnOffInput(hd));
    			Object[] args = {hd.toLowerCase()};
    			mf.applyPattern(getStr("enableHangDetector"));
    			System.out.println(mf.format(args));

    		}
    		else // not supported
    		{
                handleFeatureNotSupported("EnableHangDetectorNotSupported");
    		}
        }catch(Exception e)
        {
            handleExceptions(e, EXIT_CODE_EXECUTION_ERROR);
        }
    }

	// disable scrub
    void cluiDisableScrub()
    {
        try
        {
            // Clears only the next run time with a null date; unlike the disable policy of -p it
            // leaves the scrub state unchanged.
            Date dt = null;
            m_array.readSettings();
			m_array.getArraySettings().setScrubNextRunTime(dt);
            System.out.println(getStr("setDisableScrub"));
        } catch ( Exception e )
        {
            handleExceptions( e, EXIT_CODE_EXECUTION_ERROR );
        }
    }

    /** -------------------------
     * -y {PortFru} {TopologyChoices}
     *
     * Valid TopologyChoices: as defined in resources
     * */
    void cluiSetHostPortTopology( String portFRU, String topology )
        throws InvalidDataException
    {
        Object[] args = new Object[2];
        String HostPortTopologyStrings[] = null;
        try
        {
            // Allowed topologies come from feature list 5, each code naming the key
            // clui_host_port_topology_ followed by the code; the chosen index maps back to the
            // code through the parallel array.
            int[] HostPortTopologyChoices = m_array.getFeatureList(5);
            HostPortTopologyStrings = new String[HostPortTopologyChoices.length];
            for (int i=0; i<HostPortTopologyStrings.length; i++)
            {
                HostPortTopologyStrings[i] =
                            m_baseResource.getString("clui_host_port_topology_"+HostPortTopologyChoices[i]);
            }

            int hpt = 0;
            try {
                // An unknown topology word lists the choices for -y and returns before the FRU is
                // resolved.
                hpt = parseGetOptionIndexFromList(topology, HostPortTopologyStrings);
            } catch (InvalidDataException ide) {
                handleOptionNotSupported(topology, HostPortTopologyStrings, HOSTPORTTOPOLOGY_SWITCH);
                return;
            }
            ArrayFruLocation fru = null;

            try
            {
                fru = m_array.getArrayFruLocation( portFRU );
            }catch(Exception e)
            {
                handleExceptions( e, EXIT_CODE_INVALID_FRU );
                return;
            }

            m_array.readSettings();

            // With feature 13 component ids 0x70 and 0x71 are both accepted and the per-port
            // setter is used; without it only 0x70 passes, and the setting goes to the controller
            // derived from the text before the first dot.
            if (m_array.isSupported(13)) {
                if(fru.getLoopId() != 0xFF || (fru.getComponentId() != 0x70 && fru.getComponentId() != 0x71) )
                {
                // not a controller fru
                    throw new InvalidDataException(getStr("invalidHostPortFru"));
                }

                m_array.getArraySettings().setPortTopology(fru, HostPortTopologyChoices[hpt]);
            } else {
                if(fru.getLoopId() != 0xFF || fru.getComponentId() != 0x70)
                {
                // not a controller fru
                    throw new InvalidDataException(getStr("invalidHostPortFru"));
                }
                ArrayFruLocation ctrlfru;
                ctrlfru = m_array.getArrayFruLocation(portFRU.substring(0,portFRU.indexOf(".")));
                m_array.getArraySettings().setHostPortTopology(ctrlfru.getSlotId(), HostPortTopologyChoices[hpt]);

            }
            // The reply shows the port and topology words exactly as typed, with no case change.
            args[0] = portFRU;
            args[1] = topology;
            mf.applyPattern(getStr("setPortTopology"));
            System.out.println(mf.format(args));
        }catch(Exception e)
        {
            handleExceptions(e, EXIT_CODE_EXECUTION_ERROR);
        }
    }

	// set the data rate of a host port or JBOD port
    void cluiSetPortDataRate( String portFRU, String dataRate)
        throws InvalidDataException
    {
        Object[] args = new Object[2];
        String fruStr="";
        try
        {
        	// Utilities.parsePortDataRateInput turns the rate text into the code dr, and throws
        	// for text it does not accept, before any FRU work.
        	int dr = Utilities.parsePortDataRateInput ( dataRate);		// utilities class handles array of choices.

            ArrayFruLocation fru = null;

            try
            {
                fru = m_array.getArrayFruLocation( portFRU );
            }catch(Exception e)
            {
                handleExceptions( e, EXIT_CODE_INVALID_FRU );
                return;
            }

            m_array.readSettings();

            // With feature 13 host port ids 0x70 and 0x71 and back port ids 0x80 and 0x81 are
            // accepted, each with loop id 0xFF, and the rate is set on that port.
            if (m_array.isSupported(13)) {
                if(fru.getLoopId() != 0xFF || (fru.getComponentId() != 0x80 && fru.getComponentId() != 0x81 && fru.getComponentId() != 0x70 && fru.getComponentId() != 0x71))
                {
                // not a controller fru
                    throw new InvalidDataException(getStr("invalidHostPortJBODPortFru"));
                }

                m_array.getArraySettings().setPortDataRate( fru, dr );
				fruStr = fru.getString();
            }
            else{
                // Without feature 13 the first enclosure's type decides whether code 2 is allowed.
                // Type 4 refuses it for any port; type 8 refuses it only when the FRU has loop id
                // 0xFF and component id 0x80.
                m_array.readEnclosureInfo();
                if(((m_array.getArrayEnclosure(0).getEnclosureType() == 4) ||
                   ((m_array.getArrayEnclosure(0).getEnclosureType() == 8) && fru.getLoopId() == 0xFF && fru.getComponentId() == 0x80)) && dr == 2)
                {
                    /**
                    If enclosure type is RAID and JBOD or it is just JBOD then does not
                    support 2.0 GBaud. */
                    handleFeatureNotSupported("2gbNotSupported");
                    return;
                }
                else if(fru.getLoopId() == 0xFF && fru.getComponentId() == 0x70)
                {
                    ArrayFruLocation ctrlfru = m_array.getArrayFruLocation(portFRU.substring(0,portFRU.indexOf(".")));
                    m_array.getArraySettings().setHostPortDataRate(ctrlfru.getSlotId(), dr);
					fruStr = fru.getString();
                }
                else if(fru.getLoopId() == 0xFF && fru.getComponentId() == 0x80)
                {
                    // A back port, component 0x80, sets one array-wide back-port rate, so no FRU
                    // is passed to the setter.
                    m_array.getArraySettings().setJBODportDataRate(dr);
					int ctrlCount = m_array.getArrayEnclosure(0).getControllerCount();

					// List the back ports of both controllers when using dual controllers
					if (ctrlCount == 2)
					{
						for (int i=0; i<ctrlCount; i++)
						{
							// The list is built by appending each name followed by a comma and
							// space and then cutting the last two characters, for example A and B
							// give A, B, which then becomes A, B.
							fruStr = fruStr + m_array.getArrayEnclosure (0).getController(i).getBackPort(0).getSlot().getString() + ", ";
						}
						fruStr = fruStr.substring (0, fruStr.length()-2);
					}
					else
					{
						fruStr = fru.getString();
					}

                }
                else
                    throw new InvalidDataException(getStr("invalidHostPortJBODPortFru"));
            }
            // The reply uses fruStr, which may name both controllers' back ports, together with
            // the rate text as typed.
            args[0] = fruStr;
            args[1] = dataRate;
            mf.applyPattern(getStr("setPortDataRate"));
            System.out.println(mf.format( args ));
        }catch(Exception e)
        {
            handleExceptions(e, EXIT_CODE_EXECUTION_ERROR );
        }
    }

	/**
	 * Changes the box-level RAID setting. Feature 1 must be supported; its list gives the codes
	 * and the keys clui_box_level_raid_ followed by each code. An unknown level word lists the
	 * choices for -C and returns before the settings are read; a known word writes the matching
	 * code and echoes the word as typed.
	 */
	void cluiSetBoxLevelRAID(String level)
    {
        try
        {
            if ( m_array.isSupported(1) )
            {
        		int[] RAIDChoices = m_array.getFeatureList(1);
                String[] RAIDStrings = new String[RAIDChoices.length];
                for (int i=0; i<RAIDStrings.length; i++)
                {
                    RAIDStrings[i] = (m_baseResource.getString("clui_box_level_raid_"+RAIDChoices[i]));
                }
				int rl = 0;
                try {
                    rl = parseGetOptionIndexFromList(level, RAIDStrings);
                } catch (InvalidDataException ide) {
                    handleOptionNotSupported(level, RAIDStrings, BOXLEVELRAID_SWITCH);
                    return;
                }
                m_array.readSettings();
                m_array.getArraySettings().setBoxLevelRAID(RAIDChoices[rl]);
        		Object[] args = {level};
        		mf.applyPattern(getStr("setBoxLevelRAID"));
        		System.out.println (mf.format (args));
            }
            else
            {
                handleFeatureNotSupported("BoxLevelRAIDNotSupported");
            }
        }catch(Exception e)
        {
            handleExceptions(e,EXIT_CODE_EXECUTION_ERROR);
        }
    }

	/* -------------------------------
	 * Identify FRU
	 *
	 * */
	void cluiIdentifyComponent(String fru, String sOn)
	{
		try
		{
            // Without feature 2 the command is reported as unsupported and no input is parsed.
            if (m_array.isSupported(2) )
            {
                // The on/off word is parsed first, so a bad word throws InvalidDataException,
                // which is caught below with the illegal-parameters exit code.
                boolean bOn = parseOnOffInput(sOn);
                Object[] args = {fru.toUpperCase (), m_sArrayArrayID};

                // The FRU is checked against the cached inventory before it is resolved.
                // Upper-casing on both sides makes the match case-insensitive, and when the
                // inventory cannot be read every FRU counts as absent.
                if (!isFRUinArray (fru))
                {
                    mf.applyPattern(getStr("FRUNotInArray"));

                    throw new InvalidDataException (mf.format (args));
                }

                ArrayFruLocation f = null;

                try
                {
                    f = m_array.getArrayFruLocation ( fru );
                }catch(Exception e)
                {
                    handleExceptions( e, EXIT_CODE_INVALID_FRU );
                    return;
                }
                // The message shows the location's own spelling of the FRU in place of the
                // upper-cased user text.
                args[0] = f.getString();
                m_array.sendIdentifyCmd ( f, bOn);
                if (bOn)
                    mf.applyPattern(getStr("setFRUIdentifyOn"));
                else
                    mf.applyPattern(getStr("setFRUIdentifyOff"));

        		System.out.println (mf.format (args));
            }
            else
            {
                handleFeatureNotSupported("IdentifyNotSupported");
            }
		}
		catch (InvalidDataException ide)
		{
			// Bad input of any kind here, including a FRU outside the array, ends with the
			// illegal-parameters exit code rather than the execution error code.
			handleExceptions ( ide, EXIT_CODE_ILLEGAL_PARAMETERS);
		}
		catch (Exception e)
		{
			handleExceptions ( e, EXIT_CODE_EXECUTION_ERROR );
		}
	}

	/** Set queue full threshold command
	 * Set max queue full threshold  .. actual value.
	 * */
	void cluiSetQueueFullThreshold(long threshold)
	{
        long newQueueFullThreshold;
		try {
            // Feature 7 gates the whole command; without it nothing is read and an unsupported
            // message is shown.
            if ( m_array.isSupported(7)) {

			// check settings.
			m_array.readSettings();
			ArraySettings arraySettings = m_array.getArraySettings();
			long maxQueueFullThreshold = arraySettings.getMaxQueueFullThreshold();
            long currentQueueFullThreshold = arraySettings.getQueueFullThreshold();
            // The lowest allowed value is 1, except for the two product numbers listed below,
            // which also allow 0.
            long minQueueFullThreshold = 1;

            String pNum = m_array.getProductNumber();
            if (pNum.equals("A6188A") || pNum.equals("A6189A")) {
                minQueueFullThreshold = 0;
            }

            newQueueFullThreshold = threshold;

            boolean doit = true;

            // Both limits are inclusive. For example, with a maximum of 256 a request of 300 is
            // refused, and 0 is refused unless the product allows it; a refused value prints the
            // range message, writes nothing and skips the success message.
            if (newQueueFullThreshold > maxQueueFullThreshold || newQueueFullThreshold < minQueueFullThreshold)
            {
                // illegal to set value past subsystem limit.
                doit = false;
                Object[] args = { Long.toString(newQueueFullThreshold), Long.toString(minQueueFullThreshold), Long.toString(maxQueueFullThreshold)};
                mf.applyPattern(getStr("setQueueFullThresholdOutOfRange"));
                System.out.println(mf.format(args));
            }

            // set the new Queue Full Threshold
            if (doit)
            {
                // The array is written only when the value changes, but the success message is
                // printed either way.
                if (currentQueueFullThreshold != newQueueFullThreshold)
                    arraySettings.setQueueFullThreshold(newQueueFullThreshold);

                Object[] args = { Long.toString(newQueueFullThreshold) };
                mf.applyPattern(getStr("setQueueFullThreshold"));
                System.out.println (mf.format (args));
            }

            }
            else
            {
                handleFeatureNotSupported("QueueFullThresholdNotSupported");
            }
        }
        catch (Exception e)
        {
            handleExceptions(e, EXIT_CODE_EXECUTION_ERROR);
        }
    }

	/** Set queue full threshold command for a port
	 * Set max queue full threshold  .. actual value.
	 * */
	void cluiSetQueueFullThreshold(String portFRU, long threshold)
	{
        // Port variant: the same range rules as the array-wide version, but the FRU decides which
        // setter is used and which ports the message names.
        long newQueueFullThreshold;
		try {
            if ( m_array.isSupported(7))
            {
			// check settings.
			m_array.readSettings();
			ArraySettings arraySettings = m_array.getArraySettings();
			long maxQueueFullThreshold = arraySettings.getMaxQueueFullThreshold();
            long minQueueFullThreshold = 1;

            ArrayFruLocation fru = null;

            try
            {
                // FRU resolution happens after the settings are read; a failure here exits with
                // the invalid FRU code and returns.
                fru = m_array.getArrayFruLocation( portFRU );
            }catch(Exception e)
            {
                handleExceptions( e, EXIT_CODE_INVALID_FRU );
                return;
            }
            String pNum = m_array.getProductNumber();
            if(pNum.equals("A6188A") || pNum.equals("A6189A")){
                minQueueFullThreshold = 0;
            }

            newQueueFullThreshold = threshold;

            boolean doit = true;

            // The range is checked before the FRU type, so a value out of range prints its message
            // even for a FRU that is not a host port.
            if (newQueueFullThreshold > maxQueueFullThreshold || newQueueFullThreshold < minQueueFullThreshold)
            {
                // illegal to set value past subsystem limit.
                doit = false;
                Object[] args = { Long.toString(newQueueFullThreshold), Long.toString(minQueueFullThreshold), Long.toString(maxQueueFullThreshold)};
                mf.applyPattern(getStr("setQueueFullThresholdOutOfRange"));
                System.out.println(mf.format(args));
            }

            // set the new Queue Full Threshold
            if (doit)
            {
                // With feature 13 component ids 0x70 and 0x71 are accepted and the threshold goes
                // to that port; without it only 0x70 passes and the array-wide setter is used.
                if (m_array.isSupported(13)) {
                    if(fru.getLoopId() != 0xFF || (fru.getComponentId() != 0x70 && fru.getComponentId() != 0x71) )
                    {
                     // not a controller fru
                        throw new InvalidDataException(getStr("invalidHostPortFru"));
                    }

                    arraySettings.setQueueFullThreshold(fru, newQueueFullThreshold);
                }
                else {
                    if(fru.getLoopId() != 0xFF || fru.getComponentId() != 0x70)
                    {
                        // not a controller fru
                        throw new InvalidDataException(getStr("invalidHostPortFru"));
                    }

                    arraySettings.setQueueFullThreshold(newQueueFullThreshold);
                }

                // The second message argument is the value written; the first names the port or
                // ports it applies to.
                Object[] args = new Object[2];
                args[1] = Long.toString(newQueueFullThreshold);
                String frus = fru.getString();
                if (m_array.isSupported(13)) {
					args[0] = frus;
                }
                else {

					// Without feature 13, the threshold was set array-wide. The message lists
					// front port 0 of each controller when there are two. The local String frus
					// hides the Hashtable field of the same name in this block.
					m_array.readEnclosureInfo();
					int ctrlCount = m_array.getArrayEnclosure(0).getControllerCount();

					// List the front ports of both controllers when using dual controllers
					if (ctrlCount == 2)
					{
						// Restarts the list empty, then appends each controller's front port 0
						// followed by a comma and space and cuts the last two characters, as in
						// the back-port list above.
						frus = "";
						for (int i=0; i<ctrlCount; i++)
						{
							frus = frus + m_array.getArrayEnclosure (0).getController(i).getFrontPort(0).getSlot().getString() + ", ";
						}
						frus = frus.substring (0, frus.length()-2);
					}
					args[0] = frus;
                }
                mf.applyPattern(getStr("setQueueFullThresholdPort"));
                System.out.println (mf.format (args));
            }
            }
            else
            {
                handleFeatureNotSupported("QueueFullThresholdNotSupported");
            }
        }
        catch (Exception e)
        {
            handleExceptions(e, EXIT_CODE_EXECUTION_ERROR);
        }
    }

    /**
     * Sets/Enables the Optimize policy.
     * @ param optPolicy - The CLUI text argument on/off to
     * @ enable/disable the Array feature.
     */
    private void cluiSetOptimizePolicy( String optPolicy )
        	throws InvalidDataException
    {
        try
        {
    		// Feature 8 gates the command; without it an unsupported message is shown.
    		if (m_array.isSupported(8))
    		{
        	    m_array.readSettings();

    			// Only reset it if curr selection is different.
    			if ((m_array.getArraySettings().getEnableOptimizePolicy () ^ parseOnOffOrTrueFalseInput(optPolicy)) == true)
    				m_array.getArraySettings().setEnableOptimizePolicy(parseOnOffOrTrueFalseInput(optPolicy));
    			Object[] args = {Utilities.getOnOffToTrueFalse(optPolicy)};
    			mf.applyPattern(getStr("setOptimizePolicy"));
    			System.out.println(mf.format(args));
    		}
    		else // not supported
    		{
                handleFeatureNotSupported("OptimizePolicyNotSupported");
    		}
            }
        	catch(Exception e)
        	{
           		handleExceptions(e, EXIT_CODE_EXECUTION_ERROR);
        	}
    }

   /**
     * Sets Volume Set Revision
     * @ param svsr - volume set revision choice
     */

    private void cluiSetVolumeSetRevision( String svsr )
        throws InvalidDataException
    {
        try
    	{
            // Feature 10 gives the allowed revision codes, each naming the key
            // volume_set_revision_ followed by the code. The value is set through the array object
            // itself, with no readSettings beforehand.
            if(m_array.isSupported(10)) {
                int[] volumeSetRevisionChoices = m_array.getFeatureList(
                                                    10);
                String[] volumeSetRevisionStrings = new String[volumeSetRevisionChoices.length];
                for (int i=0; i<volumeSetRevisionChoices.length; i++)
                {
                    volumeSetRevisionStrings[i] =
                        ((m_baseResource.getString("volume_set_revision_"+volumeSetRevisionChoices[i])));
                }

                int vsr = 0;
                try {
                    vsr = parseGetOptionIndexFromList(svsr, volumeSetRevisionStrings);
                    m_array.setVolumeSetRevision(volumeSetRevisionChoices[vsr]);
                    Object[] args = { Integer.toString(volumeSetRevisionChoices[vsr]) };
                    mf.applyPattern( getStr("setVolumeSetRevision") );
                    System.out.println(mf.format(args));
                    // Choosing code 1 prints an extra message after the confirmation; the other
                    // codes print only the confirmation.
                    if(volumeSetRevisionChoices[vsr] == 1) {
                        System.out.println(getStr("setVolumeSetRevisionShutdownState"));
                    }
                } catch (InvalidDataException ide) {
                    handleOptionNotSupported(svsr, volumeSetRevisionStrings, VOLUMESETREVISION_SWITCH);
                }
            }
            else {
                handleFeatureNotSupported("SetVolumeSetRevisionNotSupported");
            }
    	}
    	catch(Exception e)
    	{
       	    handleExceptions(e, EXIT_CODE_EXECUTION_ERROR);
     	}
    }

    /**
     * Enables/Disables prefetch.
     *
     * @ param prefetch - The CLUI text argument on/off to
     * @ enable/disable the Array feature.
     */
    private void cluiSetEnablePrefetch ( String prefetch )
        throws InvalidDataException
    {
        try
        {
            // Feature 15 gates the command. The setter accepts on, off, true or false, while the
            // reply echoes the word in lower case rather than converting it.
            if (m_array.isSupported(15))
            {
                m_array.readSettings();
                m_array.getArraySettings().setEnablePrefetch (parseOnOffOrTrueFalseInput(prefetch));
                Object[] args = { prefetch.toLowerCase() };
                mf.applyPattern(getStr("setPrefetch"));
                System.out.println(mf.format(args));
            }
            else
            {
                handleFeatureNotSupported("EnablePrefetchNotSupported");
            }
        }
        catch(Exception e)
        {
            handleExceptions(e, EXIT_CODE_EXECUTION_ERROR);
        }
    }


   /**
     * Sets DSPP.
     *
     * @ param dspp - The CLUI text argument on/off to
     * @ enable/disable the Array feature.
     */
    private void cluiSetDSPP ( String dspp )
    	throws InvalidDataException
    {
        try
        {
            // Feature 16 gates the command; parsing and the echoed word follow the prefetch setter
            // above.
            if (m_array.isSupported(16))
            {
                m_array.readSettings();
                m_array.getArraySettings().setDSPP(parseOnOffOrTrueFalseInput(dspp));
                 Object[] args = { dspp.toLowerCase() };
                mf.applyPattern(getStr("setDSPP"));
                System.out.println(mf.format(args));
            }
            else
            {
                handleFeatureNotSupported("DSPPNotSupported");
            }
        }
        catch(Exception e)
        {
            handleExceptions(e, EXIT_CODE_EXECUTION_ERROR);
        }
    }
    /* set value of VFPpagingValue */
	private void cluiSetVFPpagingValue(String vfpFru, int value)
	{
		try {
            // Feature 13 gates this command. The FRU is only resolved, not checked for component
            // type, and the value is passed to setVfpPagingValue without a range check here.
            if (m_array.isSupported (13)) {
                ArrayFruLocation f = null;
                try
                {
                    f = m_array.getArrayFruLocation ( vfpFru );
                }catch(Exception e)
                {
                    handleExceptions( e, EXIT_CODE_INVALID_FRU );
                    return;
                }
                m_array.readSettings();
                m_array.getArraySettings().setVfpPagingValue(f, value);
                Object[] args = {vfpFru, Integer.toString (value)};
                mf.applyPattern(getStr("setVFPpagingValue"));
                System.out.println(mf.format(args));
            }
            else {
                handleFeatureNotSupported("VFPpagingValueNotSupported");
            }
	    }
		catch(Exception e)
		{
		    handleExceptions(e,EXIT_CODE_EXECUTION_ERROR);
		}
    }

    /**
     * Reads the controller number from a FRU's text: the digits between the first C and the first
     * dot. For example, C12.x gives 12. A missing C or dot, digits that do not parse, or a dot
     * before the C all go to handleExceptions, and -1 is returned if that handler returns.
     */
    private int retrieveCtrlr(ArrayFruLocation fru)
    throws InvalidDataException
    {
        int ctrlr = -1;
        String fruStr = "";
        try
        {
            // find the controller number in the FRU string
            fruStr = fru.getString();
            int start = fruStr.indexOf("C");
            int end = fruStr.indexOf(".");
            if( start >= 0 && end >= 0 ) {
                ctrlr = Integer.parseInt(fruStr.substring(start+1, end));
            } else {
                throw new InvalidDataException(getStr("invalidFru"));
            }
        } catch(Exception e)
        {
            handleExceptions(e,EXIT_CODE_EXECUTION_ERROR);
        }
        return ctrlr;
    }

    /**
     * An empty argument array makes the index -1, and the resulting exception yields an empty
     * string, so executeOptions can safely call this before it checks the length.
     */
    private String getArrayArrayID(String[] cmdString)
    {
        try
        {
            // array id is always last
            return cmdString[cmdString.length-1];
        }catch(ArrayIndexOutOfBoundsException aioobe)
        {
            return "";
        }
    }

    /**
     * Compares with the localized on and off words in any case; anything else throws with the base
     * bundle's notOnOrOff message holding the input. A null input throws NullPointerException from
     * equalsIgnoreCase.
     */
    public boolean parseOnOffInput(String input)
        throws InvalidDataException
    {
        if ((input.equalsIgnoreCase(getStr("on"))))
            return true;
        if ((input.equalsIgnoreCase(getStr("off"))))
            return false;
           Object[] args = {input};
           mf.applyPattern(m_baseResource.getString("notOnOrOff"));
           throw new InvalidDataException(mf.format(args));
    }

    /**
     * Widens the on/off parser to also accept the localized true and false words; any other text
     * throws with notTrueFalseOrOnOff.
     */
    public boolean parseOnOffOrTrueFalseInput(String input)
        throws InvalidDataException
    {
        if ((input.equalsIgnoreCase(getStr("on"))) || (input.equalsIgnoreCase(getStr("true"))))
            return true;
        if ((input.equalsIgnoreCase(getStr("off"))) || (input.equalsIgnoreCase(getStr("false"))))
            return false;
           Object[] args = {input};
           mf.applyPattern(m_baseResource.getString("notTrueFalseOrOnOff"));
           throw new InvalidDataException(mf.format(args));
    }

     /**
      * The localized start word means restart and gives true, and the shut word gives false; any
      * other text throws with notStartOrShut.
      */
     public boolean parseShutdownResetInput(String input)
        throws InvalidDataException
    {
        if ((input.equalsIgnoreCase(getStr("start"))))
            return true;
        if ((input.equalsIgnoreCase(getStr("shut"))))
            return false;
           Object[] args = {input};
           mf.applyPattern(m_baseResource.getString("notStartOrShut"));
           throw new InvalidDataException(mf.format(args));
    }

    /**
     * Returns true for a full reset and false for a partial reset;
     * any other input throws an InvalidDataException.
     */

     private boolean parseResetFullInput(String options)
                 throws InvalidDataException
     {
         // Matches the localized full and partial words from getStr, so the accepted words follow
         // the bundle and not the constants at the top of the class.
         if ((options.equalsIgnoreCase(getStr("full"))))
            return true;
        if ((options.equalsIgnoreCase(getStr("partial"))))
            return false;
           Object[] args = {options};
           mf.applyPattern(m_baseResource.getString("notFullOrPartial"));
           throw new InvalidDataException(mf.format(args));
     }

    /* Parse input options for resiliency level command */

    private boolean parseResiliencyLevelSingleInput(String str) 
        throws InvalidDataException
    {
        // Only singlecontroller gives true. Five other names give false, including unknown, which
        // this parser accepts even though the level parser rejects it.
        if ((str.equalsIgnoreCase(RESLEVEL_SINGLE)))
           return true;
        if ((str.equalsIgnoreCase(RESLEVEL_HIGHPERFORMANCE)) ||
			(str.equalsIgnoreCase(RESLEVEL_NORMAL)) ||
			(str.equalsIgnoreCase(RESLEVEL_RESTRICTED)) ||
			(str.equalsIgnoreCase(RESLEVEL_SECURE)) ||
			(str.equalsIgnoreCase(RESLEVEL_UNKNOWN) ))
			return false;
           Object[] args = {str};
           mf.applyPattern(m_baseResource.getString("notValidResiliency"));
           throw new InvalidDataException(mf.format(args));
    }

    private int parseResiliencyLevelValueInput(String str)
        throws InvalidDataException
    {
        // Level codes: highperformance gives 1, normal 2, secure and singlecontroller both 3, and
        // restrictednormal 4. Any other name throws notValidResiliency.
        if ((str.equalsIgnoreCase(RESLEVEL_NORMAL)))
           return 2;
        if ((str.equalsIgnoreCase(RESLEVEL_RESTRICTED)))
           return 4;
        if ((str.equalsIgnoreCase(RESLEVEL_HIGHPERFORMANCE)))
           return 1;
        if ((str.equalsIgnoreCase(RESLEVEL_SECURE)) ||
			(str.equalsIgnoreCase(RESLEVEL_SINGLE)))
           return 3;
        Object[] args = {str};
        mf.applyPattern(m_baseResource.getString("notValidResiliency"));
        throw new InvalidDataException(mf.format(args));
    }

    /**
     * Static and free of resources, so the exception it throws has no message text.
     */
    private static int parseScrubCommandInput(String str)
        		throws InvalidDataException
    {

        if (str.equalsIgnoreCase(SCRUB_NOP_ID))
            return 0;
        if (str.equalsIgnoreCase(SCRUB_START_ID))
            return 1;
        if (str.equalsIgnoreCase(SCRUB_PAUSE_ID))
            return 2;
        if (str.equalsIgnoreCase(SCRUB_STOP_ID))
            return 3;
        // Other inputs are not legal
        throw new InvalidDataException();
    }

     // Break Advisory Lock
     private int parseLockInput(String str)
	throws InvalidDataException, DeviceException, RemoteException
    {

		// Lock codes: fwdownload 1, createlun 2, select 3, security 4, passthru 5, hostport 6.
		// portparams returns 7 only with feature 13; otherwise the unsupported text is printed and
		// control reaches the invalid-lock exception below.
		if (str.equalsIgnoreCase(LOCK_CREATE_LUN))
			return 2;
		if (str.equalsIgnoreCase(LOCK_FWDOWNLOAD))
			return 1;
		if (str.equalsIgnoreCase(LOCK_SECURITY))
			return 4;
		if (str.equalsIgnoreCase(LOCK_SELECT))
			return 3;
		if (str.equalsIgnoreCase(LOCK_PASSTHRU))
			return 5;
		if (str.equalsIgnoreCase(LOCK_HOSTPORT))
			return 6;
		if (str.equalsIgnoreCase(LOCK_PORTPARAMS))
            // only allow if supported
            if (m_array.isSupported(13))
			return 7;
            else
                System.out.println(getStr("unSupportedLock"));
           Object[] args = {str};
           mf.applyPattern(m_baseResource.getString("notValidLock"));
           throw new InvalidDataException(mf.format(args));
    }

    // parse capacity threhshold input value, must be from 0 to 100
    private int parseCapThresholdInput
        (String str)
        throws InvalidDataException
    {
        int ct = -1;

        // One trailing percent sign is dropped, so 20% and 20 are read the same way. An empty
        // string makes charAt(-1) throw StringIndexOutOfBoundsException rather than
        // InvalidDataException.
        if (str.charAt(str.length() - 1) == '%')
            str = str.substring(0, str.length() -1);

        try
        {
            ct = Integer.parseInt(str);
        } catch ( NumberFormatException nfe )
        {
           Object[] args = {str};
           mf.applyPattern(m_baseResource.getString("notAnInteger"));
           throw new InvalidDataException(mf.format(args));
        }

        // Bounds are inclusive, 0 to 100; the error text comes from the command bundle directly,
        // not through getStr.
        if (ct < 0 || ct > 100)
        {
            Object[] args = {str};
            mf.applyPattern(m_childResource.getString("invalidCapThreshold"));
            throw new InvalidDataException(mf.format(args));
        }
        return ct;
    }

    // See if the FRU argument is actually inside the array itself
    private boolean isFRUinArray (String f) {

		boolean rv = false;

		try
		{

			// Grab inventory
			if (firstTime)
			{
				// The flag is cleared before the inventory is read. If reading fails part way, the
				// table stays partial or empty for the rest of this run and is never rebuilt. Each
				// instance, so each run, has its own cache.
				firstTime = false;

				frus = new Hashtable();

				// The inventory covers each enclosure's own slot and its other components, each
				// controller with its front ports, back ports and other components, and each disk
				// mechanism.
				m_array.readEnclosureInfo();
				int enclCount = m_array.getArrayEnclosureCount ();

				for (int ii = 0 ; ii < enclCount; ii++)
				{
					ArrayEnclosure e =  m_array.getArrayEnclosure (ii);
					// Keys are upper-cased FRU strings and every value is the same shared object
					// fruPresent, so the table acts as a set. The lookup below upper-cases too, which
					// makes membership case-insensitive.
					frus.put (e.getSlot().getString().toUpperCase(), fruPresent);

					int q = e.getOtherComponentCount();
					int i;
					for (i = 0; i < (q) ; i++)
						frus.put (e.getOtherComponent(i).getSlot().getString().toUpperCase(), fruPresent);

					q = e.getControllerCount();
					for (i = 0; i < (q) ; i++)
					{
						ArrayController c = e.getController (i);
						frus.put (c.getSlot().getString().toUpperCase(), fruPresent);
						int count = c.getFrontPortCount();
						int j;
						for (j = 0; j < count ; j++)
						frus.put (c.getFrontPort(j).getSlot().getString().
								toUpperCase(), fruPresent);
						count = c.getBackPortCount();
						for (j = 0; j < count ; j++)
						frus.put (c.getBackPort(j).getSlot().getString().
								toUpperCase(), fruPresent);
						count = c.getOtherComponentCount();
						for (j = 0; j < count ; j++)
						frus.put (c.getOtherComponent(j).getSlot().getString().
								toUpperCase(), fruPresent);
					}
					q = e.getDiskMechCount();
					for (i = 0; i < q;i++)
						frus.put (e.getDiskMech(i).getSlot().getString().toUpperCase(), fruPresent);
				}
			}
		} catch (Exception e ) {
		}

		// A null or empty table gives false, as does a null argument, whose NullPointerException
		// is swallowed here.
		if (frus != null && !frus.isEmpty())
			try {rv = frus.containsKey (f.toUpperCase());}
			catch (Exception e)
			{}
		return rv;
    }
    
    //This method validate the resiliencyThreshold
	private boolean validResiliencyThreshold(int value) 
	throws InvalidDataException {
    	//Check if resiliencyThreshold is within range
        if (value < 0 || value > 255)
            throw new InvalidDataException(getStr("invalidResiliencyThreshold"));
        else
        	return true;
    }

    /* Parses the command line and executes the matching command.
     * */
    void executeOptions(String cmdLine[])
    {
        // last option is always the arrayID
        m_sArrayArrayID = getArrayArrayID( cmdLine );

        // The array ID has already been taken from the last argument, which for an empty command
        // line is the empty string, before this check rejects the call.
        if( cmdLine.length == 0 )
        {
            handleFatalException("syntaxError", EXIT_CODE_SYNTAX_ERROR);
            return;
        }

        // The first argument must be a switch; if isValue accepts it as a plain value, the call is
        // a syntax error.
        if(isValue(cmdLine[0])) {
            handleFatalException("syntaxError", EXIT_CODE_SYNTAX_ERROR);
            return;
        }

        try
        {
            // Help is handled before the array object is created, so it needs no array identifier
            // that resolves.
            if ( isSwitchPresent( cmdLine, HELP_SWITCH ) )
            {
                displayOptionUsage();
                return;
            }
            // instanciateArrayObj sets m_array from the last argument; when it returns false this
            // method returns with no further output of its own.
            if(!instanciateArrayObj(m_sArrayArrayID))
                return;
            if(m_array == null)
            {
                handleFatalException("invalidArrayId",EXIT_CODE_INVALID_ARRAY_ID);
                return;
            }

            /* check for switches one at a time and execute a command
                 * if one is found */
            else if ( isOptionPresent ( cmdLine, SHUTDOWN_SWITCH ) &&
                      cmdLine.length == 3 )
                cluiShutdownRestartArray( getStringOptionValue ( cmdLine, SHUTDOWN_SWITCH ));
            else if ( isOptionPresent ( cmdLine, SETALIAS_SWITCH ) &&
                      cmdLine.length == 3 )
                cluiSetAliasName ( getStringOptionValue ( cmdLine, SETALIAS_SWITCH ) );
            else if ( isOptionPresent ( cmdLine, RESET_SWITCH ) &&
                      (cmdLine.length == 3 || cmdLine.length == 2))
            {
                // With only the switch and the array ID, the localized full word is passed, so -R
                // ID performs a full reset.
                if(cmdLine.length == 3)
                    cluiResetArray( getStringOptionValue ( cmdLine, RESET_SWITCH ),true);
                else if(cmdLine.length == 2)
                    cluiResetArray( getStr("full") ,true);
            }
            else if ( isOptionPresent ( cmdLine, SETRESILIENCY_SWITCH ) &&
                      cmdLine.length == 3 )
                cluiSetResiliencyLevel(getStringOptionValue ( cmdLine, SETRESILIENCY_SWITCH ),
                    getStringOptionValue ( cmdLine, SETRESILIENCY_SWITCH ));
            else if ( isOptionPresent ( cmdLine, SETRESILIENCYTHR_SWITCH ) &&
				cmdLine.length == 3  )
				cluiSetResiliencyThreshold ( getIntOptionValue ( cmdLine, SETRESILIENCYTHR_SWITCH ));
            else if ( isOptionPresent ( cmdLine, ENABLESECUREMODE_SWITCH ) &&
                  	cmdLine.length == 3 )
                cluiSetEnableSecureMode( getStringOptionValue( cmdLine, ENABLESECUREMODE_SWITCH ));
            else if ( isOptionPresent ( cmdLine, SCRUBPOLICY_SWITCH ) &&
                      cmdLine.length == 3 )
                cluiSetScrubPolicy ( getStringOptionValue( cmdLine, SCRUBPOLICY_SWITCH ));
            else if ( isOptionPresent ( cmdLine, BREAKADVISORYLOCK_SWITCH ) &&
                      cmdLine.length == 3 )
                cluiBreakAdvisoryLock ( getStringOptionValue( cmdLine, BREAKADVISORYLOCK_SWITCH ));
            else if ( isOptionPresent ( cmdLine, AUTOREBUILD_SWITCH ) &&
                      cmdLine.length == 3 )
                cluiSetAutoRebuild (getStringOptionValue ( cmdLine, AUTOREBUILD_SWITCH ));
			else if ( isOptionPresent ( cmdLine, BACKENDDIAGNOSTICS_SWITCH ) &&
                      cmdLine.length == 3 )
			{
				// Feature 20 is checked here in the dispatcher rather than in the handler.
				if ( m_array.isSupported (20))
					cluiSetBD ( getStringOptionValue ( cmdLine, BACKENDDIAGNOSTICS_SWITCH ));
				else
				{
				handleFeatureNotSupported("unsupportedFeature");
				}
			}
            else if ( isOptionPresent ( cmdLine, AUTOINCLUDE_SWITCH ) &&
                      cmdLine.length == 3 )
                cluiSetAutoInclude ( getStringOptionValue ( cmdLine, AUTOINCLUDE_SWITCH ) );
            else if ( isOptionPresent ( cmdLine, CAPTHRESHOLD_SWITCH ) &&
                      cmdLine.length == 3 )
                cluiSetCapacityThreshold ( getStringOptionValue ( cmdLine, CAPTHRESHOLD_SWITCH ) );
            else if ( isOptionPresent ( cmdLine, READCACHE_SWITCH ) &&
                      cmdLine.length == 3 )
                cluiSetReadCache ( getStringOptionValue ( cmdLine, READCACHE_SWITCH ) );
            else if ( isOptionPresent ( cmdLine, WRITECACHE_SWITCH ) &&
                      cmdLine.length == 3 )
                cluiSetWriteCache ( getStringOptionValue ( cmdLine, WRITECACHE_SWITCH ) );
            else if ( isOptionPresent ( cmdLine, SETHOTSPARE_SWITCH ) &&
                      cmdLine.length == 3 )
                cluiSetActiveHotSpare( getStringOptionValue( cmdLine, SETHOTSPARE_SWITCH ));
            else if ( isOptionPresent ( cmdLine, SETLUNLIMIT_SWITCH ) &&
                      cmdLine.length == 3 )
                cluiSetLUNLimit( getIntOptionValue ( cmdLine, SETLUNLIMIT_SWITCH ) );
            else if ( isOptionPresent ( cmdLine, QFULLTHRESHOLD_SWITCH ) &&
                      (cmdLine.length == 4) )
            {
                // Layout is switch, threshold, port, array ID. A threshold that is not a number
                // becomes -1, which is below either minimum, so the handler reports it as out of
                // range.
                long qValue;
                try 
                {
                    qValue = Long.parseLong (cmdLine [cmdLine.length-3]);
                }
                catch (Exception e)
                {
                    qValue = -1;
                }
                cluiSetQueueFullThreshold ( cmdLine [cmdLine.length-2], qValue);
            }
            else if ( isSwitchPresent ( cmdLine, FCDEFAULT_SWITCH ) &&
                      cmdLine.length == 2  )
                cluiSetFCDefault(  );
            else if ( isOptionPresent ( cmdLine, DNVRAM_SWITCH ) &&
                      cmdLine.length == 3 )
                cluiSetDisableNVRAM( getStringOptionValue ( cmdLine, DNVRAM_SWITCH ) );
            else if ( isOptionPresent ( cmdLine, RESET_CHANNEL_SWITCH ) &&
                      cmdLine.length == 3 )
                cluiResetSubsystemChannel( getStringOptionValue ( cmdLine, RESET_CHANNEL_SWITCH ));
            else if ( isOptionPresent ( cmdLine, PORT_LOOP_ID_SWITCH ) &&
                      (cmdLine.length == 4) )
            {
                int loopId;
                try
                {
                    // A loop id that does not parse becomes -1, which cluiSetPortLoopID
                    // reports as outside 0..125.
                    loopId  = Integer.parseInt( cmdLine [ cmdLine.length - 2 ]);
                }
                catch( Exception e )
                {
                    loopId = -1;
                }

                cluiSetPortLoopID( getStringOptionValue( cmdLine, PORT_LOOP_ID_SWITCH ), loopId);
            }
            else if( isOptionPresent( cmdLine, HOSTPORTBEHAVIOR_SWITCH ) &&
                      (cmdLine.length == 4) )
            {
                // The second-last argument is passed as the port FRU and the option value of -B as
                // the behavior.
                cluiSetHostPortBehavior( cmdLine [ cmdLine.length -2 ],
                                       getStringOptionValue( cmdLine, HOSTPORTBEHAVIOR_SWITCH ));
            }
            else if( isOptionPresent( cmdLine, AUTOFORMATDRIVE_SWITCH ) &&
                      cmdLine.length == 3
             )
            {
                cluiSetAutoFormatDrive( getStringOptionValue( cmdLine, AUTOFORMATDRIVE_SWITCH ));
            }
            else if( isOptionPresent( cmdLine, HANGDETECTOR_SWITCH ) &&
                      cmdLine.length == 3
            )
        {
                cluiSetHangDetector( getStringOptionValue( cmdLine, HANGDETECTOR_SWITCH ));
        }
            else if( isOptionPresent( cmdLine, HOSTPORTTOPOLOGY_SWITCH ) &&
                     (cmdLine.length == 4))
            {
                    // Same argument layout as -B: the second-last argument is the port FRU and the
                    // option value is the topology word.
                    cluiSetHostPortTopology( cmdLine [ cmdLine.length - 2 ],
                                           getStringOptionValue( cmdLine, HOSTPORTTOPOLOGY_SWITCH ));
            }
            else if( isOptionPresent( cmdLine, PORTDATARATE_SWITCH ) &&
                     (cmdLine.length == 4))
            {
                 cluiSetPortDataRate( cmdLine [ cmdLine.length - 2 ],
                                    getStringOptionValue( cmdLine, PORTDATARATE_SWITCH ));
            }
            else if( isOptionPresent( cmdLine, BOXLEVELRAID_SWITCH ) &&
                     cmdLine.length == 3
            )
            {
                 cluiSetBoxLevelRAID( getStringOptionValue(cmdLine, BOXLEVELRAID_SWITCH));
            }
            else if( isOptionPresent( cmdLine, IDENTIFY_SWITCH ) &&
                (cmdLine.length == 4))
            {
				// Here the option value is the FRU and the second-last argument is the on/off
				// word.
				cluiIdentifyComponent ( getStringOptionValue( cmdLine, IDENTIFY_SWITCH),
                                        cmdLine[cmdLine.length - 2]);
            }
            else if( isOptionPresent( cmdLine, OPTIMIZEPOLICY_SWITCH ) &&
                     cmdLine.length == 3 )
            {
                cluiSetOptimizePolicy ( getStringOptionValue( cmdLine, OPTIMIZEPOLICY_SWITCH ));
            }
		    else if( isOptionPresent( cmdLine, VOLUMESETREVISION_SWITCH ) &&
                cmdLine.length == 3 )
            {
                cluiSetVolumeSetRevision( getStringOptionValue( cmdLine, VOLUMESETREVISION_SWITCH ));
            }
		    else if( isOptionPresent( cmdLine, ENABLEPREFETCH_SWITCH ) &&
                cmdLine.length == 3 )
            {
                cluiSetEnablePrefetch ( getStringOptionValue( cmdLine, ENABLEPREFETCH_SWITCH ));
            }
            else if( isOptionPresent( cmdLine, DSPP_SWITCH ) &&
                cmdLine.length == 3 )
            {
                cluiSetDSPP( getStringOptionValue( cmdLine, DSPP_SWITCH ));
            }
            else if( isOptionPresent( cmdLine, VFPPAGINGVALUE_SWITCH ) &&
                cmdLine.length == 4)
            {
                // The second-last argument is the FRU, and the option value is read as an int by
                // getIntOptionValue.
                cluiSetVFPpagingValue ( cmdLine[cmdLine.length-2] ,
                    getIntOptionValue( cmdLine, VFPPAGINGVALUE_SWITCH ));
            }
            else
                handleFatalException("syntaxError", EXIT_CODE_SYNTAX_ERROR);
        } catch ( Exception e )
        {
            // Exceptions that escape a handler, such as the illegalFru error from the channel
            // reset, end here with the illegal-parameters exit code.
            handleExceptions( e, EXIT_CODE_ILLEGAL_PARAMETERS);
        }
    }

    public static void main(String args[])
    {
        // The constructor loads the bundles, executeOptions runs at most one command, and
        // handleExit is called with the success code afterwards.
        armmgr mgr = new armmgr();
        mgr.executeOptions( args );
        mgr.handleExit(EXIT_CODE_SUCCESSFUL_COMPLETION);
    }
}
