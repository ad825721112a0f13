/*
 * Stand-in for the array object layer: a disk of the simulated array.
 */
package com.hp.HpPanDev.Array2001Obj;

public class ArrayDiskMech extends ArrayComponent
{
	private static final long serialVersionUID = 1L;

	int redundancyGroup, state, address, initialState, hardAddr, loopId, blockSize = 512;
	long capacity, bytesWritten, bytesRead, bytesVerified;
	int resets;
	/** rebuilt: the disk is down, and a completed rebuild has put its data on the hot spare. */
	boolean maps, rebuilt;
	String vendor, productId, prodRev, wwn, volumeSetSerial = "";

	ArrayDiskMech(CArrayFruLocation slot)
	{
		super(slot, 22);
	}

	public int getRedundancyGroup()
	{
		return redundancyGroup;
	}

	public int getState()
	{
		return state;
	}

	public long getCapacity()
	{
		return capacity;
	}

	public String getVendor()
	{
		return vendor;
	}

	public String getProductId()
	{
		return productId;
	}

	public String getProdRev()
	{
		return prodRev;
	}

	public int getAddress()
	{
		return address;
	}

	public String getWWN()
	{
		return wwn;
	}

	public String getVolumeSetSerialNumber()
	{
		return volumeSetSerial;
	}

	public int getBlockSize()
	{
		return blockSize;
	}

	public int getInitialState()
	{
		return initialState;
	}

	/** The array keeps its recovery maps on its first three included disks. */
	public boolean getContainsMetaData()
	{
		return maps;
	}

	/** A disk taken down still holds what it had. */
	public boolean getContainsUserOrMetaData()
	{
		return state >= 2 && state <= 7;
	}

	public int getHardAddr()
	{
		return hardAddr;
	}

	public int getLoopID()
	{
		return loopId;
	}
}
