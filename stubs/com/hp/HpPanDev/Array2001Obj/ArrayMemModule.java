/*
 * Stand-in for the array object layer: a controller's memory module.
 */
package com.hp.HpPanDev.Array2001Obj;

public class ArrayMemModule extends ArrayComponent
{
	private static final long serialVersionUID = 1L;

	long megabytes;

	ArrayMemModule(CArrayFruLocation slot)
	{
		super(slot, 4);
	}

	/** Megabytes. */
	public long getCapacity()
	{
		return megabytes;
	}
}
