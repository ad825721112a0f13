package com.hp.Array2001Mgr.clui;
import com.hp.HpPanDev.Array2001Obj.ArrayStatus;
import com.hp.HpPanDev.SanDevice.DeviceException;

import java.io.StringWriter;
import java.rmi.RemoteException;
import java.util.ResourceBundle;

/**
 * This class builds the display text for an array into m_buf, using the array object that comes
 * from clui.
 */
public class armdsp extends clui {
    /**
     * displayWarnings reads this field and writes to m_buf, and both start out null. They must be
     * assigned before the method runs, or it fails with a NullPointerException. A key that is
     * missing from the bundle makes getString throw MissingResourceException partway through,
     * leaving the text in m_buf incomplete.
     */
    private ResourceBundle m_dspResource = null;
    private StringWriter m_buf = null;
    private ArrayStatus stat;
    /**
     * The platform line separator is used so the text matches the local console's line endings.
     */
    private String NEWLINE = System.getProperty("line.separator");
  // Lists every warning the array currently reports, or "none" if there is none.
  // The numbers are ArrayStatus warning codes.
  private void displayWarnings() throws RemoteException, DeviceException {
    // The status is fetched again on every call and kept in stat, replacing any earlier snapshot.
    // A remote failure here throws before anything is written to m_buf.
    stat = m_array.getArrayStatus();
    boolean warningsExist = false;
    // The header always goes out first, even when there are no warnings. Each entry below is
    // indented two spaces and followed by a blank line.
    m_buf.write(NEWLINE + m_dspResource.getString("warnings") + NEWLINE + NEWLINE);
    // Warnings are listed in the order of these checks, not by code number. Reordering the blocks
    // changes the displayed order.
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
    // Code 25 is reported only when capability 13 is not supported, and code 26 (at the matching
    // check below) only when it is. So exactly one of the two can ever appear for a given array,
    // and both checks must keep using the same capability number.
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
    // This is the counterpart of the capability 13 check above. Changing one condition without the
    // other could show both warnings or neither.
    if(m_array.isSupported(13)){
      if(stat.getWarning(26)) {
         warningsExist = true;
         m_buf.write("  " + m_dspResource.getString("warn_RealTimeClockBatteryFailure") + NEWLINE  + NEWLINE);
      } 
    }
    // The "none" line appears only when no branch above wrote an entry. Any new warning check must
    // also set warningsExist, or "none" would be printed after that warning.
    if(!warningsExist) {
      m_buf.write("  " + m_dspResource.getString("none") + NEWLINE  + NEWLINE);
    }
  }
}
