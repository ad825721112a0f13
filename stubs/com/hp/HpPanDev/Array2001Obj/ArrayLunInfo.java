/*
 * Stand-in for the array object layer: one LUN of the simulated array (a snapshot LUN names its
 * parent).
 */
package com.hp.HpPanDev.Array2001Obj;

import java.io.Serializable;

public class ArrayLunInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	int lun, rg = 1, parent = -1, snapshots;
	long capacity, written;
	boolean active = true, attached;
	String wwn;

	public int getLunID()
	{
		return lun;
	}

	public int getRedundancyGroup()
	{
		return rg;
	}

	public boolean getIsSnapshot()
	{
		return parent >= 0;
	}

	public long getCapacity()
	{
		return capacity;
	}

	public boolean getActive()
	{
		return active;
	}

	/** The space the LUN's data takes, up to its capacity. */
	public long getAllocatedSpace()
	{
		return Math.min(written, capacity);
	}

	public String getWWN()
	{
		return wwn;
	}

	public int getNumberOfSnapshots()
	{
		return snapshots;
	}

	public boolean getAttached()
	{
		return attached;
	}

	public int getParentLunID()
	{
		return parent;
	}
}
