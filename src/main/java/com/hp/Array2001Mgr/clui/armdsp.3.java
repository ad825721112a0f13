package com.hp.Array2001Mgr.clui;

import com.hp.Array2001Mgr.common.Utilities;
import com.hp.HpPanDev.Array2001Obj.ArrayComponent;
import com.hp.HpPanDev.Array2001Obj.ArrayController;
import com.hp.HpPanDev.Array2001Obj.ArrayDiskMech;
import com.hp.HpPanDev.Array2001Obj.ArrayEnclosure;
import com.hp.HpPanDev.Array2001Obj.ArrayLunInfo;
import com.hp.HpPanDev.Array2001Obj.ArrayPort;
import com.hp.HpPanDev.Array2001Obj.ArrayRemainingCapacity;
import com.hp.HpPanDev.Array2001Obj.ArraySettings;
import com.hp.HpPanDev.Array2001Obj.ArrayStatus;
import com.hp.HpPanDev.SanDevice.DeviceException;

import java.io.StringWriter;
import java.rmi.RemoteException;
import java.util.ResourceBundle;

public class armdsp extends clui
{

    // Length of the two-space indent
    private static final int INDENT_LEN = "  ".length();

    private ResourceBundle m_dspResource = null;
    private StringWriter m_buf = null;
    private int FAILURE = -1;
    /**
     * This starts at SUCCESS and is set to FAILURE on a null controller. Callers check it to stop
     * further output.
     */
    private int exitStatus = SUCCESS;
    private ArrayStatus stat;
    private ArraySettings set;
    private String NEWLINE = System.getProperty("line.separator");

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

	// When isSupported(3) is false, rg stays 0, so every lun and disk total falls into the single
	// slot of each array.
	int rg = 0;
	// only one redundancy group unless virtualization is supported
	int rgc = 1;
	if (m_array.isSupported(3)) {
	    rgc = m_array.getArrayRGIDCount();
	}

	int enclCount = 0;

	long totalDisks[] = new long[rgc];
	long totalPhysSize[] = new long[rgc];
	long totalNonSSLunSize[] = new long[rgc];
	long totalSSLunSize[] = new long[rgc];
	long totalActiveHotSpareSize[] = new long[rgc];
	long totalNonIncludedSize = 0L;
	long totalIncludedSize[] = new long[rgc];
	long totalRedundancySize[] = new long[rgc];
	long totalUnallocatedSize[] = new long[rgc];
	long largest[] = new long[rgc];
	long secondlargest[] = new long[rgc];


	ArrayLunInfo lun;
	ArrayEnclosure encl;
	ArrayDiskMech disk;

	// get all SS/non-SS lun sizes
	set = m_array.getArraySettings();
	// Settings and status are fetched once here and reused in the hotspare decision below.
	stat = m_array.getArrayStatus();
	int lunCount = m_array.getLUNinfoCount();
	for (int i = 0; i < lunCount; i++) {
	    lun = m_array.getArrayLUNinfo(i);
	    if (m_array.isSupported(3)) {
		// Group numbers are 1-based and become 0-based indices here. Any lun or disk group outside
		// 1..rgc throws ArrayIndexOutOfBoundsException.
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
		// Only state 0 counts as included. Disks in any other state add to one array-wide total
		// and never to a group.
		if (disk.getState() != 0) {
		    totalNonIncludedSize += disk.getCapacity();
		} else {
		    totalDisks[rg]++;
		    totalPhysSize[rg] += disk.getCapacity();
		    totalIncludedSize[rg] += disk.getCapacity();

		    // get the top two largest disks for hotspare
		    // size calculation.
		    if (disk.getCapacity() >= largest[rg]) {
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
	    for (int i = 0; i < rgc; i++) {
		ArrayRemainingCapacity rci = m_array.
					    getArrayRemainingCapacityInfo(i);
		// This indexes by the reported group ID rather than by i, so the order of the
		// remaining-capacity entries does not matter. A group that is never reported keeps 0
		// unallocated.
		totalUnallocatedSize[rci.getRedundancyGroupID() - 1] =
					    rci.getRemainingCapacity();
	    }
	} else {
	    // The single group takes the array-wide remaining capacity.
	    totalUnallocatedSize[0] =
		    m_array.getVirtualRemainingCapacity();
	}

	// get real hotspare size from array.
	if (m_array.isSupported(3)) {
	    for (int i = 0; i < rgc; i++) {
		ArrayRemainingCapacity rci = m_array.
					    getArrayRemainingCapacityInfo(i);
		// When hotspare is off, or the warning is set, the group's hotspare stays 0 and its space
		// ends up in the redundancy figure. With isSupported(0) the mode must be nonzero;
		// otherwise the desired flag decides.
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
			// This is an estimate built from the two largest included disks found in the disk
			// loop. It reads as 0 for a group with no included disks.
			totalActiveHotSpareSize[rg] =
			    largest[rg] + secondlargest[rg];
		    } else {
			totalActiveHotSpareSize[rg] = rci.getHotSpareCapacity();
		    }
		}
	    }
	} else {
	    // Without isSupported(3) there is no per-group hotspare figure, so the two-largest-disk
	    // estimate is always used.
	    if (!stat.getWarning(3) &&
		set.getHotSpareDesired()) {
		totalActiveHotSpareSize[0] = largest[0] + secondlargest[0];
	    }
	}

	// get total redundancy size
	for (int i = 0; i < rgc; i++) {
	    // Redundancy is what remains of the included physical size after everything else is
	    // subtracted. For example, 1000 - 100 unallocated - 400 non-snapshot - 100 snapshot - 200
	    // hotspare = 200. A negative result, such as when the two-disk hotspare estimate exceeds
	    // what is left, is shown as 0.
	    totalRedundancySize[i] = totalPhysSize[i] -
	    totalUnallocatedSize[i] - totalNonSSLunSize[i] -
	    totalSSLunSize[i] - totalActiveHotSpareSize[i];
	    if (totalRedundancySize[i] < 0L) {
		totalRedundancySize[i] = 0L;
	    }
	}

	// display
	m_buf.write(new StringBuffer().append(NEWLINE).
		    append(m_dspResource.getString("capacityUsage")).
		    append(NEWLINE).append(NEWLINE).toString());

	// The fill length is 40 minus the indent, label and colon, so every value starts at the same
	// column. A 12-char label with a 1-char colon leaves 40 - 2 - 12 - 1 = 25 fill chars.
	m_buf.write(new StringBuffer().append("  ").
		    append(m_dspResource.getString("totalDiskEnclosures")).
		    append(m_baseResource.getString("colon")).
		    append(charFillLine('_', 40 - INDENT_LEN -
			    m_dspResource.getString("totalDiskEnclosures").
				length() - m_baseResource.
				getString("colon").length())).
				append(enclCount).
				append(NEWLINE).toString());

	for (int i = 0; i < rgc; i++) {

	    // The group header is printed only when isSupported(3) is true. Otherwise the single
	    // group's lines follow the enclosure count directly.
	    if (m_array.isSupported(3)) {
		m_buf.write(new StringBuffer().append(NEWLINE).append("  ").
			    append(m_dspResource.getString("redundancyGroup")).
			    append(m_baseResource.getString("colon")).
			    append(charFillLine('_', 40 - INDENT_LEN -
				    m_dspResource.getString("redundancyGroup").
					length() - m_baseResource.
					getString("colon").length())).
					append(i + 1).
					append(NEWLINE).toString());
	    }

	    // Group lines use a four-space indent, so INDENT_LEN is subtracted twice to keep values
	    // aligned with the two-space lines.
	    m_buf.write(new StringBuffer().append("    ").
			append(m_dspResource.getString("totalDisks")).
			append(m_baseResource.getString("colon")).
			append(charFillLine('_', 40 - INDENT_LEN -
				    INDENT_LEN - m_dspResource.
					getString("totalDisks").length() -
					m_baseResource.getString("colon").
					    length())).append(totalDisks[i]).
					    append(NEWLINE).toString());

	    m_buf.write(new StringBuffer().append("    ").
			append(m_dspResource.getString("totalPhysSize")).
			append(m_baseResource.getString("colon")).
			append(charFillLine('_', 40 - INDENT_LEN - INDENT_LEN -
				m_dspResource.getString("totalPhysSize").length() -
				m_baseResource.getString("colon").length())).
				append(Utilities.longToCapacityUnitString(totalPhysSize[i])).
				append(NEWLINE).toString());

	    m_buf.write(new StringBuffer().append("    ").
			append(m_dspResource.getString("allocatedToNonSSLuns")).
			append(m_baseResource.getString("colon")).
			append(charFillLine('_', 40 - INDENT_LEN - INDENT_LEN -
			    m_dspResource.getString("allocatedToNonSSLuns").length() -
			    m_baseResource.getString("colon").length())).
			    append(Utilities.longToCapacityUnitString(totalNonSSLunSize[i])).
			    append(NEWLINE).toString());

	    m_buf.write(new StringBuffer().append("    ").
			append(m_dspResource.getString("configuredAsSSLuns")).
			append(m_baseResource.getString("colon")).
			append(charFillLine('_', 40 - INDENT_LEN -
					INDENT_LEN -
					m_dspResource.getString("configuredAsSSLuns").length() -
					m_baseResource.getString("colon").length())).
					append(Utilities.longToCapacityUnitString(totalSSLunSize[i])).
					append(NEWLINE).toString());

	    m_buf.write(new StringBuffer().append("    ").
			append(m_dspResource.getString("usedAsActiveHotSpare")).
			append(m_baseResource.getString("colon")).
			append(charFillLine('_', 40 - INDENT_LEN - INDENT_LEN -
				m_dspResource.getString("usedAsActiveHotSpare").length() -
					m_baseResource.getString("colon").length())).
					append(Utilities.longToCapacityUnitString(totalActiveHotSpareSize[i])).
					append(NEWLINE).toString());

	    m_buf.write(new StringBuffer().append("    ").
			append(m_dspResource.getString("usedForRedundancy")).
			append(m_baseResource.getString("colon")).
			append(charFillLine('_', 40 - INDENT_LEN - INDENT_LEN -
			    m_dspResource.getString("usedForRedundancy").length() -
			    m_baseResource.getString("colon").length())).
			    append(Utilities.longToCapacityUnitString(totalRedundancySize[i])).
			    append(NEWLINE).toString());

	    m_buf.write(new StringBuffer().append("    ").
			append(m_dspResource.getString("unallocated")).
			append(m_baseResource.getString("colon")).
			append(charFillLine('_', 40 - INDENT_LEN - INDENT_LEN- m_dspResource.getString("unallocated").length() -
				m_baseResource.getString("colon").length())).
				append(Utilities.longToCapacityUnitString(totalUnallocatedSize[i])).
				append(NEWLINE).toString());
	}

	// The non-included line is printed only when at least one such disk has capacity.
	if (totalNonIncludedSize > 0L) {
	    m_buf.write(new StringBuffer().append(NEWLINE).append("  ").
			append(m_dspResource.getString("usedByNonIncludedDisks")).
			append(m_baseResource.getString("colon")).
			append(charFillLine('_', 40 - INDENT_LEN -
			    m_dspResource.getString("usedByNonIncludedDisks").length() -
			    m_baseResource.getString("colon").length())).
			    append(Utilities.longToCapacityUnitString(totalNonIncludedSize)).
			    append(NEWLINE).toString());
	}
    }


    /**
     * Writes one controller's details to m_buf. A null controller is reported as fatal and sets
     * exitStatus to FAILURE without writing anything.
     */
    private void displayController(ArrayController c)
	    throws RemoteException, DeviceException
    {
	if (c == null) {
	    handleFatalException("invalidFru", 4);
	    exitStatus =  FAILURE;
	    return;
	}

	m_buf.write(NEWLINE);
	m_buf.write(new StringBuffer().
	    append(m_dspResource.getString("controllerAt")).
	    append(" ").
	    append(c.getSlot().getString()).
	    append(":").
	    append(NEWLINE).
	    toString());

	int portCount;
	int i;
	ArrayPort p;
	ArrayComponent cpt;

	m_buf.write(new StringBuffer().
	    append("  ").
	    append(m_dspResource.getString("status")).
	    append(m_baseResource.getString("colon")).
	    append(charFillLine('_', 40 -
		m_dspResource.getString("status").length() -
		m_baseResource.getString("colon").length() - INDENT_LEN)).
	    append(Utilities.getArrayComponentStatusString(c.getStatus())).
	    append(NEWLINE).
	    toString());

	m_buf.write(new StringBuffer().
	    append("  ").
	    append(m_dspResource.getString("serialNumber")).
	    append(m_baseResource.getString("colon")).
	    append(charFillLine('_', 40 -
		m_dspResource.getString("serialNumber").length() -
		m_baseResource.getString("colon").length() - INDENT_LEN)).
	    append(c.getIdentification()).
	    append(NEWLINE).
	    toString());

	m_buf.write(new StringBuffer().
	    append("  ").
	    append(m_dspResource.getString("vendorId")).
	    append(m_baseResource.getString("colon")).
	    append(charFillLine('_', 40 -
		m_dspResource.getString("vendorId").length() -
		m_baseResource.getString("colon").length() - INDENT_LEN)).
	    append(c.getVendor()).
	    append(NEWLINE).
	    toString());

	m_buf.write(new StringBuffer().
	    append("  ").
	    append(m_dspResource.getString("productId")).
	    append(m_baseResource.getString("colon")).
	    append(charFillLine('_', 40 -
		m_dspResource.getString("productId").length() -
		m_baseResource.getString("colon").length() - INDENT_LEN)).
	    append(c.getProductId()).
	    append(NEWLINE).
	    toString());

	m_buf.write(new StringBuffer().
	    append("  ").
	    append(m_dspResource.getString("productRevision")).
	    append(m_baseResource.getString("colon")).
	    append(charFillLine('_', 40 -
		m_dspResource.getString("productRevision").length() -
		m_baseResource.getString("colon").length() - INDENT_LEN)).
	    append(c.getProductRev()).
	    append(NEWLINE).
	    toString());

	// For types 4 and 7 the firmware, product code and type come from m_array, not from the
	// controller.
	if (c.getControllerType() == 4 ||
	    c.getControllerType() == 7) {
	    m_buf.write(new StringBuffer().
		append("  ").
		append(m_dspResource.getString("firmwareRevision")).
		append(m_baseResource.getString("colon")).
		append(charFillLine('_', 40 -
		    m_dspResource.getString("firmwareRevision").length() -
		    m_baseResource.getString("colon").length() -
		    INDENT_LEN)).
		append(m_array.getFirmwareVersion()).
		append(NEWLINE).
		toString());

	    m_buf.write(new StringBuffer().
		append("  ").
		append(m_dspResource.getString("mfgProdCode")).
		append(m_baseResource.getString("colon")).
		append(charFillLine('_', 40 -
		    m_dspResource.getString("mfgProdCode").length() -
		    m_baseResource.getString("colon").length() -
		    INDENT_LEN)).
		append(m_array.getMfgProductCode()).
		append(NEWLINE).
		toString());

	    m_buf.write(new StringBuffer().
		append("  ").
		append(m_dspResource.getString("controllerType")).
		append(m_baseResource.getString("colon")).
		append(charFillLine('_', 40 -
		    m_dspResource.getString("controllerType").length() -
		    m_baseResource.getString("colon").length() -
		    INDENT_LEN)).
		append(m_array.getName()).
		append(NEWLINE).
		toString());
	}

	if (c.getControllerType() == 4 ||
	    c.getControllerType() == 7) {
	    m_buf.write(new StringBuffer().
		append("  ").
		append(m_dspResource.getString("batteryChargerFWrev")).
		append(m_baseResource.getString("colon")).
		append(charFillLine('_', 40 -
		    m_dspResource.getString("batteryChargerFWrev").length() -
		    m_baseResource.getString("colon").length() -
		    INDENT_LEN)).
		append(c.getBatteryChargerFWrevision()).
		append(NEWLINE).
		toString());

	    portCount = c.getFrontPortCount();
	    for (i = 0; i < portCount; i++) {
		p = c.getFrontPort(i);
		displayPort(p, c);
		// The first port that sets exitStatus to FAILURE ends this controller's output, skipping
		// the remaining ports and components.
		if (exitStatus == FAILURE) {
		    return;
		}
	    }

	    // Only type 7 has back ports listed.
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

	    // Unlike the port loops, exitStatus is not checked between these components.
	    int cptCount = c.getOtherComponentCount();
	    for (i = 0; i < cptCount; i++) {
		cpt = c.getOtherComponent(i);
		displayOtherComponent(cpt);
	    }
	}

	// Types 8 and 9 get enclosure, loop and address fields. The type shown comes from the
	// controller rather than from m_array.getName().
	if (c.getControllerType() == 8 ||
	    c.getControllerType() == 9) {
	    m_buf.write(new StringBuffer().
		append("  ").
		append(m_dspResource.getString("controllerType")).
		append(m_baseResource.getString("colon")).
		append(charFillLine('_', 40 -
		    m_dspResource.getString("controllerType").length() -
		    m_baseResource.getString("colon").length() - INDENT_LEN)).
		append(Utilities.getControllerTypeString(c.getControllerType())).
		append(NEWLINE).
		toString());

	    m_buf.write(new StringBuffer().
		append("  ").
		append(m_dspResource.getString("enclosureSwitchSetting")).
		append(m_baseResource.getString("colon")).
		append(charFillLine('_', 40 -
		    m_dspResource.getString("enclosureSwitchSetting").length() -
		    m_baseResource.getString("colon").length() -
		    INDENT_LEN)).
		append(c.getEnclosureSwitchSetting()).
		append(NEWLINE).
		toString());

	    m_buf.write(new StringBuffer().
		append("  ").
		append(m_dspResource.getString("driveAddressBasis")).
		append(m_baseResource.getString("colon")).
		append(charFillLine('_', 40 -
		    m_dspResource.getString("driveAddressBasis").length() -
		    m_baseResource.getString("colon").length() -
		    INDENT_LEN)).
		append(c.getDriveAddressBasis()).
		append(NEWLINE).
		toString());

	    m_buf.write(new StringBuffer().
		append("  ").
		append(m_dspResource.getString("enclosureId")).
		append(m_baseResource.getString("colon")).
		append(charFillLine('_', 40 -
		    m_dspResource.getString("enclosureId").length() -
		    m_baseResource.getString("colon").length() -
		    INDENT_LEN)).
		append(c.getEnclosureID()).
		append(NEWLINE).
		toString());

	    m_buf.write(new StringBuffer().
		append("  ").
		append(m_dspResource.getString("loopPair")).
		append(m_baseResource.getString("colon")).
		append(charFillLine('_', 40 -
		    m_dspResource.getString("loopPair").length() -
		    m_baseResource.getString("colon").length() -
		    INDENT_LEN)).
		append(c.getLoopPair()).
		append(NEWLINE).
		toString());

	    m_buf.write(new StringBuffer().
		append("  ").
		append(m_dspResource.getString("loopId")).
		append(m_baseResource.getString("colon")).
		append(charFillLine('_', 40 -
		    m_dspResource.getString("loopId").length() -
		    m_baseResource.getString("colon").length() -
		    INDENT_LEN)).
		append(c.getAddress()).
		append(NEWLINE).
		toString());

	    m_buf.write(new StringBuffer().
		append("  ").
		append(m_dspResource.getString("hardAddress")).
		append(m_baseResource.getString("colon")).
		append(charFillLine('_', 40 -
		    m_dspResource.getString("hardAddress").length() -
		    m_baseResource.getString("colon").length() -
		    INDENT_LEN)).
		append(c.getHardAddress()).
		append(NEWLINE).
		toString());
	}
    }
}
