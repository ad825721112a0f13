/*
 * Builds the text reports of a command-line tool that shows a disk array's state. executeOptions
 * reads the switches, binds m_array through the inherited instanciateArrayObj, has the array read
 * its status, settings, enclosure or LUN data, and then calls one displayOption method. Each
 * display method appends label and value rows to the shared StringWriter m_buf, padding every
 * label with underscores to column LABEL_COL_LENGTH, and the whole buffer is printed once at the
 * end of executeOptions. The fields stat and set cache the latest ArrayStatus and ArraySettings,
 * and each method refetches them before use. exitStatus is the error flag: a failing method sets
 * it to FAILURE and callers test it to stop early, while m_hideArrayHeader lets displayOptionAll
 * print the array header only once.
 */
package com.hp.Array2001Mgr.clui;

import com.hp.Array2001Mgr.common.Utilities;
import com.hp.HpPanDev.Array2001Obj.ArrayBattery;
import com.hp.HpPanDev.Array2001Obj.ArrayComponent;
import com.hp.HpPanDev.Array2001Obj.ArrayController;
import com.hp.HpPanDev.Array2001Obj.ArrayDiskMech;
import com.hp.HpPanDev.Array2001Obj.ArrayEnclosure;
import com.hp.HpPanDev.Array2001Obj.ArrayFruLocation;
import com.hp.HpPanDev.Array2001Obj.ArrayLunInfo;
import com.hp.HpPanDev.Array2001Obj.ArrayMemModule;
import com.hp.HpPanDev.Array2001Obj.ArrayMissingDrive;
import com.hp.HpPanDev.Array2001Obj.ArrayPort;
import com.hp.HpPanDev.Array2001Obj.ArrayRemainingCapacity;
import com.hp.HpPanDev.Array2001Obj.ArraySettings;
import com.hp.HpPanDev.Array2001Obj.ArrayStatus;
import com.hp.HpPanDev.Array2001Obj.CArrayFruLocation;
import com.hp.HpPanDev.SanDevice.DeviceException;
import com.hp.HpPanDev.SanDevice.Performance;
import com.hp.PanDevice.DeviceDB.DBServerFactory;
import com.hp.PanDevice.DeviceDB.DB_IF;
import com.hp.PanDevice.EventLog.PortStatisticsFormat;
import com.hp.PanDevice.EventLog.PortStatisticsPage4;
import com.hp.PanDevice.EventLog.PortStatisticsSet;
import com.hp.PanUtils.ConfigParams.PanConfigParams;
import com.hp.PanUtils.GTrace;
import com.hp.PanUtils.InvalidDataException;
import com.hp.PanUtils.ManagementPaths;
import com.hp.PanUtils.Message.Message;

import java.io.StringWriter;
import java.lang.reflect.Field;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.BitSet;
import java.util.Date;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Displays array information.
 */
public class armdsp extends clui {

    /**
     * Constructor. Creates an instance of armdsp.
     */
    armdsp() {

        // Runs before the bundle lookup, so the trace call happens even when that lookup fails in
        // the try below.
        GTrace.trace(this, 805306370, 
                            "armdsp: Starting ...");

        // Every report line is appended to this one writer, and executeOptions prints its whole
        // content in one call at the end, so nothing of a report reaches the console while it is
        // being built.
        m_buf = new StringWriter();

        // ResourceBundle uses baseName as key to get the resource file.

        try{
            // The display bundle is resolved for the JVM default locale from m_dspResourceUrl; all
            // labels and message patterns in this class come from it. ResourceBundle throws
            // MissingResourceException when no variant exists, which lands in the catch below.
            m_dspResource = 
                     ResourceBundle.getBundle(
                     m_dspResourceUrl, 
                     Locale.getDefault()
            );
            // Kept in the inherited usage field; a missing key here also throws
            // MissingResourceException and lands in the same catch.
            m_usageModelString = 
                      m_dspResource.getString("usageModelString");

            // A second accessor over the same base name; getStr on it fills patterns with a value,
            // as used for battery units and the topology header and notes.
            m_Msg = new Message(
                            m_dspResourceUrl, 
                            true  // verbose
            ); 

        } catch (MissingResourceException mre) {
            // Any missing bundle or key during construction is reported through the inherited
            // handler with the missing-resource exit code; fields assigned before the failure keep
            // their values and later ones stay null.
            handleFatalException("missingResource", 
                                 EXIT_CODE_MISSING_RESOURCE
            );
       }

    }    //    armdsp() 

    /////////////////////////////////////////////////////////////////
    //
    //  Private methods
    //
    ////////////////////////////////////////////////////////////////

    // Private method to display the header for array related  information.

    private void displayArrayInfoHeader( ) 
                  throws RemoteException,
                         DeviceException {

        //Display this array information
        // unless the array information header is hidden.

        if (!m_hideArrayHeader)
        {
            // write new-line
            m_buf.write(NEWLINE);

            // write info.
            m_buf.write(
                    m_dspResource.getString("vendorId") +
                    m_baseResource.getString("colon") + 
                    charFillLine(
                    WHT_SPC,
                    LABEL_COL_LENGTH - 
                         m_dspResource.getString("vendorId").length() - 
                         m_baseResource.getString("colon").length()) + 
                    m_array.getVendorName() +
                    NEWLINE);
            // Every row pads label plus colon with WHT_SPC up to LABEL_COL_LENGTH so values line
            // up at column 40: a 9-character label and a 1-character colon get 30 underscores. A
            // label of 40 characters or more gets no fill, because charFillLine returns an empty
            // string for zero or negative lengths.
            m_buf.write(
                    m_dspResource.getString("productId") +
                    m_baseResource.getString("colon") + 
                    charFillLine(
                    WHT_SPC,
                    LABEL_COL_LENGTH - m_dspResource.getString("productId").length() - m_baseResource.getString("colon").length()) + 
                    m_array.getProductNumber() +
                    NEWLINE);
            m_buf.write(
                    m_dspResource.getString("arrayWwn") +
                    m_baseResource.getString("colon") + 
                    charFillLine(
                    WHT_SPC,
                    LABEL_COL_LENGTH - m_dspResource.getString("arrayWwn").length() - m_baseResource.getString("colon").length()) + 
                    m_array.getWWNameNode() +
                    NEWLINE);
            m_buf.write(
                    m_dspResource.getString("arraySn") +
                    m_baseResource.getString("colon") + 
                    charFillLine(
                    WHT_SPC,
                    LABEL_COL_LENGTH - m_dspResource.getString("arraySn").length() - m_baseResource.getString("colon").length()) + 
                    m_array.getSerialNumber() +
                    NEWLINE);
            m_buf.write(
                    m_dspResource.getString("alias") +
                    m_baseResource.getString("colon") + 
                    charFillLine(
                    WHT_SPC,
                    LABEL_COL_LENGTH - m_dspResource.getString("alias").length() - m_baseResource.getString("colon").length()) + 
                    m_array.getCaption() +
                    NEWLINE);
            // The revision comes from getSoftwareVersion, which returns the unableToAcquire text
            // instead of throwing, so this row cannot abort the header.
            m_buf.write(
                    m_dspResource.getString("swRev") +
                    m_baseResource.getString("colon") + 
                    charFillLine(
                    WHT_SPC,
                    LABEL_COL_LENGTH - m_dspResource.getString("swRev").length() - m_baseResource.getString("colon").length()) + 
                    getSoftwareVersion() +
                    NEWLINE);
            // write info
            DateFormat df = DateFormat.getDateTimeInstance(
                                      DateFormat.MEDIUM, 
                                      DateFormat.MEDIUM
            );

            // The time shown is the local time at which the report is built, in the default
            // locale's medium date and time style, not a time read from the array.
            m_buf.write(
                  m_dspResource.getString("dateTimeDisplay") +
                  m_baseResource.getString("colon") + 
                  charFillLine(
                  WHT_SPC,
                  LABEL_COL_LENGTH - m_dspResource.getString("dateTimeDisplay").length() - m_baseResource.getString("colon").length()) + 
                  df.format(new Date()) +
                  NEWLINE);

            // draw a horizontal line
            m_buf.write(
                            charFillLine(
                            '-', 
                            LABEL_COL_LENGTH + VALUE_COL_LENGTH
                            ) + 
                            NEWLINE
            );
        }

    }    //    displayArrayInfoHeader ( ) 

    /**
    * Displays the array information.
    */
    private void displayArrayInfo()
        throws RemoteException,
               DeviceException {


        // Refreshes the shared stat field so the rows below show the status as read now;
        // displayWarnings and displayCapacityUsage refetch it the same way.
        stat = m_array.getArrayStatus();

        // display array status
        m_buf.write(
                NEWLINE + 
                        m_dspResource.getString("arrayInformation") +
                        NEWLINE + 
                        NEWLINE);
        // Rows in this section start with INDENT, so INDENT_LEN is subtracted from the fill as
        // well, keeping the value at the same column as unindented header rows.
        m_buf.write(
                INDENT +
                        m_dspResource.getString("arrayStatus") +
                        m_baseResource.getString("colon") + 
                        charFillLine(
                                WHT_SPC, 
                                LABEL_COL_LENGTH - INDENT_LEN - m_dspResource.getString("arrayStatus").length() - m_baseResource.getString("colon").length()) + 
                       Utilities.getArraySubsysStateString(stat.getSubsysState()) +
                        NEWLINE);
        // display firmware revision
        m_buf.write(
            INDENT + 
                        m_dspResource.getString("firmwareRevision") +
                        m_baseResource.getString("colon") + 
                        charFillLine(
                           WHT_SPC, 
                           LABEL_COL_LENGTH - INDENT_LEN - m_dspResource.getString("firmwareRevision").length() - m_baseResource.getString("colon").length()) + 
                            m_array.getFirmwareVersion() +
                        NEWLINE
        );
        // display product revision
        m_buf.write(
                INDENT + 
                        m_dspResource.getString("productRevision") +
                        m_baseResource.getString("colon") + 
                        charFillLine(
                                WHT_SPC, 
                                LABEL_COL_LENGTH - INDENT_LEN - m_dspResource.getString("productRevision").length() - m_baseResource.getString("colon").length()) + 
                        m_array.getProductRevision() +
                        NEWLINE);

        // The same feature flag 13 decides VFP support in executeOptions, per-port parameters in
        // displayPortSettings and which of warnings 25 and 26 displayWarnings consults.
        if (m_array.isSupported( 13)) {
         // Redundant controller model: show the revisions of
         // both controllers and more event log pages.
            m_buf.write(
                INDENT + 
                        m_dspResource.getString("localCtrlrProdRev") +
                        m_baseResource.getString("colon") + 
                        charFillLine(
                                WHT_SPC, 
                                LABEL_COL_LENGTH - INDENT_LEN - m_dspResource.getString("localCtrlrProdRev").length() - m_baseResource.getString("colon").length()) + 
                        stat.getLocalCntrlProductRev() +
                        NEWLINE);
            m_buf.write(
                INDENT + 
                        m_dspResource.getString("remoteCtrlrProdRev") +
                        m_baseResource.getString("colon") + 
                        charFillLine(
                                WHT_SPC, 
                                LABEL_COL_LENGTH - INDENT_LEN - m_dspResource.getString("remoteCtrlrProdRev").length() - m_baseResource.getString("colon").length()) + 
                        stat.getRemoteCntrlProductRev() +
                        NEWLINE);
            m_buf.write(
                INDENT + 
                        m_dspResource.getString("lastEventLogEntry1") +
                        m_baseResource.getString("colon") + 
                        charFillLine(
                                WHT_SPC, 
                                LABEL_COL_LENGTH - INDENT_LEN - m_dspResource.getString("lastEventLogEntry1").length() - m_baseResource.getString("colon").length()) + 
                        stat.getLastEventLogEntry() +
                        NEWLINE);
            // Event log pages 2 and 5 appear only in this branch; the else branch below prints
            // page 1 alone.
            m_buf.write(
                INDENT + 
                        m_dspResource.getString("lastEventLogEntry2") +
                        m_baseResource.getString("colon") + 
                        charFillLine(
                                WHT_SPC, 
                                LABEL_COL_LENGTH - INDENT_LEN - m_dspResource.getString("lastEventLogEntry2").length() - m_baseResource.getString("colon").length()) + 
                        stat.getLastEventLogEntryPage2() +
                        NEWLINE);
            m_buf.write(
                INDENT + 
                        m_dspResource.getString("lastEventLogEntry5") +
                        m_baseResource.getString("colon") + 
                        charFillLine(
                                WHT_SPC, 
                                LABEL_COL_LENGTH - INDENT_LEN - m_dspResource.getString("lastEventLogEntry5").length() - m_baseResource.getString("colon").length()) + 
                        stat.getLastEventLogEntryPage5() +
                        NEWLINE);
        }
        else {
            // This is a non-redundant controller model
            m_buf.write(
                INDENT + 
                        m_dspResource.getString("lastEventLogEntry1") +
                        m_baseResource.getString("colon") + 
                        charFillLine(
                                WHT_SPC, 
                                LABEL_COL_LENGTH - INDENT_LEN - m_dspResource.getString("lastEventLogEntry1").length() - m_baseResource.getString("colon").length()) + 
                        stat.getLastEventLogEntry() +
                        NEWLINE);
        }

    } // displayArrayInfo()

    ////////////////////////////////////////////////////////////////
    //
    //  Private fields
    //
    ////////////////////////////////////////////////////////////////

    private static final int 
        LABEL_COL_LENGTH = 40, 
        VALUE_COL_LENGTH = 20,
        FRU_COL_LENGTH   = 10,
        HW_COMP_COL_LENGTH=15,
        ID_COL_LENGTH = 33,
        IDENTIFY_COL_LENGTH = 3,
        STATUS_COL_LENGTH = 14;

    /**
     * One indentation level; fill widths subtract INDENT_LEN once per level, so a row starting
     * with four spaces subtracts it twice to keep its value at column 40.
     */
    private final static String INDENT = "  ";
    private static final int INDENT_LEN = 
                                     INDENT.length();
    private static final int TOPO_LEFT_COL_LENGTH = 
                                       INDENT.length() + 15;
    /**
     * Fill character placed between a label and its value; charFillLine repeats it, so a row reads
     * as label, colon, underscores, value.
     */
    private static final char WHT_SPC = '_';
    private final static String HORIZ_LINE_LEFT = 
                                       "--+";
    private final static String HORIZ_LINE_RIGHT = 
                                       "+-----";
    private final static String VERT_LINE = "|";
    private static final int HWPATH_COL_LENGTH = 25;
    private static final int DEVPATH_COL_LENGTH = 25;

    /**
     * Assigned in the constructor and null until then; it stays null if the bundle lookup fails
     * there.
     */
    private ResourceBundle	m_dspResource	=	null;
    private final String	m_dspResourceUrl=
                "com/hp/Array2001Mgr/clui/dspResource";

    /**
     * Created in the constructor. Report lines go here, while usage help, the port loop id FRU
     * error and the invalid LUN message are printed straight to System.out or System.err and so
     * appear before the buffered report.
     */
    private StringWriter	m_buf	=	null;

    // Option to not display array info header
    private boolean m_hideArrayHeader = false;

    private int SUCCESS = 0;
    private int FAILURE = -1;

    /**
     * Error flag for the whole run: methods that meet an invalid component set it to FAILURE and
     * the loops calling them test it after each call to stop at the first failure. Nothing sets it
     * back to SUCCESS.
     */
    private int exitStatus = SUCCESS;

    /**
     * Shared cache of the latest ArrayStatus; every method that reads it fetches it again first,
     * so no method depends on another having filled it.
     */
    private ArrayStatus stat;

    /**
     * Shared cache of ArraySettings; displayCapacityUsage, displaySettings and the port and VFP
     * methods each refetch it before reading.
     */
    private ArraySettings set;

    /**
     * Platform line separator, so the report uses the host's own line endings; it is also written
     * into every padded row.
     */
    private String NEWLINE = System.getProperty(
                                      "line.separator"
    );

  // Lists every warning the array currently reports, or "none" if there is none.
  // The numbers are ArrayStatus warning codes.
  private void displayWarnings() throws RemoteException, DeviceException {
    // Refetches status so the flags reflect the array at display time rather than at an earlier
    // call.
    stat = m_array.getArrayStatus();
    // Becomes true as soon as one flag prints; if it stays false the section closes with the none
    // text, so an array without active flags still shows a line under the heading.
    boolean warningsExist = false;
    m_buf.write(NEWLINE + m_dspResource.getString("warnings") + NEWLINE + NEWLINE);
    // Flags are tested in this listing order, not numeric order, so the printed order follows the
    // source; each hit writes its indented text followed by a blank line.
    if(stat.getWarning(39)) {
       warningsExist = true;
       m_buf.write("  " + m_dspResource.getString("warn_AddressingConflict") + NEWLINE  + NEWLINE);
    }
    if(stat.getWarning(21)) {
       warningsExist = true;
       m_buf.write("  " + m_dspResource.getString("warn_BatteryChargerDloadInterrupted") + NEWLINE  + NEWLINE);
    }
    if(stat.getWarning(2)) {
       warningsExist = true;
       m_buf.write("  " + m_dspResource.getString("warn_BatteryDepletion") + NEWLINE  + NEWLINE);
    }
    if(stat.getWarning(24)) {
       warningsExist = true;
       m_buf.write("  " + m_dspResource.getString("warn_BatteryFailure") + NEWLINE  + NEWLINE);
    }
    if(stat.getWarning(5)) {
       warningsExist = true;
       m_buf.write("  " + m_dspResource.getString("warn_CapacityDepletion") + NEWLINE  + NEWLINE);
    }
    if(stat.getWarning(12)) {
       warningsExist = true;
       m_buf.write("  " + m_dspResource.getString("warn_ExcessiveMissingDrives") + NEWLINE  + NEWLINE);
    }
    if(stat.getWarning(18)) {
       warningsExist = true;
       m_buf.write("  " + m_dspResource.getString("warn_CodeMismatch") + NEWLINE  + NEWLINE);
    }
    if(stat.getWarning(19)) {
       warningsExist = true;
       m_buf.write("  " + m_dspResource.getString("warn_ControllerMismatch") + NEWLINE  + NEWLINE);
    }
    if(stat.getWarning(8)) {
       warningsExist = true;
       m_buf.write("  " + m_dspResource.getString("warn_CtrlFailure") + NEWLINE  + NEWLINE);
    }
    if(stat.getWarning(0)) {
       warningsExist = true;
       m_buf.write("  " + m_dspResource.getString("warn_DataUnavailable") + NEWLINE  + NEWLINE);
    }
    if(stat.getWarning(7)) {
       warningsExist = true;
       m_buf.write("  " + m_dspResource.getString("warn_DIMMProblem") + NEWLINE  + NEWLINE);
    }
    if(stat.getWarning(10)) {
       warningsExist = true;
       m_buf.write("  " + m_dspResource.getString("warn_NonOptimalDrivePosition") + NEWLINE  + NEWLINE);
    }
    if(stat.getWarning(53)) {
       warningsExist = true;
       m_buf.write("  " + m_dspResource.getString("warn_EnclosureIDswitchMismatch") + NEWLINE  + NEWLINE);
    }
    if(stat.getWarning(41)) {
       warningsExist = true;
       m_buf.write("  " + m_dspResource.getString("warn_FRUmonitorFailure") + NEWLINE  + NEWLINE);
    }
    // Flag 25 is consulted only when feature 13 is not supported, and flag 26 near the end only
    // when it is, so at most one of the two texts can appear for a given array.
    if(!m_array.isSupported(13)){
      if(stat.getWarning(25)) {
         warningsExist = true;
         m_buf.write("  " + m_dspResource.getString("warn_GBICfailure") + NEWLINE  + NEWLINE);
      } 
    }
    if(stat.getWarning(3)) {
       warningsExist = true;
       m_buf.write("  " + m_dspResource.getString("warn_HotSpareUnavailable") + NEWLINE  + NEWLINE);
    }
    if(stat.getWarning(56)) {
       warningsExist = true;
       m_buf.write("  " + m_dspResource.getString("warn_IdentityCrisis") + NEWLINE  + NEWLINE);
    }
    if(stat.getWarning(57)) {
       warningsExist = true;
       m_buf.write("  " + m_dspResource.getString("warn_PowerSwitchSenseFailure") + NEWLINE  + NEWLINE);
    }
    if(stat.getWarning(27)) {
       warningsExist = true;
       m_buf.write("  " + m_dspResource.getString("warn_IdentityStorageProblem") + NEWLINE  + NEWLINE);
    }
    if(stat.getWarning(51)) {
       warningsExist = true;
       m_buf.write("  " + m_dspResource.getString("warn_InsufficientMapDisks") + NEWLINE  + NEWLINE);
    }
    if(stat.getWarning(44)) {
       warningsExist = true;
       m_buf.write("  " + m_dspResource.getString("warn_JBODportAddConflict") + NEWLINE  + NEWLINE);
    }
    if(stat.getWarning(31)) {
       warningsExist = true;
       m_buf.write("  " + m_dspResource.getString("warn_LCCfailure") + NEWLINE  + NEWLINE);
    }
    if(stat.getWarning(9)) {
       warningsExist = true;
       m_buf.write("  " + m_dspResource.getString("warn_DegradedEnclosureMonitoring") + NEWLINE  + NEWLINE);
    }
    if(stat.getWarning(42)) {
       warningsExist = true;
       m_buf.write("  " + m_dspResource.getString("warn_LCCfirmwareMismatch") + NEWLINE  + NEWLINE);
    }
    if(stat.getWarning(32)) {
       warningsExist = true;
       m_buf.write("  " + m_dspResource.getString("warn_LinkDown") + NEWLINE  + NEWLINE);
    }
    if(stat.getWarning(37)) {
       warningsExist = true;
       m_buf.write("  " + m_dspResource.getString("warn_LoopPairUnbalanced") + NEWLINE  + NEWLINE);
    }
    if(stat.getWarning(49)) {
       warningsExist = true;
       m_buf.write("  " + m_dspResource.getString("warn_MapDiskRedundancyLoss") + NEWLINE  + NEWLINE);
    }
    if(stat.getWarning(14)) {
       warningsExist = true;
       m_buf.write("  " + m_dspResource.getString("warn_MemoryConfigMismatch") + NEWLINE  + NEWLINE);
    }
    if(stat.getWarning(55)) {
       warningsExist = true;
       m_buf.write("  " + m_dspResource.getString("warn_MemoryImageMismatch") + NEWLINE  + NEWLINE);
    }
    if(stat.getWarning(13)) {
       warningsExist = true;
       m_buf.write("  " + m_dspResource.getString("warn_MissingDrive") + NEWLINE  + NEWLINE);
    }
    if(stat.getWarning(52)) {
       warningsExist = true;
       m_buf.write("  " + m_dspResource.getString("warn_NoMapDisks") + NEWLINE  + NEWLINE);
    }
    if(stat.getWarning(38)) {
       warningsExist = true;
       m_buf.write("  " + m_dspResource.getString("warn_NonRedundantAccess") + NEWLINE  + NEWLINE);
    }
    if(stat.getWarning(50)) {
       warningsExist = true;
       m_buf.write("  " + m_dspResource.getString("warn_UnsupportedEnclosureID") + NEWLINE  + NEWLINE);
    }
    if(stat.getWarning(45)) {
       warningsExist = true;
       m_buf.write("  " + m_dspResource.getString("warn_OfflineHostFCport") + NEWLINE  + NEWLINE);
    }
    if(stat.getWarning(54)) {
       warningsExist = true;
       m_buf.write("  " + m_dspResource.getString("warn_OverCommitFailure") + NEWLINE  + NEWLINE);
    }
    if(stat.getWarning(40)) {
       warningsExist = true;
       m_buf.write("  " + m_dspResource.getString("warn_Overtemperature") + NEWLINE  + NEWLINE);
    }
    if(stat.getWarning(4)) {
       warningsExist = true;
       m_buf.write("  " + m_dspResource.getString("warn_PhyDrvProb") + NEWLINE  + NEWLINE);
    }
    if(stat.getWarning(11)) {
       warningsExist = true;
       m_buf.write("  " + m_dspResource.getString("warn_PowerSupplyFail") + NEWLINE  + NEWLINE);
    }
    if(stat.getWarning(16)) {
       warningsExist = true;
       m_buf.write("  " + m_dspResource.getString("warn_RamUnmirrored") + NEWLINE  + NEWLINE);
    }
    if(stat.getWarning(6)) {
       warningsExist = true;
       m_buf.write("  " + m_dspResource.getString("warn_RebuildFailed") + NEWLINE  + NEWLINE);
    }
    if(stat.getWarning(20)) {
       warningsExist = true;
       m_buf.write("  " + m_dspResource.getString("warn_RecoveryFailed") + NEWLINE  + NEWLINE);
    }
    if(stat.getWarning(1)) {
       warningsExist = true;
       m_buf.write("  " + m_dspResource.getString("warn_RedundancyLoss") + NEWLINE  + NEWLINE);
    }
    if(stat.getWarning(23)) {
       warningsExist = true;
       m_buf.write("  " + m_dspResource.getString("warn_SecureMode") + NEWLINE  + NEWLINE);
    }
    if(stat.getWarning(22)) {
       warningsExist = true;
       m_buf.write("  " + m_dspResource.getString("warn_SingleController") + NEWLINE  + NEWLINE);
    }
    if(stat.getWarning(17)) {
       warningsExist = true;
       m_buf.write("  " + m_dspResource.getString("warn_StateChanging") + NEWLINE  + NEWLINE);
    }
    if(stat.getWarning(33)) {
       warningsExist = true;
       m_buf.write("  " + m_dspResource.getString("warn_TooManyDrives") + NEWLINE  + NEWLINE);
    }
    if(stat.getWarning(34)) {
       warningsExist = true;
       m_buf.write("  " + m_dspResource.getString("warn_TooManyDrivesLoop") + NEWLINE  + NEWLINE);
    }
    if(stat.getWarning(35)) {
       warningsExist = true;
       m_buf.write("  " + m_dspResource.getString("warn_TooManyJBODencl") + NEWLINE  + NEWLINE);
    }
    if(stat.getWarning(36)) {
       warningsExist = true;
       m_buf.write("  " + m_dspResource.getString("warn_TooManyJBODloop") + NEWLINE  + NEWLINE);
    }
    if(stat.getWarning(58)) {
       warningsExist = true;
       m_buf.write("  " + m_dspResource.getString("warn_MidplaneFailure") + NEWLINE  + NEWLINE);
    }
    if(stat.getWarning(15)) {
       warningsExist = true;
       m_buf.write("  " + m_dspResource.getString("warn_JBODPortSpeedMismatch") + NEWLINE  + NEWLINE);
    }
    // Counterpart of the feature 13 gate on flag 25 above.
    if(m_array.isSupported(13)){
      if(stat.getWarning(26)) {
         warningsExist = true;
         m_buf.write("  " + m_dspResource.getString("warn_RealTimeClockBatteryFailure") + NEWLINE  + NEWLINE);
      } 
    }
    if(!warningsExist) {
      m_buf.write("  " + m_dspResource.getString("none") + NEWLINE  + NEWLINE);
    }
  }

    /*****************************************************
     *
     * Displays the capacity usage of the array: per redundancy group the
     * included disks, physical size, capacity allocated to snapshot and
     * non-snapshot luns, active hotspare, redundancy and unallocated
     * capacity, followed by the capacity of non-included disks.
     *
     *****************************************************/
    private void displayCapacityUsage() throws RemoteException, DeviceException
    {

	// Index of the group being summed; it stays 0 when feature 3 is off, so every LUN and disk
	// then lands in slot 0 of the arrays below.
	int rg = 0;
	// only one redundancy group unless virtualization is supported
	int rgc = 1;
	// With feature 3 the array reports how many groups exist, and every per-group array below is
	// sized to that count.
	if (m_array.isSupported(3)) {
	    rgc = m_array.getArrayRGIDCount();
	}

	int enclCount = 0;

	// Each per-group array has one slot per group, indexed by group number minus one, so group 2
	// lands in index 1.
	long totalDisks[] = new long[rgc];
	long totalPhysSize[] = new long[rgc];
	long totalNonSSLunSize[] = new long[rgc];
	long totalSSLunSize[] = new long[rgc];
	long totalActiveHotSpareSize[] = new long[rgc];
	// Non-included capacity is one total over all groups, printed once after the group sections.
	long totalNonIncludedSize = 0L;
	long totalIncludedSize[] = new long[rgc];
	long totalRedundancySize[] = new long[rgc];
	long totalUnallocatedSize[] = new long[rgc];
	// largest and secondlargest hold the two biggest included disks of each group, used when the
	// hotspare size has to be estimated.
	long largest[] = new long[rgc];
	long secondlargest[] = new long[rgc];


	ArrayLunInfo lun;
	ArrayEnclosure encl;
	ArrayDiskMech disk;

	// get all SS/non-SS lun sizes
	set = m_array.getArraySettings();
	// Both stat and set are refreshed here because the hotspare decision below reads warning 3 and
	// the hotspare settings.
	stat = m_array.getArrayStatus();
	int lunCount = m_array.getLUNinfoCount();
	// LUN capacities are split into snapshot and non-snapshot totals; with feature 3 each LUN goes
	// to the group it reports.
	for (int i = 0; i < lunCount; i++) {
	    lun = m_array.getArrayLUNinfo(i);
	    if (m_array.isSupported(3)) {
		rg = lun.getRedundancyGroup() - 1;
	    }
	    if (lun.getIsSnapshot()) {
		totalSSLunSize[rg] += lun.getCapacity();
	    } else {
		totalNonSSLunSize[rg] += lun.getCapacity();
	    }

	}

	// get all DiskMech state
	enclCount = m_array.getArrayEnclosureCount();
	for (int i = 0; i < enclCount; i++) {
	    encl = m_array.getArrayEnclosure(i);
	    int diskCount = encl.getDiskMechCount();
	    for (int j = 0; j < diskCount; j++) {
		disk = encl.getDiskMech(j);
		if (m_array.isSupported(3)) {
		    rg = disk.getRedundancyGroup() - 1;
		}
		// A disk whose state is not 0 counts only toward the non-included total; a state 0 disk
		// adds to its group's disk count, physical and included size, and the hotspare candidates.
		if (disk.getState() != 0) {
		    totalNonIncludedSize += disk.getCapacity();
		} else {
		    totalDisks[rg]++;
		    totalPhysSize[rg] += disk.getCapacity();
		    totalIncludedSize[rg] += disk.getCapacity();

		    // get the top two largest disks for hotspare
		    // size calculation.
		    if (disk.getCapacity() >= largest[rg]) {
			// The >= test lets an equal disk push the previous largest down, so two equal disks
			// fill both slots: capacities 100, 200, 200 end with largest 200 and secondlargest
			// 200, an estimate of 400.
			secondlargest[rg] = largest[rg];
			largest[rg] = disk.getCapacity();
		    } else if (disk.getCapacity() > secondlargest[rg]) {
			secondlargest[rg] = disk.getCapacity();
		    }
		}
	    }
	}

	// get unallocated lun capacity size
	if (m_array.isSupported(3)) {
	    // Remaining capacity is stored by the group ID each record carries, not by the loop index,
	    // so the records can arrive in any order.
	    for (int i = 0; i < rgc; i++) {
		ArrayRemainingCapacity rci = m_array.
					    getArrayRemainingCapacityInfo(i);
		totalUnallocatedSize[rci.getRedundancyGroupID() - 1] =
					    rci.getRemainingCapacity();
	    }
	} else {
	    // Without feature 3 the single slot takes the array's overall remaining capacity.
	    totalUnallocatedSize[0] =
		    m_array.getVirtualRemainingCapacity();
	}

	// get real hotspare size from array.
	if (m_array.isSupported(3)) {
	    for (int i = 0; i < rgc; i++) {
		ArrayRemainingCapacity rci = m_array.
					    getArrayRemainingCapacityInfo(i);
		// The test below leaves a group's hotspare at 0 when warning 3 is set; otherwise, with
		// feature 0 the hotspare mode must be non-zero, and without it the boolean desired setting
		// decides.
		rg = (rci.getRedundancyGroupID() - 1);

		// Under a hotspare warning condition the hotspare is
		// ignored in display.
		if (!stat.getWarning(3) &&
		    (m_array.isSupported(0) ?
		    (set.getHotSpareMode() != 0) :
		    (set.getHotSpareDesired()))) {
		    // Without a hotspare capacity reported for the group, and
		    // with box level RAID unsupported or set to 1, the two
		    // largest disks are taken as active hotspare size.
		    // Otherwise get it from RedundancyGroup directly.
		    if ((!m_array.isSupported(1) ||
			 set.getBoxLevelRAID() == 1)&&
			 rci.getHotSpareCapacity() == 0L){
			totalActiveHotSpareSize[rg] =
			    largest[rg] + secondlargest[rg];
		    } else {
			// Reached when the group reports a non-zero hotspare capacity, or when box level RAID
			// is supported and not set to 1; the reported value is then used as is, even 0.
			totalActiveHotSpareSize[rg] = rci.getHotSpareCapacity();
		    }
		}
	    }
	} else {
	    // Single-group case: the two-largest-disks estimate is used whenever warning 3 is clear
	    // and a hotspare is desired.
	    if (!stat.getWarning(3) &&
		set.getHotSpareDesired()) {
		totalActiveHotSpareSize[0] = largest[0] + secondlargest[0];
	    }
	}

	// get total redundancy size
	for (int i = 0; i < rgc; i++) {
	    // Redundancy is the physical capacity that the other uses do not account for: physical
	    // 1000, unallocated 200, non-snapshot 300, snapshot 50 and hotspare 200 leave 250.
	    totalRedundancySize[i] = totalPhysSize[i] -
	    totalUnallocatedSize[i] - totalNonSSLunSize[i] -
	    totalSSLunSize[i] - totalActiveHotSpareSize[i];
	    // The subtraction can go below zero, for example when the hotspare estimate is large, so
	    // it is clamped to 0 rather than printed as a negative size.
	    if (totalRedundancySize[i] < 0L) {
		totalRedundancySize[i] = 0L;
	    }
	}

	// display
	m_buf.write(NEWLINE + m_dspResource.getString("capacityUsage") + NEWLINE + NEWLINE);

	// The enclosure count is the one the disk loop walked, so the row matches the disks that were
	// summed.
	m_buf.write("  " +
		    m_dspResource.getString("totalDiskEnclosures") +
		    m_baseResource.getString("colon") +
		    charFillLine(WHT_SPC, LABEL_COL_LENGTH - INDENT_LEN - m_dspResource.getString("totalDiskEnclosures").length() - m_baseResource.getString("colon").length()) +
		    enclCount +
		    NEWLINE);

	// One block per group; the group heading prints only with feature 3, so the single-group form
	// shows the totals without a group number.
	for (int i = 0; i < rgc; i++) {

	    if (m_array.isSupported(3)) {
		m_buf.write(NEWLINE +
			    "  " +
			    m_dspResource.getString("redundancyGroup") +
			    m_baseResource.getString("colon") +
			    charFillLine(WHT_SPC, LABEL_COL_LENGTH - INDENT_LEN - m_dspResource.getString("redundancyGroup").length() - m_baseResource.getString("colon").length()) +
			    (i + 1) +
			    NEWLINE);
	    }

	    // Group rows are indented two levels, so INDENT_LEN is subtracted twice from the fill.
	    m_buf.write("    " +
	    	    m_dspResource.getString("totalDisks") +
	    	    m_baseResource.getString("colon") +
	    	    charFillLine(WHT_SPC, LABEL_COL_LENGTH - INDENT_LEN - INDENT_LEN - m_dspResource.getString("totalDisks").length() - m_baseResource.getString("colon").length()) +
	    	    totalDisks[i] +
	    	    NEWLINE);

	    // Sizes are turned into display text by Utilities.longToCapacityUnitString; the disk count
	    // above is printed as a plain number.
	    m_buf.write("    " +
	    	    m_dspResource.getString("totalPhysSize") +
	    	    m_baseResource.getString("colon") +
	    	    charFillLine(WHT_SPC, LABEL_COL_LENGTH - INDENT_LEN - INDENT_LEN - m_dspResource.getString("totalPhysSize").length() - m_baseResource.getString("colon").length()) +
	    	    Utilities.longToCapacityUnitString(totalPhysSize[i]) +
	    	    NEWLINE);

	    m_buf.write("    " +
	    	    m_dspResource.getString("allocatedToNonSSLuns") +
	    	    m_baseResource.getString("colon") +
	    	    charFillLine(WHT_SPC, LABEL_COL_LENGTH - INDENT_LEN - INDENT_LEN - m_dspResource.getString("allocatedToNonSSLuns").length() - m_baseResource.getString("colon").length()) +
	    	    Utilities.longToCapacityUnitString(totalNonSSLunSize[i]) +
	    	    NEWLINE);

	    m_buf.write("    " +
	    	    m_dspResource.getString("configuredAsSSLuns") +
	    	    m_baseResource.getString("colon") +
	    	    charFillLine(WHT_SPC, LABEL_COL_LENGTH - INDENT_LEN - INDENT_LEN - m_dspResource.getString("configuredAsSSLuns").length() - m_baseResource.getString("colon").length()) +
	    	    Utilities.longToCapacityUnitString(totalSSLunSize[i]) +
	    	    NEWLINE);

	    m_buf.write("    " +
	    	    m_dspResource.getString("usedAsActiveHotSpare") +
	    	    m_baseResource.getString("colon") +
	    	    charFillLine(WHT_SPC, LABEL_COL_LENGTH - INDENT_LEN - INDENT_LEN - m_dspResource.getString("usedAsActiveHotSpare").length() - m_baseResource.getString("colon").length()) +
	    	    Utilities.longToCapacityUnitString(totalActiveHotSpareSize[i]) +
	    	    NEWLINE);

	    m_buf.write("    " +
	    	    m_dspResource.getString("usedForRedundancy") +
	    	    m_baseResource.getString("colon") +
	    	    charFillLine(WHT_SPC, LABEL_COL_LENGTH - INDENT_LEN - INDENT_LEN - m_dspResource.getString("usedForRedundancy").length() - m_baseResource.getString("colon").length()) +
	    	    Utilities.longToCapacityUnitString(totalRedundancySize[i]) +
	    	    NEWLINE);

	    m_buf.write("    " +
	    	    m_dspResource.getString("unallocated") +
	    	    m_baseResource.getString("colon") +
	    	    charFillLine(WHT_SPC, LABEL_COL_LENGTH - INDENT_LEN - INDENT_LEN- m_dspResource.getString("unallocated").length() - m_baseResource.getString("colon").length()) +
	    	    Utilities.longToCapacityUnitString(totalUnallocatedSize[i]) +
	    	    NEWLINE);
	}

	// Printed only when some disk is non-included, so an array whose disks all have state 0 omits
	// the row.
	if (totalNonIncludedSize > 0L) {
	    m_buf.write(NEWLINE +
	    	    "  " +
	    	    m_dspResource.getString("usedByNonIncludedDisks") +
	    	    m_baseResource.getString("colon") +
	    	    charFillLine(WHT_SPC, LABEL_COL_LENGTH - INDENT_LEN - m_dspResource.getString("usedByNonIncludedDisks").length() - m_baseResource.getString("colon").length()) +
	    	    Utilities.longToCapacityUnitString(totalNonIncludedSize) +
	    	    NEWLINE);
	}
    }


    /**
     * Prints one controller block: common identity rows, then rows chosen by controller type.
     * Types 4 and 7 add firmware, manufacturing code and type rows taken from the array, the
     * charger revision, every front port and other component, and for type 7 also the back ports.
     * Types 8 and 9 add the type name and enclosure and loop addressing rows. A null controller or
     * a failing port sets FAILURE and ends the block.
     */
    private void displayController(ArrayController c)
	    throws RemoteException, DeviceException
    {
	// A null controller is reported as an invalid FRU; exitStatus lets the calling loops stop.
	if (c == null) {
	    handleFatalException("invalidFru", EXIT_CODE_INVALID_FRU);
	    exitStatus =  FAILURE;
	    return;
	}

	m_buf.write(NEWLINE);
	// The heading names the controller by its slot string.
	m_buf.write(m_dspResource.getString("controllerAt") + " " + c.getSlot().getString() + ":" + NEWLINE);

	int portCount;
	int i;
	ArrayPort p;
	ArrayComponent cpt;

	m_buf.write("  " +
		    m_dspResource.getString("status") +
		    m_baseResource.getString("colon") +
		    charFillLine(WHT_SPC, LABEL_COL_LENGTH - m_dspResource.getString("status").length() - m_baseResource.getString("colon").length() - INDENT_LEN) +
		    Utilities.getArrayComponentStatusString(c.getStatus()) +
		    NEWLINE);

	m_buf.write("  " +
		    m_dspResource.getString("serialNumber") +
		    m_baseResource.getString("colon") +
		    charFillLine(WHT_SPC, LABEL_COL_LENGTH - m_dspResource.getString("serialNumber").length() - m_baseResource.getString("colon").length() - INDENT_LEN) +
		    c.getIdentification() +
		    NEWLINE);

	m_buf.write("  " +
		    m_dspResource.getString("vendorId") +
		    m_baseResource.getString("colon") +
		    charFillLine(WHT_SPC, LABEL_COL_LENGTH - m_dspResource.getString("vendorId").length() - m_baseResource.getString("colon").length() - INDENT_LEN) +
		    c.getVendor() +
		    NEWLINE);

	m_buf.write("  " +
		    m_dspResource.getString("productId") +
		    m_baseResource.getString("colon") +
		    charFillLine(WHT_SPC, LABEL_COL_LENGTH - m_dspResource.getString("productId").length() - m_baseResource.getString("colon").length() - INDENT_LEN) +
		    c.getProductId() +
		    NEWLINE);

	m_buf.write("  " +
		    m_dspResource.getString("productRevision") +
		    m_baseResource.getString("colon") +
		    charFillLine(WHT_SPC, LABEL_COL_LENGTH - m_dspResource.getString("productRevision").length() - m_baseResource.getString("colon").length() - INDENT_LEN) +
		    c.getProductRev() +
		    NEWLINE);

	// For types 4 and 7 these three rows come from m_array, not from the controller, so every such
	// controller shows the same array-wide values.
	if (c.getControllerType() == 4 ||
	    c.getControllerType() == 7) {
	    m_buf.write("  " +
	    	    m_dspResource.getString("firmwareRevision") +
	    	    m_baseResource.getString("colon") +
	    	    charFillLine(WHT_SPC, LABEL_COL_LENGTH - m_dspResource.getString("firmwareRevision").length() - m_baseResource.getString("colon").length() - INDENT_LEN) +
	    	    m_array.getFirmwareVersion() +
	    	    NEWLINE);

	    m_buf.write("  " +
	    	    m_dspResource.getString("mfgProdCode") +
	    	    m_baseResource.getString("colon") +
	    	    charFillLine(WHT_SPC, LABEL_COL_LENGTH - m_dspResource.getString("mfgProdCode").length() - m_baseResource.getString("colon").length() - INDENT_LEN) +
	    	    m_array.getMfgProductCode() +
	    	    NEWLINE);

	    m_buf.write("  " +
	    	    m_dspResource.getString("controllerType") +
	    	    m_baseResource.getString("colon") +
	    	    charFillLine(WHT_SPC, LABEL_COL_LENGTH - m_dspResource.getString("controllerType").length() - m_baseResource.getString("colon").length() - INDENT_LEN) +
	    	    m_array.getName() +
	    	    NEWLINE);
	}

	// Same type test as above in a separate block; this one also walks the ports and other
	// components.
	if (c.getControllerType() == 4 ||
	    c.getControllerType() == 7) {
	    m_buf.write("  " +
	    	    m_dspResource.getString("batteryChargerFWrev") +
	    	    m_baseResource.getString("colon") +
	    	    charFillLine(WHT_SPC, LABEL_COL_LENGTH - m_dspResource.getString("batteryChargerFWrev").length() - m_baseResource.getString("colon").length() - INDENT_LEN) +
	    	    c.getBatteryChargerFWrevision() +
	    	    NEWLINE);

	    // Each front port prints through displayPort; a failure there ends this controller early,
	    // skipping its back ports and components.
	    portCount = c.getFrontPortCount();
	    for (i = 0; i < portCount; i++) {
		p = c.getFrontPort(i);
		displayPort(p, c);
		if (exitStatus == FAILURE) {
		    return;
		}
	    }

	    // Only type 7 controllers list back ports here.
	    if (c.getControllerType() == 7) {
		portCount = c.getBackPortCount();
		for (i = 0; i < portCount; i++) {
		    p = c.getBackPort(i);
		    displayPort(p, c);
		    if (exitStatus == FAILURE) {
			return;
		    }
		}
	    }

	    // displayOtherComponent has no failure path, so no exitStatus test follows these calls.
	    int cptCount = c.getOtherComponentCount();
	    for (i = 0; i < cptCount; i++) {
		cpt = c.getOtherComponent(i);
		displayOtherComponent(cpt);
	    }
	}

	// Types 8 and 9 name the type through Utilities.getControllerTypeString instead of the array
	// name used for types 4 and 7.
	if (c.getControllerType() == 8 ||
	    c.getControllerType() == 9) {
	    m_buf.write("  " +
	    	    m_dspResource.getString("controllerType") +
	    	    m_baseResource.getString("colon") +
	    	    charFillLine(WHT_SPC, LABEL_COL_LENGTH - m_dspResource.getString("controllerType").length() - m_baseResource.getString("colon").length() - INDENT_LEN) +
	    	    Utilities.getControllerTypeString(c.getControllerType()) +
	    	    NEWLINE);

	    m_buf.write("  " +
	    	    m_dspResource.getString("enclosureSwitchSetting") +
	    	    m_baseResource.getString("colon") +
	    	    charFillLine(WHT_SPC, LABEL_COL_LENGTH - m_dspResource.getString("enclosureSwitchSetting").length() - m_baseResource.getString("colon").length() - INDENT_LEN) +
	    	    c.getEnclosureSwitchSetting() +
	    	    NEWLINE);

	    m_buf.write("  " +
	    	    m_dspResource.getString("driveAddressBasis") +
	    	    m_baseResource.getString("colon") +
	    	    charFillLine(WHT_SPC, LABEL_COL_LENGTH - m_dspResource.getString("driveAddressBasis").length() - m_baseResource.getString("colon").length() - INDENT_LEN) +
	    	    c.getDriveAddressBasis() +
	    	    NEWLINE);

	    m_buf.write("  " +
	    	    m_dspResource.getString("enclosureId") +
	    	    m_baseResource.getString("colon") +
	    	    charFillLine(WHT_SPC, LABEL_COL_LENGTH - m_dspResource.getString("enclosureId").length() - m_baseResource.getString("colon").length() - INDENT_LEN) +
	    	    c.getEnclosureID() +
	    	    NEWLINE);

	    m_buf.write("  " +
	    	    m_dspResource.getString("loopPair") +
	    	    m_baseResource.getString("colon") +
	    	    charFillLine(WHT_SPC, LABEL_COL_LENGTH - m_dspResource.getString("loopPair").length() - m_baseResource.getString("colon").length() - INDENT_LEN) +
	    	    c.getLoopPair() +
	    	    NEWLINE);

	    // The loop ID row shows the controller's address value.
	    m_buf.write("  " +
	    	    m_dspResource.getString("loopId") +
	    	    m_baseResource.getString("colon") +
	    	    charFillLine(WHT_SPC, LABEL_COL_LENGTH - m_dspResource.getString("loopId").length() - m_baseResource.getString("colon").length() - INDENT_LEN) +
	    	    c.getAddress() +
	    	    NEWLINE);

	    m_buf.write("  " +
	    	    m_dspResource.getString("hardAddress") +
	    	    m_baseResource.getString("colon") +
	    	    charFillLine(WHT_SPC, LABEL_COL_LENGTH - m_dspResource.getString("hardAddress").length() - m_baseResource.getString("colon").length() - INDENT_LEN) +
	    	    c.getHardAddress() +
	    	    NEWLINE);
	}
    }

	/**
	 * Prints one port block. Types 23 and 24 get status, pair ID or instance, hard address, link
	 * state and both WWNs; any other type gets a single unknown-type line. The pair ID row is used
	 * for controllers other than types 4 and 7. Topology, data rate and port ID are added only for
	 * link state 2; port IDs print in hex for topology 4, so 239 shows as 0xef, and in decimal
	 * otherwise.
	 */
	private void displayPort(ArrayPort p, ArrayController c)
			throws RemoteException, DeviceException {
		if(p.getType() == 23 ||
				p.getType() == 24) {

			// Choose correct String for port type
			if(p.getType() == 23) {
				// "Front port at"
				m_buf.write("  " + m_dspResource.getString("frontPortAt") +
						" " + p.getSlot().getString() +
						m_baseResource.getString("colon") + NEWLINE);
			}
			else if(p.getType() == 24) {
				// "Back port at"
				m_buf.write("  " + m_dspResource.getString("backPortAt") +
						" " + p.getSlot().getString() +
						m_baseResource.getString("colon") + NEWLINE);
			}
			else {
				handleFatalException("execError", EXIT_CODE_EXECUTION_ERROR);
				exitStatus = FAILURE;
				return;
			}


			// Status
			m_buf.write("    " + m_dspResource.getString("status") +
					m_baseResource.getString("colon") +
					this.charFillLine(WHT_SPC,
							LABEL_COL_LENGTH - m_dspResource.getString("status").length() -
							m_baseResource.getString("colon").length() -
							INDENT_LEN - INDENT_LEN) +
							Utilities.getArrayComponentStatusString(p.getStatus()) +
							NEWLINE);

			// Instance
			if (c.getControllerType() != 4
					&& c.getControllerType() != 7) {
				// "Port pair Id:"
				m_buf.write("    " + m_dspResource.getString("pairId") +
						m_baseResource.getString("colon") +
						this.charFillLine(WHT_SPC,
								LABEL_COL_LENGTH - m_dspResource.getString("pairId").length() -
								m_baseResource.getString("colon").length() -
								INDENT_LEN - INDENT_LEN) +
								p.getPairID() + NEWLINE);
			} else {
				// "Port instance:"
				m_buf.write("    " + m_dspResource.getString("portInstance") +
						m_baseResource.getString("colon") +
						this.charFillLine(WHT_SPC,
								LABEL_COL_LENGTH - m_dspResource.getString("portInstance").length() -
								m_baseResource.getString("colon").length() -
								INDENT_LEN - INDENT_LEN) +
								p.getAddress() + NEWLINE);
			}

			// Hard address
			m_buf.write("    " + m_dspResource.getString("hardAddress") +
					m_baseResource.getString("colon") +
					this.charFillLine(WHT_SPC,
							LABEL_COL_LENGTH - m_dspResource.getString("hardAddress").length() -
							m_baseResource.getString("colon").length() -
							INDENT_LEN - INDENT_LEN) +
							p.getHardAddress() + NEWLINE);

			// Link state
			m_buf.write("    " + m_dspResource.getString("linkState") +
					m_baseResource.getString("colon") +
					this.charFillLine(WHT_SPC,
							LABEL_COL_LENGTH - m_dspResource.getString("linkState").length() -
							m_baseResource.getString("colon").length() -
							INDENT_LEN - INDENT_LEN) +
							Utilities.getLinkStateString(p.getLinkState()) + NEWLINE);

			// Node WWN
			m_buf.write("    " + m_dspResource.getString("nodeWwn") +
					m_baseResource.getString("colon") +
					this.charFillLine(WHT_SPC,
							LABEL_COL_LENGTH - m_dspResource.getString("nodeWwn").length() -
							m_baseResource.getString("colon").length() -
							INDENT_LEN - INDENT_LEN) +
							"" + p.getNodeWWN() + NEWLINE);

			// Port WWN
			m_buf.write("    " + m_dspResource.getString("portWwn") +
					m_baseResource.getString("colon") +
					this.charFillLine(WHT_SPC,
							LABEL_COL_LENGTH - m_dspResource.getString("portWwn").length() -
							m_baseResource.getString("colon").length() -
							INDENT_LEN - INDENT_LEN) +
							"" + p.getPortWWN() + NEWLINE);

			// further details only for link state 2
			if (p.getLinkState() == 2) {
				// Topology
				if (m_array.isSupported(3)
						&& p.getTopology() == 0) {
					// Unknown
					m_buf.write("    " + m_dspResource.getString("topology") +
							m_baseResource.getString("colon") +
							this.charFillLine(WHT_SPC,
									LABEL_COL_LENGTH - m_dspResource.getString("topology").length() -
									m_baseResource.getString("colon").length() -
									INDENT_LEN - INDENT_LEN) +
									m_baseResource.getString("unknown") + NEWLINE);
				} else {
					// known topology
					m_buf.write("    " + m_dspResource.getString("topology") +
							m_baseResource.getString("colon") +
							this.charFillLine(WHT_SPC,
									LABEL_COL_LENGTH - m_dspResource.getString("topology").length() -
									m_baseResource.getString("colon").length() -
									INDENT_LEN - INDENT_LEN) +
									Utilities.getHostPortTopologyString(p.getTopology()) + NEWLINE);
				}

				// Data Rate
				// Unknown if speed is 0
				if (m_array.isSupported(3)
						&& p.getDataSpeed() == 0) {
					// With feature 3 a speed of 0 prints the unknown text, as a topology of 0 does
					// above; without feature 3, 0 still goes through the Utilities lookup.
					m_buf.write("    " + m_dspResource.getString("datarate") +
							m_baseResource.getString("colon") +
							this.charFillLine(WHT_SPC,
									LABEL_COL_LENGTH - m_dspResource.getString("datarate").length() -
									m_baseResource.getString("colon").length() -
									INDENT_LEN - INDENT_LEN) +
									m_baseResource.getString("unknown") + NEWLINE);
				} else {

					// Any other rate
					m_buf.write("    " + m_dspResource.getString("datarate") +
							m_baseResource.getString("colon") +
							this.charFillLine(WHT_SPC,
									LABEL_COL_LENGTH - m_dspResource.getString("datarate").length() -
									m_baseResource.getString("colon").length() -
									INDENT_LEN - INDENT_LEN) +
									Utilities.getPortDataRateString(p.getDataSpeed()) + NEWLINE);
				}

				// Port ID
				m_buf.write("    " + m_dspResource.getString("portId") +
						m_baseResource.getString("colon") +
						this.charFillLine(WHT_SPC,
								LABEL_COL_LENGTH - m_dspResource.getString("portId").length() -
								m_baseResource.getString("colon").length() -
								INDENT_LEN - INDENT_LEN) +
								// port IDs are in hex for topology 4
								(p.getTopology() == 4 ?
										("0x" + Integer.toHexString(p.getPortID())) :
											Integer.toString(p.getPortID())) + NEWLINE);

			// Host path rows apply only to type 23 ports, and only with link state 2 since the
			// call sits inside that block; the lookup searches by this port's WWN.
			if (p.getType() == 23) {
				displayPathInformation(p.getPortWWN());
				}
			}
		} else {
			// unknown port type
			m_buf.write("  " + m_dspResource.getString("unknownPortType") +
					" " + p.getSlot().getString() + m_baseResource.getString("colon") + NEWLINE);
		}

	}

	/**
	 * Prints a component block headed by its fruDescripLookup name and slot, then status and
	 * identification. Type 10, which fruDescripLookup names with CPT_BATTERY, is cast to
	 * ArrayBattery for manufacturer rows and, with feature 18, charge readings; type 4, named
	 * CPT_DIMM, is cast to ArrayMemModule for its capacity. The casts need the array to return
	 * those classes for those types.
	 */
	private void displayOtherComponent(ArrayComponent cpt) throws
	DeviceException, RemoteException {

		// name of component and the slot it's in
		m_buf.write("  " + this.fruDescripLookup(cpt.getType()) + " " +
				m_dspResource.getString("at") + " " +
				cpt.getSlot().getString() + m_baseResource.getString("colon") + NEWLINE);

		// Status of component
		m_buf.write("    " + m_dspResource.getString("status") +
				m_baseResource.getString("colon") +
				this.charFillLine(WHT_SPC,
						LABEL_COL_LENGTH - m_dspResource.getString("status").length() -
						m_baseResource.getString("colon").length() -
						INDENT_LEN - INDENT_LEN) +
						Utilities.getArrayComponentStatusString(cpt.getStatus()) + NEWLINE);
		m_buf.write("    " + m_dspResource.getString("identification") +
				m_baseResource.getString("colon") +
				this.charFillLine(WHT_SPC,
						LABEL_COL_LENGTH - m_dspResource.getString("identification").length() -
						m_baseResource.getString("colon").length() -
						INDENT_LEN - INDENT_LEN) +
						cpt.getIdentification() + NEWLINE);
		// for batteries, check for mfg info
		if (cpt.getType() == 10) {
			// Mfg Name
			m_buf.write("    " +	m_dspResource.getString("manuName") +
					m_baseResource.getString("colon") +
					this.charFillLine(WHT_SPC,
							LABEL_COL_LENGTH - m_dspResource.getString("manuName").length() -
							m_baseResource.getString("colon").length() -
							INDENT_LEN - INDENT_LEN) +
							((ArrayBattery)cpt).getManufacturerName() + NEWLINE);
			// Device Name
			m_buf.write("    " +	m_dspResource.getString("deviceName") +
					m_baseResource.getString("colon") +
					this.charFillLine(WHT_SPC,
							LABEL_COL_LENGTH - m_dspResource.getString("deviceName").length() -
							m_baseResource.getString("colon").length() -
							INDENT_LEN - INDENT_LEN) +
							((ArrayBattery)cpt).getDeviceName() + NEWLINE);
			// Mfg Date
			DateFormat df = DateFormat.getDateInstance(DateFormat.LONG);
			// The manufacture date uses the default locale's long date style, without a time.
			String dateStr = df.format(((ArrayBattery)cpt).getManufactureDate());
			m_buf.write("    " +	m_dspResource.getString("manuDate") +
					m_baseResource.getString("colon") +
					this.charFillLine(WHT_SPC,
							LABEL_COL_LENGTH - m_dspResource.getString("manuDate").length() -
							m_baseResource.getString("colon").length() -
							INDENT_LEN - INDENT_LEN) +
							dateStr + NEWLINE);
			// Readings are wrapped by m_Msg.getStr with the mAh, percent and mVolts patterns,
			// which place the unit text around the number; the cycle count prints bare.
			if (m_array.isSupported(18)) {
				// Remaining Capacity
				m_buf.write("    " +	m_dspResource.getString("remainingCapacity") +
						m_baseResource.getString("colon") +
						this.charFillLine(WHT_SPC,
								LABEL_COL_LENGTH - m_dspResource.getString("remainingCapacity").length() -
								m_baseResource.getString("colon").length() -
								INDENT_LEN - INDENT_LEN) +
								m_Msg.getStr("mAh", Integer.toString(((ArrayBattery)cpt).
										getRemainingCapacity())) + NEWLINE);
				// absolute state of charge
				m_buf.write("    " +	m_dspResource.getString("stateOfCharge") +
						m_baseResource.getString("colon") +
						this.charFillLine(WHT_SPC,
								LABEL_COL_LENGTH - m_dspResource.getString("stateOfCharge").length() -
								m_baseResource.getString("colon").length() -
								INDENT_LEN - INDENT_LEN) +
								m_Msg.getStr("percent", Integer.toString(((ArrayBattery)cpt).
										getAbsoluteStateOfCharge())) + NEWLINE);
				// terminal voltage
				m_buf.write("    " +	m_dspResource.getString("terminalVoltage") +
						m_baseResource.getString("colon") +
						this.charFillLine(WHT_SPC,
								LABEL_COL_LENGTH - m_dspResource.getString("terminalVoltage").length() -
								m_baseResource.getString("colon").length() -
								INDENT_LEN - INDENT_LEN) +
								m_Msg.getStr("mVolts", Integer.toString(((ArrayBattery)cpt).
										getTerminalVoltage())) + NEWLINE);
				// cycleCount
				m_buf.write("    " +	m_dspResource.getString("cycleCount") +
						m_baseResource.getString("colon") +
						this.charFillLine(WHT_SPC,
								LABEL_COL_LENGTH - m_dspResource.getString("cycleCount").length() -
								m_baseResource.getString("colon").length() -
								INDENT_LEN - INDENT_LEN) +
								((ArrayBattery)cpt).getCycleCount() + NEWLINE);
			}
		}
		// for memory modules, show capacity
		if (cpt.getType() == 4) {
			// The capacity prints as the raw number followed by the megaByte text, not through
			// longToCapacityUnitString.
			long mmCap = ((ArrayMemModule)cpt).getCapacity();
			m_buf.write("    " + m_dspResource.getString("capacity") +
					m_baseResource.getString("colon") +
					this.charFillLine(WHT_SPC,
							LABEL_COL_LENGTH - m_dspResource.getString("capacity").length() -
							m_baseResource.getString("colon").length() -
							INDENT_LEN - INDENT_LEN) +
							mmCap + " " + m_baseResource.getString("megaByte") +
							NEWLINE);
		}
	}

	/**
	 * Prints one disk block: status and state, identity, capacity with block count, block size,
	 * address, WWN, init state, the group with feature 3, serial numbers and firmware revision,
	 * and recovery map notes. A null disk sets FAILURE and prints nothing.
	 */
	private void displayDisk(ArrayDiskMech d) throws RemoteException, DeviceException{

		// Null is reported as an invalid FRU, and callers stop their disk loops on the FAILURE
		// flag.
		if (d == null) {
			handleFatalException("invalidFru", EXIT_CODE_INVALID_FRU);
			exitStatus = FAILURE;
			return;
		}

		m_buf.write(NEWLINE);
		// Disk is at x
		m_buf.write(m_dspResource.getString("diskAt") +
				" " + d.getSlot().getString() +  m_baseResource.getString("colon") +
				NEWLINE);

		// Disk status
		m_buf.write("  " + m_dspResource.getString("status") +
				m_baseResource.getString("colon") +
				this.charFillLine(WHT_SPC,
						LABEL_COL_LENGTH - m_dspResource.getString("status").length() -
						m_baseResource.getString("colon").length() - INDENT_LEN) +
						Utilities.getArrayComponentStatusString(d.getStatus()) + NEWLINE);

		// State
		m_buf.write("  " + m_dspResource.getString("diskState") +
				m_baseResource.getString("colon") +
				this.charFillLine(WHT_SPC,
						LABEL_COL_LENGTH - m_dspResource.getString("diskState").length() -
						m_baseResource.getString("colon").length() - INDENT_LEN) +
						Utilities.getArrayDiskMechStatusString(d.getState()) + NEWLINE);

		// Vendor ID
		m_buf.write("  " + m_dspResource.getString("vendorId") +
				m_baseResource.getString("colon") +
				this.charFillLine(WHT_SPC,
						LABEL_COL_LENGTH - m_dspResource.getString("vendorId").length() -
						m_baseResource.getString("colon").length() - INDENT_LEN) +
						d.getVendor() + NEWLINE);

		// Product ID
		m_buf.write("  " +  m_dspResource.getString("productId") +
				m_baseResource.getString("colon") +
				this.charFillLine(WHT_SPC,
						LABEL_COL_LENGTH - m_dspResource.getString("productId").length() -
						m_baseResource.getString("colon").length() - INDENT_LEN) +
						d.getProductId() + NEWLINE);

		// Product Rev
		m_buf.write("  " + m_dspResource.getString("productRevision") +
				m_baseResource.getString("colon") +
				this.charFillLine(WHT_SPC,
						LABEL_COL_LENGTH - m_dspResource.getString("productRevision").length() -
						m_baseResource.getString("colon").length() - INDENT_LEN) +
						d.getProdRev() + NEWLINE);

		// Data Capacity
		long cap = d.getCapacity();
		// The block count is integer division by 512, so 1,048,576 gives 2048; the block size row
		// below is printed on its own and does not enter this division.
		long capblk = d.getCapacity()/512;
		m_buf.write("  " + m_dspResource.getString("datacapacity") +
				m_baseResource.getString("colon") +
				this.charFillLine(WHT_SPC,
						LABEL_COL_LENGTH - m_dspResource.getString("datacapacity").length() -
						m_baseResource.getString("colon").length() -
						INDENT_LEN) +
						Utilities.longToCapacityUnitString(cap) +
						" (" + capblk + " " + m_dspResource.getString("block") + ")" +
						NEWLINE);

		// Block Size
		m_buf.write("  " + m_dspResource.getString("blockSize") +
				m_baseResource.getString("colon") +
				this.charFillLine(WHT_SPC,
						LABEL_COL_LENGTH - m_dspResource.getString("blockSize").length() -
						m_baseResource.getString("colon").length() -
						INDENT_LEN) +
						Utilities.longToCapacityUnitString(d.getBlockSize()) + NEWLINE);

		// Disk Address
		m_buf.write("  " + m_dspResource.getString("address") +
				m_baseResource.getString("colon") +
				this.charFillLine(WHT_SPC,
						LABEL_COL_LENGTH - m_dspResource.getString("address").length() -
						m_baseResource.getString("colon").length() -
						INDENT_LEN) +
						d.getAddress() + NEWLINE);

		// WWN
		m_buf.write("  " + m_dspResource.getString("nodeWwn") +
				m_baseResource.getString("colon") +
				this.charFillLine(WHT_SPC,
						LABEL_COL_LENGTH - m_dspResource.getString("nodeWwn").length() -
						m_baseResource.getString("colon").length() -
						INDENT_LEN) +
						d.getWWN() + NEWLINE);

		// Init State
		m_buf.write("  " + m_dspResource.getString("initState") +
				m_baseResource.getString("colon") +
				this.charFillLine(WHT_SPC,
						LABEL_COL_LENGTH - m_dspResource.getString("initState").length() -
						m_baseResource.getString("colon").length() -
						INDENT_LEN) +
						Utilities.getArrayDiskMechInitStateString(d.getInitialState()) + NEWLINE);

		// Redundancy group
		if (m_array.isSupported(3)) {	
			// The group row appears only with feature 3; without it disks carry no group number in
			// the report.
			m_buf.write("  " + m_dspResource.getString("redundancyGroup") +
					m_baseResource.getString("colon") +
					this.charFillLine(WHT_SPC,
							LABEL_COL_LENGTH - m_dspResource.getString("redundancyGroup").length() -
							m_baseResource.getString("colon").length() -
							INDENT_LEN) +
							d.getRedundancyGroup() + NEWLINE);
		}
		// Volume Set Serial Number
		m_buf.write("  " + m_dspResource.getString("volumeSetSerialNumber") +
				m_baseResource.getString("colon") +
				this.charFillLine(WHT_SPC,
						LABEL_COL_LENGTH - m_dspResource.getString("volumeSetSerialNumber").length() -
						m_baseResource.getString("colon").length() -
						INDENT_LEN) +
						d.getVolumeSetSerialNumber() + NEWLINE);

		// Serial Number
		m_buf.write("  " + m_dspResource.getString("serialNumber") +
				m_baseResource.getString("colon") +
				this.charFillLine(WHT_SPC,
						LABEL_COL_LENGTH - m_dspResource.getString("serialNumber").length() -
						m_baseResource.getString("colon").length() -
						INDENT_LEN) +
						m_array.getFRUIdentifier(d.getSlot()).getSerialNumber() + NEWLINE);

		// Firmware Revision
		m_buf.write("  " + m_dspResource.getString("firmwareRevision") +
				m_baseResource.getString("colon") +
				this.charFillLine(WHT_SPC,
						LABEL_COL_LENGTH - m_dspResource.getString("firmwareRevision").length() -
						m_baseResource.getString("colon").length() -
						INDENT_LEN) +
						m_array.getFRUIdentifier(d.getSlot()).getFirmwareRevision() + NEWLINE);

		// meta data
		if (d.getContainsMetaData()) {
			// Both notes can appear together: the first needs the disk to hold metadata, the
			// second needs feature 14 and the disk to hold user data or metadata.
			m_buf.write("  " + m_dspResource.getString("recoveryMaps") +  NEWLINE);
		}

		// Recovery Maps that Maybe Be Present
		if (m_array.isSupported(14) &&
				d.getContainsUserOrMetaData()) {
			m_buf.write("  " + m_dspResource.getString("recoveryMapsMaybe") + NEWLINE);
		}
	}

	/**
	 * Prints a missing drive from the data the array keeps for it: identity, capacity with the
	 * same division by 512 for blocks, block size, serial numbers and WWN. Unlike displayDisk it
	 * has no null test and no status or address rows.
	 */
	private void displayMissingDisk(ArrayMissingDrive d)
		throws RemoteException, DeviceException
	{
		m_buf.write(NEWLINE);
		m_buf.write(m_dspResource.getString("missingDisk") + NEWLINE);

		m_buf.write(
			"  " + m_dspResource.getString("vendorId") + m_baseResource.getString("colon") +
			charFillLine(WHT_SPC, LABEL_COL_LENGTH - m_dspResource.getString("vendorId").length() - m_baseResource.getString("colon").length() - INDENT_LEN)
			+ d.getVendor()
			+ NEWLINE);
		m_buf.write(
			"  " + m_dspResource.getString("productId") + m_baseResource.getString("colon") +
			charFillLine(WHT_SPC, LABEL_COL_LENGTH - m_dspResource.getString("productId").length() - m_baseResource.getString("colon").length() - INDENT_LEN)
			+ d.getProductId()
			+ NEWLINE);

		long cap = d.getCapacity();
		long capblk = d.getCapacity() / 512;
		m_buf.write(
			"  " + m_dspResource.getString("datacapacity") + m_baseResource.getString("colon") +
			charFillLine(WHT_SPC, LABEL_COL_LENGTH - m_dspResource.getString("datacapacity").length() - m_baseResource.getString("colon").length() - INDENT_LEN)
			+ Utilities.longToCapacityUnitString(cap) + " (" + capblk + " " + m_dspResource.getString("block") + ")"
			+ NEWLINE);
		m_buf.write(
			"  " + m_dspResource.getString("blockSize") + m_baseResource.getString("colon") +
			charFillLine(WHT_SPC, LABEL_COL_LENGTH - m_dspResource.getString("blockSize").length() - m_baseResource.getString("colon").length() - INDENT_LEN)
			+ Utilities.longToCapacityUnitString(d.getBlockSize())
			+ NEWLINE);

		m_buf.write(
			"  " + m_dspResource.getString("serialNumber") + m_baseResource.getString("colon") +
			charFillLine(WHT_SPC, LABEL_COL_LENGTH - m_dspResource.getString("serialNumber").length() - m_baseResource.getString("colon").length() - INDENT_LEN)
			+ d.getSerialNumber()
			+ NEWLINE);
		m_buf.write(
			"  " + m_dspResource.getString("volumeSetSerialNumber") + m_baseResource.getString("colon") +
			charFillLine(WHT_SPC, LABEL_COL_LENGTH - m_dspResource.getString("volumeSetSerialNumber").length() - m_baseResource.getString("colon").length() - INDENT_LEN)
			+ d.getVolumeSetSerialNumber()
			+ NEWLINE);
		m_buf.write(
			"  " + m_dspResource.getString("nodeWwn") + m_baseResource.getString("colon") +
			charFillLine(WHT_SPC, LABEL_COL_LENGTH - m_dspResource.getString("nodeWwn").length() - m_baseResource.getString("colon").length() - INDENT_LEN)
			+ d.getWWN()
			+ NEWLINE);
	}

	/**
	 * Enclosure table only: banner, then one FRU row per enclosure without its contents;
	 * displayFruByEnclosure is the form that lists what an enclosure holds.
	 */
	private void displayEnclosureList()
		throws RemoteException, DeviceException
	{
		displayFruBanner("");

		int enclCount = m_array.getArrayEnclosureCount();
		for (int i = 0; i < enclCount; i++)
		{
			// Called without an enclosure, which only matters for type 23 names, and each row here
			// is an enclosure.
			displayFruLine("", m_array.getArrayEnclosure(i));
		}
	}

	private void displayEnclosureInfoHeader(ArrayEnclosure e)
		throws RemoteException, DeviceException
	{
		// A null enclosure is an invalid FRU; displayOptionEnclosure tests exitStatus after this
		// call.
		if (e == null)
		{
			handleFatalException("invalidFru", EXIT_CODE_INVALID_FRU);
			exitStatus = FAILURE;
			return;
		}

		m_buf.write(NEWLINE);
		m_buf.write(m_dspResource.getString("enclosureAt") + " " + e.getSlot().getString() + NEWLINE);

		// These rows add no colon, so only the indent and the label are subtracted and the value
		// still starts at column 40.
		m_buf.write("  " + m_dspResource.getString("enclosureId") +
					charFillLine(WHT_SPC, LABEL_COL_LENGTH - INDENT_LEN - m_dspResource.getString("enclosureId").length())
					+ e.getEnclosureID()
					+ NEWLINE);
		m_buf.write("  " + m_dspResource.getString("enclosureStatus") +
					charFillLine(WHT_SPC, LABEL_COL_LENGTH - INDENT_LEN - m_dspResource.getString("enclosureStatus").length())
					+ Utilities.getArrayComponentStatusString(e.getStatus()));
		// Overtemperature is appended to the status value on the same line, before the line break
		// that follows.
		if (e.getOvertemperature()) m_buf.write(", " + m_dspResource.getString("overtemp"));
		m_buf.write(NEWLINE);
		// enclosure types 4 and 8 are shown by the array's own name
		m_buf.write("  " + m_dspResource.getString("enclosureType") +
					charFillLine(WHT_SPC, LABEL_COL_LENGTH - INDENT_LEN - m_dspResource.getString("enclosureType").length())
					+ (e.getEnclosureType() != 4 &&
					   e.getEnclosureType() != 8 ?
					   Utilities.getEnclosureTypeString(e.getEnclosureType()) : m_array.getName())
					+ NEWLINE);
		m_buf.write("  " + m_dspResource.getString("nodeWwn") +
					charFillLine(WHT_SPC, LABEL_COL_LENGTH - INDENT_LEN - m_dspResource.getString("nodeWwn").length())
					+ e.getWWN()
					+ NEWLINE);
	}

	/**
	 * Writes the column headings and a 75-character separator for the FRU table. Column widths are
	 * 10, 15, 33 and 3 for location, component, id and identify, with status last; displayFruLine
	 * pads with the same widths, so rows sit under their headings.
	 */
	private void displayFruBanner(String indent)
	{
		m_buf.write(NEWLINE);
		String fru = m_dspResource.getString("fruBannerFruLocation");
		String hwComp = m_dspResource.getString("fruBannerHwComp");
		String id = m_dspResource.getString("fruBannerId");
		String identify = m_dspResource.getString("fruBannerIdentify");
		String status = m_dspResource.getString("fruBannerStatus");

		m_buf.write(indent + fru +
					charFillLine(' ', FRU_COL_LENGTH - fru.length()) +
					hwComp +
					charFillLine(' ', HW_COMP_COL_LENGTH - hwComp.length()) +
					id +
					charFillLine(' ', ID_COL_LENGTH - id.length()) +
					identify +
					charFillLine(' ', IDENTIFY_COL_LENGTH - identify.length()) +
					status
					+ NEWLINE);
		// The separator repeats the first character of a resource string, so the rule character
		// can differ per locale.
		m_buf.write(
			indent +
			charFillLine(m_dspResource.getString("fruBannerSeparatorChar").charAt(0), 75)
			+ NEWLINE);
	}

	/**
	 * Prints one FRU table row. The component name comes from fruDescripLookup, with the enclosure
	 * when one is passed, which changes the name only for type 23. A cell longer than its column
	 * gets no padding and pushes the rest of the row right.
	 */
	private void displayFruLine(String indent, ArrayComponent c, ArrayEnclosure e)
		throws RemoteException, DeviceException
	{
		String fru = c.getSlot().getString();
		String hwComp = null;
		if (e != null)
			hwComp = fruDescripLookup(c.getType(), e);
		else
			hwComp = fruDescripLookup(c.getType());
		String id = c.getIdentification();
		String status = Utilities.getArrayComponentStatusString(c.getStatus());
		// The true text appears only when the component supports identify and identify is active;
		// unsupported components always show the false text.
		String identified = (c.isIdentifySupported()) ?
							((c.isIdentifyActive()) ? m_dspResource.getString("identifyTrue") : m_dspResource.getString("identifyFalse")) :
							m_dspResource.getString("identifyFalse");

		m_buf.write(indent + fru +
					charFillLine(' ', FRU_COL_LENGTH - fru.length()) +
					hwComp +
					charFillLine(' ', HW_COMP_COL_LENGTH - hwComp.length()) +
					id +
					charFillLine(' ', ID_COL_LENGTH - id.length()) +
					identified +
					charFillLine(' ', IDENTIFY_COL_LENGTH - identified.length()) +
					status
					+ NEWLINE);
	}

	/**
	 * Row without an enclosure, so the component is named by its type alone.
	 */
	private void displayFruLine(String indent, ArrayComponent c)
		throws RemoteException, DeviceException
	{
		displayFruLine(indent, c, null);
	}

	/**
	 * Rows come in a fixed order: the enclosure, its other components, then each controller
	 * followed by its front ports, back ports and other components, and finally the enclosure's
	 * disks.
	 */
	private void displayFruByEnclosure(String indent, ArrayEnclosure e)
		throws RemoteException, DeviceException
	{
		displayFruLine(indent, e);

		int q = e.getOtherComponentCount();
		for (int i = 0; i < q; i++)
			displayFruLine(indent, e.getOtherComponent(i));

		q = e.getControllerCount();
		for (int i = 0; i < q; i++)
		{
			ArrayController c = e.getController(i);
			displayFruLine(indent, c);

			// Only front ports pass the enclosure, so their name can follow the enclosure type;
			// back ports and other components use the type alone.
			int count = c.getFrontPortCount();
			for (int j = 0; j < count; j++)
				displayFruLine(indent, c.getFrontPort(j), e);
			count = c.getBackPortCount();
			for (int j = 0; j < count; j++)
				displayFruLine(indent, c.getBackPort(j));
			count = c.getOtherComponentCount();
			for (int j = 0; j < count; j++)
				displayFruLine(indent, c.getOtherComponent(j));
		}

		q = e.getDiskMechCount();
		for (int i = 0; i < q; i++)
			displayFruLine(indent, e.getDiskMech(i));
	}

	/**
	 * Prints one LUN block: group with feature 3, active flag, capacity, allocated space when
	 * reportAlloc is true, and WWN. A non-snapshot LUN then lists its snapshot count and the
	 * snapshots found; a snapshot LUN shows whether it is attached and its parent ID.
	 */
	private void displayLun(ArrayLunInfo l, boolean reportAlloc)
		throws RemoteException, DeviceException
	{
		m_buf.write(NEWLINE);
		m_buf.write(m_dspResource.getString("TITLE_lun") + " " + l.getLunID() + m_baseResource.getString("colon") + NEWLINE);

		if(m_array.isSupported(3))
		{
			m_buf.write("  " + m_dspResource.getString("redundancyGroup") + m_baseResource.getString("colon") +
						charFillLine(WHT_SPC, LABEL_COL_LENGTH - INDENT_LEN - m_dspResource.getString("redundancyGroup").length() - m_baseResource.getString("colon").length())
						+ "" + l.getRedundancyGroup()
						+ NEWLINE);
		}

		m_buf.write("  " + m_dspResource.getString("active") + m_baseResource.getString("colon") +
					charFillLine(WHT_SPC, LABEL_COL_LENGTH - INDENT_LEN - m_dspResource.getString("active").length() - m_baseResource.getString("colon").length())
					+ Utilities.getBooleanToString(l.getActive())
					+ NEWLINE);

		long cap = l.getCapacity();
		m_buf.write("  " + m_dspResource.getString("datacapacity") + m_baseResource.getString("colon") +
					charFillLine(WHT_SPC, LABEL_COL_LENGTH - INDENT_LEN - m_dspResource.getString("datacapacity").length() - m_baseResource.getString("colon").length())
					+ Utilities.longToCapacityUnitString(cap)
					+ NEWLINE);

		// Allocated space is read even when reportAlloc is false; only the row is skipped.
		cap = l.getAllocatedSpace();
		if(reportAlloc)
		{
			m_buf.write("  " + m_dspResource.getString("allocSpace") + m_baseResource.getString("colon") +
						charFillLine(WHT_SPC, LABEL_COL_LENGTH - INDENT_LEN - m_dspResource.getString("allocSpace").length() - m_baseResource.getString("colon").length())
						+ Utilities.longToCapacityUnitString(cap)
						+ NEWLINE);
		}
		m_buf.write("  " + m_dspResource.getString("TITLE_wwn") + m_baseResource.getString("colon") +
					charFillLine(WHT_SPC, LABEL_COL_LENGTH - INDENT_LEN - m_dspResource.getString("TITLE_wwn").length() - m_baseResource.getString("colon").length())
					+ l.getWWN()
					+ NEWLINE);
		if(!l.getIsSnapshot())
		{
			m_buf.write("  " + m_dspResource.getString("numberOfSnapShots") + m_baseResource.getString("colon") +
						charFillLine(WHT_SPC, LABEL_COL_LENGTH - INDENT_LEN - m_dspResource.getString("numberOfSnapShots").length() - m_baseResource.getString("colon").length())
						+ l.getNumberOfSnapshots()
						+ NEWLINE);
			// The list scans every LUN info and prints those whose parent ID equals this LUN's ID;
			// the count above comes from the LUN itself, not from this scan.
			if(l.getNumberOfSnapshots() > 0)
			{
				m_buf.write("  " + m_dspResource.getString("thisLunHasTheFollowingSnapShots") + m_baseResource.getString("colon") + NEWLINE);
				for(int i = 0; i < m_array.getLUNinfoCount(); i++)
				{
					if(m_array.getArrayLUNinfo(i).getParentLunID() == l.getLunID())
					{
						m_buf.write("    " + m_dspResource.getString("TITLE_lun") + m_baseResource.getString("colon") +
									" " + m_array.getArrayLUNinfo(i).getLunID() +
									"  " + m_dspResource.getString("TITLE_wwn") + m_baseResource.getString("colon") +
									" " + m_array.getArrayLUNinfo(i).getWWN()
									+ NEWLINE);
					}
				}
			}
		}
		else
		{
			m_buf.write("  " + m_dspResource.getString("thisLunIsASnapShot") + m_baseResource.getString("colon") + NEWLINE);
			m_buf.write("    " + m_dspResource.getString("attached") + m_baseResource.getString("colon") +
						charFillLine(WHT_SPC, LABEL_COL_LENGTH - INDENT_LEN - INDENT_LEN - m_dspResource.getString("attached").length() - m_baseResource.getString("colon").length())
						+ Utilities.getBooleanToString(l.getAttached())
						+ NEWLINE);
			m_buf.write("    " + m_dspResource.getString("parentLunId") + m_baseResource.getString("colon") +
						charFillLine(WHT_SPC, LABEL_COL_LENGTH - INDENT_LEN - INDENT_LEN - m_dspResource.getString("parentLunId").length() - m_baseResource.getString("colon").length())
						+ l.getParentLunID()
						+ NEWLINE);
		}
	}

	/**
	 * Prints snapshot and non-snapshot capacity totals, one block per group with feature 3, else
	 * one block under the no-group heading.
	 */
	private void displayLunCapacitySummary()
		throws RemoteException, DeviceException
	{
		// one capacity total per redundancy group; a single one when
		// redundancy groups are not supported
		int rgc = 1;
		if(m_array.isSupported(3))
			rgc = m_array.getArrayRGIDCount();

		long[] ssCap = new long[rgc];
		long[] nSsCap = new long[rgc];

		for (int i = 0; i < m_array.getLUNinfoCount(); i++)
		{
			ArrayLunInfo thisLUNInfo = m_array.getArrayLUNinfo(i);
			// Unlike displayCapacityUsage, the group index comes from every LUN even without
			// feature 3; the arrays then have a single slot, so each LUN must report group 1 to
			// fit.
			int rg = thisLUNInfo.getRedundancyGroup() - 1;

			if (thisLUNInfo.getIsSnapshot())
			{
				ssCap[rg] += thisLUNInfo.getCapacity();
			}
			else
			{
				nSsCap[rg] += thisLUNInfo.getCapacity();
			}
		}

		boolean rgSupported = m_array.isSupported(3);
		for (int i = 0; i < rgc; i++)
		{
			long ncap = nSsCap[i];
			long cap = ssCap[i];
			m_buf.write(NEWLINE);
			// The heading carries the 1-based group number, matching the index plus one.
			if(rgSupported)
				m_buf.write(m_dspResource.getString("capacityPerRG") + " " + (i + 1) + m_baseResource.getString("colon") + NEWLINE);
			else
				m_buf.write(m_dspResource.getString("capacityNoRG") + m_baseResource.getString("colon") + NEWLINE);
			m_buf.write("  " + m_dspResource.getString("totalCapacityNonSnapShotLuns") + m_baseResource.getString("colon") +
						charFillLine(WHT_SPC, LABEL_COL_LENGTH - INDENT_LEN - m_dspResource.getString("totalCapacityNonSnapShotLuns").length() - m_baseResource.getString("colon").length())
						+ Utilities.longToCapacityUnitString(ncap)
						+ NEWLINE);
			m_buf.write("  " + m_dspResource.getString("totalCapacitySnapShotLuns") + m_baseResource.getString("colon") +
						charFillLine(WHT_SPC, LABEL_COL_LENGTH - INDENT_LEN - m_dspResource.getString("totalCapacitySnapShotLuns").length() - m_baseResource.getString("colon").length())
						+ Utilities.longToCapacityUnitString(cap)
						+ NEWLINE);
		}
	}

	/**
	 * Maps the performance goal value to a label; the two tables differ only for value 3, which
	 * reads as single controller when scw is false and as recoverable when it is true. Values
	 * outside 1 to 4 give the unknown label.
	 */
	private String getSimplifiedSettings(boolean scw, int pg)
	{
		String result = "";
		if(!scw)
		{
			switch(pg)
			{
				case 1:
					result = m_dspResource.getString("pgHighPerf");
					break;
				case 2:
					result = m_dspResource.getString("pgDefault");
					break;
				case 3:
					result = m_dspResource.getString("singleCtrlr");
					break;
				case 4:
					result = m_dspResource.getString("pgRestricted");
					break;
				default:
					result = m_dspResource.getString("pgUnknown");
					break;
			}
		}
		else
		{
			switch(pg)
			{
				case 1:
					result = m_dspResource.getString("pgHighPerf");
					break;
				case 2:
					result = m_dspResource.getString("pgDefault");
					break;

				case 3:
					result = m_dspResource.getString("pgRecoverable");
					break;
				case 4:
					result = m_dspResource.getString("pgRestricted");
					break;
				default:
					result = m_dspResource.getString("pgUnknown");
					break;
			}
		}
		return result;
	}

	/**
	 * Maps 0 to German, 1 to English, 2 to Spanish, 3 to French and 4 to Italian; any other value
	 * gives the undefined language text.
	 */
	private String intToLanguageString(int lang)
	{
		if (lang == 1) return m_dspResource.getString("english");
		else if (lang == 3) return m_dspResource.getString("french");
		else if (lang == 0) return m_dspResource.getString("german");
		else if (lang == 4) return m_dspResource.getString("italian");
		else if (lang == 2) return m_dspResource.getString("spanish");
		else return m_dspResource.getString("undefinedLanguage");
	}



	/**
	 * Prints the settings report in fixed sections: subsystem, resiliency, disk, enclosure, LUN
	 * and scrub settings, then a status section of operations in progress. Everything comes from a
	 * freshly fetched ArraySettings, and rows tied to features 1, 6, 7, 8, 20 and 0 appear only
	 * when the array supports them.
	 */
	private void displaySettings()
    throws RemoteException, DeviceException
	{
		set = m_array.getArraySettings();
	
		m_buf.write( NEWLINE + 	m_dspResource.getString( "TITLE_subSystemSettings" ) + NEWLINE + NEWLINE );
			
		////////////////////////////////
		//
		//	SUB-SYSTEM SETTINGS 
		//
		////////////////////////////////
		
        if (m_array.isSupported(1))
        {
        	// The value text is looked up under clui_box_level_raid_ plus the number, so value 1
        	// reads clui_box_level_raid_1; a number with no key throws into the catch, which
        	// prints the unknown text instead.
        	try 
        	{
        		m_buf.write( 	"  " +
				m_dspResource.getString( "boxLevelRAID" ) +	m_baseResource.getString( "colon" ) +
				charFillLine( WHT_SPC, LABEL_COL_LENGTH - INDENT_LEN - m_dspResource.getString( "boxLevelRAID" ).length() -
					m_baseResource.getString( "colon" ).length() ) +
					m_baseResource.getString( "clui_box_level_raid_" + set.getBoxLevelRAID() ) + NEWLINE );
        	}
        	catch (MissingResourceException mreblr)
        	{
           		m_buf.write(
           		"  " +
           		m_dspResource.getString("boxLevelRAID") +
           		m_baseResource.getString("colon") +
           		charFillLine( WHT_SPC, LABEL_COL_LENGTH
           		- INDENT_LEN
           		- m_dspResource.getString("boxLevelRAID").length()
           		- m_baseResource.getString("colon").length() ) +
           		m_baseResource.getString("unknown") + 
           		NEWLINE);
        		
        	}
        }
        
	// Some booleans print through getBooleanToOnOff and others through getBooleanToString, so the
	// wording differs between rows.
	m_buf.write( 	"  " +
			m_dspResource.getString( "autoFormatDrive" ) +	m_baseResource.getString( "colon" ) +
			charFillLine( WHT_SPC, LABEL_COL_LENGTH - INDENT_LEN - m_dspResource.getString( "autoFormatDrive" ).length() -
				m_baseResource.getString( "colon" ).length() ) +
				Utilities.getBooleanToOnOff( set.getAutoFormatDrive() ) + NEWLINE );

	if (m_array.isSupported(6))
		m_buf.write( 	"  " +
				m_dspResource.getString( "hangDetector" ) +	m_baseResource.getString( "colon" ) +
				charFillLine( WHT_SPC, LABEL_COL_LENGTH - INDENT_LEN - m_dspResource.getString( "hangDetector" ).length() -
					m_baseResource.getString( "colon" ).length() ) +
					Utilities.getBooleanToOnOff( set.getEnableHangDetector() ) + NEWLINE );
	
	// percentage of the unused part of the 0xFFFF threshold range, rounded up
	int wholeNum = ((0xFFFF - set.getCapDepleteThresh()) * 100) / 0xFFFF;
	// Integer division truncates, so any remainder rounds the percentage up: a threshold of 0x8000
	// gives 3276700 / 65535 = 49 with a remainder and prints 50%; 0xFFFF prints 0% and 0 prints
	// 100%.
	if (((0xFFFF - set.getCapDepleteThresh()) * 100) % 0xFFFF > 0)
	  wholeNum++;
	m_buf.write( 	"  " +
			m_dspResource.getString( "capacityDepletionThreshold" ) +	m_baseResource.getString( "colon" ) +
			charFillLine( WHT_SPC, LABEL_COL_LENGTH - INDENT_LEN - m_dspResource.getString( "capacityDepletionThreshold" ).length() -
				m_baseResource.getString( "colon" ).length() ) +
				wholeNum + "%" + NEWLINE );
	
	if (m_array.isSupported(7))
		m_buf.write( 	"  " +
				m_dspResource.getString( "maxQueueFullThreshold" ) +	m_baseResource.getString( "colon" ) +
				charFillLine( WHT_SPC, LABEL_COL_LENGTH - INDENT_LEN - m_dspResource.getString( "maxQueueFullThreshold" ).length() -
					m_baseResource.getString( "colon" ).length() ) +
					set.getMaxQueueFullThreshold() + NEWLINE );
	
	if (m_array.isSupported(8))			
	{
			m_buf.write( 	"  " +
					m_dspResource.getString( "enableOptimizePolicy" ) +	m_baseResource.getString( "colon" ) +
					charFillLine( WHT_SPC, LABEL_COL_LENGTH - INDENT_LEN - m_dspResource.getString( "enableOptimizePolicy" ).length() -
						m_baseResource.getString( "colon" ).length() ) +
						Utilities.getBooleanToString( set.getEnableOptimizePolicy()) + NEWLINE );
	}
	
	m_buf.write( 	"  " +
			m_dspResource.getString( "enableManualOverride" ) +	m_baseResource.getString( "colon" ) +
			charFillLine( WHT_SPC, LABEL_COL_LENGTH - INDENT_LEN - m_dspResource.getString( "enableManualOverride" ).length() -
				m_baseResource.getString( "colon" ).length() ) +
				Utilities.getBooleanToString( set.getEnableManualOverride()) + NEWLINE );

	m_buf.write( 	"  " +
			m_dspResource.getString( "manualOverrideDestination" ) +	m_baseResource.getString( "colon" ) +
			charFillLine( WHT_SPC, LABEL_COL_LENGTH - INDENT_LEN - m_dspResource.getString( "manualOverrideDestination" ).length() -
				m_baseResource.getString( "colon" ).length() ) +
				Utilities.getBooleanToString( set.getManualOverrideDest()) + NEWLINE );

	m_buf.write( 	"  " +
			m_dspResource.getString( "readCacheDisable" ) +	m_baseResource.getString( "colon" ) +
			charFillLine( WHT_SPC, LABEL_COL_LENGTH - INDENT_LEN - m_dspResource.getString( "readCacheDisable" ).length() -
				m_baseResource.getString( "colon" ).length() ) +
				Utilities.getBooleanToString( set.getReadCacheDisable() ) + NEWLINE );

	// A true rebuild priority prints the low text and false prints the high text.
	m_buf.write( 	"  " +
			m_dspResource.getString( "rebuildPriority" ) +	m_baseResource.getString( "colon" ) +
			charFillLine( WHT_SPC, LABEL_COL_LENGTH - INDENT_LEN - m_dspResource.getString( "rebuildPriority" ).length() -
				m_baseResource.getString( "colon" ).length() ) +
				( set.getRebuildPriority() ?
					m_dspResource.getString( "rebuildPriorityLow" ) :
					m_dspResource.getString( "rebuildPriorityHigh" )) + NEWLINE );

	m_buf.write( 	"  " +
			m_dspResource.getString( "securityEnabled" ) +	m_baseResource.getString( "colon" ) +
			charFillLine( WHT_SPC, LABEL_COL_LENGTH - INDENT_LEN - m_dspResource.getString( "securityEnabled" ).length() -
				m_baseResource.getString( "colon" ).length() ) +
				Utilities.getBooleanToString( set.getSecurityEnabled()) + NEWLINE );

	m_buf.write( 	"  " +
			m_dspResource.getString( "shutdownCompletion" ) +	m_baseResource.getString( "colon" ) +
			charFillLine( WHT_SPC, LABEL_COL_LENGTH - INDENT_LEN - m_dspResource.getString( "shutdownCompletion" ).length() -
				m_baseResource.getString( "colon" ).length() ) +
				set.getShutdownCompletion() + NEWLINE );

	m_buf.write( 	"  " +
			m_dspResource.getString( "subSystemTypeId" ) +	m_baseResource.getString( "colon" ) +
			charFillLine( WHT_SPC, LABEL_COL_LENGTH - INDENT_LEN - m_dspResource.getString( "subSystemTypeId" ).length() -
				m_baseResource.getString( "colon" ).length() ) +
				set.getSubsysTypeId() + NEWLINE );
	
	m_buf.write( 	"  " +
			m_dspResource.getString( "unitAttention" ) +	m_baseResource.getString( "colon" ) +
			charFillLine( WHT_SPC, LABEL_COL_LENGTH - INDENT_LEN - m_dspResource.getString( "unitAttention" ).length() -
				m_baseResource.getString( "colon" ).length() ) +
				Utilities.getBooleanToString( set.getUnitAttn()) + NEWLINE );

	m_buf.write( 	"  " +
			m_dspResource.getString( "volumeSetPartition" ) +	m_baseResource.getString( "colon" ) +
			charFillLine( WHT_SPC, LABEL_COL_LENGTH - INDENT_LEN - m_dspResource.getString( "volumeSetPartition" ).length() -
				m_baseResource.getString( "colon" ).length() ) +
				Utilities.getBooleanToString( set.getVSpart() ) + NEWLINE );
	
	m_buf.write( 	"  " +
			m_dspResource.getString( "writeCacheEnable" ) +	m_baseResource.getString( "colon" ) +
			charFillLine( WHT_SPC, LABEL_COL_LENGTH - INDENT_LEN - m_dspResource.getString( "writeCacheEnable" ).length() -
				m_baseResource.getString( "colon" ).length() ) +
				Utilities.getBooleanToString( set.getWriteCacheEnable() ) + NEWLINE );

	m_buf.write( 	"  " +
			m_dspResource.getString( "writeWorkingSetInterval" ) +	m_baseResource.getString( "colon" ) +
			charFillLine( WHT_SPC, LABEL_COL_LENGTH - INDENT_LEN - m_dspResource.getString( "writeWorkingSetInterval" ).length() -
				m_baseResource.getString( "colon" ).length() ) +
				set.getWriteWorkSetInt() + NEWLINE );

	m_buf.write( 	"  " +
			m_dspResource.getString( "enablePrefetch" ) +	m_baseResource.getString( "colon" ) +
			charFillLine( WHT_SPC, LABEL_COL_LENGTH - INDENT_LEN - m_dspResource.getString( "enablePrefetch" ).length() -
				m_baseResource.getString( "colon" ).length() ) +
				Utilities.getBooleanToString( set.getEnablePrefetch()) + NEWLINE );
		
	m_buf.write( 	"  " +
			m_dspResource.getString( "dspp" ) + m_baseResource.getString( "colon" ) +
			charFillLine( WHT_SPC, LABEL_COL_LENGTH -	INDENT_LEN - m_dspResource.getString( "dspp" ).length() -
				m_baseResource.getString( "colon" ).length() ) +
				Utilities.getBooleanToString( set.getDSPP()) + NEWLINE );
		
	if (m_array.isSupported(20))
	{
		m_buf.write( 	"  " + 
				m_dspResource.getString( "BD" ) +	m_baseResource.getString( "colon" ) +
				charFillLine( WHT_SPC, LABEL_COL_LENGTH -	INDENT_LEN- m_dspResource.getString( "BD" ).length() -
					m_baseResource.getString( "colon" ).length() ) +
					Utilities.getBooleanToOnOff( set.getBD()) + NEWLINE );
	}
	
	m_buf.write( NEWLINE + "" +	m_dspResource.getString( "TITLE_resiliencySettings" ) + NEWLINE + NEWLINE );		
		
	// Combines the single controller warning flag with the performance goal value; the raw goal is
	// shown again below through getResiliencyLevelString.
	m_buf.write( 	"  " +
			m_dspResource.getString( "simplifiedSettings" ) +	m_baseResource.getString( "colon" ) +
			charFillLine( WHT_SPC, LABEL_COL_LENGTH - INDENT_LEN - m_dspResource.getString( "simplifiedSettings" ).length() -
				m_baseResource.getString( "colon" ).length() ) +
				getSimplifiedSettings( set.getSingleControllerWarning(), set.getPerfGoalConfig() ) + NEWLINE );

	m_buf.write( 	"  " +
			m_dspResource.getString( "enableSecureMode" ) +	m_baseResource.getString( "colon" ) +
			charFillLine( WHT_SPC, LABEL_COL_LENGTH - INDENT_LEN - m_dspResource.getString( "enableSecureMode" ).length() -
				m_baseResource.getString( "colon" ).length() ) +
				Utilities.getBooleanToString( set.getEnableSecureMode() ) + NEWLINE);

	m_buf.write( 	"  " +
			m_dspResource.getString( "disableNvramOnUpsAbsent" ) +	m_baseResource.getString( "colon" ) +
			charFillLine( WHT_SPC, LABEL_COL_LENGTH - INDENT_LEN - m_dspResource.getString( "disableNvramOnUpsAbsent" ).length() -
				m_baseResource.getString( "colon" ).length() ) +
				Utilities.getBooleanToString( set.getDisableNVRAMonUPSabsent() ) + NEWLINE);

	m_buf.write( 	"  " +
			m_dspResource.getString( "disableNvramOnWceFalse" ) +	m_baseResource.getString( "colon" ) +
			charFillLine( WHT_SPC, LABEL_COL_LENGTH - INDENT_LEN - m_dspResource.getString( "disableNvramOnWceFalse" ).length() -
				m_baseResource.getString( "colon" ).length() ) +
				Utilities.getBooleanToString( set.getDisableNVRAMonWCEfalse() ) + NEWLINE);

	m_buf.write( 	"  " +
			m_dspResource.getString( "disableReadHits" ) +	m_baseResource.getString( "colon" ) +
			charFillLine( WHT_SPC, LABEL_COL_LENGTH - INDENT_LEN - m_dspResource.getString( "disableReadHits" ).length() -
				m_baseResource.getString( "colon" ).length() ) +
				Utilities.getBooleanToString( set.getDisableReadHits() ) + NEWLINE);

	m_buf.write( 	"  " +
			m_dspResource.getString( "forceUnitAccessResponse" ) +	m_baseResource.getString( "colon" ) +
			charFillLine( WHT_SPC, LABEL_COL_LENGTH - INDENT_LEN - m_dspResource.getString( "forceUnitAccessResponse" ).length() -
				m_baseResource.getString( "colon" ).length() ) +
				set.getForceUnitAccessResponse() + NEWLINE);

	m_buf.write( 	"  " +
			m_dspResource.getString( "lockWriteCacheOn" ) +	m_baseResource.getString( "colon" ) +
			charFillLine( WHT_SPC, LABEL_COL_LENGTH - INDENT_LEN - m_dspResource.getString( "lockWriteCacheOn" ).length() -
				m_baseResource.getString( "colon" ).length() ) +
				Utilities.getBooleanToString( set.getLockWriteCacheOn() ) + NEWLINE);

		m_buf.write(
		"  " +
		m_dspResource.getString( "performanceGoalConfiguration" ) +
		m_baseResource.getString( "colon" ) +
		charFillLine( WHT_SPC, LABEL_COL_LENGTH
			- INDENT_LEN
			- m_dspResource.getString( "performanceGoalConfiguration" ).length()
			- m_baseResource.getString( "colon" ).length() ) +
		Utilities.getResiliencyLevelString( set.getPerfGoalConfig() ) + NEWLINE );
					
		m_buf.write(
			"  " +
			m_dspResource.getString( "resiliencyThreshold" ) +
			m_baseResource.getString( "colon" ) +
			charFillLine( WHT_SPC, LABEL_COL_LENGTH - INDENT_LEN
				- m_dspResource.getString( "resiliencyThreshold" ).length()
				- m_baseResource.getString( "colon" ).length() ) +
				set.getResiliencyThreshold() + NEWLINE );
		
		m_buf.write( 	"  " +
				m_dspResource.getString( "singleControllerWarning" ) +	m_baseResource.getString( "colon" ) +
				charFillLine( WHT_SPC, LABEL_COL_LENGTH - INDENT_LEN - m_dspResource.getString( "singleControllerWarning" ).length() -
					m_baseResource.getString( "colon" ).length() ) +
					Utilities.getBooleanToString( set.getSingleControllerWarning() ) + NEWLINE );
		
		m_buf.write( NEWLINE + "" +	m_dspResource.getString( "TITLE_diskSettings" ) + NEWLINE + NEWLINE );		
		
		m_buf.write( 	"  " +
				m_dspResource.getString( "autoInclude" ) +	m_baseResource.getString( "colon" ) +
				charFillLine( WHT_SPC, LABEL_COL_LENGTH - INDENT_LEN - m_dspResource.getString( "autoInclude" ).length() -
					m_baseResource.getString( "colon" ).length() ) +
					Utilities.getBooleanToOnOff( set.getAutoInclude() ) + NEWLINE );
		
		m_buf.write( 	"  " +
				m_dspResource.getString( "autoRebuild" ) +	m_baseResource.getString( "colon" ) +
				charFillLine( WHT_SPC, LABEL_COL_LENGTH - INDENT_LEN - m_dspResource.getString( "autoRebuild" ).length() -
					m_baseResource.getString( "colon" ).length() ) +
					Utilities.getBooleanToOnOff( set.getAutoRebuild() ) + NEWLINE );
		
            // With feature 0 the row shows the text under clui_hot_spare_mode_ plus the mode. This
            // lookup has no catch, unlike the box level RAID row, so a mode without a key throws
            // MissingResourceException up to executeOptions, which prints the key and reports a
            // missing resource.
            if (m_array.isSupported(0))
            {
            	m_buf.write( 	"  " +
            			m_dspResource.getString( "hotSpareDesired" ) +	m_baseResource.getString( "colon" ) +
            			charFillLine( WHT_SPC, LABEL_COL_LENGTH - INDENT_LEN - m_dspResource.getString( "hotSpareDesired" ).length() -
            				m_baseResource.getString( "colon" ).length() ) +
            		m_baseResource.getString( "clui_hot_spare_mode_" + set.getHotSpareMode()) + NEWLINE );
            }
            else
            	m_buf.write( 	"  " +
            			m_dspResource.getString( "hotSpareDesired" ) +	m_baseResource.getString( "colon" ) +
            			charFillLine( WHT_SPC, LABEL_COL_LENGTH - INDENT_LEN - m_dspResource.getString( "hotSpareDesired" ).length() -
            				m_baseResource.getString( "colon" ).length() ) +
            				Utilities.getBooleanToOnOff( set.getHotSpareDesired() ) + NEWLINE );
		
		m_buf.write( 	"  " + 
				m_dspResource.getString( "maxDrivesPerLoopPair" ) +	m_baseResource.getString( "colon" ) +
				charFillLine( WHT_SPC, LABEL_COL_LENGTH -	INDENT_LEN- m_dspResource.getString( "maxDrivesPerLoopPair" ).length() -
					m_baseResource.getString( "colon" ).length() ) +
					set.getMaxDrivesLoopPair() + NEWLINE );
		
		m_buf.write( 	"  " + 
				m_dspResource.getString( "maxDrivesPerSubSystem" ) +	m_baseResource.getString( "colon" ) +
				charFillLine( WHT_SPC, LABEL_COL_LENGTH -	INDENT_LEN- m_dspResource.getString( "maxDrivesPerSubSystem" ).length() -
					m_baseResource.getString( "colon" ).length() ) +
					set.getMaxDrivesSubsystem() + NEWLINE );

            		m_buf.write( NEWLINE + "" +	m_dspResource.getString( "TITLE_enclosureSettings" ) + NEWLINE + NEWLINE );		
            
            		m_buf.write( 	"  " +
            				m_dspResource.getString( "maxEnclosuresPerLoopPair" ) +	m_baseResource.getString( "colon" ) +
            				charFillLine( WHT_SPC, LABEL_COL_LENGTH - INDENT_LEN - m_dspResource.getString( "maxEnclosuresPerLoopPair" ).length() -
            					m_baseResource.getString( "colon" ).length() ) +
            					set.getMaxEnclosuresLoopPair() + NEWLINE );

            		m_buf.write( 	"  " +
            				m_dspResource.getString( "maxEnclosuresPerSubSystem" ) +	m_baseResource.getString( "colon" ) +
            				charFillLine( WHT_SPC, LABEL_COL_LENGTH - INDENT_LEN - m_dspResource.getString( "maxEnclosuresPerSubSystem" ).length() -
            					m_baseResource.getString( "colon" ).length() ) +
            					set.getMaxEnclosuresSubsystem() + NEWLINE );

            		m_buf.write( NEWLINE + "" +	m_dspResource.getString( "TITLE_lunSettings" ) + NEWLINE + NEWLINE );		

            		m_buf.write( 	"  " +
            				m_dspResource.getString( "lunCreationLimit" ) +	m_baseResource.getString( "colon" ) +
            				charFillLine( WHT_SPC, LABEL_COL_LENGTH - INDENT_LEN - m_dspResource.getString( "lunCreationLimit" ).length() -
            					m_baseResource.getString( "colon" ).length() ) +
            					set.getLunCreationLimit() + NEWLINE );

            		m_buf.write( 	"  " +
            				m_dspResource.getString( "maximumLunCreationLimit" ) +	m_baseResource.getString( "colon" ) +
            				charFillLine( WHT_SPC, LABEL_COL_LENGTH - INDENT_LEN - m_dspResource.getString( "maximumLunCreationLimit" ).length() -
            					m_baseResource.getString( "colon" ).length() ) +
            					set.getMaximumLunCreationLimit() + NEWLINE );

            		m_buf.write( 	"  " +
            				m_dspResource.getString( "migratingWriteDestination" ) +	m_baseResource.getString( "colon" ) +
            				charFillLine( WHT_SPC, LABEL_COL_LENGTH - INDENT_LEN - m_dspResource.getString( "migratingWriteDestination" ).length() -
            					m_baseResource.getString( "colon" ).length() ) +
            					Utilities.getBooleanToString( set.getMigratingWriteDest() ) + NEWLINE );

			// Scrub settings
		 	m_buf.write( NEWLINE + "" +	m_dspResource.getString( "TITLE_scrubSettings" ) + NEWLINE + NEWLINE );		

		 	// The period prints as a bare number followed by the minutes text.
		 	m_buf.write( 	"  " +
						m_dspResource.getString( "scrubRestartPeriod" ) +	m_baseResource.getString( "colon" ) +
						charFillLine( WHT_SPC, LABEL_COL_LENGTH - INDENT_LEN - m_dspResource.getString( "scrubRestartPeriod" ).length() -
						m_baseResource.getString( "colon" ).length() ) +
						set.getScrubRestartPeriod() + " " + m_dspResource.getString( "minutes" ) + NEWLINE );

			m_buf.write( 	"  " +
						m_dspResource.getString( "scrubState" ) +	m_baseResource.getString( "colon" ) +
						charFillLine( WHT_SPC, LABEL_COL_LENGTH - INDENT_LEN - m_dspResource.getString( "scrubState" ).length() -
						m_baseResource.getString( "colon" ).length() ) +
						Utilities.getScrubStateString( set.getScrubState()) + NEWLINE );

		 	m_buf.write( NEWLINE + "" +	m_dspResource.getString( "TITLE_status" ) + NEWLINE + NEWLINE );		

			// Array operation status
			boolean ops = false;
			// One formatter and one one-element argument array serve every status line; each use
			// reapplies its pattern and overwrites args[0] before formatting.
			MessageFormat mf = new MessageFormat("");
			Object[] args = new Object[1];

			if (set.getBalanceInProgress())
			{
				ops = true;
				m_buf.write( "  " + 
								m_dspResource.getString( "arrayBalancing" ) + NEWLINE );
			}
	
			if (set.getOptimizationInProgress())
			{
				ops = true;
				m_buf.write( "  " + 
								m_dspResource.getString( "arrayOptimizing" ) + NEWLINE );
			}

			boolean recovering = false;
			boolean rebuilding = false;
			// Rebuild and recovery are remembered in flags for the combined note below.
			if (set.getRebuildInProgress())
			{
				rebuilding = true;
				ops = true;
				args[0] = new Integer( set.getRebuildProgress() );
				mf.applyPattern( m_dspResource.getString( "arrayRebuilding" ));
				m_buf.write( "  " + 
							mf.format( args ) + NEWLINE );
			}

			if (set.getRecoveryInProgress())
			{
				recovering = true;
				ops = true;
				args[0] = new Integer( set.getRecoveryProgress());
				mf.applyPattern( m_dspResource.getString( "arrayRecovering" ));
				m_buf.write( "  " + 
							mf.format( args ) + NEWLINE );
			}

			// When either runs, two more lines name what is running: recovering, rebuilding, or
			// both joined by a comma with recovering first.
			if ((rebuilding) ||
			    (recovering))
			{
				String recoverOrrebuilding = "";
				if (recovering)
					recoverOrrebuilding = m_dspResource.getString( "recovering" );

				if (rebuilding)
				{
					if (!recoverOrrebuilding.equals( "" ))
						recoverOrrebuilding += ", ";

					recoverOrrebuilding += m_dspResource.getString( "rebuilding" );
				}


				args[0] = recoverOrrebuilding;
				mf.applyPattern( m_dspResource.getString("keepHardwareState" ));
				m_buf.write( "  " + 
								mf.format(args) + NEWLINE );
				mf.applyPattern( m_dspResource.getString( "keepHardwareStateWhy" ));
				m_buf.write( "  " + 
								mf.format(args) + NEWLINE );

			}

			// Scrubbing counts only when one is in progress and the scrub state is 3; a scrub in
			// progress in any other state prints nothing and does not set ops.
			if (set.getScrubInProgress())
				if (set.getScrubState() == 3)
				{
					ops = true;
					m_buf.write( "  " + 
										m_dspResource.getString( "arrayScrubbing" ) + NEWLINE );
				}
			if (set.getControllerDownloadInProgress())
			{
				ops = true;
				args[0] = new Integer( set.getCodeDownloadProgress());
				mf.applyPattern( m_dspResource.getString( "ctrlrCodeDownload" ));
				m_buf.write( "  " + 
							mf.format( args ) + NEWLINE );
			}

			// Both download lines read the same progress getter, so both show one shared
			// percentage.
			if (set.getProcessorDownloadInProgress())
			{
				ops = true;
				args[0] = new Integer( set.getCodeDownloadProgress());
				mf.applyPattern( m_dspResource.getString( "processorCodeDownload" ));
				m_buf.write( "  " + 
							mf.format( args ) + NEWLINE );
			}

			// ops is set by every line above that reports an operation, so the none text appears
			// only when nothing is running.
			if (!ops)
				m_buf.write( "  " + 
								m_dspResource.getString( "none" ) + NEWLINE );
		}


  /**
   * Default report for a bare array id: binds the array, checks it, reads status, settings,
   * enclosures and LUNs, then prints header, array info, capacity usage and warnings. Every
   * exception is caught here and turned into an execution error with FAILURE.
   */
  private void displayOptionNone( String arrayId )
  {
    try
    {
      // A false result returns at once without setting exitStatus here.
      if ( !instanciateArrayObj( arrayId ) )
      {
        return;
      }

      if ( m_array == null )
      {
        handleFatalException("invalidArrayId",EXIT_CODE_INVALID_ARRAY_ID);
        exitStatus = FAILURE;
        return;
      }

      // checkStatus returning -1 ends the report with FAILURE before any read.
      if ( checkStatus() == -1 )
      {
        exitStatus = FAILURE;
        return;
      }

      // All four reads run before the display calls, which then take their data from m_array.
      m_array.readStatus();
      m_array.readSettings();
      m_array.readEnclosureInfo();
      m_array.readLUNinfo(true);

      displayArrayInfoHeader();
      displayArrayInfo();
      displayCapacityUsage();
      displayWarnings();

    } catch ( Exception e )
    {
      handleExceptions(e,EXIT_CODE_EXECUTION_ERROR);
      exitStatus = FAILURE;
      return;
    } // try
  } // displayOptionNone()

  /**
   * Host inquiry mode: getPaths runs for the host and returns OK, null or error text. Error text
   * is written into m_buf; OK or null lets mp.display show the paths with level 0, 1 or 2, set by
   * -b, neither switch, or -v.
   */
  private void displayOptionInquiry( String hostName, int verboseLevel )
  {
    ManagementPaths mp = new ManagementPaths();
    String errorResults = mp.getPaths(hostName);

    GTrace.trace(this,2,"armdsp::displayOptionInquiry - hostName: " + hostName + ", verboseLevel: " + verboseLevel + ", errorResults: " + errorResults);

    if ( errorResults!=null && !errorResults.equals("OK") )
    {
      m_buf.write(errorResults);
    } else
    {
      mp.display("va",true,verboseLevel);
    }
  } // displayOptionInquiry()

  /**
   * Reads the software revision by reflection: loads a class named WriteVersion, creates an
   * instance through its no-argument constructor and reads its public field revMsg. Any exception,
   * and any Error raised while loading or initializing the class, yields the unableToAcquire text,
   * so the header never fails on this row.
   */
  private String getSoftwareVersion()
  {
    String swRev = "";
    try
    {
      Class  versionClass = Class.forName("WriteVersion");
      Field  fld  = versionClass.getField("revMsg");
      Object obj  = versionClass.newInstance();
      swRev       = (String) fld.get( obj );

    } catch (Exception e)
    {
      swRev = m_dspResource.getString("unableToAcquire");
    } catch (Error err)
    {
      swRev = m_dspResource.getString("unableToAcquire");
    }
    return swRev;
  } // getSoftwareVersion()

  /**
   * Full report: header once, array info, every enclosure, all controllers, port settings, all
   * disks, all LUNs with capacity usage, VFP settings with feature 13, then settings and warnings.
   * reportAlloc is passed through to the LUN blocks, and each section that can fail ends the
   * report on FAILURE.
   */
  private void displayOptionAll( boolean reportAlloc ) throws DeviceException, RemoteException
  {
    m_buf.write(NEWLINE);

    // display array header and info
    displayArrayInfoHeader();

    // hide the array header while the sections below are displayed;
    // it is set back before returning.
    m_hideArrayHeader = true;
    displayArrayInfo();

    // display enclosures
    m_buf.write(NEWLINE+m_dspResource.getString("TITLE_enclosures")+NEWLINE);
	// Each enclosure is shown by turning its slot string back into a FRU location, the same path a
	// FRU typed by the user takes.
	for ( int cn=0; cn < m_array.getArrayEnclosureCount(); cn++ )
      {
        displayOptionEnclosure(m_array.getArrayEnclosure(cn).getSlot().getString() );
        if ( exitStatus == FAILURE )
        {
          return;
        }
      }

    // display controllers
    m_buf.write(NEWLINE+m_dspResource.getString("TITLE_controllers")+NEWLINE);
    displayOptionController();
    if ( exitStatus == FAILURE )
    {
      return;
    }

    // display ports
    m_buf.write(NEWLINE+m_dspResource.getString("TITLE_ports")+NEWLINE);
    // displayOptionPortSettings without arguments never sets exitStatus, so no test follows it.
    displayOptionPortSettings();

    // display disks
    m_buf.write(NEWLINE+m_dspResource.getString("TITLE_disks")+NEWLINE);
    displayOptionDisk();
    if ( exitStatus == FAILURE )
    {
      return;
    }

    // display LUNs
    m_buf.write(NEWLINE+m_dspResource.getString("TITLE_luns")+NEWLINE);
    displayOptionLun(reportAlloc);
    if ( exitStatus == FAILURE )
    {
      return;
    }
    // Capacity usage follows the LUN section; its stat and set refresh also serve the settings
    // section later.
    displayCapacityUsage();

    // display virtual fibre port info
    if  (m_array.isSupported(13))
    {
      m_buf.write(NEWLINE+m_dspResource.getString("TITLE_vfp")+NEWLINE);
      // VFP listing stops the report when it sets FAILURE, which only happens when a controller's
      // VFP location cannot be resolved.
      displayOptionVFPsettings();
      if ( exitStatus == FAILURE )
      {
        return;
      }
    }

    // display settings
    displayOptionSettings();

    m_hideArrayHeader = false;
  } // displayOptionAll()

  /**
   * Shows controllers for a FRU string: component type 1 or 21 is one controller, type 25 is an
   * enclosure whose controllers are all shown, anything else is an invalid FRU. A string
   * getArrayFruLocation cannot parse or identify is also an invalid FRU. The header prints after
   * parsing but before the type test, so a wrong type still leaves the header in the buffer.
   */
  private void displayOptionController( String fru ) throws DeviceException, RemoteException
  {
    ArrayFruLocation f = null;

    try
    {
      f = getArrayFruLocation( fru );
    } catch ( Exception e )
    {
      handleExceptions(e,EXIT_CODE_INVALID_FRU);
      exitStatus = FAILURE;
      return;
    }

    // display array header and info
    displayArrayInfoHeader();

    if ( f.getComponentType() == 1 ||
         f.getComponentType() == 21 )
    {
      // The cast relies on the array returning an ArrayController for these component types.
      ArrayController c = (ArrayController)m_array.getArrayComponent(f);
      if ( c == null )
      {
        handleFatalException("invalidFru",EXIT_CODE_INVALID_FRU);
        exitStatus = FAILURE;
        return;
      }
      displayController( c );
      if ( exitStatus == FAILURE )
      {
        return;
      }
    } else
      if ( f.getComponentType() == 25 )
      {
        ArrayEnclosure e = (ArrayEnclosure)m_array.getArrayComponent(f);
        if ( e == null )
        {
          handleFatalException("invalidFru",EXIT_CODE_INVALID_FRU);
          exitStatus = FAILURE;
          return;
        }
        for ( int i=0; i < e.getControllerCount(); i++ )
        {
          displayController( e.getController(i) );
          if ( exitStatus == FAILURE )
          {
            return;
          }
        }
      }
      else
      {
        handleFatalException("invalidFru",EXIT_CODE_INVALID_FRU);
        exitStatus = FAILURE;
        return;
      }
  } // displayOptionController()

  /**
   * Shows every controller of every enclosure after the header, stopping at the first controller
   * that sets FAILURE.
   */
  private void displayOptionController() throws DeviceException, RemoteException
  {
    int enclCount = m_array.getArrayEnclosureCount();
    displayArrayInfoHeader();
    for ( int i=0; i < enclCount; i++ )
    {
      ArrayEnclosure e = m_array.getArrayEnclosure(i);
      int ctrlCount = e.getControllerCount();
      for ( int j=0; j < ctrlCount; j++ )
      {
        ArrayController c = e.getController(j);
        displayController( c );
        if ( exitStatus == FAILURE )
        {
          return;
        }
      }
    }
  } // displayOptionController()

  /**
   * Shows disks for a FRU string: component type 22 or 13 is one disk, type 25 is an enclosure
   * whose disks are all shown, anything else is an invalid FRU. Parse failures are reported as
   * invalid FRU before the header prints.
   */
  private void displayOptionDisk( String fru ) throws DeviceException, RemoteException
  {
    ArrayFruLocation f = null;

    try
    {
      f = getArrayFruLocation( fru );
    } catch ( Exception e )
    {
      handleExceptions(e,EXIT_CODE_INVALID_FRU);
      exitStatus = FAILURE;
      return;
    }

    // display array header and info
    displayArrayInfoHeader();

    if ( f.getComponentType() == 22 ||
         f.getComponentType() == 13 )
    {
      ArrayDiskMech d = (ArrayDiskMech)m_array.getArrayComponent(f);
      if ( d == null )
      {
        handleFatalException("invalidFru",EXIT_CODE_INVALID_FRU);
        exitStatus = FAILURE;
        return;
      }
      displayDisk( d );
      if ( exitStatus == FAILURE )
      {
        return;
      }
    } else
      if ( f.getComponentType() == 25 )
      {
        ArrayEnclosure e = (ArrayEnclosure)m_array.getArrayComponent(f);
        if ( e == null )
        {
          handleFatalException("invalidFru",EXIT_CODE_INVALID_FRU);
          exitStatus = FAILURE;
          return;
        }
        for ( int i=0; i < e.getDiskMechCount(); i++ )
        {
          displayDisk( e.getDiskMech(i) );
          if ( exitStatus == FAILURE )
          {
            return;
          }
        }
      }
      else
      {
        handleFatalException("invalidFru",EXIT_CODE_INVALID_FRU);
        exitStatus = FAILURE;
        return;
      }
  } // displayOptionDisk()

  /**
   * Lists every disk of every enclosure, prints a note when none exist, then a block for each
   * missing drive the array reports; missing drives print even when no present disk was found.
   */
  private void displayOptionDisk() throws DeviceException, RemoteException
  {
    ArrayEnclosure   e = null;
    ArrayDiskMech    d = null;
    int              enclCount = 0, diskCount = 0;
    boolean          noDisks = true;

    enclCount = m_array.getArrayEnclosureCount();
    displayArrayInfoHeader();
    for ( int i=0; i < enclCount; i++ )
    {
      e = m_array.getArrayEnclosure(i);
      diskCount = e.getDiskMechCount();
      for ( int j=0; j < diskCount; j++ )
      {
        // noDisks clears on the first disk seen, so the note below prints only for an array
        // without any disk.
        if ( noDisks )
          noDisks = false;
        d = e.getDiskMech(j);
        displayDisk( d );
        if ( exitStatus == FAILURE )
        {
          return;
        }
      }
    }
    if ( noDisks )
      m_buf.write(NEWLINE+"  "+m_dspResource.getString("noDisksWereFound")+NEWLINE);

    // display disk for missing disk drives
    for ( int k=0; k < m_array.getArrayMissingDriveCount(); k++ )
    {
      displayMissingDisk(m_array.getArrayMissingDrive(k));
    }

  } // displayOptionDisk()

  /**
   * Resolves the FRU and accepts only type 25. Prints the header, the enclosure details, then that
   * enclosure's FRU table indented by two spaces; inside displayOptionAll the header is hidden, so
   * only the enclosure parts show.
   */
  private void displayOptionEnclosure( String fru ) throws DeviceException, RemoteException
  {
    ArrayFruLocation f = null;

    try
    {
      f = getArrayFruLocation( fru );
    } catch ( Exception e )
    {
      handleExceptions(e,EXIT_CODE_INVALID_FRU);
      exitStatus = FAILURE;
      return;
    }

    if ( f.getComponentType() == 25 )
    {
      displayArrayInfoHeader();
      ArrayEnclosure e = (ArrayEnclosure)m_array.getArrayComponent(f);
      if ( e == null )
      {
        handleFatalException("invalidFru",EXIT_CODE_INVALID_FRU);
        exitStatus = FAILURE;
        return;
      }
      displayEnclosureInfoHeader( e );
      if ( exitStatus == FAILURE )
      {
        return;
      }

      displayFruBanner( "  " );
      displayFruByEnclosure( "  ", e );
    } else
    {
      handleFatalException("invalidFru",EXIT_CODE_INVALID_FRU);
      exitStatus = FAILURE;
    }

  } // displayOptionEnclosure()

  private void displayOptionEnclosure() throws DeviceException, RemoteException
  {
    // display array header and info
    displayArrayInfoHeader();
    displayEnclosureList();
  } // displayOptionEnclosure()

  /**
   * One FRU table for the whole array: a single banner, then the rows of each enclosure in turn,
   * unindented.
   */
  private void displayOptionFru() throws DeviceException, RemoteException
  {
    int enclCount = 0;

    // display array header and info
    displayArrayInfoHeader();
    displayFruBanner( "" );

    enclCount = m_array.getArrayEnclosureCount();
    for ( int i=0; i < enclCount; i++ )
    {
      displayFruByEnclosure( "", m_array.getArrayEnclosure(i) );
    }
  } // displayOptionFru()

  /**
   * Finds the LUN whose ID equals the parsed number; the loop stops at the first match. A
   * non-numeric argument makes parseInt throw, which the catch reports as a syntax error; an
   * unknown number prints invalidLun on standard error and reports an illegal parameter.
   */
  private void displayOptionLun( String lun, boolean reportAlloc ) throws DeviceException, RemoteException
  {
    try
    {
      int lunNum = Integer.parseInt( lun );
      int lunInfoCount = m_array.getLUNinfoCount();
      ArrayLunInfo l = null;
      ArrayLunInfo thisLUNInfo = null;

      for ( int i=0; ( l==null && i < lunInfoCount ); i++ )
      {
        thisLUNInfo = m_array.getArrayLUNinfo(i);
        if ( thisLUNInfo.getLunID() == lunNum )
        {
          l = thisLUNInfo;
        }
      }
      if ( l != null )
      {
        displayArrayInfoHeader();
        displayLun(l, reportAlloc);
      }
      else
      {
        System.err.println(m_dspResource.getString("invalidLun"));
        handleFatalException("invalidParameter",EXIT_CODE_ILLEGAL_PARAMETERS);
        exitStatus = FAILURE;
        return;
      }
    } catch ( Exception e )
    {
      handleExceptions(e,EXIT_CODE_SYNTAX_ERROR);
      exitStatus = FAILURE;
      return;
    }
  } // displayOptionLun()

  /**
   * Every LUN block in the array's order, followed by the per-group capacity summary.
   */
  private void displayOptionLun( boolean reportAlloc ) throws DeviceException, RemoteException
  {
    int lunCount = 0;

    // display array header and info
    displayArrayInfoHeader();

    lunCount = m_array.getLUNinfoCount();
    for ( int i=0; i < lunCount; i++ )
    {
      displayLun(m_array.getArrayLUNinfo(i), reportAlloc);
    }
    displayLunCapacitySummary();

  } // displayOptionLun()

  /**
   * Needs settings and status already read by the caller; displaySettings and displayWarnings then
   * refetch them from m_array.
   */
  private void displayOptionSettings() throws DeviceException, RemoteException
  {
    // display array header and info
    displayArrayInfoHeader();

    displaySettings();

    displayWarnings();
  } // displayOptionSettings()

  /**
   * Lower-case hex with a leading zero for single digits: 5 becomes 0x05, 37 becomes 0x25 and 300
   * becomes 0x12c.
   */
  private String cvtToHexStr(int value) throws DeviceException, RemoteException
  {
     String tmpStr = null;
     tmpStr = Integer.toHexString(value);
     if (tmpStr.length() == 1)
     {
       tmpStr = "0" + tmpStr;
     }
     tmpStr = "0x" + tmpStr;
     return tmpStr;
  }

 /**
  * Derives a loop id from loop pair, enclosure and slot and returns it as hex text: ---- for loop
  * 0 with enclosure 255, 95 plus the slot for loop 255 with enclosure 0, and enclosure times 16
  * plus the slot for loops 0 and 1. A combination matching no rule gives 0, printed 0x00.
  */
 private String calcEnclLoopIDStr(int loopPair,int enclID,int logSlot) throws DeviceException, RemoteException
 {
   int enclLoopID = 0;
   if (enclID == 255 && loopPair == 0)
   {
     return "----";
   }

   // loop pair 255 with enclosure 0: ids start at 95, slot 30 maps to 109
   if (loopPair == 255 && enclID == 0)
   {
     // Slot 3 gives 98, printed 0x62; slot 30 is replaced by 109, printed 0x6d.
     enclLoopID = 95+logSlot;
     if (logSlot == 30)
     {
       enclLoopID = 109;
     }
  }

   // loop pair 0 or 1: sixteen ids per enclosure
   if ( (loopPair == 0 || loopPair == 1) && (enclID != 255) )
   {
     // Enclosure 2, slot 5 gives 37, printed 0x25.
     enclLoopID = (enclID*16)+logSlot;
   }
   return cvtToHexStr(enclLoopID);
 }

 /**
  * Prints which disks each back port of the first enclosure reaches, as four columns headed by the
  * port slots M/C1.J1, M/C2.J1, M/C1.J2 and M/C2.J2. Each column holds the slot strings of the
  * type 22 components a port can access; shorter columns are padded with dashes.
  */
 private void displayPhysical() throws DeviceException, RemoteException
 {
   Vector c1_j1 = new Vector(15);
   Vector c2_j1 = new Vector(15);
   Vector c1_j2 = new Vector(15);
   Vector c2_j2 = new Vector(15);

   int c1_j1_cnt = 0;
   int c2_j1_cnt = 0;
   int c1_j2_cnt = 0;
   int c2_j2_cnt = 0;
   String fruStr = null;

   // Only enclosure 0's controllers are scanned, and only their back ports.
   ArrayEnclosure  e = m_array.getArrayEnclosure(0);
   for ( int j=0; j < e.getControllerCount(); j++ )
   {

      ArrayController c = e.getController(j);
      for ( int k=0; k < c.getBackPortCount(); k++ )
      {

         ArrayPort p = c.getBackPort(k);
         String port = p.getSlot().getString();
         for ( int l=0; l < p.getAccessableComponentCount(); l++ )
         {
           ArrayComponent accComp = p.getAccessableComponent(l);
           // Only accessible components of type 22, named CPT_DISK by fruDescripLookup, are
           // collected; ports with other slot names add nothing.
           if ( accComp.getType() == 22 )
           {
             if (port.equals("M/C1.J1") )
             {
                c1_j1_cnt++;
                c1_j1.addElement(accComp.getSlot().getString());
             }
             else if (port.equals("M/C2.J1"))
             {
               c2_j1_cnt++;
               c2_j1.addElement(accComp.getSlot().getString());
             }
             else if (port.equals("M/C1.J2"))
             {
               c1_j2_cnt++;
               c1_j2.addElement(accComp.getSlot().getString());
             }
             else if (port.equals("M/C2.J2"))
             {
               c2_j2_cnt++;
               c2_j2.addElement(accComp.getSlot().getString());
             }
           }
         }/* accessable components */
       }/* back ports */
     }/* controllers */

   m_buf.write(NEWLINE+"M/C1.J1"+"   "+"M/C2.J1"+"   "+"M/C1.J2"+"   "+"M/C2.J2" + NEWLINE+
               "-------"+"   "+"-------"+"   "+"-------"+"   "+"-------"+NEWLINE);

   // The row count is the longest column: counts 4, 3, 6 and 2 give 6 rows.
   int cnt1 = Math.max(c1_j1_cnt,c2_j1_cnt );
   int cnt2 = Math.max(c1_j2_cnt,c2_j2_cnt );
   int counter = Math.max(cnt1,cnt2);

   for (int m = 0; m < counter; m++)
   {
      try
      {
        // A shorter column runs past its end; elementAt then throws and the catch prints a dash
        // cell of the same 7-character width.
        fruStr = (String)c1_j1.elementAt(m);
        // Pads to 7 characters; a longer slot string gets no padding.
        m_buf.write(fruStr + charFillLine(' ', 7-fruStr.length() ));
       }
       catch(Exception e1)
       {
         m_buf.write("-------");
       }
       m_buf.write("   ");

       try
       {
         fruStr = (String)c2_j1.elementAt(m);
         m_buf.write(fruStr + charFillLine(' ', 7-fruStr.length()));
       }
       catch(Exception e1)
       {
          m_buf.write("-------");
       }
       m_buf.write("   ");

       try
       {
          fruStr = (String)c1_j2.elementAt(m);
          m_buf.write(fruStr + charFillLine(' ', 7-fruStr.length()));
       }
       catch(Exception e1)
       {
         m_buf.write("-------");
       }
       m_buf.write("   ");

       try
       {
         fruStr = (String)c2_j2.elementAt(m);
         m_buf.write(fruStr + charFillLine(' ', 7-fruStr.length()));
       }
       catch(Exception e1)
       {
         m_buf.write("-------");
       }
       m_buf.write(NEWLINE);
   }//for
 }

 /**
  * Prints a topology table of disk rows with the path through controller 0 and through the other
  * controllers. For each back port of enclosure 0's controllers it walks every disk of every
  * enclosure, first adding present slots before the disk as placeholder rows, then adding the disk
  * itself when that port reaches it and storing the port slot as the path. fruVector sets the row
  * order, and putPath keeps the two path vectors aligned with it.
  */
 private void displayOptionTopology() throws DeviceException, RemoteException
 {

    String     loopDisk = null;
    String     disk = null;
    boolean    physBit = false;
    boolean    match = false;
    boolean    isPresent = false;
    String     astrick = null;

    // Marks slots already listed for the current enclosure so each present slot becomes a row
    // once; it is cleared at the start of every enclosure.
    BitSet     fruMap = new BitSet(32);

    String hardAddrStr = null;
    String loopIDStr = null;
    String enclIDStr = null;
    String pathStr = null;

    Vector controllerPath0 = new Vector(15);
    Vector controllerPath1 = new Vector(15);
    Vector astrickVector = new Vector(15);
    Vector addressVector = new Vector(15);
    Vector fruVector = new Vector(15);
    Vector equalVector = new Vector(15);
    int    diskCount = 0;

    displayArrayInfoHeader();
    m_buf.write(NEWLINE + m_Msg.getStr("header"));

    ArrayEnclosure  e = m_array.getArrayEnclosure(0);
    for ( int h=0; h < e.getControllerCount(); h++ )
    {
       ArrayController c =  e.getController(h);
       for ( int k=0; k < c.getBackPortCount(); k++ )
       {
          ArrayPort p = c.getBackPort(k);
          // physBit takes the value of each back port in turn, so after the loops it holds the
          // last port's value.
          if (p.getPhys())
          {
            physBit = true;
          }
          else
          {
            physBit = false;
          }

          // check all enclosures
          for ( int i=0; i < m_array.getArrayEnclosureCount(); i++ )
          {
             ArrayEnclosure  encl = m_array.getArrayEnclosure(i);

             // clear the disk map
             for ( int m=0; m < 31; m++ )
             {
               // Bits 0 to 30 are cleared, which covers slots 0 to 14 and 16 to 30 used by the
               // scan below.
               fruMap.clear(m);
             }

             // actual disks
             for ( int j=0; j < encl.getDiskMechCount(); j++ )
             {
                // sent from the array
                ArrayDiskMech  d = encl.getDiskMech(j);

                // Hard address and loop ID print as hex so they can be compared with the id
                // derived from loop, enclosure and slot.
                hardAddrStr = cvtToHexStr(d.getHardAddr());
                loopIDStr = cvtToHexStr(d.getLoopID());

                disk = d.getSlot().getString();
                // The disk's own slot string is parsed back into loop, enclosure and slot numbers.
                ArrayFruLocation fruLoc = m_array.getArrayFruLocation(disk);
                int diskLoop = fruLoc.getLoopId();
                int diskEncl = fruLoc.getEnclosureId();
                int diskSlot = fruLoc.getSlotId();

                enclIDStr = calcEnclLoopIDStr(diskLoop,diskEncl,diskSlot);
                // list present slots up to this disk's slot
                for (int s = 0; s < 15; s++)
                {
                  // Loop 255 scans slots 16 to 30, other loops slots 0 to 14.
                  if ( diskLoop == 255 )
                    diskSlot = 16+s;
                  else
                    diskSlot = s;

                  isPresent = encl.getIsPresent(22, diskSlot);
                  if (isPresent && (!fruMap.get(diskSlot) ) )
                  {
                    fruMap.set(diskSlot);

                    enclIDStr = calcEnclLoopIDStr(diskLoop,diskEncl,diskSlot);
                    CArrayFruLocation fru = new CArrayFruLocation(diskLoop, diskEncl, diskSlot);
                    String diskStr = fru.getString();
                    // Reaching the disk's own slot ends the scan; only present slots before it
                    // become placeholder rows, and a slot already set in fruMap is skipped.
                    if ( diskStr.equals(disk) )
                    {
                      // done with this disk
                      break;
                    }
                    else
                    {
                      if (!fruVector.contains(diskStr))
                      {
                        // A placeholder row gets an asterisk and the derived id with ---- for hard
                        // address and loop ID; fruVector, astrickVector, addressVector and
                        // equalVector always grow together, so a row index points at the same disk
                        // in each.
                        fruVector.addElement(diskStr);
                        astrickVector.addElement("*");
                        addressVector.addElement(enclIDStr + "   "+"----"+"   "+"----");
                        if (enclIDStr.equals(hardAddrStr) && enclIDStr.equals(loopIDStr))
                        {
                          equalVector.addElement("");
                        }
                        else
                        {
                          // The mark flags rows whose derived id differs from the hard address or
                          // the loop ID.
                          equalVector.addElement(" #");
                        }

                        diskCount++;
                      } //contains
                      // no path for this slot
                      if (h ==0)
                      {
                        // The placeholder gets a dash path for this controller; putPath keeps an
                        // earlier real path if one is there.
                        putPath(controllerPath0, fruVector.indexOf(diskStr), "-------");
                      }
                      else
                      {
                        putPath(controllerPath1, fruVector.indexOf(diskStr), "-------");
                      }
                    }//else disk
                  }//isPresent
                }//logSlot

                // storage port path
                for ( int l=0; l < p.getAccessableComponentCount(); l++ )
                {
                  match = false;
                  ArrayComponent accComp = p.getAccessableComponent(l);
                  if ( accComp.getType() == 22 )
                  {
                    loopDisk = accComp.getSlot().getString();
                    if (disk.equals(loopDisk) )
                    {
                      // match is set when this back port reaches the disk by its slot string.
                      match = true;
                      break;
                    }
                  }
                }/* accessable components */

                if ( match )
                {
                  pathStr = p.getSlot().getString();
                  if (! fruVector.contains(disk) )
                  {
                    fruVector.addElement(disk);
                    // isPresent still holds the result for the last slot the scan tested, which is
                    // the disk's own slot when the scan stopped on it.
                    astrickVector.addElement( (isPresent ? "*" : " " ) );
                    addressVector.addElement(enclIDStr + "   "+hardAddrStr+"   "+loopIDStr);
                    if ( enclIDStr.equals(hardAddrStr) &&
                         enclIDStr.equals(loopIDStr) )
                    {
                         equalVector.addElement("");
                    }
                    else
                    {
                         equalVector.addElement(" #");
                    }

                    diskCount++;
                  }//contains disk
                  // Controller 0 paths and paths for all other controllers go to separate vectors,
                  // each holding the path on the row of its disk in fruVector.
                  if (h ==0)
                  {
                    putPath(controllerPath0, fruVector.indexOf(disk), pathStr);
                  }
                  else
                  {
                    putPath(controllerPath1, fruVector.indexOf(disk), pathStr);
                  }
                }// match=true
             }/* disks */
          }/* enclosures */
       }/* back ports */
    }/* controllers */

    String tmpStr = null;
    // Each row prints the slot, the two controller paths in parentheses, the asterisk, the three
    // ids and the mismatch mark; a vector shorter than diskCount falls back to the placeholder in
    // its catch.
    for (int count = 0; count < diskCount; count++)
    {
       try
       {
          tmpStr = (String)fruVector.elementAt(count);
          m_buf.write (tmpStr + charFillLine(' ', 7-tmpStr.length()) + "   " + "(");
       }
       catch(Exception e1)
       {
         m_buf.write("-------   (");
       }
       try
       {
         tmpStr = (String)controllerPath0.elementAt(count);
         m_buf.write (tmpStr + ", ");
       }
       catch(Exception e1)
       {
         m_buf.write("-------, ");
       }
       try
       {
         tmpStr = (String)controllerPath1.elementAt(count);
         m_buf.write (tmpStr + ")");
       }
       catch(Exception e1)
       {
         m_buf.write("-------)");
       }
       try
       {
         m_buf.write ((String)astrickVector.elementAt(count));
       }
       catch(Exception e1)
       {
         m_buf.write(" ");
       }
       try
       {
         tmpStr = (String)addressVector.elementAt(count);
         m_buf.write ("   " + tmpStr);
       }
       catch(Exception e1)
       {
         m_buf.write("   ----");
       }
       try
       {
         tmpStr = (String)equalVector.elementAt(count);
         m_buf.write (tmpStr);
       }
       catch(Exception e1)
       {
         m_buf.write("   ----");
       }
       m_buf.write(NEWLINE);
    }
    m_buf.write(NEWLINE+m_Msg.getStr("note"));
    // physBit holds the last back port's value, so that port alone decides whether the physical
    // layout follows.
    if (physBit == true)
    {
      m_buf.write(NEWLINE+m_Msg.getStr("physicalLoop"));
      displayPhysical();
    }

 } // displayOptionTopology()

 /**
  * Puts a path on the row of its FRU in one controller's path vector. Rows that get no path hold
  * "-------", and a row keeps the first path that reaches it.
  */
 private void putPath(Vector paths, int row, String path)
 {
    // Grows the vector with dash entries until the row exists: size 2 and row 4 adds three entries
    // before the test.
    while (paths.size() <= row)
    {
       paths.addElement("-------");
    }
    // Only a dash entry is replaced, so the first path stored for a row stays.
    if (paths.elementAt(row).equals("-------"))
    {
       paths.setElementAt(path, row);
    }
 }


    /**
     * Displays front port loop id for
     * all host ports.
     *
     * @param  None.
     * @return None.
     * @throws DeviceException, RemoteException.
     * @see    None.
     */
    private void displayOptionPortLoopId()
    throws DeviceException, RemoteException
    {
        boolean found = false;
        ArrayEnclosure ae;
        ArrayController ac;
        ArrayFruLocation fru;
        String fruStr;
        int loop;
        MessageFormat mf = new MessageFormat("");
        Object args[] = new Object [2];

        set  = m_array.getArraySettings();

        // The found flag ends the enclosure loop after the first enclosure of type 4 or 8, so only
        // that enclosure's controllers are listed.
        for (int i=0;i<m_array.getArrayEnclosureCount() &&!found;i++)
        {
            ae = m_array.getArrayEnclosure(i);

            if (ae.getEnclosureType() == 4 ||
                ae.getEnclosureType() == 8)
            {
                found = true;

                for (int j=0;j<ae.getControllerCount();j++)
                {
                    ac = ae.getController(j);

                    for(int k=0; k<ac.getFrontPortCount(); k++)
                    {
                        fru = ac.getFrontPort(k).getSlot();
                        fruStr = fru.getString();

                        // The loop id is looked up in the settings by the front port's FRU
                        // location.
                        loop = set.getPortLoopId(fru);

                        // args is reused for every port; both slots are overwritten before each
                        // format.
                        args[0] = fruStr;
                        args[1] = new Integer(loop);

                        // The pattern is reapplied on every iteration even though it does not
                        // change.
                        mf.applyPattern(
                            m_dspResource.getString("portLoopId"));

                        m_buf.write(mf.format(args) + NEWLINE);
                    }
                }
            }
        }
    }


    /**
     * Displays front port loop id for specified
     * controller and port.
     *
     * @param  portFru .
     * @return None.
     * @throws DeviceException, RemoteException.
     * @see    None.
     */
    private void displayOptionPortLoopId(String portFru)
    throws DeviceException, RemoteException
    {
        ArrayFruLocation fru = null;
        int loop;
        MessageFormat mf = new MessageFormat("");

        // Check for an invalid Fru Location
        try
        {
            // Parsing failures from CArrayFruLocation are reported as invalid FRU by the catch
            // below.
            fru = new CArrayFruLocation(portFru);
            // Only a FRU whose component id is 112 is accepted; any other prints the
            // invalidportLoopIdFru message straight to standard output instead of into m_buf.
            if (fru.getComponentId() != 112)
            {
                Object errorArgs[] = {portFru };

                // Error message pattern
                mf.applyPattern(
                       m_dspResource.getString("invalidportLoopIdFru"));

                // Display error message
                System.out.println(NEWLINE +  mf.format(errorArgs));
                handleExit(EXIT_CODE_INVALID_FRU);
                exitStatus = FAILURE;
                return;
            }
        }
        catch (Exception e)
        {
            handleExceptions(e, EXIT_CODE_INVALID_FRU);
            exitStatus = FAILURE;
            return;
        }

        set  = m_array.getArraySettings();
        loop = set.getPortLoopId(fru);

        Object args[] = {portFru, new Integer(loop)};
        mf.applyPattern(m_dspResource.getString("portLoopId"));
        // No line break follows this line, unlike the per-port lines of the overload without
        // arguments.
        m_buf.write(mf.format(args));
    }


    /**
     * Displays front port setting for the
     * host ports.
     *
     * @param  None.
     * @return None.
     * @throws DeviceException, RemoteException.
     * @see    None.
     */
    private void displayOptionPortSettings()
    throws DeviceException, RemoteException
    {
        boolean found = false;
        ArrayEnclosure ae = null;
        ArrayController ac = null;
        ArrayFruLocation fru;

        // Like the loop id listing, only the first enclosure of type 4 or 8 is shown.
        for (int i=0;i<m_array.getArrayEnclosureCount() &&!found;i++)
        {
            ae = m_array.getArrayEnclosure(i);

            if (ae.getEnclosureType() == 4 ||
                ae.getEnclosureType() == 8)
            {
                found = true;

                for (int j=0;j<ae.getControllerCount();j++)
                {
                    ac = ae.getController(j);

                    for(int k=0; k<ac.getFrontPortCount(); k++)
                    {
                        fru = ac.getFrontPort(k).getSlot();
                        displayPortSettings(fru, false);
                    }

                    /* extremeend support */
                    if ( ae.getEnclosureType() == 8 )
                    {
                        // Type 8 enclosures also list back ports, shown in the JBOD form.
                        for(int k=0; k<ac.getBackPortCount(); k++)
                        {
                            fru = ac.getBackPort(k).getSlot();
                            displayPortSettings(fru, true);
                        }
                    }
                }
            }
        }
    }


    /**
     * Displays front port setting for specified
     * controller and port.
     *
     * @param  portFru .
     * @return None.
     * @throws DeviceException, RemoteException.
     * @see    None.
     */
    private void displayOptionPortSettings(String portFru)
    throws DeviceException, RemoteException
    {
        ArrayFruLocation fru = null;
        String fruStr = "";

        try
        {
            fru = m_array.getArrayFruLocation(portFru);
            fruStr = fru.getString();
        }
        catch (Exception e)
        {
            handleExceptions(e, EXIT_CODE_INVALID_FRU);
            exitStatus = FAILURE;
            return;
        }

        try
        {
            /* checks to ensure the Fru type is HSG80 FrontPort */

            if (fruStr.indexOf("H1") != -1 ||
                fruStr.indexOf("H2") != -1)
            {
                    // A slot string containing H1 or H2 is shown as a host port; otherwise one
                    // containing J1 or J2 is shown as a JBOD port. H is tested first, so a string
                    // with both goes the host way.
                    displayPortSettings(fru, false);
            }
                    
            /* checks to ensure the Fru type is HSG80 ExtremeEndPort */

            else if (fruStr.indexOf("J1") != -1 ||
                     fruStr.indexOf("J2") != -1)
            {
                    displayPortSettings(fru, true);
            }
            else
            {
                // Any other string is an invalid FRU; no settings are printed.
                handleFatalException("invalidFru", EXIT_CODE_INVALID_FRU);
                exitStatus = FAILURE;
            }
        }
        catch (Exception e)
        {
            handleExceptions(e, EXIT_CODE_EXECUTION_ERROR);
            exitStatus = FAILURE;
            return;
        }
    }

    /**
     * Displays Front Port Settings
     *
     * @param  fru, JBODport
     * @return None.
     * @throws DeviceException, RemoteException
     * @see    None.
     */
    private void displayPortSettings(ArrayFruLocation fru, boolean JBODport)
    throws DeviceException, RemoteException
    {
        long threshold;
        ArrayFruLocation ctrlfru;
        int loop = 0;
        // Feature 13 selects per-port settings; without it behavior and topology come from
        // per-controller settings keyed by the controller's slot id, and the queue-full threshold
        // is array-wide and shown only with feature 7.
        boolean portParams = m_array.isSupported(13);

        set  = m_array.getArraySettings();
        String fruStr = fru.getString();
        // The controller FRU is the text before the first dot, so M/C1.J1 gives M/C1; a string
        // without a dot makes substring throw StringIndexOutOfBoundsException.
        String stFruString = fruStr.substring(0, fruStr.indexOf("."));
        ctrlfru = m_array.getArrayFruLocation(stFruString);

        Object args[] = {fruStr};
        // The array overload of writeOutput formats the portSetting pattern with the FRU string as
        // argument 0.
        writeOutput("portSetting", args);

        // JBOD ports skip id, behavior, topology and threshold; only the data rate row below
        // applies to them.
        if (!JBODport)
        {
            if (portParams)
            {
                loop = set.getPortLoop(fru);
                writeOutput("portId", new Integer(loop));
                // The behavior text is the base bundle entry under clui_host_port_behavior_ plus
                // the value, with no catch for a value that has no key.
                writeOutput("behavior", m_baseResource.getString(
                 "clui_host_port_behavior_" + set.getPortBehavior(fru)));
                writeOutput("topology",
                    Utilities.getHostPortTopologyString(set.getPortTopology(fru)));
                threshold = set.getQueueFullThreshold(fru);
                writeOutput("queueFullThreshold", new Long(threshold));
            }
            else
            {
                loop = set.getPortLoopId(fru);
                writeOutput("portId", new Integer(loop));
                writeOutput("behavior", m_baseResource.getString(
                 "clui_host_port_behavior_" +
                 set.getHostPortBehavior(ctrlfru.getSlotId())));
                writeOutput("topology",
                  Utilities.getHostPortTopologyString(set.getHostPortTopology(
                  ctrlfru.getSlotId())));
                if( m_array.isSupported(7))
                {
                    threshold = set.getQueueFullThreshold();
                    writeOutput("queueFullThreshold", new Long(threshold));
                }
            }
        }

        // The data rate has three sources: per port with feature 13, the array-wide JBOD rate for
        // JBOD ports, or the host rate of the port's controller slot.
        if (portParams)
        {
            writeOutput("datarate", Utilities.getPortDataRateString(
            set.getPortDataRate(fru)));
        }
        else 
        {
            if ( JBODport )
            {
                writeOutput("datarate",
                Utilities.getPortDataRateString(
                    set.getJBODportDataRate()));

            }
            else
            {    
                writeOutput("datarate",
                Utilities.getPortDataRateString(
                    set.getHostPortDataRate(ctrlfru.getSlotId())));
            }
        }
    }


    /**
      * Writes the formatted resource pattern
      * as one output line.
      *
      * @param  pattern.
      * @param  arguments.
      * @return None.
      */
    private void writeOutput(String pattern, Object arguments[])
    {
        // A new formatter per call; the key must exist in the display bundle or
        // MissingResourceException is thrown.
        MessageFormat mf = new MessageFormat("");
        mf.applyPattern(m_dspResource.getString(pattern));
        m_buf.write(mf.format(arguments) + NEWLINE);

    }


    /**
      * Writes an indented label line, filled
      * with underscores, followed by the value.
      *
      * @param  pattern.
      * @param  value.
      * @return None.
      */
    private void writeOutput(String pattern, Object value)
    {
        // Which overload runs is fixed at compile time by the argument's static type: an Object[]
        // selects the pattern version, anything else this padded row, so new Integer(loop) prints
        // as a label, underscores and the number.
        m_buf.write("  " + m_dspResource.getString(pattern) +
                    m_baseResource.getString("colon") +
                    charFillLine(WHT_SPC, LABEL_COL_LENGTH - INDENT_LEN
                                 - m_dspResource.getString(pattern).length() -
                    m_baseResource.getString("colon").length()) + 
                    value + NEWLINE);
    }


    /**
      * Displays VFP settings for specified
      * controller.
      *
      * @param  vfpFru .
      * @return None.
      * @throws DeviceException, RemoteException.
      * @see    None.
      */
    private void displayOptionVFPsettings(String vfpFru)
    throws DeviceException, RemoteException
    {
        ArrayFruLocation fru = null;
        String fruStr = "";

        try
        {
            fru = m_array.getArrayFruLocation(vfpFru);
            fruStr = fru.getString();
        }
        catch (Exception e)
        {
            handleExceptions(e, EXIT_CODE_INVALID_FRU);
            exitStatus = FAILURE;
            return;
        }

        try
        {
            // Accepted forms are M/Cn.VFP and a bare M/Cn; a string with another dotted suffix, or
            // one not starting with M/C, is an invalid FRU.
            if (fruStr.startsWith("M/C") == true)
            {
                if (fruStr.endsWith(".VFP") == true)
                {
                    displayVFPsettings(fru);
                }
                else if (fruStr.indexOf(".") == -1)
                {
                   // A bare controller such as M/C1 is completed to M/C1.VFP and resolved again.
                   fruStr += ".VFP";
                   fru = m_array.getArrayFruLocation(fruStr);
                   displayVFPsettings(fru);
                }
                else
                {
                   handleFatalException("invalidFru", EXIT_CODE_INVALID_FRU);
                   exitStatus = FAILURE;
                }
            }
            else
            {
                handleFatalException("invalidFru", EXIT_CODE_INVALID_FRU);
                exitStatus = FAILURE;
            }
        }
        catch (Exception e)
        {
            handleExceptions(e, EXIT_CODE_EXECUTION_ERROR);
            exitStatus = FAILURE;
            return;
        }
    }

    /**
      * Displays VFP settings for controllers.
      *
      * @param  None.
      * @return None.
      * @throws DeviceException, RemoteException.
      * @see    None.
      */
    private void displayOptionVFPsettings()
    throws DeviceException, RemoteException
    {
        ArrayFruLocation fru = null;
        String  fruStr = "";
        ArrayEnclosure ae = null;
        int controllerNum = 0;
        int enclCount = m_array.getArrayEnclosureCount();

        // Unlike the port listings, every enclosure of type 4 or 8 is walked, not just the first.
        for (int i=0;i<enclCount;i++)
        {
            ae = m_array.getArrayEnclosure(i);

            if (ae.getEnclosureType() == 4 ||
                ae.getEnclosureType() == 8)
            {
                for (int j=0; j<ae.getControllerCount(); j++)
                {
                    // Controller numbers are 1-based, so the first controller's VFP location is
                    // M/C1.VFP.
                    controllerNum = j + 1;
                    try
                    {
                        fru = m_array.getArrayFruLocation("M/C" +
                                           controllerNum + ".VFP");
                        fruStr = fru.getString();
                    }
                    catch (Exception e)
                    {
                        handleExceptions(e, EXIT_CODE_INVALID_FRU);
                        exitStatus = FAILURE;
                        return;
                    }
                    try
                    {
                        displayVFPsettings(fru);
                    }
                    catch(DeviceException de)
                    {
                        // A DeviceException for one controller is written as its message and the
                        // loop goes on; no line break is added after it.
                        m_buf.write(de.getMessage());
                    }
                }
            }
        }
    }


    /**
      * Displays VFP settings for specified
      * controller.
      *
      * @param  fru .
      * @return None.
      * @throws DeviceException, RemoteException.
      * @see    None.
      */
    private void displayVFPsettings(ArrayFruLocation fru)
    throws DeviceException, RemoteException
    {
        set = m_array.getArraySettings();
        String fruStr = fru.getString();

        Object args[] = {fruStr};

        writeOutput("vfpSetting", args);
        // The baud rate text is the base bundle entry under clui_vfp_baud_rate_ plus the value; a
        // value without a key throws MissingResourceException.
        writeOutput("vfpBaudRate", m_baseResource.getString(
        "clui_vfp_baud_rate_" + set.getVfpBaudRate(fru)));
        writeOutput("vfpPagingValue",
          new Integer(set.getVfpPagingValue(fru)));
    }


    /**
      * Displays the port statistics of the array.
      *
      * @param  none.
      * @return None.
      * @throws DeviceException, RemoteException.
      * @see    None.
      */
    private void displayOptionPortStatistics() 
        throws DeviceException, RemoteException
    {
        PortStatisticsPage4 psPage = new PortStatisticsPage4();
        PortStatisticsFormat psf = null;
        PortStatisticsSet pss = null;

        // The cast requires m_array to implement Performance; the raw page is requested with
        // arguments 4 and 0 and decoded from offset 0.
        byte buff[] = ( (Performance) m_array).readRawPerformanceData(4, 0);

        psPage.fillPortStatistics(buff, 0);

        DateFormat df = DateFormat.getDateTimeInstance(
            DateFormat.LONG, DateFormat.LONG);

        // Calculate and display controller time basis as date
        if (psPage.getRevision() == 1)
        {
            // Revision 1 derives the start time from the controller clock: a difference of 720,000
            // between current time and time basis gives 3,600, so the start is 3,600 ms before
            // now.
            long now = (new Date()).getTime();
            long then = (psPage.getCurrentControllerTime() -
                         psPage.getTimeBasis()) / 200L;

            Object args[] = {df.format(new Date(now - then))};
            writeOutput("portStatStartTime", args);
           
        }  // Get controller time basis as date
        else if (psPage.getRevision() == 2)
        {
            // Revision 2 carries the start date directly; any other revision prints no start time.
            Object args[] = {df.format(psPage.getTimeBasisDate().clone())};
            writeOutput("portStatStartTime", args);
        }
       
        // Each port prints a header with its FRU id decoded from bytes, then the counters shared
        // by all revisions.
        for(int i = 0; i < psPage.getPortCount(); i++)
        {
           psf = psPage.getPortStatisticsFormat(i);

           Object args[] = {new String(psf.getPortFRUId())};
           writeOutput("portStatsHeader", args);
           pss = psf.getPortStatisticsSet();

           // Display port statistics common to all revisions
           writeOutput("signalCount", new Long(pss.getLossOfSignalCount()));
           writeOutput("syncCount", new Long(pss.getLossOfSyncCount()));
           writeOutput("invalidWordCount", new Long(pss.getInvalidTransmissionWordCount()));
           writeOutput("invalidCRC", new Long(pss.getInvalidCRCCount()));
           writeOutput("linkFailureCount", new Long(pss.getLinkFailureCount()));
           writeOutput("seqCount", new Long(pss.getPrimitiveSequenceCount()));
           writeOutput("discardedFrameCount", new Long(pss.getDiscardedFrameCount()));
           writeOutput("protocolError", new Long(pss.getProtocolErrorCount()));

           // Display port statistics for revision 2
           if (psPage.getRevision() >= 2)
           {
               // Revision 2 and later add counters by port type: type 1 gets the command counters;
               // type 2 gets only the timed-out count when the format length is 36, the larger set
               // when it is 96 or more, and nothing for lengths in between. Other port types add
               // nothing.
               switch (pss.getPortType())
               {
               case 1:
                   writeOutput("cmdReceived", new Long(pss.getCommandFramesReceived()));
                   writeOutput("cmdAborts", new Long(pss.getCommandAbortsReceived()));
                   writeOutput("queueFullStatus", new Long(pss.getQueueFullStatusesSent()));
                   writeOutput("cmdQueueWaterMark", new Long(pss.getCommandQueueHighWaterMark()));
                   break;
               case 2:
                   if (psf.getLength() == 36)
                   {
                       writeOutput("cmdsTimedOut", new Long(pss.getCommandsTimedOut()));
                   }
                   else if (psf.getLength() >= 96)
                   {
                       writeOutput("cmdsLaunched", new Long(pss.getCommandsLaunched()));
                       writeOutput("cmdLaunchFailures", new Long(pss.getCommandLaunchFailures()));
                       writeOutput("cmdsBlockedByBusy", new Long(pss.getCommandsBlockedByBusy()));
                       writeOutput("cmdErrorCompletions", new Long(pss.getCommandErrorCompletions()));
                       writeOutput("cmdReconfigAborts", new Long(pss.getCommandReconfigAborts()));
                       writeOutput("channelResets", new Long(pss.getChannelResets()));
                       writeOutput("linkDownEvents", new Long(pss.getLinkDownEvents()));
                       writeOutput("linkUpEvents", new Long(pss.getLinkUpEvents()));
                       writeOutput("linkActiveEvents", new Long(pss.getLinkActiveEvents()));
                       writeOutput("linkInactiveEvents", new Long(pss.getLinkInactiveEvents()));
                       writeOutput("linkDownTimeouts", new Long(pss.getLinkDownTimeouts()));
                       writeOutput("cmdActiveQueue", new Long(pss.getCommandActiveQueue()));
                       writeOutput("cmdReadyQueue", new Long(pss.getCommandReadyQueue()));
                       writeOutput("cmdAbortedQueue", new Long(pss.getCommandAbortedQueue()));
                   }
                   break;
               }
           }
        }
    }


    /**
     * Displays the host name, hardware path and device file
     * for the given host port WWN.
     *
     * @param  portWWN.
     * @return None.
     * @throws DeviceException, RemoteException.
     */
    private void displayPathInformation(String portWWN)
    throws RemoteException, DeviceException
    {
        // Finds the host name, hardware path and device file for a host port WWN in the device
        // database and prints them as three rows. Direct access devices are preferred over array
        // controllers, and among each kind the lowest LUN number with both paths non-empty is
        // chosen.
        GTrace.trace(null, 2, "displayPathInfo: hostPortWWN : " + portWWN);

        // get list of uids
        Vector uidList = new Vector();

        // default hardware path and device file
        String unknown = m_baseResource.getString("unknown");
        String AC_hwPath  = unknown;
        String AC_devPath = unknown;
        String DA_hwPath  = unknown;
        String DA_devPath = unknown;
        String hwPath = "";
        String devPath = "";

        // Both minimums start at Integer.MAX_VALUE so the first usable entry always wins; the <=
        // tests let a later entry with an equal LUN number replace an earlier one.
        int AC_lowestLun = Integer.MAX_VALUE;
        int DA_lowestLun = Integer.MAX_VALUE;

        // get hostname
        String hostName = "localhost";         
        // Unless INSTALLED_IN_OPEN_SAM is true in the configuration, the host name comes from
        // getHostName; otherwise the database is reached on localhost.
        String ovsam = PanConfigParams.getKeyValue("INSTALLED_IN_OPEN_SAM", "false");
        if (!ovsam.equalsIgnoreCase("true")) 
        {
            GTrace.trace(this, 2, " Not in an OVSAM setup");
            hostName = getHostName();
        }

        try
        {
           
            // A null host name falls back to localhost for the server lookup.
            DB_IF DBserver =DBServerFactory.getDBServer( (hostName
                != null) ? hostName : "localhost");
            // Without a database server the method returns before writing, so the port block gets
            // no path rows at all.
            if (DBserver == null)
            {
              GTrace.trace(this, 1073741823,
                (" Unable to contact DBServer on the host : "+hostName));
              GTrace.trace(this, 1073741823,
                " Controller path information cannot be displayed.");
              return;
            }

           
            uidList = DBserver.getUidList();
            GTrace.trace(this, 2," uidList size :"+uidList.size());

            if (uidList.size() > 0 )
            {
                // Every uid's LUN records are scanned; a record counts only if it has a LUN
                // number, names this host, matches the port WWN without regard to case, and is an
                // array controller or direct access device.
                for (int i =0; i < uidList.size(); i++)
                {
                    String otherHostName = uidList.elementAt(i).toString();
 
                    // get lun count
                    int lunCnt = DBserver.getUidNumLuns(otherHostName);
                    GTrace.trace(this, 2, " lun count :" + lunCnt);

                    String t_hwPath;
                    String t_devPath;
                    for (int x = 0; x < lunCnt; x++)
                    {
                        String deviceType =
                          DBserver.getUidLunIndexField(otherHostName, x, "deviceType");

                        String tempPortWWN =
                         DBserver.getUidLunIndexField(otherHostName, x, "portWWN");
                        String tempHostName =
                          DBserver.getUidLunIndexField(otherHostName, x, "hostName");
                        String tempLunNum =
                          DBserver.getUidLunIndexField(otherHostName, x, "lunNumber");

    
                        GTrace.trace(this, 2," working on lun :" + x);
                        GTrace.trace(this, 2," Temp Port WWN :" + tempPortWWN);
                        GTrace.trace(this, 2,"      Port WWN :" + portWWN);
                        GTrace.trace(this, 2," Temp Host Name:" + tempHostName);
                        GTrace.trace(this, 2,"      Host Name:" + getHostName());
                        GTrace.trace(this, 2," Device Type   :" + deviceType);

                        if (!tempLunNum.equals("")
                          && tempHostName.equalsIgnoreCase(getHostName())
                          && tempPortWWN.equalsIgnoreCase(portWWN) &&
                        ( (deviceType.equalsIgnoreCase("ARRAY_CONTROLLER"))
                          || (deviceType.equalsIgnoreCase("DIRECT_ACCESS_DEVICE"))))
                        {

                            int tempLunInt = 0;
                            try
                            {
                                // A LUN number that does not parse skips the record through
                                // continue rather than failing the lookup.
                                tempLunInt = Integer.parseInt(tempLunNum);
                                GTrace.trace(this, 268435458, "temp lun int : " + tempLunInt);
                            }
                            catch (NumberFormatException nfe)
                            {
                                GTrace.trace(this, 268435458, "can't format number:"
                                    + tempLunNum + " for " + otherHostName);
                                continue;
                            }

                            // determine lowest lun w/ a non-empty hwpath &
                            // deviceFile
                            t_hwPath =
                              DBserver.getUidLunIndexField(otherHostName, x, "hwPath");
                            t_devPath =
                              DBserver.getUidLunIndexField(otherHostName, x, "deviceFile");
                            GTrace.trace(this, 2," Temp hwPath  :" + t_hwPath);
                            GTrace.trace(this, 2," Temp devPath :" + t_devPath);
                               
                            // Records with an empty hardware path or device file are skipped, so
                            // only complete pairs become candidates.
                            if ((!t_hwPath.equals("")) && (!t_devPath.equals("")))
                            {
                               
                                // give the pref to direct access devices
                                if (deviceType.equalsIgnoreCase("DIRECT_ACCESS_DEVICE")
                                && tempLunInt <= DA_lowestLun)
                                {
                                    DA_hwPath = t_hwPath;
                                    DA_devPath = t_devPath;
                                    DA_lowestLun = tempLunInt;
                                    GTrace.trace(this, 2,
                                      " found new paths for direct_access");
                                }
                                // otherwise don't override existing Direct access entry
                                else if (tempLunInt <= AC_lowestLun)
                                {
                                    AC_hwPath = t_hwPath;
                                    AC_devPath = t_devPath;
                                    AC_lowestLun = tempLunInt;
                                    GTrace.trace(this, 2,
                                      " found new paths for array_controller");
                                }
                            }
                        }
                    }  // for each lun
                } // for each uid
            } // uidList has elements
        }
        catch (RemoteException re)
        {
            // A remote failure during the lookup is reported as an execution error and no path
            // rows are written.
            GTrace.trace(this, 805306370,
              "armdsp: Exception in execution : " + re.getMessage());
            handleFatalException("execError", EXIT_CODE_EXECUTION_ERROR);
            return;
        }
        catch (Exception ex)
        {
            GTrace.trace(this, 805306370,
              "armdsp: Exception in execution : " + ex.getMessage());
            handleFatalException("execError", EXIT_CODE_EXECUTION_ERROR);
            return;
        }
        // If a Direct Access device hwPath and deviceFile were found,
        // display just those, else display the array controller paths
        if (!DA_hwPath.equals(unknown))
        {
            // A direct access path, if any was found, wins over array controller paths whatever
            // their LUN numbers; when neither was found both rows show the unknown text.
            hwPath  = DA_hwPath;
            devPath = DA_devPath;
        }
        else
        {
            hwPath  = AC_hwPath;
            devPath = AC_devPath;
        }

        // The host row calls getHostName again, even when the database was reached on localhost.
        m_buf.write("    " + m_dspResource.getString("devHostName") +
          m_baseResource.getString("colon") +
          charFillLine(WHT_SPC,
          LABEL_COL_LENGTH -m_dspResource.getString("devHostName").length()
          - m_baseResource.getString("colon").length() - INDENT_LEN
          - INDENT_LEN) + getHostName() + NEWLINE);

        // display hwPath line
        m_buf.write("    " + m_dspResource.getString("hwPath") +
          m_baseResource.getString("colon") +
          charFillLine(WHT_SPC,
            LABEL_COL_LENGTH - m_dspResource.getString("hwPath").length()
            - m_baseResource.getString("colon").length() - INDENT_LEN
            - INDENT_LEN) + hwPath + NEWLINE);

        // display device file line
        m_buf.write("    " + m_dspResource.getString("devPath") +
          m_baseResource.getString("colon") +
          charFillLine(WHT_SPC,
            LABEL_COL_LENGTH -m_dspResource.getString("devPath").length()
            - m_baseResource.getString("colon").length() - INDENT_LEN
            - INDENT_LEN) + devPath + NEWLINE);

    }

    /**
    * Performs the functionality to display 
    * all usage information.
    */
   private void displayOptionUsage()
    {
        // Usage text and the switch details go straight to standard output; m_buf stays empty and
        // is printed as a blank line afterwards.
        displayUsage(System.out);
        displayUsageSwitchDetail();
    }
   
    /**
    * Performs the functionality to display 
    * usage switch details.
    */
    private void displayUsageSwitchDetail()
    {
        System.out.println(m_dspResource.getString("usageSwitchDetial"));
    }  
 

    /**
     * Parses the command line and fills m_buf. A -? anywhere shows usage; -i selects host inquiry;
     * another switch first takes the last argument as the array id and dispatches on the option
     * letter; -ps and -vfp and a bare array id have their own branches. Syntax, resource and
     * execution errors go to the inherited handlers with FAILURE. The buffer is printed once at
     * the end.
     */
    void executeOptions(String[] args)
    {
	String hostName = null;

	// more than 0 arguments are necessary
	if (args.length > 0)
	{
	    // check for help switch
	    int i = 0;
	    boolean found = false;
	    // The help switch is searched in every position, so -? after other arguments still shows
	    // usage instead of running them.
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
			// Inquiry mode needs no array object; -v and -b choose the verbosity and cannot be
			// combined.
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

			    if (verbose && brief)
			    {
				handleFatalException("syntaxError", EXIT_CODE_SYNTAX_ERROR);
				exitStatus = FAILURE;

				return;
			    }

			    else if (verbose)
				verboseLevel = 2;

			    else if (brief)
				verboseLevel = 0;

			    else
				verboseLevel = 1;

			    // When isOptionPresent finds no -i option, the inquiry runs for localhost.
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
					// A -i without a value throws InvalidDataException, reported as a syntax
					// error.
					hostName = getStringOptionValue(args, "-i");
				    }

				    // catching the no value for an option
				    catch (InvalidDataException ide)
				    {
					handleFatalException("syntaxError", EXIT_CODE_SYNTAX_ERROR);
					exitStatus = FAILURE;

					return;
				    }

				    GTrace.trace(this, 2, "armdsp::executeOptions - hostName: " + hostName + ", verboseLevel: " + verboseLevel);
				    displayOptionInquiry(hostName, verboseLevel);
				}

				else
				{
				    handleFatalException("syntaxError", EXIT_CODE_SYNTAX_ERROR);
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
				// With -soff the array object is created through the two-argument overload with
				// true.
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
				// A switch in the last position is not an array id, so no array object and a
				// switch there is a syntax error rather than an invalid id.
				handleFatalException("syntaxError", EXIT_CODE_SYNTAX_ERROR);
				exitStatus = FAILURE;

				return;
			    }

			    // check if an instance of the array object was created
			    if (m_array == null)
			    {
				handleFatalException("invalidArrayId", EXIT_CODE_INVALID_ARRAY_ID);
				exitStatus = FAILURE;

				return;
			    }

			    // check the status of the array object
			    if (checkStatus() == -1)
			    {
				exitStatus = FAILURE;
				return;
			    }

			    // The option letter is the second character of the first argument, so -L gives L
			    // and -a gives a.
			    switch (args[0].charAt(1))
			    {
				// L option
				case 'L':
				    // Two arguments mean the option and the array id; three add a LUN number in
				    // args[1].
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
					// The -r forms read LUN info with false and show allocated space; args[1] is
					// still the LUN number in the four-argument form.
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
					handleFatalException("syntaxError", EXIT_CODE_SYNTAX_ERROR);
					exitStatus = FAILURE;
					return;
				    }

				    break;

				// a option
				case 'a':
				    // The -r and -soff forms read LUN info with false and show allocated space;
				    // the plain form reads with true and does not.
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
					handleFatalException("syntaxError", EXIT_CODE_SYNTAX_ERROR);
					exitStatus = FAILURE;
					return;
				    }

				    break;

				// c option
				case 'c':
				    if (args.length == 2 && isValue(args[1]))
				    {
					// Controller, disk, enclosure, FRU and topology options all read the enclosure
					// data first, since their displays walk enclosures.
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
					handleFatalException("syntaxError", EXIT_CODE_SYNTAX_ERROR);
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
					handleFatalException("syntaxError", EXIT_CODE_SYNTAX_ERROR);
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
					handleFatalException("syntaxError", EXIT_CODE_SYNTAX_ERROR);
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
					handleFatalException("syntaxError", EXIT_CODE_SYNTAX_ERROR);
					exitStatus = FAILURE;
					return;
				    }

				    break;

				// p option
				case 'p':
				    // Three arguments name one port FRU in args[1]; two list all ports. The header
				    // prints before the settings are read.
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
					handleFatalException("syntaxError", EXIT_CODE_SYNTAX_ERROR);
					exitStatus = FAILURE;
					return;
				    }

				    break;

				// s option
				case 's':
				    // Settings and status are both read, because displayOptionSettings also prints
				    // the warnings.
				    if (args.length == 2 && isValue(args[1]))
				    {
					m_array.readSettings();
					m_array.readStatus();
					displayOptionSettings();
				    }

				    // wrong number of arguments
				    else
				    {
					handleFatalException("syntaxError", EXIT_CODE_SYNTAX_ERROR);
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
					handleFatalException("syntaxError", EXIT_CODE_SYNTAX_ERROR);
					exitStatus = FAILURE;
					return;
				    }

				    break;

				// Any other letter is a syntax error.
				default:
				    handleFatalException("syntaxError", EXIT_CODE_SYNTAX_ERROR);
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
			    handleFatalException("syntaxError", EXIT_CODE_SYNTAX_ERROR);
			    exitStatus = FAILURE;

			    return;
			}

			// check if an instance of the array object was created
			if (m_array == null)
			{
			    handleFatalException("invalidArrayId", EXIT_CODE_INVALID_ARRAY_ID);
			    exitStatus = FAILURE;

			    return;
			}

			// check the status of the array object
			if (checkStatus() == -1)
			{
			    exitStatus = FAILURE;
			    return;
			}

			// Port statistics take exactly the switch and the array id.
			if (args.length == 2 && isValue(args[1]))
			{
			    displayArrayInfoHeader();
			    displayOptionPortStatistics();
			}

			else
			{
			    handleFatalException("syntaxError", EXIT_CODE_SYNTAX_ERROR);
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
			    handleFatalException("syntaxError", EXIT_CODE_SYNTAX_ERROR);
			    exitStatus = FAILURE;

			    return;
			}

			// check if an instance of the array object was created
			if (m_array == null)
			{
			    handleFatalException("invalidArrayId", EXIT_CODE_INVALID_ARRAY_ID);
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
				// Without a VFP id, every controller's VFP settings are listed, so enclosure data
				// is read as well; with an id only settings are needed.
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
				handleFatalException("syntaxError", EXIT_CODE_SYNTAX_ERROR);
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
			    // A bare array id must be the only argument; displayOptionNone binds the array
			    // itself.
			    displayOptionNone(args[0]);
			    
			    if (exitStatus == FAILURE)
				return;
			}

			else
			{
			    // print error message
			    handleFatalException("syntaxError", EXIT_CODE_SYNTAX_ERROR);
			    exitStatus = FAILURE;

			    return;
			}
		}

		catch (MissingResourceException mre)
		{
		    // The missing key is printed before the handler reports the missing resource.
		    System.out.println(mre.getKey());
		    handleFatalException("missingResource", EXIT_CODE_MISSING_RESOURCE);
		    exitStatus = FAILURE;
		    return;
		}

		catch (Exception e)
		{
		    handleExceptions(e, EXIT_CODE_EXECUTION_ERROR);
		    exitStatus = FAILURE;
		    
		    return;
		}
	    }
	
	    else
	    {
		// display usage
		displayOptionUsage();
	    }

	    // The failure paths that return early skip this print, so their partial report is not
	    // shown.
	    System.out.println(m_buf.toString());
	}
	else 
	{
	    // An empty argument list is a syntax error.
	    handleFatalException("syntaxError", EXIT_CODE_SYNTAX_ERROR);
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
	// Builds the string by repeated concatenation; a zero or negative length gives an empty
	// string, which is why a label longer than its column is printed unpadded.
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
	// Name without an enclosure; type 23 then always reads as the host port name.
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

	// The bundle is fetched on every call. Types with no case, such as 12, 14, 18, 20, 26 to 28,
	// negatives and anything above 29, return null.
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
		// Type 23 reads as frontPort only when an enclosure is given and its type is neither 4 nor
		// 8; otherwise the host port name is used.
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
	// Parses the string, then asks the array for the FRU's identifier and discards the result;
	// callers treat an exception from either step as an invalid FRU.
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
	// The constructor loads the bundles; a failure there goes to the missing-resource handler
	// before executeOptions runs.
	armdsp dsp = new armdsp();

	// process the command line options
	dsp.executeOptions(args);
	
	// handleExit always receives the success code here, whatever exitStatus holds after
	// executeOptions.
	dsp.handleExit(EXIT_CODE_SUCCESSFUL_COMPLETION);
    }
}
