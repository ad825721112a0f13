/*
 * Stand-in for the array object layer: an entry of the LUN security table.
 */
package com.hp.HpPanDev.Array2001Obj;

public interface ArraySecurity
{
	boolean getRight(int right);

	int getPrincipalType();

	String getNodeWWN();

	int getLunID();
}
