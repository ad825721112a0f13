package com.hp.Array2001Mgr.common;

import com.hp.HpPanDev.Array2001Obj.Array;
import com.hp.HpPanDev.Array2001Obj.ArrayHostPortBehavior;
import com.hp.HpPanDev.Array2001Obj.CArrayHostPortBehavior;
import com.hp.HpPanDev.SanDevice.DeviceException;

import java.rmi.RemoteException;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Reads and writes the host port behavior table file. Each entry is one line: a node WWN (16
 * hexadecimal digits) and a host port behavior word (default, HPUX, Win2000, WinNT, Linux or
 * Solaris, case ignored), for example "1000001122334455 HPUX". This is the form armhost -t
 * writes, so its output can be read back once each host has a known behavior.
 */
public class HpbFileReaderWriter extends CCommonFileIO
{
	private static final String m_baseResourceUrl = "com/hp/Array2001Mgr/common/baseResource";
	private static final String BEHAVIOR_KEY = "clui_host_port_behavior_";

	private Array m_array;
	private ResourceBundle m_baseResource;
	/**
	 * The behavior codes the array takes, read when a file is read.
	 */
	private int[] m_behaviors;

	public HpbFileReaderWriter(Array array)
	{
		m_array = array;
		m_baseResource = ResourceBundle.getBundle(m_baseResourceUrl, Locale.getDefault());
	}

	protected void startReading()
		throws DeviceException, RemoteException
	{
		m_behaviors = m_array.getFeatureList(4);
		m_array.emptyHostPortTable();
	}

	protected String readEntry(String[] words)
		throws DeviceException, RemoteException
	{
		if (words.length != 2)
			return "a WWN and a host port behavior are expected";
		if (!SecurityCommon.isValidWWNString(words[0]))
			return words[0] + " is not a WWN of 16 hexadecimal digits";
		for (int i = 0; i < m_behaviors.length; i++)
		{
			String key = BEHAVIOR_KEY + m_behaviors[i];
			if (m_baseResource.containsKey(key) &&
				m_baseResource.getString(key).equalsIgnoreCase(words[1]))
			{
				m_array.setHostPortBehavior(new CArrayHostPortBehavior(words[0], m_behaviors[i]));
				return null;
			}
		}
		return words[1] + " is not a host port behavior";
	}

	protected int getEntryCount()
	{
		return m_array.getHostPortBehaviorCount();
	}

	protected String writeEntry(int i)
	{
		ArrayHostPortBehavior hpb = m_array.getHostPortBehavior(i);
		return hpb.getHostId() + " " + m_baseResource.getString(BEHAVIOR_KEY + hpb.getBehaviorCode());
	}
}
