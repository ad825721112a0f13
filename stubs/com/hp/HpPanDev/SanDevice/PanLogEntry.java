/*
 * Stand-in for the device-access layer: one entry of a controller event log, as the simulated
 * array records it for each change it makes.
 */
package com.hp.HpPanDev.SanDevice;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PanLogEntry implements Serializable
{
	private static final long serialVersionUID = 1L;

	private Date m_date;
	private int m_severity;
	private int m_pageType;
	private int m_code;
	private String m_text;

	public PanLogEntry(Date date, int pageType, int severity, int code, String text)
	{
		m_date = date;
		m_pageType = pageType;
		m_severity = severity;
		m_code = code;
		m_text = text;
	}

	public int getSeverity()
	{
		return m_severity;
	}

	public int getPageType()
	{
		return m_pageType;
	}

	public Date getDateTime()
	{
		return m_date;
	}

	private String date()
	{
		return new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(m_date);
	}

	public String getStringVerbose()
	{
		return "Date/Time: " + date() + "\n  Page: " + m_pageType + "  Severity: " + m_severity
			+ "  Code: 0x" + Integer.toHexString(m_code) + "\n  " + m_text;
	}

	public String getStringXML()
	{
		return "<entry date=\"" + date() + "\" page=\"" + m_pageType + "\" severity=\"" + m_severity
			+ "\" code=\"0x" + Integer.toHexString(m_code) + "\">"
			+ m_text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</entry>";
	}

	public String toString()
	{
		return date() + " 0x" + Integer.toHexString(m_code) + " " + m_text;
	}
}
