/*
 * Stand-in for the device-access layer: a device with a controller event log.
 */
package com.hp.HpPanDev.SanDevice;

import java.rmi.RemoteException;
import java.util.Date;

public interface Logging
{
	void readLogEntries(Date since) throws DeviceException, RemoteException;

	void readLogEntries(Date since, int pageType) throws DeviceException, RemoteException;

	int getLogEntryCount() throws RemoteException;

	PanLogEntry getLogEntry(int index) throws RemoteException;
}
