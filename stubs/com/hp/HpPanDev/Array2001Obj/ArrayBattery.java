/*
 * Stand-in for the array object layer: a controller's cache battery.
 */
package com.hp.HpPanDev.Array2001Obj;

import java.util.Date;

/**
 * Battery readings held in package fields that the getters return unchanged; component type fixed
 * at 10.
 */
public class ArrayBattery extends ArrayComponent
{
	private static final long serialVersionUID = 1L;

	String maker, device;
	int cycles, remaining, charge, voltage;
	Date made;

	ArrayBattery(CArrayFruLocation slot)
	{
		super(slot, 10);
	}

	public String getManufacturerName()
	{
		return maker;
	}

	public String getDeviceName()
	{
		return device;
	}

	public int getCycleCount()
	{
		return cycles;
	}

	public Date getManufactureDate()
	{
		return made;
	}

	public int getRemainingCapacity()
	{
		return remaining;
	}

	public int getAbsoluteStateOfCharge()
	{
		return charge;
	}

	public int getTerminalVoltage()
	{
		return voltage;
	}
}
