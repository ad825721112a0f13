/*
 * Stand-in for the device-access layer's error: an array that cannot be reached or refuses a
 * request. Type 1: the target cannot be opened; type 4: a SCSI check condition (ScsiException);
 * error code 3: an advisory lock is held.
 */
package com.hp.HpPanDev.SanDevice;

public class DeviceException extends Exception
{
	private int m_type;
	private int m_errCode;

	public DeviceException(String message, int type, int errCode)
	{
		super(message);
		m_type = type;
		m_errCode = errCode;
	}

	public int getType()
	{
		return m_type;
	}

	public int getErrCode()
	{
		return m_errCode;
	}
}
