/*
 * Stand-in for the array object layer: the controller enclosure or a disk enclosure.
 */
package com.hp.HpPanDev.Array2001Obj;

import java.util.ArrayList;
import java.util.List;

public class ArrayEnclosure extends ArrayComponent
{
	private static final long serialVersionUID = 1L;

	int enclosureType;
	String wwn;
	boolean overtemp;
	List<ArrayController> controllers = new ArrayList<ArrayController>();
	List<ArrayDiskMech> disks = new ArrayList<ArrayDiskMech>();
	List<ArrayComponent> other = new ArrayList<ArrayComponent>();

	ArrayEnclosure(CArrayFruLocation slot)
	{
		super(slot, 25);
	}

	public int getDiskMechCount()
	{
		return disks.size();
	}

	public ArrayDiskMech getDiskMech(int i)
	{
		return disks.get(i);
	}

	public int getControllerCount()
	{
		return controllers.size();
	}

	public ArrayController getController(int i)
	{
		return controllers.get(i);
	}

	public int getOtherComponentCount()
	{
		return other.size();
	}

	public ArrayComponent getOtherComponent(int i)
	{
		return other.get(i);
	}

	public int getEnclosureID()
	{
		return slot.getEnclosureId();
	}

	public String getWWN()
	{
		return wwn;
	}

	public boolean getOvertemperature()
	{
		return overtemp;
	}

	public int getEnclosureType()
	{
		return enclosureType;
	}

	/** Whether a component of the type sits in the slot (disks: slot ids as the FRU location has them). */
	public boolean getIsPresent(int componentType, int slotId)
	{
		for (ArrayDiskMech d : disks)
			if (componentType == 22 && d.slot.getSlotId() == slotId)
				return true;
		return false;
	}
}
