/*
 * Stand-in for the array object layer: an entry of the host port behaviour table.
 */
package com.hp.HpPanDev.Array2001Obj;

public interface ArrayHostPortBehavior
{
	String getHostId();

	int getBehaviorCode();
}
