/*
 * Stand-in for the device-access layer: a target is "host:deviceFile", or a device id that the
 * device database knows; its hosts are those the device database records for it.
 */
package com.hp.HpPanDev.SanDevice;

import com.hp.PanDevice.DeviceDB.DeviceDatabase;

import java.rmi.RemoteException;
import java.util.List;

public class CTarget implements Target
{
	private List<String> m_hosts;

	public CTarget(String target) throws RemoteException
	{
		m_hosts = DeviceDatabase.open().hostsOf(target);
	}

	public boolean isValid() throws RemoteException
	{
		return !m_hosts.isEmpty();
	}

	public String getHostname(int index) throws RemoteException
	{
		if (index >= m_hosts.size())
			throw new RemoteException("no host " + index + " for this target");
		return m_hosts.get(index);
	}
}
