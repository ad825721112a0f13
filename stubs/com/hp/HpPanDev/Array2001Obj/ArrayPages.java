/*
 * Stand-in for a disk array: the byte pages the simulated array answers with (SCSI commands sent
 * through, disk log pages, defect lists, port statistics), built from the array's own state and
 * counters in the layouts the suite's parsers read.
 */
package com.hp.HpPanDev.Array2001Obj;

import com.hp.HpPanDev.SanDevice.DeviceException;
import com.hp.HpPanDev.SanDevice.PanLogEntry;
import com.hp.PanDevice.EventLog.CBitOps;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

class ArrayPages
{
	static final int[] LOG_PAGES = {0x00, 0x02, 0x03, 0x05, 0x06, 0x0D, 0x37};

	private ArrayPages()
	{
	}

	private static void text(byte[] b, int from, int to, String s)
	{
		Arrays.fill(b, from, to + 1, (byte)' ');
		byte[] t = s.getBytes(StandardCharsets.ISO_8859_1);
		System.arraycopy(t, 0, b, from, Math.min(t.length, to - from + 1));
	}

	/** A SCSI command sent through to a FRU, answered as the array would. */
	static byte[] passThru(Array a, ArrayState s, ArrayComponent c, byte[] cdb, short direction, int length, byte[] data)
		throws DeviceException
	{
		int op = cdb[0] & 0xFF, sub = cdb.length > 1 ? cdb[1] & 0xFF : 0;
		boolean controller = c instanceof ArrayController;
		byte[] answer = null;
		s.counters(c.slot.getLoopId() == 255 ? "M/C1.H1" : "M/C1.J1")[8]++;
		if (controller && c.status == 1)
			throw a.refuse(2, 4, 0, "controller " + c.slot + " has failed and does not answer");
		if (op == 0x00 && direction == 1)
			answer = new byte[0];
		else if (op == 0x12 && direction == 3 && (controller || c instanceof ArrayDiskMech))
			answer = inquiry(s, c, (sub & 1) != 0, cdb.length > 2 ? cdb[2] & 0xFF : 0, a);
		else if (op == 0x4D && direction == 3 && c instanceof ArrayDiskMech)
			answer = logPage(s, (ArrayDiskMech)c, cdb[2] & 0x3F);
		else if (op == 0xFC && sub == 0x04 && direction == 3 && controller)
			answer = personality(s);
		else if (op == 0xFD && sub == 0x03 && direction == 2 && controller)
		{
			if (data == null || data.length != 44 || CBitOps.getInt(data, 0, 1) != 16)
				throw a.refuse(5, 0x26, 0, "personality data must be the 44 bytes of section 16");
			boolean on = CBitOps.getBol(data, 17, 0);
			if (on != s.testMode)
			{
				s.testMode = on;
				a.changed(1, 1, 0x6002, "test mode " + (on ? "enabled" : "disabled"));
			}
		}
		else if (op == 0xFD && sub == 0x1E && controller)
			vendorCommand(a, s, cdb, direction, data);
		else if (op == 0xFC && sub == 0x1E && cdb[2] == 0x02 && direction == 3 && controller)
		{
			answer = new byte[16];
			int p = cdb[4] & 0xFF;
			if (p == 0x6E)
				answer[0] = (byte)s.thresholds[0];
			else if (p == 0x2E)
				for (int i = 0; i < 4; i++)
					answer[i] = (byte)s.thresholds[1 + i];
			else if (p == 0x2F)
				answer[0] = (byte)s.thresholds[6];
			else
				throw a.refuse(5, 0x24, 0, "no threshold 0x" + Integer.toHexString(p));
		}
		else
			throw a.refuse(5, 0x20, 0, "command 0x" + Integer.toHexString(op) + " not supported by " + c.slot);
		if (direction == 3)
			return Arrays.copyOf(answer, length > 0 ? length : Math.max(answer.length, 1024));
		return data == null ? new byte[0] : data;
	}

	/** Vendor commands: set a threshold (07) or fail a controller (01); only in test mode. */
	private static void vendorCommand(Array a, ArrayState s, byte[] cdb, short direction, byte[] data)
		throws DeviceException
	{
		if (!s.testMode)
			throw a.refuse(5, 0x22, 0, "vendor commands need test mode");
		int p = cdb[4] & 0xFF, idx = cdb[5] & 0xFF;
		if (cdb[2] == 0x07 && direction == 2 && data != null && data.length >= 4)
		{
			int first = p == 0x6E ? 0 : p == 0x2E ? 1 : p == 0x2F ? 6 : -1;
			if (first < 0 || idx > 1)
				throw a.refuse(5, 0x24, 0, "no threshold 0x" + Integer.toHexString(p));
			int n = p == 0x2E ? 4 : 1;
			for (int i = 0; i < n; i++)
				if (data[i] < 0 || data[i] > 99)
					throw a.refuse(5, 0x26, 0, "threshold out of range");
			for (int i = 0; i < n; i++)
				s.thresholds[first + i] = data[i];
			a.changed(1, 0, 0x6003, "threshold 0x" + Integer.toHexString(p) + " set on controller " + (idx + 1));
		}
		else if (cdb[2] == 0x01 && p == 0x02 && direction == 1)
		{
			if (idx >= s.enclosures.get(0).controllers.size())
				throw a.refuse(5, 0x24, 0, "no controller " + (idx + 1));
			ArrayController c = s.enclosures.get(0).controllers.get(idx);
			for (ArrayController o : s.enclosures.get(0).controllers)
				if (o != c && o.status != 0)
					throw a.refuse(5, 0x22, 0, "controller " + o.slot + " has failed: " + c.slot + " is the last one");
			c.status = 1;
			StringBuilder dump = new StringBuilder("core dump of controller " + c.slot + "\n");
			for (PanLogEntry e : s.log)
				dump.append(e.toString()).append('\n');
			s.core = dump.toString().getBytes(StandardCharsets.ISO_8859_1);
			s.connect();
			a.changed(5, 4, 0x6004, "controller " + c.slot + " failed on request");
		}
		else
			throw a.refuse(5, 0x24, 0, "vendor command not supported");
	}

	private static byte[] inquiry(ArrayState s, ArrayComponent c, boolean evpd, int page, Array a) throws DeviceException
	{
		String vendor, product, rev;
		if (c instanceof ArrayDiskMech)
		{
			ArrayDiskMech d = (ArrayDiskMech)c;
			vendor = d.vendor;
			product = d.productId;
			rev = d.prodRev;
		}
		else
		{
			ArrayController k = (ArrayController)c;
			vendor = k.vendor;
			product = k.productId;
			rev = k.productRev;
		}
		if (evpd)
		{
			if (page != 0x80)
				throw a.refuse(5, 0x24, 0, "no inquiry page 0x" + Integer.toHexString(page));
			byte[] sn = c.serial.getBytes(StandardCharsets.ISO_8859_1);
			byte[] b = new byte[4 + sn.length];
			b[1] = (byte)0x80;
			b[3] = (byte)sn.length;
			System.arraycopy(sn, 0, b, 4, sn.length);
			return b;
		}
		byte[] b = new byte[36];
		b[0] = (byte)(c instanceof ArrayDiskMech ? 0x00 : 0x0C);
		b[2] = 3;
		b[3] = 2;
		b[4] = 31;
		text(b, 8, 15, vendor);
		text(b, 16, 31, product);
		text(b, 32, 35, rev);
		return b;
	}

	/** Sections: one per controller (ids 0, 1), then section 16 whose byte 17 bit 0 is test mode. */
	private static byte[] personality(ArrayState s)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[4], 0, 4);
		for (ArrayController c : s.enclosures.get(0).controllers)
		{
			byte[] sec = new byte[24];
			CBitOps.setInt(c.slot.getSlotId(), sec, 0, 7, 1, 0);
			CBitOps.setInt(20, sec, 2, 7, 3, 0);
			text(sec, 4, 23, c.serial);
			out.write(sec, 0, sec.length);
		}
		byte[] last = new byte[44];
		CBitOps.setInt(16, last, 0, 7, 1, 0);
		CBitOps.setInt(40, last, 2, 7, 3, 0);
		CBitOps.setBol(s.testMode, last, 17, 0);
		out.write(last, 0, last.length);
		byte[] b = out.toByteArray();
		CBitOps.setInt(b.length - 4, b, 2, 7, 3, 0);
		return b;
	}

	private static void param(ByteArrayOutputStream out, int code, long value, int length)
	{
		byte[] p = new byte[4 + length];
		CBitOps.setInt(code, p, 0, 7, 1, 0);
		p[3] = (byte)length;
		CBitOps.setLong(value, p, 4, 3 + length);
		out.write(p, 0, p.length);
	}

	/** A LOG SENSE page of the disk: code, reserved byte, two length bytes, then parameters. */
	static byte[] logPage(ArrayState s, ArrayDiskMech d, int page) throws DeviceException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		long written = d.bytesWritten, read = d.bytesRead, verified = d.bytesVerified;
		switch (page)
		{
			case 0x00:
				for (int p : LOG_PAGES)
					out.write(p);
				break;
			case 0x02:
			case 0x03:
			case 0x05:
				long bytes = page == 2 ? written : page == 3 ? read : verified;
				long fixed = bytes >> 30;
				param(out, 0, fixed, 4);
				param(out, 1, fixed / 8, 4);
				param(out, 2, fixed / 16, 4);
				param(out, 3, fixed + fixed / 8, 4);
				param(out, 4, fixed + fixed / 8 + fixed / 16, 4);
				param(out, 5, bytes, 8);
				param(out, 6, 0, 4);
				break;
			case 0x06:
				param(out, 0, d.resets, 4);
				break;
			case 0x0D:
				param(out, 0, 30 + d.slot.getSlotId() % 6 + (d.state == 0 ? 4 : 0), 2);
				param(out, 1, 60, 2);
				break;
			case 0x37:
				// blocks sent to and received from the host, blocks read from the cache, then the
				// commands (one per 64 KB) not longer and longer (one per MB) than the cache segment
				param(out, 0, read >> 9, 4);
				param(out, 1, written >> 9, 4);
				param(out, 2, (read >> 9) / 3, 4);
				param(out, 3, ((read + written) >> 16) - ((read + written) >> 20), 4);
				param(out, 4, (read + written) >> 20, 4);
				break;
			default:
				throw new com.hp.HpPanDev.SanDevice.ScsiException(5, 0x80, 0x0D,
					"log page 0x" + Integer.toHexString(page) + " not supported by " + d.slot);
		}
		byte[] body = out.toByteArray();
		byte[] b = new byte[4 + body.length];
		b[0] = (byte)page;
		CBitOps.setInt(body.length, b, 2, 7, 3, 0);
		System.arraycopy(body, 0, b, 4, body.length);
		return b;
	}

	/** Defect list: the factory defects of the disk, then one grown defect per 32 GB written. */
	static byte[] defects(ArrayDiskMech d)
	{
		int seed = d.serial.hashCode() & 0x7FFFFFFF;
		int n = 1 + seed % 3 + (int)(d.bytesWritten >> 35);
		byte[] b = new byte[4 + 8 * n];
		CBitOps.setInt(8 * n, b, 2, 7, 3, 0);
		for (int k = 0; k < n; k++)
		{
			int at = 4 + 8 * k;
			CBitOps.setLong((seed / (k + 1)) % 40000, b, at, at + 2);
			b[at + 3] = (byte)(k % 8);
			CBitOps.setLong((seed + 37L * k) % 900, b, at + 4, at + 7);
		}
		return b;
	}

	/** Log page 4, revision 2: a record per host port (48 bytes) and back-end port (96 bytes). */
	static byte[] portStatistics(ArrayState s)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (ArrayController c : s.enclosures.get(0).controllers)
		{
			for (ArrayPort p : c.front)
				portRecord(out, s, c, p, 48);
			for (ArrayPort p : c.back)
				portRecord(out, s, c, p, 96);
		}
		byte[] body = out.toByteArray();
		byte[] b = new byte[30 + body.length];
		long now = System.currentTimeMillis();
		b[0] = 4;
		b[1] = 2;
		CBitOps.setLong(now, b, 2, 7);
		CBitOps.setLong((now - s.created) / 5, b, 8, 13);
		CBitOps.setLong(s.created, b, 14, 19);
		CBitOps.setLong(0, b, 20, 25);
		CBitOps.setLong(body.length, b, 26, 29);
		System.arraycopy(body, 0, b, 30, body.length);
		return b;
	}

	private static void portRecord(ByteArrayOutputStream out, ArrayState s, ArrayController c, ArrayPort p, int length)
	{
		long[] k = s.counters(p.slot.getString());
		byte[] r = new byte[7 + length];
		r[1] = (byte)255;
		r[2] = 0;
		r[3] = (byte)c.slot.getSlotId();
		r[4] = (byte)p.slot.getComponentId();
		r[6] = (byte)length;
		for (int i = 0; i < 8; i++)
			CBitOps.setLong(k[i], r, 7 + 4 * i, 10 + 4 * i);
		if (length == 48)
			for (int i = 0; i < 4; i++)
				CBitOps.setLong(k[8 + i], r, 39 + 4 * i, 42 + 4 * i);
		else
		{
			long[] v = {k[12], k[8], 0, 0, 0, 0, k[14], k[15], k[16] + 1, k[16] + 1, k[15], p.linkState, 0, 0, 0, 0};
			for (int i = 0; i < v.length; i++)
				CBitOps.setLong(v[i], r, 39 + 4 * i, 42 + 4 * i);
		}
		out.write(r, 0, r.length);
	}
}
