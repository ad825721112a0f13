/*
 * Stand-in for the management server's view of the attached hardware: what arrays and hosts
 * exist is read from a plain text file the user writes (setting ARRAY_HARDWARE_FILE), and the
 * server's state is kept in a directory (setting ARRAY_STATE_DIR). Nothing goes over a network.
 */
package com.hp.PanDevice.DeviceDB;

import com.hp.PanUtils.ConfigParams.PanConfigParams;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Hardware
{
	/** One array line of the input file. */
	public static class ArrayDef
	{
		public String serial, product, vendor, host, device;
		public int enclosures, disks;
		public long diskSize;
	}

	/** One host line of the input file. */
	public static class HostDef
	{
		public String name, os;
		public List<String> wwns = new ArrayList<String>();
	}

	private Hardware()
	{
	}

	private static File settingsDir()
	{
		return PanConfigParams.getFile().getAbsoluteFile().getParentFile();
	}

	public static File stateDir()
	{
		File d = new File(PanConfigParams.getKeyValue("ARRAY_STATE_DIR",
			new File(settingsDir(), "state").getPath()));
		d.mkdirs();
		return d;
	}

	public static File hardwareFile()
	{
		return new File(PanConfigParams.getKeyValue("ARRAY_HARDWARE_FILE",
			new File(settingsDir(), "hardware.txt").getPath()));
	}

	/** Reads the input file: lines "array key=value ..." and "host key=value ...", # comments. */
	private static List<Map<String, String>> lines(String kind)
	{
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		try (BufferedReader in = new BufferedReader(new FileReader(hardwareFile())))
		{
			String line;
			while ((line = in.readLine()) != null)
			{
				String[] tok = line.trim().split("\\s+");
				if (!tok[0].equalsIgnoreCase(kind))
					continue;
				Map<String, String> m = new HashMap<String, String>();
				for (int i = 1; i < tok.length; i++)
				{
					int eq = tok[i].indexOf('=');
					if (eq > 0)
						m.put(tok[i].substring(0, eq).toLowerCase(), tok[i].substring(eq + 1));
				}
				out.add(m);
			}
		}
		catch (IOException e)
		{
			// no input file: nothing is attached
		}
		return out;
	}

	public static List<ArrayDef> arrays()
	{
		List<ArrayDef> out = new ArrayList<ArrayDef>();
		for (Map<String, String> m : lines("array"))
		{
			ArrayDef a = new ArrayDef();
			a.serial = m.get("serial");
			a.product = m.getOrDefault("product", "A6189B");
			a.vendor = m.getOrDefault("vendor", "EXAMPLE");
			a.host = canonical(m.getOrDefault("host", "localhost"));
			a.device = m.getOrDefault("device", "/dev/rdsk/c0t0d0");
			a.enclosures = Integer.parseInt(m.getOrDefault("enclosures", "0"));
			a.disks = Integer.parseInt(m.getOrDefault("disks", "4"));
			a.diskSize = parseSize(m.getOrDefault("disksize", "18g"));
			if (a.serial != null)
				out.add(a);
		}
		return out;
	}

	public static ArrayDef array(String serial)
	{
		for (ArrayDef a : arrays())
			if (a.serial.equals(serial))
				return a;
		return null;
	}

	public static List<HostDef> hosts()
	{
		List<HostDef> out = new ArrayList<HostDef>();
		for (Map<String, String> m : lines("host"))
		{
			HostDef h = new HostDef();
			h.name = canonical(m.getOrDefault("name", "localhost"));
			h.os = m.get("os");
			if (m.get("wwns") != null)
				for (String w : m.get("wwns").split(","))
					if (w.length() > 0)
						h.wwns.add(w.toUpperCase());
			out.add(h);
		}
		return out;
	}

	public static HostDef host(String name)
	{
		String c = canonical(name);
		for (HostDef h : hosts())
			if (h.name.equalsIgnoreCase(c))
				return h;
		return null;
	}

	static long parseSize(String s)
	{
		s = s.trim().toLowerCase();
		long unit = 1;
		char last = s.charAt(s.length() - 1);
		if (last == 'k' || last == 'm' || last == 'g' || last == 't')
		{
			unit = last == 'k' ? 1L << 10 : last == 'm' ? 1L << 20 : last == 'g' ? 1L << 30 : 1L << 40;
			s = s.substring(0, s.length() - 1);
		}
		return (long)(Double.parseDouble(s) * unit);
	}

	private static String localName()
	{
		try
		{
			return InetAddress.getLocalHost().getHostName();
		}
		catch (IOException e)
		{
			return "localhost";
		}
	}

	private static boolean isLocal(String host)
	{
		if (host.equalsIgnoreCase("localhost") || host.equals("127.0.0.1"))
			return true;
		String me = localName();
		int dot = me.indexOf('.');
		return host.equalsIgnoreCase(me) || (dot > 0 && host.equalsIgnoreCase(me.substring(0, dot)));
	}

	/** This machine's names become its host name; other names stay as given. */
	public static String canonical(String host)
	{
		return host == null || isLocal(host) ? localName() : host;
	}

	/** The stand-in answers to this machine's names and to the hosts the input file lists. */
	public static boolean isReachable(String host)
	{
		if (host == null)
			return false;
		if (isLocal(host))
			return true;
		for (HostDef h : hosts())
			if (h.name.equalsIgnoreCase(host))
				return true;
		for (ArrayDef a : arrays())
			if (a.host.equalsIgnoreCase(host))
				return true;
		return false;
	}

	public static Object load(String name)
	{
		File f = new File(stateDir(), name);
		if (!f.isFile())
			return null;
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f)))
		{
			return in.readObject();
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public static void save(String name, Serializable o)
	{
		File f = new File(stateDir(), name);
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f)))
		{
			out.writeObject(o);
		}
		catch (IOException e)
		{
			throw new IllegalStateException("cannot save " + f + ": " + e.getMessage());
		}
	}
}
