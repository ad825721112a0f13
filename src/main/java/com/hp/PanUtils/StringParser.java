package com.hp.PanUtils;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Splits a text into a list of values: strings separated by a delimiter, or integers given as a
 * list of numbers and ranges such as "1,3-5" (which gives 1, 3, 4 and 5). Blanks around a value
 * and empty values are skipped. Each parse replaces the values of the one before.
 */
public class StringParser
{
	private static final String m_baseResourceUrl = "com/hp/Array2001Mgr/common/baseResource";

	private Vector m_values = new Vector();

	public StringParser()
	{
	}

	/**
	 * The values of text separated by any character of delim.
	 */
	public void parseStringValues(String text, String delim)
	{
		m_values = new Vector();
		StringTokenizer st = new StringTokenizer(text, delim);
		while (st.hasMoreTokens())
		{
			String value = st.nextToken().trim();
			if (value.length() > 0)
				m_values.add(value);
		}
	}

	/**
	 * The integers of text: items separated by any character of listSep, each a number or a range
	 * "low<rangeSep>high" that stands for every number from low to high. A number that cannot be
	 * read, or a range whose high end is below its low end, throws.
	 */
	public void parseIntegerValues(String text, String listSep, String rangeSep)
		throws InvalidDataException
	{
		Vector values = new Vector();
		StringTokenizer st = new StringTokenizer(text, listSep);
		while (st.hasMoreTokens())
		{
			String item = st.nextToken().trim();
			if (item.length() == 0)
				continue;
			// A separator in the first place is a sign, not a range.
			int sep = item.indexOf(rangeSep, 1);
			if (sep < 0)
			{
				values.add(Integer.valueOf(toInteger(item, item)));
			}
			else
			{
				int low = toInteger(item.substring(0, sep).trim(), item);
				int high = toInteger(item.substring(sep + rangeSep.length()).trim(), item);
				if (high < low)
					throw new InvalidDataException(ResourceBundle.getBundle(m_baseResourceUrl,
						Locale.getDefault()).getString("invalidData"));
				for (int i = low; i <= high; i++)
					values.add(Integer.valueOf(i));
			}
		}
		m_values = values;
	}

	/**
	 * The number of a list item or of one end of a range; a bad number names the whole item.
	 */
	private int toInteger(String number, String item) throws InvalidDataException
	{
		try
		{
			return Integer.parseInt(number);
		}
		catch (NumberFormatException nfe)
		{
			Object[] args = {item};
			MessageFormat mf = new MessageFormat(ResourceBundle.getBundle(m_baseResourceUrl,
				Locale.getDefault()).getString("notAnInteger"));
			throw new InvalidDataException(mf.format(args));
		}
	}

	public int getCount()
	{
		return m_values.size();
	}

	public String getString(int i)
	{
		return m_values.get(i).toString();
	}

	/**
	 * The value as an integer; after parseStringValues a value that is not a number throws
	 * NumberFormatException.
	 */
	public int getInteger(int i)
	{
		Object value = m_values.get(i);
		if (value instanceof Integer)
			return ((Integer)value).intValue();
		return Integer.parseInt(value.toString());
	}
}
