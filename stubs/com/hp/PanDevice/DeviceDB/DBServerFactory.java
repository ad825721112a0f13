/*
 * Stand-in for the management server's device database service: reachable on this machine's
 * names and on the hosts the input file lists; null for any other host.
 */
package com.hp.PanDevice.DeviceDB;

public class DBServerFactory
{
	private DBServerFactory()
	{
	}

	public static DB_IF getDBServer(String host)
	{
		return Hardware.isReachable(host) ? DeviceDatabase.open() : null;
	}
}
