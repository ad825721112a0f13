/*
 * Stand-in for the management server's device object factory: finds a discovered array in the
 * device database and hands out an object that reaches it through one of its recorded paths.
 */
package com.hp.PanDevice.DevObjFactory;

import com.hp.HpPanDev.Array2001Obj.Array;
import com.hp.PanDevice.DeviceDB.DeviceDatabase;
import com.hp.PanDevice.DeviceDB.Hardware;
import com.hp.PanUtils.ConfigParams.PanConfigParams;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class DOFactory
{
	private static String s_status = "";

	private DOFactory()
	{
	}

	public static String getStatusMessage()
	{
		return s_status;
	}

	/** Login is required while the setting SDM_SECURITY is true. */
	public static boolean isSDMSecurityOn(String id)
	{
		return PanConfigParams.getKeyValue("SDM_SECURITY", "false").equalsIgnoreCase("true");
	}

	public static Object getDeviceObject(String id)
	{
		List<HashMap<String, String>> rows = DeviceDatabase.open().find(id);
		if (rows.isEmpty())
		{
			s_status = "Device " + id + " is not in the device database. Run armdiscover first.";
			return null;
		}
		HashMap<String, String> r = rows.get(0);
		if (!Hardware.isReachable(r.get("hostName")))
		{
			s_status = "Host " + r.get("hostName") + " of device " + id + " cannot be reached.";
			return null;
		}
		return new Array(r.get("serialNumber"), r.get("hostName"), r.get("deviceFile"),
			Integer.parseInt(r.get("lunNumber")));
	}

	/** One entry per array the device database holds. */
	public static Vector getDeviceList(String host)
	{
		if (!Hardware.isReachable(host))
		{
			s_status = "Host " + host + " cannot be reached.";
			return null;
		}
		Vector<DOItem> list = new Vector<DOItem>();
		Vector<String> seen = new Vector<String>();
		for (HashMap<String, String> r : DeviceDatabase.open().rows())
		{
			if (seen.contains(r.get("uid")))
				continue;
			seen.add(r.get("uid"));
			DOItem d = new DOItem();
			d.vendor = r.get("vendorId");
			d.productID = r.get("productId");
			d.deviceName = r.get("deviceFile");
			d.serialNo = r.get("serialNumber");
			d.alias = r.get("alias");
			d.wwn = r.get("nodeWWN");
			d.uniqueID = r.get("uid");
			d.deviceHost = r.get("hostName");
			list.add(d);
		}
		return list;
	}
}
