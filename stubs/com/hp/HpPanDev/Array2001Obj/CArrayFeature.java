/*
 * Stand-in for the array object layer: a feature name with the key sent for it; the state is
 * what the array decided (the stand-in refuses every key, so it stays inactive).
 */
package com.hp.HpPanDev.Array2001Obj;

import java.io.Serializable;

public class CArrayFeature implements ArrayFeature, Serializable
{
	private static final long serialVersionUID = 1L;

	private String m_feature, m_key;

	public CArrayFeature(String feature, String key)
	{
		m_feature = feature;
		m_key = key;
	}

	public String getFeatureString()
	{
		return m_feature;
	}

	public String getKey()
	{
		return m_key;
	}

	public boolean getState()
	{
		return false;
	}
}
