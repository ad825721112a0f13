/*
 * Stand-in for the management framework's description of the host a service runs on.
 */
package com.hp.jcore.framework;

public class ServerProperties
{
	private String m_os;

	public ServerProperties(String os)
	{
		m_os = os;
	}

	public String getOSName()
	{
		return m_os;
	}
}
