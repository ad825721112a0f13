/*
 * Stand-in for the array object layer: a host (node WWN) and the port behaviour it gets.
 */
package com.hp.HpPanDev.Array2001Obj;

import java.io.Serializable;

public class CArrayHostPortBehavior implements ArrayHostPortBehavior, Serializable
{
	private static final long serialVersionUID = 1L;

	private String m_host;
	private int m_code;

	public CArrayHostPortBehavior(String hostId, int behaviorCode)
	{
		m_host = hostId;
		m_code = behaviorCode;
	}

	public String getHostId()
	{
		return m_host;
	}

	public int getBehaviorCode()
	{
		return m_code;
	}
}
