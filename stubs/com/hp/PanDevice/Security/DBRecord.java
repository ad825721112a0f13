/*
 * Stand-in for one user of the security service: group, user name (decoded, so that Armsecadmin's
 * list shows it), password (Crypt-encoded, as received) and the host given when the user was added.
 */
package com.hp.PanDevice.Security;

import java.io.Serializable;

public class DBRecord implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String m_group;
	private String m_user;
	private String m_password;
	private String m_host;

	DBRecord(String group, String user, String password, String host)
	{
		m_group = group;
		m_user = user;
		m_password = password;
		m_host = host;
	}

	String getGroup()
	{
		return m_group;
	}

	String getUser()
	{
		return m_user;
	}

	String getPassword()
	{
		return m_password;
	}

	/** "group|user|host|password", the fields Armsecadmin's list reads (it does not show the last). */
	public String toString()
	{
		return m_group + "|" + m_user + "|" + m_host + "|" + m_password;
	}
}
