/*
 * Stand-in for the management server's security service interface: the users (group, user name,
 * password, host) who may sign in. User names and passwords arrive Crypt-encoded.
 */
package com.hp.PanDevice.Security;

import java.rmi.RemoteException;
import java.util.Vector;

public interface AAServer_IF
{
	/** Throws AAInvalidLoginException unless the user and password match a user. */
	void login(String host, String user, String pass) throws AAInvalidLoginException, RemoteException;

	boolean isAdminUser(String user) throws RemoteException;

	/** The add calls return false when the call created the user database, true otherwise. */
	boolean addAdminUser(String user, String pass, String host) throws UserDBException, RemoteException;

	boolean addGuestUser(String user, String pass, String host) throws UserDBException, RemoteException;

	boolean addUser(String group, String user, String pass, String host) throws UserDBException, RemoteException;

	void deleteAdminUser(String user) throws RemoteException;

	void deleteGuestUser(String user) throws RemoteException;

	void deleteUserFromGroup(String group, String user) throws RemoteException;

	/** Removes the user from every group. */
	void deleteUser(String user) throws RemoteException;

	/** A Vector of DBRecord. */
	Vector getAllRecords() throws RemoteException;
}
