/*
 * Stand-in for a disk array and its device-access layer. The array is simulated: its state is
 * loaded from the state directory, every request is checked the way an array checks it, each
 * change is recorded in the controller event log and saved, and pages (log, defect, port
 * statistics, personality) are built from the array's own state and counters.
 */
package com.hp.HpPanDev.Array2001Obj;

import com.hp.HpPanDev.SanDevice.CTarget;
import com.hp.HpPanDev.SanDevice.Device;
import com.hp.HpPanDev.SanDevice.DeviceException;
import com.hp.HpPanDev.SanDevice.Logging;
import com.hp.HpPanDev.SanDevice.PanLogEntry;
import com.hp.HpPanDev.SanDevice.Performance;
import com.hp.HpPanDev.SanDevice.ScsiException;
import com.hp.PanDevice.DeviceDB.DeviceDatabase;
import com.hp.PanDevice.DeviceDB.Hardware;

import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class Array implements Device, Logging, Performance
{
	private static final String ME = ManagementFactory.getRuntimeMXBean().getName();
	private static final int[][] CHOICES = {{0, 1, 2}, {1, 2, 3}, null, null, {0, 1, 2, 3, 4, 5}, {1, 2, 3, 4},
		null, null, null, null, {0, 1}};
	private static final int[] NEWER_CAPS = {0, 1, 2, 3, 6, 7, 8, 10, 13, 14, 15, 16, 18, 19, 20};
	private static final int[] OLDER_CAPS = {2, 7, 19};

	private String m_serial, m_host, m_device;
	private int m_contextLun;
	private ArrayState s;
	private ArrayStatus m_status;
	private List<PanLogEntry> m_entries = new ArrayList<PanLogEntry>();
	private List<CArrayHostPortBehavior> m_hostPorts = new ArrayList<CArrayHostPortBehavior>();
	private List<CArraySecurity> m_security = new ArrayList<CArraySecurity>();
	private int m_cursor;

	/** The array with the serial number, reached through host:device, whose context page is lun. */
	public Array(String serial, String host, String device, int lun)
	{
		m_serial = serial;
		m_host = host;
		m_device = device;
		m_contextLun = lun;
	}

	// ------------------------------------------------------------------ state

	public void open() throws DeviceException, RemoteException
	{
		s = ArrayState.load(m_serial);
		Hardware.ArrayDef def = Hardware.array(m_serial);
		if (s == null || def == null || !Hardware.isReachable(m_host))
			throw new DeviceException("cannot open " + m_host + ":" + m_device, 1, 0);
		syncDisks(def);
		rebuildDone();
		count("H", 1);
		s.save();
	}

	public void close() throws DeviceException, RemoteException
	{
		s = null;
	}

	private ArrayState st() throws DeviceException
	{
		if (s == null)
			throw new DeviceException("the array is not open", 1, 0);
		return s;
	}

	private void reload() throws DeviceException
	{
		st();
		ArrayState fresh = ArrayState.load(m_serial);
		if (fresh == null)
			throw new DeviceException("cannot open " + m_host + ":" + m_device, 1, 0);
		s = fresh;
		rebuildDone();
	}

	/**
	 * A rebuild that has run its time is complete: in each group that lost one disk, the hot spare
	 * takes the down disk's place.
	 */
	private void rebuildDone()
	{
		if (s.settings.rebuildStart == 0 || s.settings.getRebuildInProgress())
			return;
		s.settings.rebuildStart = 0;
		int[] down = downDisks();
		for (ArrayDiskMech d : s.allDisks)
			if (down(d) && down[d.redundancyGroup] == 1)
				d.rebuilt = true;
		changed(1, 1, 0x300C, "rebuild completed");
	}

	/** A disk that is down and whose data no rebuild has restored. */
	private boolean down(ArrayDiskMech d)
	{
		return d.state >= 2 && d.state <= 7 && d.redundancyGroup < 3 && !d.rebuilt;
	}

	/** The number of down disks in each redundancy group. */
	private int[] downDisks()
	{
		int[] down = new int[3];
		for (ArrayDiskMech d : s.allDisks)
			if (down(d))
				down[d.redundancyGroup]++;
		return down;
	}

	/** An included disk that stands in its enclosure, in the redundancy group (0: in any). */
	private boolean included(ArrayDiskMech d, int rg)
	{
		return d.state == 0 && (rg == 0 || d.redundancyGroup == rg || !s.model2)
			&& enclosureOf(d.slot).disks.contains(d);
	}

	/**
	 * Disks the input file no longer lists become missing drives; listed ones come back. When
	 * every disk holding the recovery maps has gone, the array has no map until a map recovery.
	 */
	private void syncDisks(Hardware.ArrayDef def)
	{
		boolean changed = false, hadMaps = mapsPresent();
		for (int i = 0; i < s.allDisks.size(); i++)
		{
			ArrayDiskMech d = s.allDisks.get(i);
			ArrayEnclosure e = enclosureOf(d.slot);
			boolean present = i < def.disks;
			if (!present && e.disks.remove(d))
			{
				s.missing.add(new ArrayMissingDrive(d));
				event(5, 3, 0x2001, "disk " + d.slot + " is missing");
				changed = true;
			}
			else if (present && !e.disks.contains(d))
			{
				s.missing.removeIf(m -> m.disk == d);
				e.disks.add(d);
				e.disks.sort((a, b) -> a.slot.getSlotId() - b.slot.getSlotId());
				event(1, 0, 0x2002, "disk " + d.slot + " inserted");
				changed = true;
			}
		}
		if (hadMaps && !mapsPresent())
		{
			s.subsysState = 4;
			event(5, 4, 0x2008, "every disk holding the recovery maps is missing: no map");
		}
		if (changed)
			s.connect();
	}

	/** Whether a disk holding the recovery maps is in the array. */
	private boolean mapsPresent()
	{
		for (ArrayDiskMech d : s.allDisks)
			if (d.maps && enclosureOf(d.slot).disks.contains(d))
				return true;
		return false;
	}

	/** Records a change in the event log and saves the state. */
	void changed(int page, int severity, int code, String text)
	{
		event(page, severity, code, text);
		s.save();
	}

	private void event(int page, int severity, int code, String text)
	{
		s.log.add(new PanLogEntry(new Date(), page, severity, code, text));
		while (s.log.size() > 500)
			s.log.remove(0);
	}

	/** Counts commands on the host port of the path in use ("H") or on the back-end ports ("J"). */
	private void count(String where, int commands)
	{
		String port = where.equals("H") ? "M/C1.H1" : "M/C1.J1";
		long[] c = s.counters(port);
		c[8] += commands;
		c[11] = Math.max(c[11], Math.min(commands, 64));
	}

	/** Spreads a transfer over the included disks of a redundancy group (0: every disk). */
	private void io(int rg, long bytes, boolean write)
	{
		List<ArrayDiskMech> disks = new ArrayList<ArrayDiskMech>();
		for (ArrayDiskMech d : s.allDisks)
			if (included(d, rg))
				disks.add(d);
		for (ArrayDiskMech d : disks)
			if (write)
				d.bytesWritten += 2 * bytes / disks.size();
			else
				d.bytesRead += bytes / disks.size();
		count("J", disks.size());
	}

	ScsiException refuse(int sc, int asc, int ascq, String text)
	{
		return new ScsiException(sc, asc, ascq, text);
	}

	/** Settings read before a later reload are written through to the state now open. */
	void settingsChanged(ArraySettings t, String text)
	{
		s.settings = t;
		changed(1, 0, 0x1001, text);
	}

	void setAlias(String alias) throws DeviceException, RemoteException
	{
		s.alias = alias;
		changed(1, 0, 0x1002, "alias set to " + alias);
		DeviceDatabase.open().setAlias(s.vendor + s.product + s.serial, alias);
	}

	void checkChoice(int list, int value) throws DeviceException
	{
		for (int v : getFeatureList(list))
			if (v == value)
				return;
		throw refuse(5, 0x26, 0, "value " + value + " is not supported");
	}

	// ------------------------------------------------------------------ identity

	public String getVendorName() { return s.vendor; }
	public String getProductNumber() { return s.product; }
	public String getSerialNumber() { return s.serial; }
	public String getWWNameNode() { return s.nodeWWN; }
	public String getCaption() { return s.alias; }
	public String getName() { return "Disk array " + s.product; }
	public String getProductRevision() { return "R110"; }
	public String getFirmwareVersion() { return s.firmware; }
	public String getMfgProductCode() { return s.product + "-M" + (s.model2 ? 2 : 1); }
	public String getUniqueName() { return s.vendor + s.product + s.serial; }
	public String getConcatenatedName() throws RemoteException { return s.vendor + s.product + s.serial; }
	public int getContextPageLunID() { return m_contextLun; }

	public String getOriginatorNodeWWN() throws RemoteException
	{
		Hardware.HostDef h = Hardware.host(m_host);
		return h == null || h.wwns.isEmpty() ? "" : h.wwns.get(0);
	}

	public String getOriginatorPortWWN() throws RemoteException
	{
		String n = getOriginatorNodeWWN();
		return n.length() < 2 ? n : "21" + n.substring(2);
	}

	public CTarget getTarget() throws RemoteException
	{
		return new CTarget(m_host + ":" + m_device);
	}

	public boolean isSupported(int capability)
	{
		for (int c : s.model2 ? NEWER_CAPS : OLDER_CAPS)
			if (c == capability)
				return true;
		return false;
	}

	public int[] getFeatureList(int list) throws DeviceException
	{
		if (list < 0 || list >= CHOICES.length || CHOICES[list] == null || (list != 4 && list != 5 && !isSupported(list)))
			throw refuse(5, 0x24, 0, "feature list " + list + " is not supported");
		return CHOICES[list].clone();
	}

	// ------------------------------------------------------------------ status and settings

	public void readStatus() throws DeviceException, RemoteException
	{
		reload();
		ArrayStatus t = new ArrayStatus();
		t.subsysState = s.subsysState;
		t.capabilityLevel = s.model2 ? 15 : 12;
		t.localRev = "R110";
		t.remoteRev = s.enclosures.get(0).controllers.get(1).status == 0 ? "R110" : "";
		for (PanLogEntry e : s.log)
		{
			String text = e.toString();
			if (e.getPageType() == 1)
				t.last1 = text;
			else if (e.getPageType() == 2)
				t.last2 = text;
			else
				t.last5 = text;
		}
		int[] down = downDisks();
		for (int rg = 1; rg <= s.rgCount(); rg++)
		{
			if (down[rg] == 1)
				t.warnings.set(1);
			if (down[rg] > 1)
				t.warnings.set(0);
		}
		for (ArrayDiskMech d : s.allDisks)
			if (d.state == 2 || d.state == 5)
				t.warnings.set(4);
		if (!s.missing.isEmpty())
			t.warnings.set(13);
		if (s.rebuildFailed)
			t.warnings.set(6);
		if (s.recoveryFailed)
			t.warnings.set(20);
		if (s.settings.enableSecureMode)
			t.warnings.set(23);
		for (ArrayController c : s.enclosures.get(0).controllers)
			if (c.status != 0)
			{
				t.warnings.set(8);
				t.warnings.set(22);
			}
		for (ArrayEnclosure e : s.enclosures)
			for (ArrayController c : e.controllers)
				if (c.type == 21 && c.status != 0)
					t.warnings.set(31);
		if (s.settings.getRebuildInProgress() || s.settings.getRecoveryInProgress())
			t.warnings.set(17);
		long total = 0, free = 0;
		for (int rg = 1; rg <= s.rgCount(); rg++)
		{
			total += usable(rg);
			free += remaining(rg);
		}
		if (total > 0 && (total - free) * 65535 / total > 65535 - s.settings.capDepleteThresh)
			t.warnings.set(5);
		int[] paths = new int[s.allDisks.size()];
		for (ArrayController c : s.enclosures.get(0).controllers)
			for (ArrayPort p : c.back)
				for (ArrayComponent d : p.reach)
					paths[s.allDisks.indexOf(d)]++;
		for (int i = 0; i < paths.length; i++)
			if (paths[i] == 1)
				t.warnings.set(38);
		m_status = t;
	}

	public ArrayStatus getArrayStatus() throws DeviceException, RemoteException
	{
		if (m_status == null)
			readStatus();
		return m_status;
	}

	public void readSettings() throws DeviceException, RemoteException
	{
		reload();
	}

	public ArraySettings getArraySettings() throws DeviceException, RemoteException
	{
		st().settings.owner = this;
		return s.settings;
	}

	// ------------------------------------------------------------------ enclosures and FRUs

	public void readEnclosureInfo() throws DeviceException, RemoteException
	{
		reload();
	}

	public int getArrayEnclosureCount() { return s.enclosures.size(); }
	public ArrayEnclosure getArrayEnclosure(int i) { return s.enclosures.get(i); }
	public int getArrayMissingDriveCount() { return s.missing.size(); }
	public ArrayMissingDrive getArrayMissingDrive(int i) { return s.missing.get(i); }

	private ArrayEnclosure enclosureOf(ArrayFruLocation f)
	{
		for (ArrayEnclosure e : s.enclosures)
			if (e.slot.getLoopId() == f.getLoopId() && e.slot.getEnclosureId() == f.getEnclosureId())
				return e;
		return null;
	}

	/** The component at the location, or null when nothing is there. */
	public ArrayComponent getArrayComponent(ArrayFruLocation f) throws DeviceException, RemoteException
	{
		ArrayEnclosure e = enclosureOf(f);
		if (e == null)
			return null;
		String want = f.getString();
		if (e.slot.getString().equals(want))
			return e;
		List<ArrayComponent> all = new ArrayList<ArrayComponent>(e.disks);
		all.addAll(e.other);
		for (ArrayController c : e.controllers)
		{
			all.add(c);
			all.addAll(c.front);
			all.addAll(c.back);
			all.addAll(c.other);
		}
		for (ArrayComponent c : all)
			if (c.slot.getString().equals(want))
				return c;
		return null;
	}

	ArrayComponent component(ArrayFruLocation f) throws DeviceException, RemoteException
	{
		ArrayComponent c = getArrayComponent(f);
		if (c == null)
			throw new DeviceException("FRU " + f.getString() + " is not in the array", 2, 0);
		return c;
	}

	/** Parses the location text; a location with nothing in it is refused. */
	public ArrayFruLocation getArrayFruLocation(String text) throws DeviceException, RemoteException
	{
		CArrayFruLocation f = new CArrayFruLocation(text);
		if (f.getComponentType() == 30)
			vfp(f);
		else
			component(f);
		return f;
	}

	public ArrayFruIdentifier getFRUIdentifier(ArrayFruLocation f) throws DeviceException, RemoteException
	{
		return new ArrayFruIdentifier(component(f));
	}

	/** The key under which a host port's settings are kept; the location must be a host port. */
	String hostPort(ArrayFruLocation f) throws DeviceException, RemoteException
	{
		if (f.getComponentType() != 23 || getArrayComponent(f) == null)
			throw refuse(5, 0x24, 0, f.getString() + " is not a host port");
		return f.getString();
	}

	String vfp(ArrayFruLocation f) throws DeviceException
	{
		if (f.getComponentType() != 30 || f.getLoopId() != 255 || f.getSlotId() >= s.enclosures.get(0).controllers.size())
			throw new DeviceException("FRU " + f.getString() + " is not in the array", 2, 0);
		return f.getString();
	}

	int controllerSlot(int slot) throws DeviceException
	{
		if (slot < 0 || slot >= s.enclosures.get(0).controllers.size())
			throw refuse(5, 0x24, 0, "no controller in slot " + slot);
		return slot;
	}

	private ArrayDiskMech disk(ArrayFruLocation f) throws DeviceException, RemoteException
	{
		ArrayComponent c = component(f);
		if (!(c instanceof ArrayDiskMech))
			throw refuse(5, 0x24, 0, f.getString() + " is not a disk");
		return (ArrayDiskMech)c;
	}

	public void addPhysicalDevice(ArrayFruLocation f) throws DeviceException, RemoteException
	{
		reload();
		ArrayComponent c = component(f);
		if (c instanceof ArrayDiskMech)
		{
			ArrayDiskMech d = (ArrayDiskMech)c;
			if (d.state == 0)
				throw refuse(5, 0x22, 0, "disk " + f.getString() + " is already included");
			d.state = 0;
			d.volumeSetSerial = s.serial;
		}
		else if (c.type == 21)
			c.status = 0;
		else
			throw refuse(5, 0x24, 0, f.getString() + " is not a disk or LCC");
		s.connect();
		changed(1, 0, 0x2003, f.getString() + " included");
	}

	public void resetPhysicalDevice(ArrayFruLocation f, boolean hard) throws DeviceException, RemoteException
	{
		reload();
		ArrayComponent c = component(f);
		if (!(c instanceof ArrayDiskMech) && c.type != 21)
			throw refuse(5, 0x24, 0, f.getString() + " is not a disk or LCC");
		if (c.type == 21)
			c.status = 0;
		else
			((ArrayDiskMech)c).resets++;
		s.connect();
		changed(1, 1, 0x2004, (hard ? "hard" : "soft") + " reset of " + f.getString());
	}

	/** type 0 no loss, 1 redundancy, 2 data loss; mode 0 data valid, 1 default, 2 auto-fail. */
	public void downPhysicalDevice(ArrayFruLocation f, int type, int mode) throws DeviceException, RemoteException
	{
		reload();
		ArrayComponent c = component(f);
		if (c instanceof ArrayDiskMech)
		{
			((ArrayDiskMech)c).state = type == 1 ? 6 : type == 2 ? 7 : mode == 0 ? 4 : mode == 2 ? 5 : 3;
			((ArrayDiskMech)c).rebuilt = false;
		}
		else if (c.type == 21)
			c.status = 1;
		else
			throw refuse(5, 0x24, 0, f.getString() + " is not a disk or LCC");
		s.connect();
		changed(5, 3, 0x2005, f.getString() + " taken down (type " + type + ", mode " + mode + ")");
		if (c instanceof ArrayDiskMech && s.settings.autoRebuild && !s.settings.getRebuildInProgress())
		{
			try
			{
				startRebuildOperation();
			}
			catch (ScsiException e)
			{
				// a failed automatic rebuild stays in the event log and the status (warning 6)
			}
		}
	}

	public void sendIdentifyCmd(ArrayFruLocation f, boolean on) throws DeviceException, RemoteException
	{
		reload();
		ArrayComponent c = component(f);
		if (!c.isIdentifySupported())
			throw refuse(5, 0x24, 0, f.getString() + " cannot be identified");
		c.identifyActive = on;
		changed(1, 0, 0x2006, "identify " + (on ? "on" : "off") + " for " + f.getString());
	}

	public void resetSubsystemChannel(ArrayFruLocation f) throws DeviceException, RemoteException
	{
		reload();
		ArrayComponent c = component(f);
		if (!(c instanceof ArrayPort))
			throw new ClassCastException(f.getString() + " is not a channel");
		long[] k = s.counters(f.getString());
		k[14]++;
		k[15]++;
		k[16]++;
		changed(1, 1, 0x2007, "channel " + f.getString() + " reset");
	}

	// ------------------------------------------------------------------ subsystem

	public void restartSubsystem() throws DeviceException, RemoteException
	{
		reload();
		s.subsysState = 0;
		changed(1, 1, 0x3001, "subsystem started");
	}

	public void shutdownSubsystem() throws DeviceException, RemoteException
	{
		reload();
		s.subsysState = 6;
		changed(1, 1, 0x3002, "subsystem shut down");
	}

	public void resetSubsystem(boolean full, boolean dual) throws DeviceException, RemoteException
	{
		reload();
		s.subsysState = 0;
		for (ArrayController c : s.enclosures.get(0).controllers)
			c.status = 0;
		s.connect();
		changed(1, 1, 0x3003, (full ? "full" : "partial") + " subsystem reset" + (dual ? " of both controllers" : ""));
	}

	public void formatSubsystem(boolean allDisks) throws DeviceException, RemoteException
	{
		reload();
		s.luns.clear();
		for (ArrayDiskMech d : s.allDisks)
			if (allDisks || d.state == 0)
			{
				d.bytesWritten += d.capacity;
				d.bytesVerified += d.capacity;
				d.state = 0;
				d.initialState = 0;
				d.volumeSetSerial = s.serial;
			}
		s.connect();
		changed(5, 2, 0x3004, "subsystem formatted (" + (allDisks ? "all disks" : "configured disks") + ")");
	}

	/**
	 * The array rebuilds a redundancy group that has lost one disk; a rebuild fails when a group
	 * has lost more than one disk (data unavailable).
	 */
	public void startRebuildOperation() throws DeviceException, RemoteException
	{
		readStatus();
		if (s.settings.getRebuildInProgress())
			throw refuse(5, 0x22, 0, "a rebuild is already running");
		if (!m_status.getWarning(0) && !m_status.getWarning(1))
			throw refuse(5, 0x22, 0, "no redundancy group has a down disk");
		s.rebuildFailed = m_status.getWarning(0);
		if (s.rebuildFailed)
		{
			changed(5, 3, 0x300A, "rebuild failed: a redundancy group has lost more than one disk");
			throw refuse(5, 0x22, 0, "the rebuild failed");
		}
		s.settings.rebuildStart = System.currentTimeMillis();
		io(0, usable(1), false);
		changed(1, 1, 0x3005, "rebuild started");
	}

	public void stopRebuildOperation() throws DeviceException, RemoteException
	{
		reload();
		if (!s.settings.getRebuildInProgress())
			throw refuse(5, 0x22, 0, "no rebuild is running");
		s.settings.rebuildStart = 0;
		changed(1, 1, 0x3006, "rebuild canceled");
	}

	public void recoverMaps(String volumeSet, boolean useDefault) throws DeviceException, RemoteException
	{
		recoverMaps(volumeSet, useDefault, false);
	}

	public void recoverMaps(String volumeSet, boolean useDefault, boolean parityScan) throws DeviceException, RemoteException
	{
		reload();
		if (!useDefault && !volumeSet.equals(s.serial))
			throw refuse(5, 0x26, 0, "no volume set " + volumeSet);
		if (s.settings.getRecoveryInProgress())
			throw refuse(5, 0x22, 0, "a recovery is already running");
		s.recoveryFailed = !mapsPresent();
		if (s.recoveryFailed)
		{
			changed(5, 3, 0x300B, "map recovery failed: no disk holding the recovery maps is present");
			throw refuse(5, 0x22, 0, "the map recovery failed");
		}
		s.settings.recoveryStart = System.currentTimeMillis();
		if (s.subsysState == 4)
			s.subsysState = 0;
		changed(1, 2, 0x3007, "map recovery of volume set " + (useDefault ? s.serial : volumeSet) + " started"
			+ (parityScan ? " with parity scan" : ""));
	}

	/**
	 * A firmware image starts with the line "FIRMWARE product revision"; the array takes only
	 * images for its own product, and its controllers then run the new revision.
	 */
	public void downloadFirmware(byte[] image) throws DeviceException, RemoteException
	{
		reload();
		lockedByOther(1);
		String[] head = new String(image, 0, Math.min(image.length, 80), StandardCharsets.ISO_8859_1).split("\\s+");
		if (head.length < 3 || !head[0].equals("FIRMWARE"))
			throw refuse(5, 0x26, 0, "the file is not a firmware image");
		if (!head[1].equalsIgnoreCase(s.product))
			throw refuse(5, 0x26, 0, "the image is for product " + head[1] + ", not " + s.product);
		s.firmware = head[2];
		for (ArrayController c : s.enclosures.get(0).controllers)
			c.firmware = head[2];
		s.settings.downloadStart = System.currentTimeMillis();
		changed(1, 2, 0x3009, "firmware " + head[2] + " downloaded (" + image.length + " bytes)");
	}

	public void setVolumeSetRevision(int revision) throws DeviceException, RemoteException
	{
		reload();
		checkChoice(10, revision);
		changed(1, 0, 0x3008, "volume set revision " + revision);
	}

	// ------------------------------------------------------------------ capacity and LUNs

	public int getArrayRGIDCount() { return s.rgCount(); }

	private long[] largestTwo(int rg)
	{
		long[] l = new long[2];
		for (ArrayDiskMech d : s.allDisks)
			if (included(d, rg))
			{
				if (d.capacity > l[0])
				{
					l[1] = l[0];
					l[0] = d.capacity;
				}
				else if (d.capacity > l[1])
					l[1] = d.capacity;
			}
		return l;
	}

	/** The two largest included disks, less the space that rebuilt disks took of it. */
	private long hotSpare(int rg)
	{
		boolean on = s.model2 ? s.settings.hotSpareMode != 0 : s.settings.hotSpareDesired;
		long[] l = largestTwo(rg);
		long used = 0;
		for (ArrayDiskMech d : s.allDisks)
			if (d.rebuilt && d.state != 0 && (d.redundancyGroup == rg || !s.model2))
				used += d.capacity;
		return on ? Math.max(0, l[0] + l[1] - used) : 0;
	}

	/** Included capacity of the group, less the hot spare, half of it for redundancy. */
	private long usable(int rg)
	{
		long phys = 0;
		for (ArrayDiskMech d : s.allDisks)
			if (included(d, rg))
				phys += d.capacity;
		return Math.max(0, phys - hotSpare(rg)) / 2;
	}

	private long remaining(int rg)
	{
		long used = 0;
		for (ArrayLunInfo l : s.luns)
			if (l.rg == rg || !s.model2)
				used += l.getIsSnapshot() ? l.getAllocatedSpace() : l.capacity;
		return Math.max(0, usable(rg) - used);
	}

	public ArrayRemainingCapacity getArrayRemainingCapacityInfo(int i)
	{
		ArrayRemainingCapacity r = new ArrayRemainingCapacity();
		r.rg = i + 1;
		r.remaining = remaining(i + 1);
		r.hotSpare = hotSpare(i + 1);
		return r;
	}

	public long getVirtualRemainingCapacity()
	{
		return remaining(1);
	}

	public void readLUNinfo() throws DeviceException, RemoteException
	{
		readLUNinfo(true);
	}

	public void readLUNinfo(boolean withoutAllocation) throws DeviceException, RemoteException
	{
		reload();
	}

	public int getLUNinfoCount() { return s.luns.size(); }
	public ArrayLunInfo getArrayLUNinfo(int i) { return s.luns.get(i); }

	private ArrayLunInfo lun(int id) throws DeviceException
	{
		for (ArrayLunInfo l : s.luns)
			if (l.lun == id)
				return l;
		throw refuse(5, 0x25, 0, "LUN " + id + " does not exist");
	}

	private void lockedByOther(int kind) throws DeviceException
	{
		String holder = s.locks.get(Integer.valueOf(kind));
		if (holder != null && !holder.equals(ME))
			throw new DeviceException("advisory lock " + kind + " is held by " + holder, 3, 3);
	}

	private ArrayLunInfo newLun(int id) throws DeviceException
	{
		lockedByOther(2);
		if (id < 0 || id >= s.settings.lunCreationLimit)
			throw refuse(5, 0x24, 0, "LUN " + id + " is beyond the LUN creation limit");
		for (ArrayLunInfo l : s.luns)
			if (l.lun == id)
				throw refuse(5, 0x26, 0, "LUN " + id + " already exists");
		ArrayLunInfo l = new ArrayLunInfo();
		l.lun = id;
		l.wwn = "600508B4" + String.format("%016X", (s.nodeWWN.hashCode() & 0xFFFFFFFFL) << 16 | id) + "00000000";
		return l;
	}

	public void createLUN(int lun, long bytes) throws DeviceException, RemoteException
	{
		createLUN(1, lun, bytes);
	}

	public void createLUN(int rg, int lun, long bytes) throws DeviceException, RemoteException
	{
		reload();
		ArrayLunInfo l = newLun(lun);
		if (rg < 1 || rg > s.rgCount())
			throw refuse(5, 0x24, 0, "no redundancy group " + rg);
		long size = (bytes + 524287) / 524288 * 524288;
		if (bytes <= 0 || size > remaining(rg))
			throw refuse(5, 0x55, 0, "not enough capacity for LUN " + lun);
		l.rg = rg;
		l.capacity = size;
		s.luns.add(l);
		s.luns.sort((a, b) -> a.lun - b.lun);
		changed(1, 0, 0x4001, "LUN " + lun + " created, " + size + " bytes in redundancy group " + rg);
	}

	public void deleteLUN(int id) throws DeviceException, RemoteException
	{
		reload();
		lockedByOther(2);
		ArrayLunInfo l = lun(id);
		if (l.snapshots > 0)
			throw refuse(5, 0x22, 0, "LUN " + id + " has copy LUNs");
		if (l.getIsSnapshot())
			lun(l.parent).snapshots--;
		s.luns.remove(l);
		s.security.removeIf(x -> x.getLunID() == id);
		changed(1, 0, 0x4002, "LUN " + id + " deleted");
	}

	public void setLUNactivation(int id, boolean active) throws DeviceException, RemoteException
	{
		reload();
		lun(id).active = active;
		changed(1, 0, 0x4003, "LUN " + id + (active ? " activated" : " deactivated"));
	}

	public void createSnapShot(int snap, int parent, boolean attach) throws DeviceException, RemoteException
	{
		reload();
		ArrayLunInfo p = lun(parent);
		if (p.getIsSnapshot())
			throw refuse(5, 0x24, 0, "LUN " + parent + " is a copy LUN");
		ArrayLunInfo l = newLun(snap);
		l.parent = parent;
		l.rg = p.rg;
		l.capacity = p.capacity;
		l.attached = attach;
		p.snapshots++;
		s.luns.add(l);
		s.luns.sort((a, b) -> a.lun - b.lun);
		changed(1, 0, 0x4004, "copy LUN " + snap + " of LUN " + parent + " created" + (attach ? ", attached" : ""));
	}

	private ArrayLunInfo snapshot(int id) throws DeviceException
	{
		ArrayLunInfo l = lun(id);
		if (!l.getIsSnapshot())
			throw refuse(5, 0x24, 0, "LUN " + id + " is not a copy LUN");
		return l;
	}

	public void snapshotAttach(int snap, boolean attach) throws DeviceException, RemoteException
	{
		reload();
		ArrayLunInfo l = snapshot(snap);
		l.attached = attach;
		if (attach)
			l.written = 0;
		changed(1, 0, 0x4005, "copy LUN " + snap + (attach ? " attached" : " detached"));
	}

	public void reverseAttach(int parent) throws DeviceException, RemoteException
	{
		reload();
		ArrayLunInfo p = lun(parent);
		ArrayLunInfo copy = null;
		for (ArrayLunInfo l : s.luns)
			if (l.parent == parent && l.attached)
			{
				if (copy != null)
					throw refuse(5, 0x22, 0, "LUN " + parent + " has more than one attached copy LUN");
				copy = l;
			}
		if (copy == null)
			throw refuse(5, 0x22, 0, "LUN " + parent + " has no attached copy LUN");
		p.written = Math.max(p.written, copy.written);
		io(p.rg, copy.written, true);
		changed(1, 0, 0x4006, "LUN " + parent + " restored from copy LUN " + copy.lun);
	}

	/** Formats the LUN of the context page (the path the array was opened through). */
	public void formatLUN() throws DeviceException, RemoteException
	{
		reload();
		ArrayLunInfo l = lun(m_contextLun);
		l.written = l.capacity;
		io(l.rg, l.capacity, true);
		changed(1, 0, 0x4007, "LUN " + l.lun + " formatted");
	}

	// ------------------------------------------------------------------ locks and features

	/** op 1 takes the lock, 2 releases it, 3 breaks it; false when that cannot be done. */
	public boolean advisoryLock(int op, int kind) throws DeviceException, RemoteException
	{
		reload();
		Integer k = Integer.valueOf(kind);
		String holder = s.locks.get(k);
		if (kind < 1 || kind > 7 || op < 1 || op > 3)
			throw refuse(5, 0x24, 0, "advisory lock " + op + "/" + kind);
		if (op == 1)
		{
			if (holder != null && !holder.equals(ME))
				return false;
			s.locks.put(k, ME);
			s.save();
			return true;
		}
		if (holder == null || (op == 2 && !holder.equals(ME)))
			return false;
		s.locks.remove(k);
		if (op == 3)
			changed(1, 1, 0x5001, "advisory lock " + kind + " of " + holder + " broken");
		else
			s.save();
		return true;
	}

	public void readFeatures() throws DeviceException, RemoteException
	{
		reload();
	}

	public int getFeatureCount() { return s.features.size(); }
	public ArrayFeature getFeature(int i) { return s.features.get(i); }

	/** The key is judged as a licence server would; this stand-in accepts none. */
	public void setFeature(ArrayFeature f) throws DeviceException, RemoteException
	{
		reload();
		s.features.removeIf(x -> x.getFeatureString().equalsIgnoreCase(f.getFeatureString()));
		s.features.add(new CArrayFeature(f.getFeatureString(), f.getKey()));
		changed(1, 1, 0x5002, "key for feature " + f.getFeatureString() + " refused");
	}

	// ------------------------------------------------------------------ host port behaviour table

	private int tableLimit()
	{
		return s.model2 ? 113 : 32;
	}

	public void readHostPortBehavior() throws DeviceException, RemoteException
	{
		reload();
		m_hostPorts = new ArrayList<CArrayHostPortBehavior>(s.hostPorts);
	}

	public int getHostPortBehaviorCount() { return m_hostPorts.size(); }
	public ArrayHostPortBehavior getHostPortBehavior(int i) { return m_hostPorts.get(i); }

	public void setHostPortBehavior(ArrayHostPortBehavior b) throws DeviceException, RemoteException
	{
		checkChoice(4, b.getBehaviorCode());
		m_hostPorts.removeIf(x -> x.getHostId().equals(b.getHostId()));
		m_hostPorts.add(new CArrayHostPortBehavior(b.getHostId(), b.getBehaviorCode()));
	}

	public void emptyHostPortTable() { m_hostPorts.clear(); }

	/** Adds the working entries to the array's table, replacing those of the same host. */
	public void writeHostPortTable() throws DeviceException, RemoteException
	{
		reload();
		lockedByOther(6);
		List<CArrayHostPortBehavior> t = new ArrayList<CArrayHostPortBehavior>(s.hostPorts);
		for (CArrayHostPortBehavior b : m_hostPorts)
		{
			t.removeIf(x -> x.getHostId().equals(b.getHostId()));
			t.add(b);
		}
		if (t.size() > tableLimit())
			throw refuse(5, 0x55, 0, "the host port behaviour table holds at most " + tableLimit() + " entries");
		s.hostPorts = t;
		changed(1, 0, 0x5003, "host port behaviour table written (" + t.size() + " entries)");
	}

	public void clearHostPortTable() throws DeviceException, RemoteException
	{
		reload();
		lockedByOther(6);
		s.hostPorts.clear();
		changed(1, 0, 0x5004, "host port behaviour table cleared");
	}

	public void deleteHostPortId(String id) throws DeviceException, RemoteException
	{
		reload();
		lockedByOther(6);
		s.hostPorts.removeIf(x -> x.getHostId().equals(id));
		m_hostPorts.removeIf(x -> x.getHostId().equals(id));
		changed(1, 0, 0x5005, "host port behaviour of " + id + " deleted");
	}

	// ------------------------------------------------------------------ LUN security table

	private void password(String pw) throws DeviceException, RemoteException
	{
		reload();
		if (!s.securityPassword.equals(pw))
			throw refuse(5, 0x26, 0, "wrong LUN security password");
	}

	/** An array without a password takes the first one it is given. */
	public void setSecurityPassword(String old, String pw, String again) throws DeviceException, RemoteException
	{
		reload();
		if (s.securityPassword.length() > 0 && !s.securityPassword.equals(old))
			throw refuse(5, 0x26, 0, "wrong LUN security password");
		if (!pw.equals(again) || pw.length() == 0)
			throw refuse(5, 0x26, 0, "the new passwords differ");
		if (!pw.equals(s.securityPassword))
		{
			s.securityPassword = pw;
			changed(1, 1, 0x5006, "LUN security password set");
		}
	}

	public void readSecurityTable(String pw) throws DeviceException, RemoteException
	{
		password(pw);
		m_security = new ArrayList<CArraySecurity>(s.security);
		m_cursor = 0;
	}

	public int getArraySecurityCount() { return m_security.size(); }

	/** The next entry of the table read (a cursor). */
	public ArraySecurity getArraySecurity()
	{
		return m_security.get(m_cursor++ % m_security.size());
	}

	public void emptyArraySecurity()
	{
		m_security.clear();
		m_cursor = 0;
	}

	public void setArraySecurity(ArraySecurity a)
	{
		m_security.add(new CArraySecurity(a.getPrincipalType(), a.getNodeWWN(), a.getLunID(), 0, a.getRight(8),
			a.getRight(0) ? 0 : a.getRight(3) ? 3 : a.getRight(2) ? 2 : 1));
	}

	public void writeSecurityTable(String pw, boolean clear) throws DeviceException, RemoteException
	{
		password(pw);
		lockedByOther(4);
		List<CArraySecurity> t = clear ? new ArrayList<CArraySecurity>() : new ArrayList<CArraySecurity>(s.security);
		for (CArraySecurity a : m_security)
		{
			t.removeIf(x -> x.getPrincipalType() == a.getPrincipalType() && x.getLunID() == a.getLunID()
				&& String.valueOf(x.getNodeWWN()).equalsIgnoreCase(String.valueOf(a.getNodeWWN())));
			t.add(a);
		}
		s.security = t;
		changed(1, 0, 0x5007, "LUN security table written (" + t.size() + " entries)");
	}

	public void clearSecurityTable(String pw) throws DeviceException, RemoteException
	{
		password(pw);
		s.security.clear();
		changed(1, 0, 0x5008, "LUN security table cleared");
	}

	public void enableSecurity(String pw, boolean on) throws DeviceException, RemoteException
	{
		password(pw);
		s.settings.securityEnabled = on;
		changed(1, 1, 0x5009, "LUN security " + (on ? "enabled" : "disabled"));
	}

	// ------------------------------------------------------------------ event log

	public void readLogEntries(Date since) throws DeviceException, RemoteException
	{
		readLogEntries(since, 0);
	}

	/** Entries at or after since, oldest first; pageType 1, 2 or 5 selects one page, 0 all. */
	public void readLogEntries(Date since, int pageType) throws DeviceException, RemoteException
	{
		reload();
		if (pageType != 0 && pageType != 1 && pageType != 2 && pageType != 5)
			throw refuse(5, 0x24, 0, "no event log page " + pageType);
		m_entries = new ArrayList<PanLogEntry>();
		for (PanLogEntry e : s.log)
			if (!e.getDateTime().before(since) && (pageType == 0 || e.getPageType() == pageType))
				m_entries.add(e);
	}

	public int getLogEntryCount() { return m_entries.size(); }
	public PanLogEntry getLogEntry(int i) { return m_entries.get(i); }

	public void writeCtrlrLog(byte[] message) throws DeviceException, RemoteException
	{
		reload();
		if (message.length > 254)
			throw refuse(5, 0x1A, 0, "controller log message longer than 254 bytes");
		changed(1, 0, 0x6001, new String(message, StandardCharsets.ISO_8859_1).trim());
	}

	// ------------------------------------------------------------------ diagnostics

	public int getMaxBufferSize() { return 4096; }

	/** The controller's capture buffer: the dump a failed controller left, read in chunks. */
	public byte[] readCaptureBuffer(int buffer, int offset, int length) throws DeviceException, RemoteException
	{
		reload();
		if (s.core == null)
			throw refuse(5, 0x80, 0x67, "no core dump available");
		int from = Math.min(offset, s.core.length);
		return Arrays.copyOfRange(s.core, from, Math.min(s.core.length, from + length));
	}

	public byte[] diagPassThru(ArrayFruLocation f, byte[] cdb, short direction, int length, byte[] data)
		throws DeviceException, RemoteException
	{
		if (f == null)
			throw new DeviceException("no FRU given", 2, 0);
		reload();
		ArrayComponent c = component(f);
		return ArrayPages.passThru(this, s, c, cdb, direction, length, data);
	}

	/** Raw LOG SENSE page of a disk, built from its counters. */
	public byte[] recordDiagInfo(ArrayFruLocation f, int page, int maxLength) throws DeviceException, RemoteException
	{
		reload();
		byte[] p = ArrayPages.logPage(s, disk(f), page);
		return Arrays.copyOf(p, Math.min(p.length, maxLength));
	}

	public byte[] readDefectData(ArrayFruLocation f, int maxLength) throws DeviceException, RemoteException
	{
		reload();
		byte[] p = ArrayPages.defects(disk(f));
		return Arrays.copyOf(p, Math.min(p.length, maxLength));
	}

	public byte[] readRawPerformanceData(int page, int parameter) throws DeviceException, RemoteException
	{
		reload();
		if (page != 4)
			throw refuse(5, 0x24, 0, "no performance page " + page);
		return ArrayPages.portStatistics(s);
	}
}
