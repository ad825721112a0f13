/*
 * Stand-in for the management server's host data gatherer: a scan finds the hosts the input
 * file lists, with their node WWNs, and each host's device database is the rows of the paths
 * that host sees.
 */
package com.hp.PanDevice.HostDataGatherer;

import com.hp.PanDevice.DeviceDB.DB_IF;
import com.hp.PanDevice.DeviceDB.DeviceDatabase;
import com.hp.PanDevice.DeviceDB.Hardware;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Vector;

public class HostDataGathererFactory implements HostDataGatherer_IF
{
	private HostDataGathererFactory()
	{
	}

	/** The gatherer on the host; null when the host cannot be reached. */
	public static HostDataGatherer_IF getHostDataGatherer(String host) throws RemoteException
	{
		return Hardware.isReachable(host) ? new HostDataGathererFactory() : null;
	}

	/** The gatherer on this machine. */
	public static HostDataGatherer_IF getHostDataGatherer() throws RemoteException
	{
		return new HostDataGathererFactory();
	}

	public Vector getUniqueNodeWWNs(String host) throws RemoteException
	{
		Hardware.HostDef h = Hardware.host(host);
		return h == null ? null : new Vector<String>(h.wwns);
	}

	public String[] scanForHosts() throws RemoteException
	{
		List<Hardware.HostDef> hosts = Hardware.hosts();
		String[] names = new String[hosts.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = hosts.get(i).name;
		return names;
	}

	public DB_IF getDBforHost(String host) throws RemoteException
	{
		return Hardware.isReachable(host) ? DeviceDatabase.forHost(host) : null;
	}
}
