/*
 * Stand-in for the device-access layer's SCSI error: the sense key, additional sense code and
 * qualifier with which the simulated array refused a command.
 */
package com.hp.HpPanDev.SanDevice;

public class ScsiException extends DeviceException
{
	private int m_sc, m_asc, m_ascq;

	public ScsiException(int sc, int asc, int ascq, String message)
	{
		super(message, 4, 0);
		m_sc = sc;
		m_asc = asc;
		m_ascq = ascq;
	}

	public int getSC()
	{
		return m_sc;
	}

	public int getASC()
	{
		return m_asc;
	}

	public int getASCQ()
	{
		return m_ascq;
	}
}
