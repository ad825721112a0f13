/*
 * Stand-in for the management server's device database interface: rows of device paths (one per
 * LUN a host sees of an array), grouped by the array's unique id.
 */
package com.hp.PanDevice.DeviceDB;

import java.rmi.RemoteException;
import java.util.Vector;

public interface DB_IF
{
	/** Field selector for removeEntries: the host that sees the device. */
	String FS_HOSTNAME = "hostName";

	String getVersion() throws RemoteException;

	Vector getUidList() throws RemoteException;

	Vector getUidListSearch(String name) throws RemoteException;

	int getUidNumLuns(String uid) throws RemoteException;

	String getUidLunIndexField(String uid, int index, String field) throws RemoteException;

	void setUidLunIndexField(String uid, int index, String field, String value) throws RemoteException;

	int removeEntries(String field, String value) throws RemoteException;
}
