package com.hp.Array2001Mgr.clui;

import com.hp.Array2001Mgr.common.Utilities;
import com.hp.HpPanDev.Array2001Obj.ArrayBattery;
import com.hp.HpPanDev.Array2001Obj.ArrayComponent;
import com.hp.HpPanDev.Array2001Obj.ArrayController;
import com.hp.HpPanDev.Array2001Obj.ArrayDiskMech;
import com.hp.HpPanDev.Array2001Obj.ArrayMemModule;
import com.hp.HpPanDev.Array2001Obj.ArrayPort;
import com.hp.HpPanDev.SanDevice.DeviceException;

import java.io.StringWriter;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.util.ResourceBundle;

/**
 * Builds a text report of array components into m_buf. Every value line pads its label with
 * underscores so the value starts at column 40, whatever the label's translated length.
 */
public class armdsp extends clui {

	// to maintain consistency, always indent by two spaces
	private static final int INDENT_LEN = "  ".length();

	/**
	 * Supplies every label written by the display methods; both this and m_buf must be set before
	 * any display call, since neither is null-checked.
	 */
	private ResourceBundle m_dspResource = null;

	private StringWriter m_buf = null;
	/**
	 * Assigned to exitStatus on any error below. exitStatus starts at SUCCESS and is never set
	 * back to it in this class.
	 */
	private int FAILURE = -1;
	private int exitStatus = SUCCESS;
	/**
	 * Output uses the host platform's line ending rather than a fixed "\n".
	 */
	private String NEWLINE = System.getProperty("line.separator");

	private void displayPort(ArrayPort p, ArrayController c)
			throws RemoteException, DeviceException {
		// Only port types 23 and 24 get the detailed block; any other type gets a single "unknown
		// port type" line with its slot and nothing more.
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
				handleFatalException("execError", 1);
				exitStatus = FAILURE;
				return;
			}


			// Status
			m_buf.write("    " + m_dspResource.getString("status") +
					m_baseResource.getString("colon") +
					this.charFillLine('_',
							40 - m_dspResource.getString("status").length() -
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
						this.charFillLine('_',
								40 - m_dspResource.getString("pairId").length() -
								m_baseResource.getString("colon").length() -
								INDENT_LEN - INDENT_LEN) +
								p.getPairID() + NEWLINE);
			} else {
				// "Port instance:"
				m_buf.write("    " + m_dspResource.getString("portInstance") +
						m_baseResource.getString("colon") +
						this.charFillLine('_',
								40 - m_dspResource.getString("portInstance").length() -
								m_baseResource.getString("colon").length() -
								INDENT_LEN - INDENT_LEN) +
								p.getAddress() + NEWLINE);
			}

			// Hard address
			m_buf.write("    " + m_dspResource.getString("hardAddress") +
					m_baseResource.getString("colon") +
					this.charFillLine('_',
							40 - m_dspResource.getString("hardAddress").length() -
							m_baseResource.getString("colon").length() -
							INDENT_LEN - INDENT_LEN) +
							p.getHardAddress() + NEWLINE);

			// Link state
			m_buf.write("    " + m_dspResource.getString("linkState") +
					m_baseResource.getString("colon") +
					this.charFillLine('_',
							40 - m_dspResource.getString("linkState").length() -
							m_baseResource.getString("colon").length() -
							INDENT_LEN - INDENT_LEN) +
							Utilities.getLinkStateString(p.getLinkState()) + NEWLINE);

			// Node WWN
			m_buf.write("    " + m_dspResource.getString("nodeWwn") +
					m_baseResource.getString("colon") +
					this.charFillLine('_',
							40 - m_dspResource.getString("nodeWwn").length() -
							m_baseResource.getString("colon").length() -
							INDENT_LEN - INDENT_LEN) +
							"" + p.getNodeWWN() + NEWLINE);

			// Port WWN
			m_buf.write("    " + m_dspResource.getString("portWwn") +
					m_baseResource.getString("colon") +
					this.charFillLine('_',
							40 - m_dspResource.getString("portWwn").length() -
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
							this.charFillLine('_',
									40 - m_dspResource.getString("topology").length() -
									m_baseResource.getString("colon").length() -
									INDENT_LEN - INDENT_LEN) +
									m_baseResource.getString("unknown") + NEWLINE);
				} else {
					// known topology
					m_buf.write("    " + m_dspResource.getString("topology") +
							m_baseResource.getString("colon") +
							this.charFillLine('_',
									40 - m_dspResource.getString("topology").length() -
									m_baseResource.getString("colon").length() -
									INDENT_LEN - INDENT_LEN) +
									Utilities.getHostPortTopologyString(p.getTopology()) + NEWLINE);
				}

				// Data Rate
				// Unknown if speed is 0
				if (m_array.isSupported(3)
						&& p.getDataSpeed() == 0) {
					// A speed of 0 shows as "unknown" only when feature 3 is supported; otherwise
					// 0 goes to getPortDataRateString like any other rate.
					m_buf.write("    " + m_dspResource.getString("datarate") +
							m_baseResource.getString("colon") +
							this.charFillLine('_',
									40 - m_dspResource.getString("datarate").length() -
									m_baseResource.getString("colon").length() -
									INDENT_LEN - INDENT_LEN) +
									m_baseResource.getString("unknown") + NEWLINE);
				} else {

					// Any other rate
					m_buf.write("    " + m_dspResource.getString("datarate") +
							m_baseResource.getString("colon") +
							this.charFillLine('_',
									40 - m_dspResource.getString("datarate").length() -
									m_baseResource.getString("colon").length() -
									INDENT_LEN - INDENT_LEN) +
									Utilities.getPortDataRateString(p.getDataSpeed()) + NEWLINE);
				}

				// Port ID
				m_buf.write("    " + m_dspResource.getString("portId") +
						m_baseResource.getString("colon") +
						this.charFillLine('_',
								40 - m_dspResource.getString("portId").length() -
								m_baseResource.getString("colon").length() -
								INDENT_LEN - INDENT_LEN) +
								// port IDs are in hex for topology 4
								(p.getTopology() == 4 ?
										("0x" + Integer.toHexString(p.getPortID())) :
											Integer.toString(p.getPortID())) + NEWLINE);

			// Path information is written only for front ports (type 23), and only when the link
			// state is 2, since this sits inside that branch.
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
	 * Type codes decide the casts below: a component of type 10 must be an ArrayBattery and one of
	 * type 4 an ArrayMemModule, or the cast throws ClassCastException.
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
				this.charFillLine('_',
						40 - m_dspResource.getString("status").length() -
						m_baseResource.getString("colon").length() -
						INDENT_LEN - INDENT_LEN) +
						Utilities.getArrayComponentStatusString(cpt.getStatus()) + NEWLINE);
		// Identification is written for every component type, before any type-specific lines.
		m_buf.write("    " + m_dspResource.getString("identification") +
				m_baseResource.getString("colon") +
				this.charFillLine('_',
						40 - m_dspResource.getString("identification").length() -
						m_baseResource.getString("colon").length() -
						INDENT_LEN - INDENT_LEN) +
						cpt.getIdentification() + NEWLINE);
		// for batteries, check for mfg info
		if (cpt.getType() == 10) {
			// Mfg Name
			m_buf.write("    " +	m_dspResource.getString("manuName") +
					m_baseResource.getString("colon") +
					this.charFillLine('_',
							40 - m_dspResource.getString("manuName").length() -
							m_baseResource.getString("colon").length() -
							INDENT_LEN - INDENT_LEN) +
							((ArrayBattery)cpt).getManufacturerName() + NEWLINE);
			// Device Name
			m_buf.write("    " +	m_dspResource.getString("deviceName") +
					m_baseResource.getString("colon") +
					this.charFillLine('_',
							40 - m_dspResource.getString("deviceName").length() -
							m_baseResource.getString("colon").length() -
							INDENT_LEN - INDENT_LEN) +
							((ArrayBattery)cpt).getDeviceName() + NEWLINE);
			// Mfg Date
			DateFormat df = DateFormat.getDateInstance(DateFormat.LONG);
			// LONG style in the default locale, so the date's wording and order follow the host's
			// locale.
			String dateStr = df.format(((ArrayBattery)cpt).getManufactureDate());
			m_buf.write("    " +	m_dspResource.getString("manuDate") +
					m_baseResource.getString("colon") +
					this.charFillLine('_',
							40 - m_dspResource.getString("manuDate").length() -
							m_baseResource.getString("colon").length() -
							INDENT_LEN - INDENT_LEN) +
							dateStr + NEWLINE);
			// Battery gauge readings are shown only when the array reports feature 18;
			// manufacturer, device name and date are always shown for batteries.
			if (m_array.isSupported(18)) {
				// Remaining Capacity
				m_buf.write("    " +	m_dspResource.getString("remainingCapacity") +
						m_baseResource.getString("colon") +
						this.charFillLine('_',
								40 - m_dspResource.getString("remainingCapacity").length() -
								m_baseResource.getString("colon").length() -
								INDENT_LEN - INDENT_LEN) +
								m_Msg.getStr("mAh", Integer.toString(((ArrayBattery)cpt).
										getRemainingCapacity())) + NEWLINE);
				// absolute state of charge
				m_buf.write("    " +	m_dspResource.getString("remainingCapacity") +
						m_baseResource.getString("colon") +
						this.charFillLine('_',
								40 - m_dspResource.getString("remainingCapacity").length() -
								m_baseResource.getString("colon").length() -
								INDENT_LEN - INDENT_LEN) +
								m_Msg.getStr("percent", Integer.toString(((ArrayBattery)cpt).
										getAbsoluteStateOfCharge())) + NEWLINE);
				// terminal voltage
				m_buf.write("    " +	m_dspResource.getString("terminalVoltage") +
						m_baseResource.getString("colon") +
						this.charFillLine('_',
								40 - m_dspResource.getString("terminalVoltage").length() -
								m_baseResource.getString("colon").length() -
								INDENT_LEN - INDENT_LEN) +
								m_Msg.getStr("mVolts", Integer.toString(((ArrayBattery)cpt).
										getTerminalVoltage())) + NEWLINE);
				// cycleCount
				m_buf.write("    " +	m_dspResource.getString("cycleCount") +
						m_baseResource.getString("colon") +
						this.charFillLine('_',
								40 - m_dspResource.getString("cycleCount").length() -
								m_baseResource.getString("colon").length() -
								INDENT_LEN - INDENT_LEN) +
								((ArrayBattery)cpt).getCycleCount() + NEWLINE);
			}
		}
		// for memory modules, show capacity
		if (cpt.getType() == 4) {
			// Printed exactly as returned, followed by the megabyte label; no unit conversion is
			// done here.
			long mmCap = ((ArrayMemModule)cpt).getCapacity();
			m_buf.write("    " + m_dspResource.getString("capacity") +
					m_baseResource.getString("colon") +
					this.charFillLine('_',
							40 - m_dspResource.getString("capacity").length() -
							m_baseResource.getString("colon").length() -
							INDENT_LEN - INDENT_LEN) +
							mmCap + " " + m_baseResource.getString("megaByte") +
							NEWLINE);
		}
	}

	/**
	 * A null disk is reported as a fatal "invalidFru" error with code 4, marks the exit status as
	 * failed and writes nothing to the buffer.
	 */
	private void displayDisk(ArrayDiskMech d) throws RemoteException, DeviceException{

		if (d == null) {
			handleFatalException("invalidFru", 4);
			exitStatus = FAILURE;
			return;
		}

		// A blank line separates each disk's block from the previous output. Disk lines use a
		// two-space indent, so only one INDENT_LEN is subtracted from the fill. A 6-character
		// label with a 1-character colon gets 40-6-1-2=31 underscores, and 2+6+1+31=40.
		m_buf.write(NEWLINE);
		// Disk is at x
		m_buf.write(m_dspResource.getString("diskAt") +
				" " + d.getSlot().getString() +  m_baseResource.getString("colon") +
				NEWLINE);

		// Disk status
		m_buf.write("  " + m_dspResource.getString("status") +
				m_baseResource.getString("colon") +
				this.charFillLine('_',
						40 - m_dspResource.getString("status").length() -
						m_baseResource.getString("colon").length() - INDENT_LEN) +
						Utilities.getArrayComponentStatusString(d.getStatus()) + NEWLINE);

		// State
		m_buf.write("  " + m_dspResource.getString("diskState") +
				m_baseResource.getString("colon") +
				this.charFillLine('_',
						40 - m_dspResource.getString("diskState").length() -
						m_baseResource.getString("colon").length() - INDENT_LEN) +
						Utilities.getArrayDiskMechStatusString(d.getState()) + NEWLINE);

		// Vendor ID
		m_buf.write("  " + m_dspResource.getString("vendorId") +
				m_baseResource.getString("colon") +
				this.charFillLine('_',
						40 - m_dspResource.getString("vendorId").length() -
						m_baseResource.getString("colon").length() - INDENT_LEN) +
						d.getVendor() + NEWLINE);

		// Product ID
		m_buf.write("  " +  m_dspResource.getString("productId") +
				m_baseResource.getString("colon") +
				this.charFillLine('_',
						40 - m_dspResource.getString("productId").length() -
						m_baseResource.getString("colon").length() - INDENT_LEN) +
						d.getProductId() + NEWLINE);

		// Product Rev
		m_buf.write("  " + m_dspResource.getString("productRevision") +
				m_baseResource.getString("colon") +
				this.charFillLine('_',
						40 - m_dspResource.getString("productRevision").length() -
						m_baseResource.getString("colon").length() - INDENT_LEN) +
						d.getProdRev() + NEWLINE);

		// Data Capacity
		long cap = d.getCapacity();
		// Counts 512-byte units of the raw capacity, regardless of the block size reported by
		// getBlockSize(); integer division drops any remainder, so 1,048,576 gives 2048 and 1,000
		// gives 1.
		long capblk = d.getCapacity()/512;
		m_buf.write("  " + m_dspResource.getString("datacapacity") +
				m_baseResource.getString("colon") +
				this.charFillLine('_',
						40 - m_dspResource.getString("datacapacity").length() -
						m_baseResource.getString("colon").length() -
						INDENT_LEN) +
						Utilities.longToCapacityUnitString(cap) +
						" (" + capblk + " " + m_dspResource.getString("block") + ")" +
						NEWLINE);

		// Block Size
		m_buf.write("  " + m_dspResource.getString("blockSize") +
				m_baseResource.getString("colon") +
				this.charFillLine('_',
						40 - m_dspResource.getString("blockSize").length() -
						m_baseResource.getString("colon").length() -
						INDENT_LEN) +
						Utilities.longToCapacityUnitString(d.getBlockSize()) + NEWLINE);

		// Disk Address
		m_buf.write("  " + m_dspResource.getString("address") +
				m_baseResource.getString("colon") +
				this.charFillLine('_',
						40 - m_dspResource.getString("address").length() -
						m_baseResource.getString("colon").length() -
						INDENT_LEN) +
						d.getAddress() + NEWLINE);

		// WWN
		m_buf.write("  " + m_dspResource.getString("nodeWwn") +
				m_baseResource.getString("colon") +
				this.charFillLine('_',
						40 - m_dspResource.getString("nodeWwn").length() -
						m_baseResource.getString("colon").length() -
						INDENT_LEN) +
						d.getWWN() + NEWLINE);

		// Init State
		m_buf.write("  " + m_dspResource.getString("initState") +
				m_baseResource.getString("colon") +
				this.charFillLine('_',
						40 - m_dspResource.getString("initState").length() -
						m_baseResource.getString("colon").length() -
						INDENT_LEN) +
						Utilities.getArrayDiskMechInitStateString(d.getInitialState()) + NEWLINE);

		// Redundancy group
		if (m_array.isSupported(3)) {	
			// The redundancy group line appears only when feature 3 is supported.
			m_buf.write("  " + m_dspResource.getString("redundancyGroup") +
					m_baseResource.getString("colon") +
					this.charFillLine('_',
							40 - m_dspResource.getString("redundancyGroup").length() -
							m_baseResource.getString("colon").length() -
							INDENT_LEN) +
							d.getRedundancyGroup() + NEWLINE);
		}
		// Volume Set Serial Number
		m_buf.write("  " + m_dspResource.getString("volumeSetSerialNumber") +
				m_baseResource.getString("colon") +
				this.charFillLine('_',
						40 - m_dspResource.getString("volumeSetSerialNumber").length() -
						m_baseResource.getString("colon").length() -
						INDENT_LEN) +
						d.getVolumeSetSerialNumber() + NEWLINE);

		// Serial Number
		m_buf.write("  " + m_dspResource.getString("serialNumber") +
				m_baseResource.getString("colon") +
				this.charFillLine('_',
						40 - m_dspResource.getString("serialNumber").length() -
						m_baseResource.getString("colon").length() -
						INDENT_LEN) +
						m_array.getFRUIdentifier(d.getSlot()).getSerialNumber() + NEWLINE);

		// Firmware Revision
		m_buf.write("  " + m_dspResource.getString("firmwareRevision") +
				m_baseResource.getString("colon") +
				this.charFillLine('_',
						40 - m_dspResource.getString("firmwareRevision").length() -
						m_baseResource.getString("colon").length() -
						INDENT_LEN) +
						m_array.getFRUIdentifier(d.getSlot()).getFirmwareRevision() + NEWLINE);

		// meta data
		if (d.getContainsMetaData()) {
			m_buf.write("  " + m_dspResource.getString("recoveryMaps") +  NEWLINE);
		}

		// Recovery Maps that Maybe Be Present
		if (m_array.isSupported(14) &&
				d.getContainsUserOrMetaData()) {
			// Can print together with the line above when a disk holds metadata and feature 14 is
			// supported.
			m_buf.write("  " + m_dspResource.getString("recoveryMapsMaybe") + NEWLINE);
		}
	}
	}
