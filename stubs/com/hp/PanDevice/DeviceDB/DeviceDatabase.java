/*
 * Stand-in for the management server's device database: the paths discovery recorded, saved in
 * the state directory (devicedb.ser). Each row is one LUN of an array as a host sees it.
 */
package com.hp.PanDevice.DeviceDB;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class DeviceDatabase implements DB_IF
{
	private static final String FILE = "devicedb.ser";

	private ArrayList<HashMap<String, String>> m_rows;
	private boolean m_view;

	private DeviceDatabase()
	{
	}

	@SuppressWarnings("unchecked")
	public static DeviceDatabase open()
	{
		DeviceDatabase db = new DeviceDatabase();
		Object o = Hardware.load(FILE);
		db.m_rows = o == null ? new ArrayList<HashMap<String, String>>() : (ArrayList<HashMap<String, String>>)o;
		return db;
	}

	/** The rows one host sees, as that host's own device database holds them (read only). */
	public static DeviceDatabase forHost(String host)
	{
		DeviceDatabase db = open();
		String h = Hardware.canonical(host);
		db.m_rows.removeIf(r -> !r.get("hostName").equalsIgnoreCase(h));
		db.m_view = true;
		return db;
	}

	private void save()
	{
		if (!m_view)
			Hardware.save(FILE, (Serializable)m_rows);
	}

	public List<HashMap<String, String>> rows()
	{
		return m_rows;
	}

	private List<HashMap<String, String>> rows(String uid)
	{
		List<HashMap<String, String>> out = new ArrayList<HashMap<String, String>>();
		for (HashMap<String, String> r : m_rows)
			if (r.get("uid").equals(uid))
				out.add(r);
		return out;
	}

	/** Replaces the rows of the array on the host by the given ones. */
	public void record(String uid, String host, List<HashMap<String, String>> rows)
	{
		m_rows.removeIf(r -> r.get("uid").equals(uid) && r.get("hostName").equalsIgnoreCase(host));
		m_rows.addAll(rows);
		save();
	}

	public void setAlias(String uid, String alias)
	{
		for (HashMap<String, String> r : rows(uid))
			r.put("alias", alias);
		save();
	}

	/** Rows a device id names: host:deviceFile, alias, serial number, WWN, unique id or device file. */
	public List<HashMap<String, String>> find(String id)
	{
		List<HashMap<String, String>> out = new ArrayList<HashMap<String, String>>();
		int colon = id.lastIndexOf(':');
		for (HashMap<String, String> r : m_rows)
		{
			boolean match = colon > 0
				? r.get("hostName").equalsIgnoreCase(Hardware.canonical(id.substring(0, colon)))
					&& r.get("deviceFile").equals(id.substring(colon + 1))
				: id.equalsIgnoreCase(r.get("alias")) || id.equals(r.get("serialNumber"))
					|| id.equalsIgnoreCase(r.get("nodeWWN")) || id.equals(r.get("uid"))
					|| id.equals(r.get("deviceFile"));
			if (match && !id.isEmpty())
				out.add(r);
		}
		return out;
	}

	/** The hosts that see the target. */
	public List<String> hostsOf(String target)
	{
		List<String> hosts = new ArrayList<String>();
		for (HashMap<String, String> r : find(target))
			if (!hosts.contains(r.get("hostName")))
				hosts.add(r.get("hostName"));
		return hosts;
	}

	public String getVersion() throws RemoteException
	{
		return "<011112.1138>";
	}

	public Vector getUidList() throws RemoteException
	{
		Vector<String> v = new Vector<String>();
		for (HashMap<String, String> r : m_rows)
			if (!v.contains(r.get("uid")))
				v.add(r.get("uid"));
		return v;
	}

	public Vector getUidListSearch(String name) throws RemoteException
	{
		Vector<String> v = new Vector<String>();
		for (HashMap<String, String> r : find(name))
			if (!v.contains(r.get("uid")))
				v.add(r.get("uid"));
		return v;
	}

	public int getUidNumLuns(String uid) throws RemoteException
	{
		return rows(uid).size();
	}

	public String getUidLunIndexField(String uid, int index, String field) throws RemoteException
	{
		List<HashMap<String, String>> r = rows(uid);
		if (index < 0 || index >= r.size())
			throw new RemoteException("no row " + index + " for " + uid);
		String v = r.get(index).get(field);
		return v == null ? "" : v;
	}

	public void setUidLunIndexField(String uid, int index, String field, String value) throws RemoteException
	{
		List<HashMap<String, String>> r = rows(uid);
		if (index < 0 || index >= r.size())
			throw new RemoteException("no row " + index + " for " + uid);
		r.get(index).put(field, value);
		save();
	}

	public int removeEntries(String field, String value) throws RemoteException
	{
		String want = field.equals(FS_HOSTNAME) ? Hardware.canonical(value) : value;
		int before = m_rows.size();
		m_rows.removeIf(r -> want.equalsIgnoreCase(r.get(field)));
		save();
		return before - m_rows.size();
	}
}
