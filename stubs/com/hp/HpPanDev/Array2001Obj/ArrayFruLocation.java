/*
 * Stand-in for the array object layer: where a field-replaceable unit sits in the array.
 */
package com.hp.HpPanDev.Array2001Obj;

public interface ArrayFruLocation
{
	String getString();

	int getComponentType();

	int getComponentId();

	int getSlotId();

	int getLoopId();

	int getEnclosureId();
}
