/*
 * Stand-in for the management server's performance database: one value of a metric series and
 * the poll time it was taken at.
 */
package com.hp.PanDevice.PerfDB;

import java.util.Date;

public class MetData
{
	private double m_value;
	private Date m_time;

	public MetData(double value, Date time)
	{
		m_value = value;
		m_time = time;
	}

	public double getPollValue()
	{
		return m_value;
	}

	public Date getPollTime()
	{
		return m_time;
	}
}
