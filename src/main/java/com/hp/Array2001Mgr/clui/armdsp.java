package com.hp.Array2001Mgr.clui;

import com.hp.Array2001Mgr.common.Utilities;
import com.hp.HpPanDev.Array2001Obj.ArraySettings;
import com.hp.HpPanDev.Array2001Obj.ArrayStatus;
import com.hp.HpPanDev.SanDevice.DeviceException;
import com.hp.PanUtils.GTrace;
import com.hp.PanUtils.Message.Message;

import java.io.StringWriter;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Displays array information.
 */
public class armdsp extends clui {

    /**
     * Constructor. Creates an instance of armdsp.
     */
    armdsp() {

        GTrace.trace(this, 805306370, 
                            "armdsp: Starting ...");

        // The buffer is created before the bundle is loaded, so it exists even when resource
        // loading fails.
        m_buf = new StringWriter();

        // ResourceBundle uses baseName as key to get the resource file.

        try{
            // The lookup uses the default locale, so labels follow the user's language when a
            // matching bundle exists.
            m_dspResource = 
                     ResourceBundle.getBundle(
                     m_dspResourceUrl, 
                     Locale.getDefault()
            );
            // getString throws MissingResourceException for an absent key, so a bundle that lacks
            // usageModelString also ends in the fatal handler below.
            m_usageModelString = 
                      m_dspResource.getString("usageModelString");

            // Messages are read from the same base name as the display labels.
            m_Msg = new Message(
                            m_dspResourceUrl, 
                            true  // verbose
            ); 

        } catch (MissingResourceException mre) {
            // Any missing bundle or key lands here. Fields assigned after the failing step keep
            // their earlier values, so m_dspResource or m_Msg may still be null.
            handleFatalException("missingResource", 
                                 6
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
            // Each header row pads label plus colon out to LABEL_COL_LENGTH so all values start in
            // one column. For example, a 9-character label with a 1-character colon gets 30 fill
            // characters, and the value begins after position 40.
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

            // This shows the time of this run, not a time read from the array. It is formatted in
            // the default locale's medium date and time style.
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


        // Status is fetched once, and every status row below reads from this one snapshot, so the
        // rows agree with each other. The snapshot is also kept in the field stat.
        stat = m_array.getArrayStatus();

        // display array status
        m_buf.write(
                NEWLINE + 
                        m_dspResource.getString("arrayInformation") +
                        NEWLINE + 
                        NEWLINE);
        // Indented rows also subtract INDENT_LEN so their values line up with the unindented
        // header rows. For example, 2 + 9 + 1 + 28 = 40.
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

        // Event log page 1 is printed in both branches. Only models passing this check add the two
        // controller revisions and pages 2 and 5.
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

    private final static String INDENT = "  ";
    /**
     * Derived from INDENT so the alignment arithmetic stays correct if the indent string changes.
     */
    private static final int INDENT_LEN = 
                                     INDENT.length();
    /**
     * Two indent characters plus 15 gives 17.
     */
    private static final int TOPO_LEFT_COL_LENGTH = 
                                       INDENT.length() + 15;
    /**
     * The gap between label and value is filled with underscores, not blanks, so each row shows a
     * visible run of '_' up to the value column, and changing this char changes every row.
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
     * Stays null if the bundle cannot be loaded in the constructor.
     */
    private ResourceBundle	m_dspResource	=	null;
    private final String	m_dspResourceUrl=
                "com/hp/Array2001Mgr/clui/dspResource";

    private StringWriter	m_buf	=	null;

    // Option to not display array info header
    private boolean m_hideArrayHeader = false;

    private int SUCCESS = 0;
    private int FAILURE = -1;

    /**
     * Starts as success until some step sets it otherwise.
     */
    private int exitStatus = SUCCESS;

    private ArrayStatus stat;

    private ArraySettings set;

    /**
     * This is the platform line separator, "\r\n" on Windows and "\n" elsewhere, so the output
     * matches the local convention.
     */
    private String NEWLINE = System.getProperty(
                                      "line.separator"
    );
}
