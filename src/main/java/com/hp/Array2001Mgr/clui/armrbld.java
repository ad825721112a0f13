package com.hp.Array2001Mgr.clui;

import com.hp.HpPanDev.Array2001Obj.ArraySettings;
import com.hp.HpPanDev.Array2001Obj.ArrayStatus;
import com.hp.PanUtils.InvalidDataException;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Rebuild manager class.
 * <hr noshade width="80%">
 * This class defines objects that manage rebuild through the CLUI interface.
 * It takes as an argument the array ID to which
 * the command should be applied, and then a switch.<br>
 * The defined switches are as follows:<br>
 * <br><table cellpadding="3" cellspacing="3" border="0" width="80" summary="">
 * <tr><td width="12">-r</td><td>Start rebuild for a specific array</td></tr>
 * <tr><td>-c</td><td>Cancel rebuild for a specific array</td></tr>
 * <tr><td>-p</td><td>Display rebuild progress of a specific array</td></tr>
 * <tr><td>-a</td><td>Set the state of auto rebuild</td></tr>
 * <tr><td>-P</td><td>Set the priority state of rebuild</td></tr>
 * <tr><td>-?</td><td>Get help on using these rebuild switches</td></tr>
 * </table><br>
 * <hr noshade width="80%">
 * @see com.hp.Array2001Mgr.clui.clui
 */
public class armrbld extends clui
{
        /** The rebuild automatic option of ON or OFF */
        private static boolean m_bAutoRebuild;
        /** The rebuild priority of HIGH or LOW */
        private static boolean m_bRebuildPriority;
        /** The array ID entered on the command line. */
        private static String m_sArrayArrayID;
        /** Software version, major part */
        private static int verBig = 0;
        /** Software version, minor part */
        private static int verSml = 9;

        /** Switch used for rebuild start */
        private static final String REBUILD_SWITCH = "-r";
        /** Switch used for rebuild cancel */
        private static final String CANCELREBUILD_SWITCH = "-c";
        /** Switch used for displaying rebuild progress */
        private static final String DISPLAYPROGRESS_SWITCH = "-p";
        /** Switch used for setting rebuild automatic option */
        private static final String SETAUTOREBUILD_SWITCH ="-a";
        /** Switch used for setting rebuild priority option */
        private static final String SETREBUILDPRIORITY_SWITCH = "-P";
        /** Switch used for getting help on cmd line */
        private static final String HELP_SWITCH = "-?";

        /** The indent value of the command output */
        private static final String INDENT = "    ";
        /** The resource file for the CLUI. */
        private ResourceBundle m_rbldResource = null;
        /** The name of the resource file. */
        private final String m_rbldResourceUrl = "com/hp/Array2001Mgr/clui/rbldResource";

//------------------------------------------------------------//
///////////////////////////Public Methods////////////////////////
//------------------------------------------------------------//
        /**
        * Default constructor.<br>
        * This will instanciate the resource file. If any errors occur
        * then exit with status 6.
        */
        public armrbld()
        {
                // read the resource file in.
                try {
                        // A missing bundle or usage key fails with exit status 6. Both bundles and
                        // m_usageModelString must load before any usage text can be shown.
                        m_rbldResource = ResourceBundle.getBundle(m_rbldResourceUrl,Locale.getDefault());
                        m_baseResource = ResourceBundle.getBundle("com/hp/Array2001Mgr/common/baseResource",Locale.getDefault());
                        m_usageModelString = m_rbldResource.getString("usageModelString");
                } catch (MissingResourceException mre) {
                        handleFatalException("missingResource", EXIT_CODE_MISSING_RESOURCE);
                }
        }

//------------------------------------------------------------//
////////////////////// Helper Methods //////////////////////////
//------------------------------------------------------------//
        /**
        * Output the software version of this file.
        */
        public static void displayVersion()
        {
                System.out.println("armfmt v"+verBig+"."+verSml);
        }

        /**
        * Get the usage with detailed info message from the resource bundle
        * then display to the screen.
        */
        public void displayUsageSwitchDetail()
        {
                System.out.println(m_rbldResource.getString("usageSwitchDetail"));
        }

        /**
        * Display the option usage.
        */
        private void displayOptionUsage()
        {
                // A blank line separates the usage text from the preceding output.
                System.out.println("");
                displayUsage(System.out);
                displayUsageSwitchDetail();
        }

        /**
        * Check if the input parameter is ON or OFF.
        * @param String user entered from the input for automatic rebuild option.
        * @return boolean the value of true if "ON", false if "OFF".
        * @throws InvalidDataException if all other characters apart from "ON" or "OFF".
        */
        public boolean checkOnorOff(String sON_OFF) throws InvalidDataException
        {
                // The match ignores case, so "on", "On" and "ON" are all accepted. A null argument
                // raises NullPointerException rather than InvalidDataException.
                if (sON_OFF.equalsIgnoreCase("ON")) {
                        return true;
                } else if (sON_OFF.equalsIgnoreCase("OFF")) {
                        return false;
                } else {
                        throw new InvalidDataException();
                }
        }

        /**
        * Check if the input parameter is HIGH or LOW.
        * @param String user entered from the input for the rebuild priority.
        * @return boolean the value of true if "LOW", false if "HIGH".
        * @throws InvalidDataException if all other characters apart from "HIGH" or "LOW".
        */
        public boolean checkPriority(String sPriority) throws InvalidDataException
        {
                // The mapping is inverted compared with the name. true means LOW and false means
                // HIGH, and cluiDisplayProgress reads it back the same way (true prints
                // priorityLow).
                if (sPriority.equalsIgnoreCase("HIGH")) {
                        return false;
                } else if (sPriority.equalsIgnoreCase("LOW")) {
                        return true;
                } else {
                        throw new InvalidDataException();
                }
        }
        /**
        * Start a rebuild on the array and print a confirmation.
        * It will call the array's start rebuild method.
        */
        private void cluiStartRebuild()
        {
                try {
                        m_array.startRebuildOperation();
                        // The confirmation is printed only after startRebuildOperation returns.
                        // Any exception goes to handleExceptions with status 1 instead.
                        System.out.println(m_rbldResource.getString("rbldStarted"));
                }
                catch (Exception e) {
                        handleExceptions(e, EXIT_CODE_EXECUTION_ERROR);
                }
        }

        /**
        * Cancel a rebuild on the array and print a confirmation.
        * It will call the array's stop rebuild method.
        */
        private void cluiCancelRebuild()
        {
                try {
                        // Same pattern as start: the message appears only if stopRebuildOperation
                        // does not throw.
                        m_array.stopRebuildOperation();
                        System.out.println(m_rbldResource.getString("rbldCanceled"));
                }
                catch (Exception e) {
                        handleExceptions(e, EXIT_CODE_EXECUTION_ERROR);
                }
        }

        /**
        * Display the rebuild status of the array.<br>
        * Prints the vendor and product IDs, the rebuild progress if a
        * rebuild is running, the auto rebuild and priority settings,
        * and the current rebuild state of the array.
        */
        private void cluiDisplayProgress()
        {
                try {
                        MessageFormat mf    = new MessageFormat("");
                        Object vendorArgs[] = new Object[1];
                        Object productArgs[]= new Object[1];
                        Object progressArgs[]= new Object[1];

                        // read the array's settings.
                        m_array.readSettings();
                        ArraySettings mySettings= m_array.getArraySettings();
                        m_array.readStatus();
                        ArrayStatus myStatus    = m_array.getArrayStatus();
                        System.out.println(m_rbldResource.getString("rebuildStatus"));

                        // <vendorID>
                        mf.applyPattern(m_rbldResource.getString("verdorID"));
                        vendorArgs[0]       = m_array.getVendorName();
                        System.out.println(INDENT + mf.format(vendorArgs));
                        // <productID>
                        mf.applyPattern(m_rbldResource.getString("productID"));
                        productArgs[0]      = m_array.getProductNumber();
                        System.out.println(INDENT + mf.format(productArgs));
                        // Rebuild Progress %
                        mf.applyPattern(m_rbldResource.getString("rbldProgress"));

                        if (mySettings.getRebuildInProgress()) {
                                System.out.println(m_rbldResource.getString("rbldPhase"));
                                // The percentage is boxed so it can fill the {0}-style slot in the
                                // rbldProgress pattern.
                                progressArgs[0]= new Integer(mySettings.getRebuildProgress());
                                System.out.println(INDENT + INDENT + mf.format(progressArgs));
                        } else {
                                System.out.println(INDENT + m_rbldResource.getString("noRbldInProgress"));
                        }

                        // get the state of the auto rebuild.
                        System.out.println("");
                        if (mySettings.getAutoRebuild()) {
                                System.out.println(INDENT + m_rbldResource.getString("autoEnabled"));
                        } else {
                                System.out.println(INDENT + m_rbldResource.getString("autoDisabled"));
                        }
                        // get the state of the rebuild priority.
                        if (mySettings.getRebuildPriority()) {
                                System.out.println(INDENT + m_rbldResource.getString("priorityLow"));
                        } else {
                                System.out.println(INDENT + m_rbldResource.getString("priorityHigh"));
                        }
                        // get the current state of the array.
                        System.out.println("");
                        // A running rebuild takes precedence. The warning flag is consulted only
                        // when no rebuild is in progress.
                        if (mySettings.getRebuildInProgress()) {
                                System.out.println(INDENT + m_rbldResource.getString("arrayRebuild"));
                        } else {
                                // Warning index 6 selects the arrayFail message instead of
                                // arrayNotRbld.
                                if (myStatus.getWarning(6)) {
                                        System.out.println(INDENT + m_rbldResource.getString("arrayFail"));
                                } else {
                                        System.out.println(INDENT + m_rbldResource.getString("arrayNotRbld"));
                                }
                        }
                } catch (Exception e) {
                        // Any failure while reading or printing ends with handleExceptions and
                        // status 1, so earlier lines may already have been printed.
                        handleExceptions(e, EXIT_CODE_EXECUTION_ERROR);
                }
        }

        /**
        * This function will set the auto rebuild property.
        * @see com.hp.HpPanDev.Array2001Obj.ArraySettings#setAutoRebuild
        */
        private void cluiSetAutoRebuild()
        {
                try{
                        // read the array's settings.
                        m_array.readSettings();
                        ArraySettings mySettings= m_array.getArraySettings();
                        // The confirmation below is printed only if this call returns without
                        // throwing.
                        mySettings.setAutoRebuild(m_bAutoRebuild);
                        // put some indication to the use just to say that it has been active.
                        if (m_bAutoRebuild) {
                                System.out.println(m_rbldResource.getString("autoRbldSetEnabled"));
                        } else {
                                System.out.println(m_rbldResource.getString("autoRbldSetDisabled"));
                        }
                } catch (Exception e) {
                        handleExceptions(e, EXIT_CODE_EXECUTION_ERROR);
                }
        }

        /**
        * This function will set the rebuild priority property.
        * @see com.hp.HpPanDev.Array2001Obj.ArraySettings#setRebuildPriority
        */
        private void cluiSetRebuildPriority()
        {
                try{
                        // read the array's settings.
                        m_array.readSettings();
                        ArraySettings mySettings= m_array.getArraySettings();
                        // m_bRebuildPriority must already have been set by checkPriority in
                        // executeOptions, with true meaning LOW.
                        mySettings.setRebuildPriority(m_bRebuildPriority);
                        // put some indication to the use just to say that it has been active.
                        if (m_bRebuildPriority) {
                                System.out.println(m_rbldResource.getString("rbleSetPriorityLow"));
                        } else {
                                System.out.println(m_rbldResource.getString("rbleSetPriorityHigh"));
                        }
                } catch (Exception e) {
                        handleExceptions(e, EXIT_CODE_EXECUTION_ERROR);
                }
        }

        /**
        * Get the string for the last command argument.
        * This should be the value for the array id.
        * @param String[] from the command line.
        * @return String the value of the array id, or "" if there are no arguments.
        */
        private String getArrayArrayID(String[] cmdString)
        {
                try {
                        // The exception is caught only for an empty array, where length-1 is -1.
                        return(cmdString[cmdString.length-1]);
                } catch (ArrayIndexOutOfBoundsException aioobe) {
                        return("");
                }
        }

//------------------------------------------------------------//
////////////////////// Public Methods ///////////////////////////
//------------------------------------------------------------//
        /**
        * Handle the command line arguments.
        * @param String[] from the command line.
        * @see com.hp.Array2001Mgr.clui.clui#isSwitchPresent
        * @see com.hp.Array2001Mgr.clui.clui#isOptionPresent
        * @see com.hp.Array2001Mgr.clui.clui#getStringOptionValue
        */
        public void executeOptions(String[] cmdLine)
        {
                // The array ID is always taken from the last argument, so every accepted form ends
                // with it. With no arguments this yields "", and the length check below turns that
                // into exit status 2. With one argument, that argument is also the ID.
                m_sArrayArrayID = getArrayArrayID(cmdLine);
                if (cmdLine.length != 0) {
                        try {
                                // Help is checked before the array is instantiated, so "-?" prints
                                // usage even when the ID does not name an array.
                                if (isSwitchPresent(cmdLine, HELP_SWITCH)) {
                                        displayOptionUsage();
                                        return;
                                }

                                // Instanciate the array
                                if (!instanciateArrayObj(m_sArrayArrayID)) {
                                        return;
                                }

                                // The null check guards against a true return from
                                // instanciateArrayObj without an array. That case exits with
                                // status 5.
                                if (m_array != null) {
                                        // start rebuild
                                        if ((isSwitchPresent(cmdLine, REBUILD_SWITCH)) && (cmdLine.length == 2)) {
                                                cluiStartRebuild();
                                                return;
                                        // cancel rebuild
                                        } else if ((isSwitchPresent(cmdLine, CANCELREBUILD_SWITCH)) && (cmdLine.length == 2)) {
                                                cluiCancelRebuild();
                                                return;
                                        // display rebuild progress
                                        } else if ((isSwitchPresent(cmdLine, DISPLAYPROGRESS_SWITCH)) && (cmdLine.length == 2)) {
                                                cluiDisplayProgress();
                                                return;
                                        // set the rebuild automatic
                                        } else if ((isOptionPresent(cmdLine, SETAUTOREBUILD_SWITCH)) && (cmdLine.length == 3)) {
                                                // The value is parsed before the setter runs. A bad
                                                // value throws InvalidDataException, so the setting
                                                // is never changed and the command exits with status
                                                // 2.
                                                m_bAutoRebuild = checkOnorOff(getStringOptionValue(cmdLine,SETAUTOREBUILD_SWITCH));
                                                cluiSetAutoRebuild();
                                                return;
                                        // set the rebuild priority
                                        } else if ((isOptionPresent(cmdLine, SETREBUILDPRIORITY_SWITCH)) && (cmdLine.length == 3)) {
                                                // HIGH and LOW are parsed the same way as ON and
                                                // OFF. An unknown word exits with status 2 before
                                                // the array is touched.
                                                m_bRebuildPriority = checkPriority(getStringOptionValue(cmdLine,SETREBUILDPRIORITY_SWITCH));
                                                cluiSetRebuildPriority();
                                                return;
                                        } else {
                                                // Known switches with the wrong argument count also
                                                // end here.
                                                handleFatalException("syntaxError", EXIT_CODE_SYNTAX_ERROR);
                                                return;
                                        }
                                } else {
                                        handleFatalException("invalidArrayId", EXIT_CODE_INVALID_ARRAY_ID);
                                        return;
                                }
                        } catch (InvalidDataException ie) {
                                handleFatalException("syntaxError", EXIT_CODE_SYNTAX_ERROR);
                                return;
                        }
                } else {
                        handleFatalException("syntaxError", EXIT_CODE_SYNTAX_ERROR);
                        return;
                }
        }

//------------------------------------------------------------//
////////////////////// Main Method //////////////////////////////
//------------------------------------------------------------//
        /**
        * Run the rebuild command with the given arguments, then exit with status 0.
        * */
        public static void main(String[] args)
        {
                // Exit statuses used by this command are 0 on completion, 1 for array operation
                // errors, 2 for syntax, 5 for an invalid array ID and 6 for missing resources.
                armrbld rbld = new armrbld();
                rbld.executeOptions(args);
                // Status 0 is requested after executeOptions returns, including after the help
                // display.
                rbld.handleExit(EXIT_CODE_SUCCESSFUL_COMPLETION);
        }

}
