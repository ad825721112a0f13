/*
 * Stand-in for the management server's discovery component. A scan of a host finds the arrays
 * the input file attaches to it; they are recorded in the device database and described in the
 * returned XML, which can be fed back as a discovery specification.
 */
package com.hp.PanDevice.discovery;

import com.hp.HpPanDev.Array2001Obj.ArrayState;
import com.hp.PanDevice.DeviceDB.DeviceDatabase;
import com.hp.PanDevice.DeviceDB.Hardware;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Discovery implements Discovery_IF
{
	private String m_status;

	public String getVersion() throws RemoteException
	{
		return "<011025.1522>";
	}

	public String getStatusMessage() throws RemoteException
	{
		return m_status;
	}

	public byte[] discover(String host, boolean scan) throws RemoteException
	{
		if (!Hardware.isReachable(host))
		{
			m_status = "Host " + host + " cannot be reached.";
			return null;
		}
		String h = Hardware.canonical(host);
		List<String> known = new ArrayList<String>();
		for (HashMap<String, String> r : DeviceDatabase.open().rows())
			if (r.get("hostName").equalsIgnoreCase(h))
				known.add(r.get("serialNumber"));
		List<Hardware.ArrayDef> found = new ArrayList<Hardware.ArrayDef>();
		for (Hardware.ArrayDef a : Hardware.arrays())
			if (a.host.equalsIgnoreCase(h) && (scan || known.contains(a.serial)))
				found.add(a);
		return record(h, found);
	}

	public byte[] discover(String host, byte[] xml) throws RemoteException
	{
		if (!Hardware.isReachable(host))
		{
			m_status = "Host " + host + " cannot be reached.";
			return null;
		}
		List<Hardware.ArrayDef> found = new ArrayList<Hardware.ArrayDef>();
		try
		{
			NodeList n = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml)).getElementsByTagName("array");
			for (int i = 0; i < n.getLength(); i++)
			{
				Hardware.ArrayDef a = Hardware.array(((Element)n.item(i)).getAttribute("serial"));
				if (a != null)
					found.add(a);
			}
		}
		catch (Exception e)
		{
			m_status = "The discovery specification is not valid XML: " + e.getMessage();
			return null;
		}
		return record(Hardware.canonical(host), found);
	}

	private byte[] record(String host, List<Hardware.ArrayDef> arrays)
	{
		DeviceDatabase db = DeviceDatabase.open();
		StringBuilder x = new StringBuilder("<?xml version=\"1.0\"?>\n<discovery host=\"" + host + "\">\n");
		for (Hardware.ArrayDef a : arrays)
		{
			List<HashMap<String, String>> rows = ArrayState.discover(a, host);
			db.record(a.vendor + a.product + a.serial, host, rows);
			HashMap<String, String> r = rows.get(0);
			x.append("  <array serial=\"").append(a.serial).append("\" vendor=\"").append(a.vendor)
				.append("\" product=\"").append(a.product).append("\" wwn=\"").append(r.get("nodeWWN"))
				.append("\" deviceFile=\"").append(a.device).append("\" luns=\"").append(rows.size()).append("\"/>\n");
		}
		x.append("</discovery>\n");
		m_status = "Discovery on " + host + " recorded " + arrays.size() + " array(s).";
		return x.toString().getBytes(StandardCharsets.UTF_8);
	}
}
