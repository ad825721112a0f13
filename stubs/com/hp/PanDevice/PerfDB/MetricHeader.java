/*
 * Stand-in for the management server's performance database: the head of one metric series, the
 * unit (LUN, disk, port or controller) it belongs to, the metric's name and what it counts in.
 */
package com.hp.PanDevice.PerfDB;

public class MetricHeader
{
	private String m_component;
	private String m_name;
	private String m_unit;

	public MetricHeader(String component, String name, String unit)
	{
		m_component = component;
		m_name = name;
		m_unit = unit;
	}

	/** The unit of the category the series belongs to, e.g. LUN "0" or disk "M/D1". */
	public String componentNumber()
	{
		return m_component;
	}

	public String getName()
	{
		return m_name;
	}

	/** What the values count in, e.g. "req/s"; "" when each value is a plain count. */
	public String getUnit()
	{
		return m_unit;
	}
}
