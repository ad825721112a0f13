/*
 * Stand-in for the array object layer: a controller's host (front) or back-end port.
 */
package com.hp.HpPanDev.Array2001Obj;

import java.util.ArrayList;
import java.util.List;

public class ArrayPort extends ArrayComponent
{
	private static final long serialVersionUID = 1L;

	int pairId, address, hardAddress, linkState, topology, dataSpeed, portId;
	String nodeWWN, portWWN;
	boolean phys;
	List<ArrayComponent> reach = new ArrayList<ArrayComponent>();

	ArrayPort(CArrayFruLocation slot, int type)
	{
		super(slot, type);
	}

	public int getPairID()
	{
		return pairId;
	}

	public int getAddress()
	{
		return address;
	}

	public int getHardAddress()
	{
		return hardAddress;
	}

	public String getNodeWWN()
	{
		return nodeWWN;
	}

	public String getPortWWN()
	{
		return portWWN;
	}

	public int getLinkState()
	{
		return linkState;
	}

	public int getTopology()
	{
		return topology;
	}

	public int getDataSpeed()
	{
		return dataSpeed;
	}

	public int getPortID()
	{
		return portId;
	}

	public boolean getPhys()
	{
		return phys;
	}

	public int getAccessableComponentCount()
	{
		return reach.size();
	}

	public ArrayComponent getAccessableComponent(int i)
	{
		return reach.get(i);
	}
}
