package com.hp.Array2001Mgr.common;

import com.hp.HpPanDev.Array2001Obj.Array;
import com.hp.HpPanDev.Array2001Obj.ArrayComponent;
import com.hp.HpPanDev.Array2001Obj.ArrayController;
import com.hp.HpPanDev.Array2001Obj.ArrayDiskMech;
import com.hp.HpPanDev.Array2001Obj.ArrayEnclosure;
import com.hp.HpPanDev.Array2001Obj.ArrayLunInfo;
import com.hp.HpPanDev.Array2001Obj.ArrayMissingDrive;
import com.hp.HpPanDev.Array2001Obj.ArrayPort;
import com.hp.HpPanDev.Array2001Obj.ArraySettings;
import com.hp.HpPanDev.Array2001Obj.ArrayStatus;
import com.hp.HpPanDev.SanDevice.DeviceException;
import com.hp.PanUtils.ConfigParams.PanConfigParams;
import com.hp.PanUtils.GTrace;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Collects what the array reports about itself (identity, status and warnings, settings,
 * enclosures with their components, disks, LUNs and the controller event log) into a text file
 * for service. Each step is reported to the listener as a ChangeEvent whose source is a
 * CCommonFileIO.ProgressInfo.
 */
public class Information
{
	private static final int SUCCESS = 0;
	private static final int EXECUTION_ERROR = 1;
	private static final int FILE_ERROR = 9;

	private static final String m_baseResourceUrl = "com/hp/Array2001Mgr/common/baseResource";
	private static final String NEWLINE = System.getProperty("line.separator");
	private static final String INDENT = "  ";
	private static final int LABEL_COL_LENGTH = 32;
	/**
	 * Warning codes of the array status that are looked at.
	 */
	private static final int WARNING_CODES = 64;

	private String m_arrayId;
	private String m_infoFilename;
	private ChangeListener m_listener;
	private Array m_array;
	private ResourceBundle m_baseResource;
	private StringBuffer m_buf;

	/**
	 * infoFilename is null for the default name, made from the array id. A relative name is taken
	 * from the InitialDir setting.
	 */
	public Information(String arrayId, String infoFilename, ChangeListener listener, Array array)
	{
		m_arrayId = arrayId;
		m_infoFilename = infoFilename;
		m_listener = listener;
		m_array = array;
	}

	/**
	 * 0 when the file is written; 1 when the array cannot be read, 9 when the file cannot be
	 * written. The failure is reported to the listener as a failed step.
	 */
	public int doInformation()
	{
		GTrace.trace(this, 1, "Information::doInformation array " + m_arrayId);

		String name = m_infoFilename;
		if (name == null)
			name = m_arrayId.replaceAll("[^A-Za-z0-9._-]", "_") + "_info.txt";
		String initialDir = PanConfigParams.getKeyValue("InitialDir", System.getProperty("user.dir"))
			+ System.getProperty("file.separator");
		File f = CCommonFileIO.resolveFile(name, initialDir);

		m_baseResource = ResourceBundle.getBundle(m_baseResourceUrl, Locale.getDefault());
		m_buf = new StringBuffer();
		try
		{
			progress("Collecting information about array " + m_arrayId + " ...", 0);
			progress("Reading the identity and status ...", 10);
			writeIdentity();
			progress("Reading the settings ...", 25);
			writeSettings();
			progress("Reading the enclosures and disks ...", 40);
			writeEnclosures();
			progress("Reading the LUNs ...", 60);
			writeLuns();
			progress("Reading the controller event log ...", 75);
			writeEventLog();
		}
		catch (DeviceException de)
		{
			GTrace.trace(de, this, 268435457, "Information::doInformation");
			failed("Could not read the array: " + de.getMessage());
			return EXECUTION_ERROR;
		}
		catch (RemoteException re)
		{
			GTrace.trace(re, this, 268435457, "Information::doInformation");
			failed("Could not reach the array: " + re.getMessage());
			return EXECUTION_ERROR;
		}

		progress("Writing " + f.getPath() + " ...", 90);
		FileWriter out = null;
		try
		{
			out = new FileWriter(f);
			out.write(m_buf.toString());
			out.close();
		}
		catch (IOException ioe)
		{
			GTrace.trace(ioe, this, 268435457, "Information::doInformation");
			try
			{
				if (out != null)
					out.close();
			}
			catch (IOException e)
			{
				// the failure is reported below
			}
			failed("Could not write " + f.getPath() + ": " + ioe.getMessage());
			return FILE_ERROR;
		}
		progress("Information written to " + f.getPath() + ".", 100);
		return SUCCESS;
	}

	private void writeIdentity()
		throws DeviceException, RemoteException
	{
		heading("Array " + m_arrayId);
		line("", "Collected", new Date().toString());
		line("", "Vendor", m_array.getVendorName());
		line("", "Product", m_array.getProductNumber());
		line("", "Serial number", m_array.getSerialNumber());
		line("", "Node WWN", m_array.getWWNameNode());
		line("", "Alias", m_array.getCaption());
		line("", "Firmware revision", m_array.getFirmwareVersion());
		line("", "Product revision", m_array.getProductRevision());

		m_array.readStatus();
		ArrayStatus stat = m_array.getArrayStatus();
		heading("Status");
		line("", "State", Utilities.getArraySubsysStateString(stat.getSubsysState()));
		if (m_array.isSupported(13))
		{
			line("", "Local controller revision", stat.getLocalCntrlProductRev());
			line("", "Remote controller revision", stat.getRemoteCntrlProductRev());
		}
		line("", "Last event (page 1)", stat.getLastEventLogEntry());
		if (m_array.isSupported(13))
		{
			line("", "Last event (page 2)", stat.getLastEventLogEntryPage2());
			line("", "Last event (page 5)", stat.getLastEventLogEntryPage5());
		}
		String warnings = "";
		for (int i = 0; i < WARNING_CODES; i++)
		{
			if (stat.getWarning(i))
				warnings += (warnings.length() > 0 ? " " : "") + i;
		}
		line("", "Warning codes", warnings.length() > 0 ? warnings : "none");
	}

	private void writeSettings()
		throws DeviceException, RemoteException
	{
		m_array.readSettings();
		ArraySettings set = m_array.getArraySettings();
		heading("Settings");
		line("", "Resiliency", Utilities.getResiliencyLevelString(set.getPerfGoalConfig()));
		if (m_array.isSupported(0))
			line("", "Hot spare mode", codeText("clui_hot_spare_mode_", set.getHotSpareMode()));
		else
			line("", "Hot spare", Utilities.getBooleanToOnOff(set.getHotSpareDesired()));
		if (m_array.isSupported(1))
			line("", "Box-level RAID", codeText("clui_box_level_raid_", set.getBoxLevelRAID()));
		line("", "Write cache", Utilities.getBooleanToOnOff(set.getWriteCacheEnable()));
		line("", "Read cache disabled", Utilities.getBooleanToOnOff(set.getReadCacheDisable()));
		line("", "Auto format drive", Utilities.getBooleanToOnOff(set.getAutoFormatDrive()));
		line("", "Auto include", Utilities.getBooleanToOnOff(set.getAutoInclude()));
		line("", "Auto rebuild", Utilities.getBooleanToOnOff(set.getAutoRebuild()));
		line("", "Rebuild priority low", Utilities.getBooleanToOnOff(set.getRebuildPriority()));
		line("", "Rebuild in progress", Utilities.getBooleanToOnOff(set.getRebuildInProgress()));
		line("", "LUN security", Utilities.getBooleanToOnOff(set.getSecurityEnabled()));
		line("", "Secure mode", Utilities.getBooleanToOnOff(set.getEnableSecureMode()));
		line("", "Capacity depletion threshold", Integer.toString(set.getCapDepleteThresh()));
		line("", "LUN creation limit", Integer.toString(set.getLunCreationLimit()));
		line("", "Scrub state", Utilities.getScrubStateString(set.getScrubState()));
		if (m_array.isSupported(7))
			line("", "Queue-full threshold", Long.toString(set.getQueueFullThreshold()));
	}

	private void writeEnclosures()
		throws DeviceException, RemoteException
	{
		m_array.readEnclosureInfo();
		for (int i = 0; i < m_array.getArrayEnclosureCount(); i++)
		{
			ArrayEnclosure enc = m_array.getArrayEnclosure(i);
			heading("Enclosure " + enc.getSlot().getString());
			line("", "Type", Utilities.getEnclosureTypeString(enc.getEnclosureType()));
			line("", "Status", Utilities.getArrayComponentStatusString(enc.getStatus()));
			line("", "WWN", enc.getWWN());
			line("", "Overtemperature", Utilities.getBooleanToOnOff(enc.getOvertemperature()));

			for (int j = 0; j < enc.getControllerCount(); j++)
			{
				ArrayController ctl = enc.getController(j);
				m_buf.append(NEWLINE + INDENT + "Controller " + ctl.getSlot().getString() + NEWLINE);
				line(INDENT, "Type", Utilities.getControllerTypeString(ctl.getControllerType()));
				line(INDENT, "Status", Utilities.getArrayComponentStatusString(ctl.getStatus()));
				line(INDENT, "Product", ctl.getVendor() + " " + ctl.getProductId() + " " + ctl.getProductRev());
				for (int k = 0; k < ctl.getFrontPortCount(); k++)
				{
					ArrayPort p = ctl.getFrontPort(k);
					line(INDENT, "Host port " + p.getSlot().getString(),
						Utilities.getLinkStateString(p.getLinkState()) + ", "
						+ Utilities.getHostPortTopologyString(p.getTopology()) + ", "
						+ Utilities.getPortDataRateString(p.getDataSpeed()) + ", " + p.getPortWWN());
				}
				for (int k = 0; k < ctl.getBackPortCount(); k++)
				{
					ArrayPort p = ctl.getBackPort(k);
					line(INDENT, "Back-end port " + p.getSlot().getString(),
						Utilities.getLinkStateString(p.getLinkState()));
				}
				for (int k = 0; k < ctl.getOtherComponentCount(); k++)
				{
					ArrayComponent c = ctl.getOtherComponent(k);
					line(INDENT, c.getSlot().getString(), Utilities.getArrayComponentStatusString(c.getStatus()));
				}
			}

			if (enc.getOtherComponentCount() > 0)
				m_buf.append(NEWLINE + INDENT + "Other components" + NEWLINE);
			for (int j = 0; j < enc.getOtherComponentCount(); j++)
			{
				ArrayComponent c = enc.getOtherComponent(j);
				line(INDENT, c.getSlot().getString(), Utilities.getArrayComponentStatusString(c.getStatus()));
			}

			if (enc.getDiskMechCount() > 0)
				m_buf.append(NEWLINE + INDENT + "Disks" + NEWLINE);
			for (int j = 0; j < enc.getDiskMechCount(); j++)
			{
				ArrayDiskMech d = enc.getDiskMech(j);
				line(INDENT, d.getSlot().getString(),
					Utilities.getArrayDiskMechStatusString(d.getState()) + ", "
					+ Utilities.getArrayDiskMechInitStateString(d.getInitialState()) + ", "
					+ Utilities.longToCapacityUnitString(d.getCapacity()) + ", "
					+ (m_array.isSupported(3) ? "RG " + d.getRedundancyGroup() + ", " : "")
					+ d.getVendor() + " " + d.getProductId() + " " + d.getProdRev() + ", " + d.getWWN());
			}
		}

		if (m_array.getArrayMissingDriveCount() > 0)
		{
			heading("Missing disks");
			for (int i = 0; i < m_array.getArrayMissingDriveCount(); i++)
			{
				ArrayMissingDrive d = m_array.getArrayMissingDrive(i);
				m_buf.append(INDENT + d.getWWN() + ", " + d.getVendor() + " " + d.getProductId() + ", "
					+ d.getSerialNumber() + ", " + Utilities.longToCapacityUnitString(d.getCapacity()) + NEWLINE);
			}
		}
	}

	private void writeLuns()
		throws DeviceException, RemoteException
	{
		m_array.readLUNinfo(true);
		heading("LUNs");
		if (m_array.getLUNinfoCount() == 0)
			m_buf.append(INDENT + "none" + NEWLINE);
		for (int i = 0; i < m_array.getLUNinfoCount(); i++)
		{
			ArrayLunInfo lun = m_array.getArrayLUNinfo(i);
			line("", "LUN " + lun.getLunID(),
				Utilities.longToCapacityUnitString(lun.getCapacity()) + ", "
				+ (m_array.isSupported(3) ? "RG " + lun.getRedundancyGroup() + ", " : "")
				+ (lun.getActive() ? "active" : "inactive") + ", " + lun.getWWN()
				+ (lun.getIsSnapshot() ? ", snapshot of LUN " + lun.getParentLunID() : ""));
		}
	}

	private void writeEventLog()
		throws DeviceException, RemoteException
	{
		m_array.readLogEntries(new Date(0));
		heading("Controller event log");
		for (int i = 0; i < m_array.getLogEntryCount(); i++)
			m_buf.append(m_array.getLogEntry(i).getStringVerbose() + NEWLINE + NEWLINE);
	}

	/**
	 * The word of the base bundle for a feature code, or the code itself when there is none.
	 */
	private String codeText(String prefix, int code)
	{
		if (m_baseResource.containsKey(prefix + code))
			return m_baseResource.getString(prefix + code);
		return Integer.toString(code);
	}

	private void heading(String title)
	{
		m_buf.append(NEWLINE + title + NEWLINE);
	}

	private void line(String indent, String label, String value)
	{
		StringBuffer s = new StringBuffer(indent + INDENT + label + ":");
		while (s.length() < LABEL_COL_LENGTH)
			s.append(' ');
		m_buf.append(s.toString() + " " + value + NEWLINE);
	}

	private void progress(String status, int percent)
	{
		fire(new CCommonFileIO.ProgressInfo(status, true, percent, true, false));
	}

	private void failed(String status)
	{
		fire(new CCommonFileIO.ProgressInfo(status, true, 0, false, true));
	}

	private void fire(CCommonFileIO.ProgressInfo progressInfo)
	{
		if (m_listener != null)
			m_listener.stateChanged(new ChangeEvent(progressInfo));
	}
}
