/*
 * Stand-in for the array object layer: the unallocated and hot-spare capacity of one redundancy
 * group.
 */
package com.hp.HpPanDev.Array2001Obj;

public class ArrayRemainingCapacity
{
	int rg;
	long remaining, hotSpare;

	public int getRedundancyGroupID()
	{
		return rg;
	}

	public long getRemainingCapacity()
	{
		return remaining;
	}

	public long getHotSpareCapacity()
	{
		return hotSpare;
	}
}
