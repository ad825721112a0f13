/*
 * Stand-in for the array object layer: a disk the array had that is no longer there.
 */
package com.hp.HpPanDev.Array2001Obj;

import java.io.Serializable;

public class ArrayMissingDrive implements Serializable
{
	private static final long serialVersionUID = 1L;

	ArrayDiskMech disk;

	ArrayMissingDrive(ArrayDiskMech disk)
	{
		this.disk = disk;
	}

	public String getVendor()
	{
		return disk.vendor;
	}

	public String getProductId()
	{
		return disk.productId;
	}

	public long getCapacity()
	{
		return disk.capacity;
	}

	public int getBlockSize()
	{
		return disk.blockSize;
	}

	public String getSerialNumber()
	{
		return disk.serial;
	}

	public String getVolumeSetSerialNumber()
	{
		return disk.volumeSetSerial;
	}

	public String getWWN()
	{
		return disk.wwn;
	}
}
