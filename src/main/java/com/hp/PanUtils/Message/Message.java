package com.hp.PanUtils.Message;

import com.hp.PanUtils.GTrace;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Reads texts from a resource bundle. The base name may be dotted or slashed. A missing bundle
 * or key surfaces as MissingResourceException when a text is asked for.
 */
public class Message
{
	private String m_baseName;
	private boolean m_verbose;
	private ResourceBundle m_bundle;

	public Message(String baseName)
	{
		this(baseName, false);
	}

	public Message(String baseName, boolean verbose)
	{
		m_baseName = baseName.replace('/', '.');
		m_verbose = verbose;
		try
		{
			m_bundle = ResourceBundle.getBundle(m_baseName);
		}
		catch (MissingResourceException mre)
		{
			GTrace.trace(this, 268435457, "Message: no bundle " + m_baseName);
		}
	}

	public String getStr(String key)
	{
		if (m_bundle == null)
			throw new MissingResourceException("Can't find bundle " + m_baseName, m_baseName, key);
		if (m_verbose)
			GTrace.trace(this, 2, "Message: " + m_baseName + " " + key);
		return m_bundle.getString(key);
	}

	public String getStr(String key, Object arg0)
	{
		return MessageFormat.format(getStr(key), new Object[] {arg0});
	}
}
