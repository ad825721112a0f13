/*
 * Stand-in for the array object layer: one field-replaceable unit of the simulated array, as it
 * is kept in the array's saved state.
 */
package com.hp.HpPanDev.Array2001Obj;

import java.io.Serializable;

public class ArrayComponent implements Serializable
{
	private static final long serialVersionUID = 1L;

	CArrayFruLocation slot;
	int type;
	int status;
	boolean identifyActive;
	String serial = "";
	String firmware = "";

	ArrayComponent(CArrayFruLocation slot, int type)
	{
		this.slot = slot;
		this.type = type;
	}

	public ArrayFruLocation getSlot()
	{
		return slot;
	}

	public int getType()
	{
		return type;
	}

	public int getStatus()
	{
		return status;
	}

	/** The FRU's serial number. */
	public String getIdentification()
	{
		return serial;
	}

	public boolean isIdentifySupported()
	{
		return type != 4;
	}

	public boolean isIdentifyActive()
	{
		return identifyActive;
	}
}
