/*
 * Stand-in for the management server's path service: the paths a host has to the arrays, as the
 * device database records them.
 */
package com.hp.PanUtils;

import com.hp.PanDevice.DeviceDB.DeviceDatabase;
import com.hp.PanDevice.DeviceDB.Hardware;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ManagementPaths
{
	private String m_host;
	private List<HashMap<String, String>> m_rows = new ArrayList<HashMap<String, String>>();

	public ManagementPaths()
	{
	}

	/** "OK" when the host's paths were read, else a printable reason. */
	public String getPaths(String host)
	{
		if (!Hardware.isReachable(host))
			return "Host " + host + " cannot be reached.\n";
		m_host = Hardware.canonical(host);
		m_rows = DeviceDatabase.forHost(host).rows();
		return "OK";
	}

	/**
	 * Prints the paths of the arrays of the family ("va": the disk arrays): level 0 one line per
	 * array, 1 also each path, 2 also the WWNs of each path. The header line is printed if asked.
	 */
	public void display(String family, boolean header, int level)
	{
		if (header)
			System.out.println("\nHost " + m_host + ": " + m_rows.size() + " path(s) to arrays\n");
		String uid = null;
		for (HashMap<String, String> r : m_rows)
		{
			if (!family.equals("va") || !new ProductTypeInfo(r.get("productId"), r.get("vendorId")).isVirtualArray())
				continue;
			if (!r.get("uid").equals(uid))
			{
				uid = r.get("uid");
				System.out.println(r.get("vendorId") + " " + r.get("productId") + "  serial " + r.get("serialNumber")
					+ (r.get("alias").length() > 0 ? "  alias " + r.get("alias") : "") + "  WWN " + r.get("nodeWWN"));
			}
			if (level >= 1)
				System.out.println("  " + r.get("deviceFile") + "  LUN " + r.get("lunNumber") + "  " + r.get("deviceType")
					+ "  hw path " + r.get("hwPath"));
			if (level >= 2)
				System.out.println("    array port " + r.get("portWWN") + "  host node " + r.get("originatorNodeWWN")
					+ "  host port " + r.get("originatorPortWWN"));
		}
	}
}
