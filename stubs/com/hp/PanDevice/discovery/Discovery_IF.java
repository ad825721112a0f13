/*
 * Stand-in for the management server's discovery component interface.
 */
package com.hp.PanDevice.discovery;

import java.rmi.RemoteException;

public interface Discovery_IF
{
	String getVersion() throws RemoteException;

	byte[] discover(String host, boolean scan) throws RemoteException;

	byte[] discover(String host, byte[] xml) throws RemoteException;

	String getStatusMessage() throws RemoteException;
}
