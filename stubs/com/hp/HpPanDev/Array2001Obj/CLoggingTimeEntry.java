/*
 * Stand-in for the array object layer: a time entry of a log page, six bytes holding the
 * real-time clock in milliseconds since 1970 (as the simulated array writes it).
 */
package com.hp.HpPanDev.Array2001Obj;

import com.hp.PanDevice.EventLog.CBitOps;

import java.util.Date;

public class CLoggingTimeEntry
{
	private long m_millis;

	public CLoggingTimeEntry(byte[] buffer, int offset)
	{
		m_millis = CBitOps.getLong(buffer, offset, offset + 5);
	}

	public Date getDate()
	{
		return new Date(m_millis);
	}
}
