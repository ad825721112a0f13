/*
 * Stand-in for the device-access layer's pass-through to a device file on a host: the inquiry
 * (page C0) answers who talks to whom for that path, from the device database and the array.
 */
package com.hp.HpPanDev.Array2001Obj;

import com.hp.HpPanDev.SanDevice.DeviceException;
import com.hp.PanDevice.DeviceDB.DeviceDatabase;
import com.hp.PanDevice.DeviceDB.Hardware;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;

public class CBridge
{
	/** The answer to the inquiry: the path's WWNs and the LUN its context page names. */
	public class InquiryC0
	{
		public String OriginatorNodeWWN, OriginatorPortWWN, ResponderNodeWWN, ResponderPortWWN;
		public long ContextPageLunID;
		public String ContextPageLunWWN;
		public int ContextPageRedundancyGroup = -1;
		public int OptimalAccessController = -1;

		public InquiryC0()
		{
		}
	}

	private String m_host, m_device;
	private HashMap<String, String> m_row;

	public CBridge(String host, String deviceFile)
	{
		m_host = host;
		m_device = deviceFile;
	}

	public void open() throws DeviceException, RemoteException
	{
		if (!Hardware.isReachable(m_host))
			throw new RemoteException("host " + m_host + " cannot be reached");
		List<HashMap<String, String>> rows = DeviceDatabase.open().find(m_host + ":" + m_device);
		if (rows.isEmpty())
			throw new DeviceException("no device " + m_device + " on " + m_host, 1, 0);
		m_row = rows.get(0);
	}

	public void inquiry(InquiryC0 q) throws DeviceException, RemoteException
	{
		if (m_row == null)
			throw new DeviceException("the device is not open", 1, 0);
		ArrayState s = ArrayState.load(m_row.get("serialNumber"));
		if (s == null)
			throw new DeviceException("no answer from " + m_device, 1, 0);
		int lun = Integer.parseInt(m_row.get("lunNumber"));
		q.OriginatorNodeWWN = m_row.get("originatorNodeWWN");
		q.OriginatorPortWWN = m_row.get("originatorPortWWN");
		q.ResponderNodeWWN = s.nodeWWN;
		q.ResponderPortWWN = m_row.get("portWWN");
		q.ContextPageLunID = (long)lun << 48;
		for (ArrayLunInfo l : s.luns)
			if (l.lun == lun)
			{
				q.ContextPageLunWWN = l.wwn;
				q.ContextPageRedundancyGroup = s.model2 ? l.rg : -1;
				q.OptimalAccessController = lun % s.enclosures.get(0).controllers.size();
			}
	}

	public void close() throws DeviceException, RemoteException
	{
		m_row = null;
	}
}
