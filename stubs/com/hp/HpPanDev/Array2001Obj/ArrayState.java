/*
 * Stand-in for a disk array: the whole saved state of one simulated array (its hardware, LUNs,
 * settings, tables, event log and counters). It is built from the array line of the input file
 * the first time the array is discovered, and kept in the state directory.
 */
package com.hp.HpPanDev.Array2001Obj;

import com.hp.HpPanDev.SanDevice.PanLogEntry;
import com.hp.PanDevice.DeviceDB.Hardware;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArrayState implements Serializable
{
	private static final long serialVersionUID = 1L;
	static final List<String> OLDER_MODEL = Arrays.asList("A6188A", "A6189A", "A6218A");

	String serial, product, vendor, nodeWWN, alias = "", firmware = "1.10";
	boolean model2;
	int subsysState;
	boolean testMode;
	/** The last rebuild / map recovery the array was asked for failed (warnings 6 / 20). */
	boolean rebuildFailed, recoveryFailed;
	int[] thresholds = {10, 20, 80, 50, 0, 0, 40};
	long created = System.currentTimeMillis();
	byte[] core;
	List<ArrayEnclosure> enclosures = new ArrayList<ArrayEnclosure>();
	List<ArrayDiskMech> allDisks = new ArrayList<ArrayDiskMech>();
	List<ArrayMissingDrive> missing = new ArrayList<ArrayMissingDrive>();
	List<ArrayLunInfo> luns = new ArrayList<ArrayLunInfo>();
	ArraySettings settings = new ArraySettings();
	List<PanLogEntry> log = new ArrayList<PanLogEntry>();
	List<CArrayFeature> features = new ArrayList<CArrayFeature>();
	List<CArrayHostPortBehavior> hostPorts = new ArrayList<CArrayHostPortBehavior>();
	List<CArraySecurity> security = new ArrayList<CArraySecurity>();
	String securityPassword = "";
	Map<Integer, String> locks = new HashMap<Integer, String>();
	/** Per-port counters: index 0-7 link errors, 8.. command counters. */
	Map<String, long[]> portCounters = new HashMap<String, long[]>();

	static String fileName(String serial)
	{
		return "array-" + serial.replaceAll("[^A-Za-z0-9_-]", "_") + ".ser";
	}

	static ArrayState load(String serial)
	{
		return (ArrayState)Hardware.load(fileName(serial));
	}

	void save()
	{
		Hardware.save(fileName(serial), this);
	}

	private static String hex(String seed, int digits)
	{
		long h = seed.hashCode() & 0xFFFFFFFFL;
		return String.format("%0" + digits + "X", h * 2654435761L & ((1L << (4 * Math.min(digits, 15))) - 1));
	}

	/** A new array as the input file describes it: every disk included, no LUN yet. */
	static ArrayState build(Hardware.ArrayDef d)
	{
		ArrayState s = new ArrayState();
		s.serial = d.serial;
		s.product = d.product;
		s.vendor = d.vendor;
		s.model2 = !OLDER_MODEL.contains(d.product.toUpperCase());
		s.nodeWWN = "50060B00" + hex(d.serial, 8);
		ArraySettings t = s.settings;
		t.maxLunCreationLimit = s.model2 ? 1024 : 128;
		t.lunCreationLimit = s.model2 ? 1024 : 128;
		t.maxDrivesSubsystem = 15 * 5;
		t.maxEnclosuresSubsystem = 4;
		t.hotSpareMode = s.model2 ? 1 : 0;
		ArrayEnclosure m = enclosure(s, 255, 0, s.model2 ? 8 : 4);
		for (int c = 0; c < 2; c++)
		{
			ArrayController ctl = new ArrayController(new CArrayFruLocation(255, 0, 1, c, 0), 1);
			ctl.vendor = d.vendor;
			ctl.productId = d.product;
			ctl.productRev = "R110";
			ctl.firmware = s.firmware;
			ctl.serial = d.serial + "-C" + (c + 1);
			ctl.chargerRev = "B2";
			ctl.controllerType = s.model2 ? 7 : 4;
			ctl.loopPair = 255;
			ctl.address = c;
			ctl.hardAddress = 0x7D - c;
			for (int p = 0; p < (s.model2 ? 2 : 1); p++)
			{
				ArrayPort port = port(s, ctl, 23, 0x70 + p, c);
				port.topology = 4;
				port.dataSpeed = 2;
				port.portId = 0x10000 * (c + 1) + 0x100 * (p + 1) + 0x13;
				ctl.front.add(port);
			}
			for (int p = 0; p < (s.model2 ? 2 : 1); p++)
			{
				ArrayPort port = port(s, ctl, 24, 0x80 + p, c);
				port.topology = 1;
				port.dataSpeed = t.jbodDataRate;
				port.phys = true;
				ctl.back.add(port);
			}
			ArrayBattery b = new ArrayBattery(new CArrayFruLocation(255, 0, 10, c, 0x10));
			b.maker = "Cell Maker";
			b.device = "NiMH 4.8V";
			b.made = new Date(s.created - 200L * 24 * 3600 * 1000);
			b.cycles = 3;
			b.remaining = 1750;
			b.charge = 98;
			b.voltage = 5200;
			b.serial = d.serial + "-B" + (c + 1);
			ctl.other.add(b);
			for (int k = 0; k < 2; k++)
			{
				ArrayMemModule mm = new ArrayMemModule(new CArrayFruLocation(255, 0, 4, c, 0x20 + k));
				mm.megabytes = 512;
				mm.serial = ctl.serial + "M" + (k + 1);
				ctl.other.add(mm);
			}
			m.controllers.add(ctl);
		}
		List<ArrayEnclosure> encls = new ArrayList<ArrayEnclosure>();
		encls.add(m);
		for (int k = 0; k < d.enclosures; k++)
		{
			ArrayEnclosure e = enclosure(s, k % 2, k / 2, s.model2 ? 6 : 5);
			for (int c = 0; c < 2; c++)
			{
				ArrayController lcc = new ArrayController(new CArrayFruLocation(k % 2, k / 2, 21, c, 0), 21);
				lcc.vendor = d.vendor;
				lcc.productId = "LCC";
				lcc.productRev = "L20";
				lcc.firmware = "2.0";
				lcc.serial = d.serial + "-E" + k + "C" + (c + 1);
				lcc.controllerType = s.model2 ? 9 : 8;
				lcc.enclosureSwitch = k / 2;
				lcc.enclosureId = k / 2;
				lcc.loopPair = k % 2;
				lcc.address = k / 2 * 16;
				lcc.hardAddress = k / 2 * 16;
				e.controllers.add(lcc);
			}
			encls.add(e);
		}
		for (int i = 0; i < d.disks && i < 15 * encls.size(); i++)
		{
			ArrayEnclosure e = encls.get(i / 15);
			int loop = e.slot.getLoopId(), id = e.slot.getEnclosureId(), n = i % 15;
			int slot = loop == 255 ? 16 + n : n;
			ArrayDiskMech disk = new ArrayDiskMech(new CArrayFruLocation(loop, id, slot));
			disk.capacity = d.diskSize;
			disk.vendor = d.vendor;
			disk.productId = "DISK" + (d.diskSize >> 30) + "G";
			disk.prodRev = "D001";
			disk.firmware = "D001";
			disk.serial = "D" + hex(d.serial + i, 9);
			disk.wwn = "2000" + hex("disk" + d.serial + i, 12);
			disk.volumeSetSerial = d.serial;
			disk.redundancyGroup = s.model2 ? 1 + i % 2 : 1;
			disk.hardAddr = disk.loopId = loop == 255 ? (slot == 30 ? 109 : 95 + slot) : id * 16 + slot;
			disk.address = disk.loopId;
			e.disks.add(disk);
			s.allDisks.add(disk);
		}
		s.enclosures = encls;
		s.connect();
		return s;
	}

	private static ArrayEnclosure enclosure(ArrayState s, int loop, int id, int type)
	{
		ArrayEnclosure e = new ArrayEnclosure(new CArrayFruLocation(loop, id, 25, 0, 0));
		e.enclosureType = type;
		e.wwn = "50060B01" + hex(s.serial + loop + id, 8);
		e.serial = s.serial + "-E" + loop + id;
		for (int p = 0; p < 2; p++)
		{
			ArrayComponent ps = new ArrayComponent(new CArrayFruLocation(loop, id, 19, p, 0), 19);
			ps.serial = e.serial + "-P" + (p + 1);
			e.other.add(ps);
		}
		return e;
	}

	private static ArrayPort port(ArrayState s, ArrayController c, int type, int id, int slot)
	{
		ArrayPort p = new ArrayPort(new CArrayFruLocation(255, 0, type, slot, id), type);
		p.nodeWWN = s.nodeWWN;
		p.portWWN = "50060B0" + (id >= 0x80 ? 2 : 1) + hex(s.serial + slot + id, 8);
		p.serial = p.portWWN;
		p.linkState = 2;
		p.pairId = id % 16;
		p.address = id % 16;
		p.hardAddress = 0x7D - slot;
		return p;
	}

	/** Which back-end ports reach each disk: loop 255 and loop pair 0 on J1, loop pair 1 on J2. */
	void connect()
	{
		int maps = 0;
		for (ArrayDiskMech d : allDisks)
			d.maps = d.state == 0 && maps++ < 3;
		for (ArrayController c : enclosures.get(0).controllers)
			for (ArrayPort p : c.back)
			{
				p.reach.clear();
				for (ArrayEnclosure e : enclosures)
				{
					int loop = e.slot.getLoopId();
					boolean onPort = (loop == 255 || loop == 0) ? p.pairId == 0 : p.pairId == 1 || c.back.size() == 1;
					if (!onPort)
						continue;
					boolean lccUp = e.controllers.isEmpty() || e.controllers.get(c.slot.getSlotId()).status == 0;
					if (c.status == 0 && lccUp)
						p.reach.addAll(e.disks);
				}
			}
	}

	/**
	 * Discovery of the array by a host: the array's state is created on first sight, and the
	 * device database rows of the paths the host sees are returned (the controller path as LUN 0
	 * while no LUN 0 exists, then one row per LUN; LUN 0 is the input's device file, the others
	 * end in their LUN number).
	 */
	public static List<HashMap<String, String>> discover(Hardware.ArrayDef d, String host)
	{
		ArrayState s = load(d.serial);
		if (s == null)
		{
			s = build(d);
			s.log.add(new PanLogEntry(new Date(), 1, 0, 0x1000, "array discovered by " + host));
			s.save();
		}
		Hardware.HostDef h = Hardware.host(host);
		String base = d.device.replaceAll("\\d+$", "");
		List<Hardware.ArrayDef> all = Hardware.arrays();
		int target = 0;
		while (target < all.size() && !all.get(target).serial.equals(d.serial))
			target++;
		List<Integer> luns = new ArrayList<Integer>();
		for (ArrayLunInfo l : s.luns)
			luns.add(Integer.valueOf(l.lun));
		if (!luns.contains(Integer.valueOf(0)))
			luns.add(0, Integer.valueOf(-1));
		List<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		for (Integer l : luns)
		{
			int lun = Math.max(0, l.intValue());
			HashMap<String, String> r = new HashMap<String, String>();
			r.put("uid", s.vendor + s.product + s.serial);
			r.put("vendorId", s.vendor);
			r.put("productId", s.product);
			r.put("serialNumber", s.serial);
			r.put("productRevision", "R110");
			r.put("nodeWWN", s.nodeWWN);
			r.put("portWWN", s.enclosures.get(0).controllers.get(0).front.get(0).portWWN);
			r.put("alias", s.alias);
			r.put("hwPath", "0/4/0/0." + target + "." + lun);
			r.put("deviceFile", lun == 0 ? d.device : base + lun);
			r.put("deviceType", l.intValue() < 0 ? "ARRAY_CONTROLLER" : "DIRECT_ACCESS_DEVICE");
			r.put("deviceTypeId", l.intValue() < 0 ? "12" : "0");
			r.put("interconnectType", "FIBRE_CHANNEL");
			r.put("interconnectTypeId", "1");
			r.put("lunNumber", String.valueOf(lun));
			r.put("reachable", "Y");
			r.put("hostName", host);
			r.put("originatorNodeWWN", h == null || h.wwns.isEmpty() ? "" : h.wwns.get(0));
			r.put("originatorPortWWN", h == null || h.wwns.isEmpty() ? "" : "21" + h.wwns.get(0).substring(2));
			rows.add(r);
		}
		return rows;
	}

	int rgCount()
	{
		return model2 ? 2 : 1;
	}

	long[] counters(String port)
	{
		long[] c = portCounters.get(port);
		if (c == null)
			portCounters.put(port, c = new long[24]);
		return c;
	}
}
