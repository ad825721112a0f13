/*
 * Stand-in for the array object layer: an array controller, or an LCC of a disk enclosure.
 */
package com.hp.HpPanDev.Array2001Obj;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds controller data in package fields and three initially empty lists; indexed getters use
 * List.get, so an index at or past the matching count throws IndexOutOfBoundsException.
 */
public class ArrayController extends ArrayComponent
{
	private static final long serialVersionUID = 1L;

	String vendor, productId, productRev, chargerRev = "";
	int controllerType, enclosureSwitch, driveAddressBasis, enclosureId, loopPair, address, hardAddress;
	List<ArrayPort> front = new ArrayList<ArrayPort>();
	List<ArrayPort> back = new ArrayList<ArrayPort>();
	List<ArrayComponent> other = new ArrayList<ArrayComponent>();

	ArrayController(CArrayFruLocation slot, int type)
	{
		super(slot, type);
	}

	public String getVendor()
	{
		return vendor;
	}

	public String getProductId()
	{
		return productId;
	}

	public String getProductRev()
	{
		return productRev;
	}

	public String getBatteryChargerFWrevision()
	{
		return chargerRev;
	}

	public int getControllerType()
	{
		return controllerType;
	}

	public int getFrontPortCount()
	{
		return front.size();
	}

	public ArrayPort getFrontPort(int i)
	{
		return front.get(i);
	}

	public int getBackPortCount()
	{
		return back.size();
	}

	public ArrayPort getBackPort(int i)
	{
		return back.get(i);
	}

	public int getOtherComponentCount()
	{
		return other.size();
	}

	public ArrayComponent getOtherComponent(int i)
	{
		return other.get(i);
	}

	public int getEnclosureSwitchSetting()
	{
		return enclosureSwitch;
	}

	public int getDriveAddressBasis()
	{
		return driveAddressBasis;
	}

	public int getEnclosureID()
	{
		return enclosureId;
	}

	public int getLoopPair()
	{
		return loopPair;
	}

	public int getAddress()
	{
		return address;
	}

	public int getHardAddress()
	{
		return hardAddress;
	}
}
