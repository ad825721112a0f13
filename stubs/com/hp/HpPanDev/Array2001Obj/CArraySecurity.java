/*
 * Stand-in for the array object layer: who (type 1 default, type 2 a node WWN) may reach which
 * LUN with which rights. Rights value 0 is no access, 1, 2 and 3 grant rights 1, 2 and 3; right 8
 * is the flag given at creation.
 */
package com.hp.HpPanDev.Array2001Obj;

import java.io.Serializable;

public class CArraySecurity implements ArraySecurity, Serializable
{
	private static final long serialVersionUID = 1L;

	private int m_type, m_lun, m_rights;
	private String m_wwn;
	private boolean m_flag;

	public CArraySecurity(int principalType, String nodeWWN, int lun, int reserved, boolean flag, int rights)
	{
		m_type = principalType;
		m_wwn = nodeWWN;
		m_lun = lun;
		m_flag = flag;
		m_rights = rights;
	}

	public boolean getRight(int right)
	{
		if (right == 8)
			return m_flag;
		if (right == 0)
			return m_rights == 0;
		return m_rights == right || (m_rights == 3 && right == 3);
	}

	public int getPrincipalType()
	{
		return m_type;
	}

	public String getNodeWWN()
	{
		return m_wwn;
	}

	public int getLunID()
	{
		return m_lun;
	}
}
