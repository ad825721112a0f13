/*
 * Stand-in for the management server's security service: reachable on this machine's names and
 * on the hosts the input file lists; null for any other host. Every host reaches the same
 * stand-in server and its one user database.
 */
package com.hp.PanDevice.Security;

import com.hp.PanDevice.DeviceDB.Hardware;

public class AAServerFactory
{
	private AAServerFactory()
	{
	}

	public static AAServer_IF getAAServer(String host)
	{
		return Hardware.isReachable(host) ? new AAServer() : null;
	}
}
