/*
 * Stand-in for the management server's host data gatherer interface.
 */
package com.hp.PanDevice.HostDataGatherer;

import com.hp.PanDevice.DeviceDB.DB_IF;

import java.rmi.RemoteException;
import java.util.Vector;

public interface HostDataGatherer_IF
{
	Vector getUniqueNodeWWNs(String host) throws RemoteException;

	String[] scanForHosts() throws RemoteException;

	DB_IF getDBforHost(String host) throws RemoteException;
}
