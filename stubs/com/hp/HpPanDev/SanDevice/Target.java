/*
 * Stand-in for the device-access layer: a device address (host and device file).
 */
package com.hp.HpPanDev.SanDevice;

import java.rmi.RemoteException;

public interface Target
{
	boolean isValid() throws RemoteException;

	String getHostname(int index) throws RemoteException;
}
