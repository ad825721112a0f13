/*
 * Stand-in for the array object layer: an entry of the array's feature-key table.
 */
package com.hp.HpPanDev.Array2001Obj;

public interface ArrayFeature
{
	String getFeatureString();

	String getKey();

	boolean getState();
}
