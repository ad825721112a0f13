package com.hp.Array2001Mgr.clui;

import com.hp.Array2001Mgr.common.Utilities;
import com.hp.HpPanDev.Array2001Obj.ArrayComponent;
import com.hp.HpPanDev.Array2001Obj.ArrayController;
import com.hp.HpPanDev.Array2001Obj.ArrayEnclosure;
import com.hp.HpPanDev.Array2001Obj.ArrayLunInfo;
import com.hp.HpPanDev.Array2001Obj.ArrayMissingDrive;
import com.hp.HpPanDev.SanDevice.DeviceException;

import java.io.StringWriter;
import java.rmi.RemoteException;
import java.util.ResourceBundle;

public class armdsp extends clui
{
	/**
	 * This must equal the length of the "  " prefix written before each detail line, or column 40
	 * shifts.
	 */
	private static final int INDENT_LEN = "  ".length();

	private ResourceBundle m_dspResource = null;
	private StringWriter m_buf = null;

	private int FAILURE = -1;
	private int exitStatus = SUCCESS;

	private String NEWLINE = System.getProperty("line.separator");

	private void displayMissingDisk(ArrayMissingDrive d)
		throws RemoteException, DeviceException
	{
		m_buf.write(NEWLINE);
		m_buf.write(m_dspResource.getString("missingDisk") + NEWLINE);

		// The fill width subtracts the indent, label and colon so the value starts at column 40.
		// For example, a 9-character label gives 40 - 9 - 1 - 2 = 28 underscores.
		m_buf.write(
			"  " + m_dspResource.getString("vendorId") + m_baseResource.getString("colon") +
			charFillLine('_', 40 - m_dspResource.getString("vendorId").length() - m_baseResource.getString("colon").length() - INDENT_LEN)
			+ d.getVendor()
			+ NEWLINE);
		m_buf.write(
			"  " + m_dspResource.getString("productId") + m_baseResource.getString("colon") +
			charFillLine('_', 40 - m_dspResource.getString("productId").length() - m_baseResource.getString("colon").length() - INDENT_LEN)
			+ d.getProductId()
			+ NEWLINE);

		long cap = d.getCapacity();
		// Integer division drops any remainder, so 1,000,000 bytes shows as 1953 blocks.
		long capblk = d.getCapacity() / 512;
		m_buf.write(
			"  " + m_dspResource.getString("datacapacity") + m_baseResource.getString("colon") +
			charFillLine('_', 40 - m_dspResource.getString("datacapacity").length() - m_baseResource.getString("colon").length() - INDENT_LEN)
			+ Utilities.longToCapacityUnitString(cap) + " (" + capblk + " " + m_dspResource.getString("block") + ")"
			+ NEWLINE);
		m_buf.write(
			"  " + m_dspResource.getString("blockSize") + m_baseResource.getString("colon") +
			charFillLine('_', 40 - m_dspResource.getString("blockSize").length() - m_baseResource.getString("colon").length() - INDENT_LEN)
			+ Utilities.longToCapacityUnitString(d.getBlockSize())
			+ NEWLINE);

		m_buf.write(
			"  " + m_dspResource.getString("serialNumber") + m_baseResource.getString("colon") +
			charFillLine('_', 40 - m_dspResource.getString("serialNumber").length() - m_baseResource.getString("colon").length() - INDENT_LEN)
			+ d.getSerialNumber()
			+ NEWLINE);
		m_buf.write(
			"  " + m_dspResource.getString("volumeSetSerialNumber") + m_baseResource.getString("colon") +
			charFillLine('_', 40 - m_dspResource.getString("volumeSetSerialNumber").length() - m_baseResource.getString("colon").length() - INDENT_LEN)
			+ d.getVolumeSetSerialNumber()
			+ NEWLINE);
		m_buf.write(
			"  " + m_dspResource.getString("nodeWwn") + m_baseResource.getString("colon") +
			charFillLine('_', 40 - m_dspResource.getString("nodeWwn").length() - m_baseResource.getString("colon").length() - INDENT_LEN)
			+ d.getWWN()
			+ NEWLINE);
	}

	private void displayEnclosureList()
		throws RemoteException, DeviceException
	{
		displayFruBanner("");

		int enclCount = m_array.getArrayEnclosureCount();
		for (int i = 0; i < enclCount; i++)
		{
			displayFruLine("", m_array.getArrayEnclosure(i));
		}
	}

	private void displayEnclosureInfoHeader(ArrayEnclosure e)
		throws RemoteException, DeviceException
	{
		// A null enclosure is reported with code 4 and marks the run as failed. Nothing is written
		// to the buffer.
		if (e == null)
		{
			handleFatalException("invalidFru", 4);
			exitStatus = FAILURE;
			return;
		}

		m_buf.write(NEWLINE);
		m_buf.write(m_dspResource.getString("enclosureAt") + " " + e.getSlot().getString() + NEWLINE);

		// These labels carry no colon, so only the indent and the label length are subtracted to
		// reach column 40.
		m_buf.write("  " + m_dspResource.getString("enclosureId") +
					charFillLine('_', 40 - INDENT_LEN - m_dspResource.getString("enclosureId").length())
					+ e.getEnclosureID()
					+ NEWLINE);
		m_buf.write("  " + m_dspResource.getString("enclosureStatus") +
					charFillLine('_', 40 - INDENT_LEN - m_dspResource.getString("enclosureStatus").length())
					+ Utilities.getArrayComponentStatusString(e.getStatus()));
		// The over-temperature note goes on the status line, so the newline is written only after
		// it.
		if (e.getOvertemperature()) m_buf.write(", " + m_dspResource.getString("overtemp"));
		m_buf.write(NEWLINE);
		// enclosure types 4 and 8 are shown by the array's own name
		m_buf.write("  " + m_dspResource.getString("enclosureType") +
					charFillLine('_', 40 - INDENT_LEN - m_dspResource.getString("enclosureType").length())
					+ (e.getEnclosureType() != 4 &&
					   e.getEnclosureType() != 8 ?
					   Utilities.getEnclosureTypeString(e.getEnclosureType()) : m_array.getName())
					+ NEWLINE);
		m_buf.write("  " + m_dspResource.getString("nodeWwn") +
					charFillLine('_', 40 - INDENT_LEN - m_dspResource.getString("nodeWwn").length())
					+ e.getWWN()
					+ NEWLINE);
	}

	private void displayFruBanner(String indent)
	{
		m_buf.write(NEWLINE);
		String fru = m_dspResource.getString("fruBannerFruLocation");
		String hwComp = m_dspResource.getString("fruBannerHwComp");
		String id = m_dspResource.getString("fruBannerId");
		String identify = m_dspResource.getString("fruBannerIdentify");
		String status = m_dspResource.getString("fruBannerStatus");

		// Column widths 10, 15, 33 and 3 must match displayFruLine, or rows drift from the banner.
		// The status column starts at 10+15+33+3 = 61.
		m_buf.write(indent + fru +
					charFillLine(' ', 10 - fru.length()) +
					hwComp +
					charFillLine(' ', 15 - hwComp.length()) +
					id +
					charFillLine(' ', 33 - id.length()) +
					identify +
					charFillLine(' ', 3 - identify.length()) +
					status
					+ NEWLINE);
		// The first character of the separator resource is repeated 75 times, the full row width.
		m_buf.write(
			indent +
			charFillLine(m_dspResource.getString("fruBannerSeparatorChar").charAt(0), 75)
			+ NEWLINE);
	}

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
		// An unsupported identify shows the same text as an inactive one.
		String identified = (c.isIdentifySupported()) ?
							((c.isIdentifyActive()) ? m_dspResource.getString("identifyTrue") : m_dspResource.getString("identifyFalse")) :
							m_dspResource.getString("identifyFalse");

		m_buf.write(indent + fru +
					charFillLine(' ', 10 - fru.length()) +
					hwComp +
					charFillLine(' ', 15 - hwComp.length()) +
					id +
					charFillLine(' ', 33 - id.length()) +
					identified +
					charFillLine(' ', 3 - identified.length()) +
					status
					+ NEWLINE);
	}

	private void displayFruLine(String indent, ArrayComponent c)
		throws RemoteException, DeviceException
	{
		displayFruLine(indent, c, null);
	}

	private void displayFruByEnclosure(String indent, ArrayEnclosure e)
		throws RemoteException, DeviceException
	{
		// Output order is the enclosure, its other components, each controller followed by its
		// front ports, back ports and other components, and then the disks.
		displayFruLine(indent, e);

		int q = e.getOtherComponentCount();
		for (int i = 0; i < q; i++)
			displayFruLine(indent, e.getOtherComponent(i));

		q = e.getControllerCount();
		for (int i = 0; i < q; i++)
		{
			ArrayController c = e.getController(i);
			displayFruLine(indent, c);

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

	private void displayLun(ArrayLunInfo l, boolean reportAlloc)
		throws RemoteException, DeviceException
	{
		m_buf.write(NEWLINE);
		m_buf.write(m_dspResource.getString("TITLE_lun") + " " + l.getLunID() + m_baseResource.getString("colon") + NEWLINE);

		// The redundancy group line appears only when the array passes the same support check that
		// displayLunCapacitySummary uses for groups.
		if(m_array.isSupported(3))
		{
			m_buf.write("  " + m_dspResource.getString("redundancyGroup") + m_baseResource.getString("colon") +
						charFillLine('_', 40 - INDENT_LEN - m_dspResource.getString("redundancyGroup").length() - m_baseResource.getString("colon").length())
						+ "" + l.getRedundancyGroup()
						+ NEWLINE);
		}

		m_buf.write("  " + m_dspResource.getString("active") + m_baseResource.getString("colon") +
					charFillLine('_', 40 - INDENT_LEN - m_dspResource.getString("active").length() - m_baseResource.getString("colon").length())
					+ Utilities.getBooleanToString(l.getActive())
					+ NEWLINE);

		long cap = l.getCapacity();
		m_buf.write("  " + m_dspResource.getString("datacapacity") + m_baseResource.getString("colon") +
					charFillLine('_', 40 - INDENT_LEN - m_dspResource.getString("datacapacity").length() - m_baseResource.getString("colon").length())
					+ Utilities.longToCapacityUnitString(cap)
					+ NEWLINE);

		cap = l.getAllocatedSpace();
		if(reportAlloc)
		{
			m_buf.write("  " + m_dspResource.getString("allocSpace") + m_baseResource.getString("colon") +
						charFillLine('_', 40 - INDENT_LEN - m_dspResource.getString("allocSpace").length() - m_baseResource.getString("colon").length())
						+ Utilities.longToCapacityUnitString(cap)
						+ NEWLINE);
		}
		m_buf.write("  " + m_dspResource.getString("TITLE_wwn") + m_baseResource.getString("colon") +
					charFillLine('_', 40 - INDENT_LEN - m_dspResource.getString("TITLE_wwn").length() - m_baseResource.getString("colon").length())
					+ l.getWWN()
					+ NEWLINE);
		if(!l.getIsSnapshot())
		{
			m_buf.write("  " + m_dspResource.getString("numberOfSnapShots") + m_baseResource.getString("colon") +
						charFillLine('_', 40 - INDENT_LEN - m_dspResource.getString("numberOfSnapShots").length() - m_baseResource.getString("colon").length())
						+ l.getNumberOfSnapshots()
						+ NEWLINE);
			if(l.getNumberOfSnapshots() > 0)
			{
				m_buf.write("  " + m_dspResource.getString("thisLunHasTheFollowingSnapShots") + m_baseResource.getString("colon") + NEWLINE);
				// Each LUN's snapshots are found by scanning every LUN for a matching parent ID.
				for(int i = 0; i < m_array.getLUNinfoCount(); i++)
				{
					if(m_array.getArrayLUNinfo(i).getParentLunID() == l.getLunID())
					{
						// Snapshot rows are written inline and are not padded to column 40.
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
			// Snapshot details sit at a double indent, so INDENT_LEN is subtracted twice to keep
			// values at column 40.
			m_buf.write("    " + m_dspResource.getString("attached") + m_baseResource.getString("colon") +
						charFillLine('_', 40 - INDENT_LEN - INDENT_LEN - m_dspResource.getString("attached").length() - m_baseResource.getString("colon").length())
						+ Utilities.getBooleanToString(l.getAttached())
						+ NEWLINE);
			m_buf.write("    " + m_dspResource.getString("parentLunId") + m_baseResource.getString("colon") +
						charFillLine('_', 40 - INDENT_LEN - INDENT_LEN - m_dspResource.getString("parentLunId").length() - m_baseResource.getString("colon").length())
						+ l.getParentLunID()
						+ NEWLINE);
		}
	}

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
			// Redundancy groups are numbered from 1, so group n is totalled at index n-1. A group
			// outside 1..rgc throws ArrayIndexOutOfBoundsException. Without group support rgc is
			// 1, so every LUN must report group 1.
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

		// This repeats the check above, so the header style matches the way rgc was sized.
		boolean rgSupported = m_array.isSupported(3);
		for (int i = 0; i < rgc; i++)
		{
			long ncap = nSsCap[i];
			long cap = ssCap[i];
			m_buf.write(NEWLINE);
			if(rgSupported)
				m_buf.write(m_dspResource.getString("capacityPerRG") + " " + (i + 1) + m_baseResource.getString("colon") + NEWLINE);
			else
				m_buf.write(m_dspResource.getString("capacityNoRG") + m_baseResource.getString("colon") + NEWLINE);
			m_buf.write("  " + m_dspResource.getString("totalCapacityNonSnapShotLuns") + m_baseResource.getString("colon") +
						charFillLine('_', 40 - INDENT_LEN - m_dspResource.getString("totalCapacityNonSnapShotLuns").length() - m_baseResource.getString("colon").length())
						+ Utilities.longToCapacityUnitString(ncap)
						+ NEWLINE);
			m_buf.write("  " + m_dspResource.getString("totalCapacitySnapShotLuns") + m_baseResource.getString("colon") +
						charFillLine('_', 40 - INDENT_LEN - m_dspResource.getString("totalCapacitySnapShotLuns").length() - m_baseResource.getString("colon").length())
						+ Utilities.longToCapacityUnitString(cap)
						+ NEWLINE);
		}
	}

	private String getSimplifiedSettings(boolean scw, int pg)
	{
		String result = new String();
		if(!scw)
		{
			// Only code 3 depends on scw: single controller when false, recoverable when true. Any
			// code other than 1 to 4 maps to unknown.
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

	private String intToLanguageString(int lang)
	{
		// The codes are not alphabetical. Any value outside 0..4 maps to the undefined-language
		// text.
		if (lang == 1) return m_dspResource.getString("english");
		else if (lang == 3) return m_dspResource.getString("french");
		else if (lang == 0) return m_dspResource.getString("german");
		else if (lang == 4) return m_dspResource.getString("italian");
		else if (lang == 2) return m_dspResource.getString("spanish");
		else return m_dspResource.getString("undefinedLanguage");
	}


}
