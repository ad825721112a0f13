/*
 * Stand-in for the device-access layer: a device that reports performance log pages.
 */
package com.hp.HpPanDev.SanDevice;

import java.rmi.RemoteException;

public interface Performance
{
	byte[] readRawPerformanceData(int pageCode, int parameter) throws DeviceException, RemoteException;
}
