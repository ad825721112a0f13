/*
 * Stand-in for the array object layer: the serial number and firmware a FRU reports.
 */
package com.hp.HpPanDev.Array2001Obj;

public class ArrayFruIdentifier
{
	private ArrayComponent m_comp;

	ArrayFruIdentifier(ArrayComponent comp)
	{
		m_comp = comp;
	}

	public String getSerialNumber()
	{
		return m_comp.serial;
	}

	public String getFirmwareRevision()
	{
		return m_comp.firmware;
	}
}
