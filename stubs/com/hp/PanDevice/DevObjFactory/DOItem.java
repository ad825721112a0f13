/*
 * Stand-in for the management server's device list entry.
 */
package com.hp.PanDevice.DevObjFactory;

public class DOItem
{
	public String vendor, productID, deviceName, serialNo, alias, wwn, uniqueID, deviceHost;
}
