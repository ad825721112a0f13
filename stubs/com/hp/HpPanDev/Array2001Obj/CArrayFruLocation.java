/*
 * Stand-in for the array object layer: parses and prints FRU location text. An enclosure is "M"
 * (the controller enclosure, loop 255, enclosure 0) or "E<loop pair><enclosure id>"; then
 * "/C<n>" controller (an LCC in a disk enclosure), "/D<n>" disk, "/P<n>" power supply; a
 * controller's parts follow a dot: H<n> host port, J<n> back-end port, B<n> battery, M<n> memory
 * module, VFP. Examples: M/C1.H1, E10/D7.
 */
package com.hp.HpPanDev.Array2001Obj;

import com.hp.HpPanDev.SanDevice.DeviceException;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CArrayFruLocation implements ArrayFruLocation, Serializable
{
	private static final long serialVersionUID = 1L;
	private static final Pattern FORM = Pattern.compile(
		"(M|E([01])(\\d{1,2}))(?:/([CDP])(\\d{1,2})(?:\\.(?:([HJBM])(\\d)|(VFP)))?)?");

	private int m_loop, m_encl, m_type, m_slot, m_id;

	public CArrayFruLocation(String text) throws DeviceException
	{
		Matcher m = FORM.matcher(text.trim().toUpperCase());
		if (!m.matches())
			throw new DeviceException("\"" + text + "\" is not a FRU location", 2, 0);
		m_loop = m.group(2) == null ? 255 : Integer.parseInt(m.group(2));
		m_encl = m.group(3) == null ? 0 : Integer.parseInt(m.group(3));
		m_type = 25;
		if (m.group(4) == null)
			return;
		int n = Integer.parseInt(m.group(5));
		if (n < 1)
			throw new DeviceException("\"" + text + "\" is not a FRU location", 2, 0);
		char c = m.group(4).charAt(0);
		if (c == 'D')
		{
			m_type = 22;
			m_slot = (m_loop == 255 ? 15 : -1) + n;
			if (m.group(6) != null || m.group(8) != null)
				throw new DeviceException("\"" + text + "\" is not a FRU location", 2, 0);
			return;
		}
		m_slot = n - 1;
		m_type = c == 'P' ? 19 : m_loop == 255 ? 1 : 21;
		if (m.group(8) != null)
		{
			m_type = 30;
			m_id = 0x60;
		}
		else if (m.group(6) != null)
		{
			int k = Integer.parseInt(m.group(7)) - 1;
			char s = m.group(6).charAt(0);
			if (c != 'C' || k < 0)
				throw new DeviceException("\"" + text + "\" is not a FRU location", 2, 0);
			m_type = s == 'H' ? 23 : s == 'J' ? 24 : s == 'B' ? 10 : 4;
			m_id = (s == 'H' ? 0x70 : s == 'J' ? 0x80 : s == 'B' ? 0x10 : 0x20) + k;
		}
	}

	/** A disk slot: slots 16 to 30 of the controller enclosure (loop 255), 0 to 14 elsewhere. */
	public CArrayFruLocation(int loop, int enclosure, int slot)
	{
		m_loop = loop;
		m_encl = enclosure;
		m_type = 22;
		m_slot = slot;
	}

	/** A port as a statistics record names it: the controller slot and the port's component id. */
	public CArrayFruLocation(int loop, int enclosure, int slot, int component)
	{
		m_loop = loop;
		m_encl = enclosure;
		m_slot = slot;
		m_id = component;
		m_type = component >= 0x80 ? 24 : 23;
	}

	CArrayFruLocation(int loop, int enclosure, int type, int slot, int id)
	{
		m_loop = loop;
		m_encl = enclosure;
		m_type = type;
		m_slot = slot;
		m_id = id;
	}

	public String getString()
	{
		String s = m_loop == 255 ? "M" : "E" + m_loop + m_encl;
		switch (m_type)
		{
			case 25:
				return s;
			case 22:
				return s + "/D" + (m_slot - (m_loop == 255 ? 15 : -1));
			case 19:
				return s + "/P" + (m_slot + 1);
			case 1:
			case 21:
				return s + "/C" + (m_slot + 1);
			case 30:
				return s + "/C" + (m_slot + 1) + ".VFP";
			default:
				return s + "/C" + (m_slot + 1) + "."
					+ (m_id >= 0x80 ? "J" : m_id >= 0x70 ? "H" : m_id >= 0x20 ? "M" : "B") + (m_id % 16 + 1);
		}
	}

	public int getComponentType()
	{
		return m_type;
	}

	public int getComponentId()
	{
		return m_id;
	}

	public int getSlotId()
	{
		return m_slot;
	}

	public int getLoopId()
	{
		return m_loop;
	}

	public int getEnclosureId()
	{
		return m_encl;
	}

	public boolean equals(Object o)
	{
		return o instanceof ArrayFruLocation && ((ArrayFruLocation)o).getString().equals(getString());
	}

	public int hashCode()
	{
		return getString().hashCode();
	}

	public String toString()
	{
		return getString();
	}
}
