/*
 * Stand-in for the device-access layer: a device reached through a target.
 */
package com.hp.HpPanDev.SanDevice;

import java.rmi.RemoteException;

public interface Device
{
	CTarget getTarget() throws RemoteException;
}
