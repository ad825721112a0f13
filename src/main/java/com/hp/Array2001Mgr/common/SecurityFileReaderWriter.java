package com.hp.Array2001Mgr.common;

import com.hp.HpPanDev.Array2001Obj.Array;
import com.hp.HpPanDev.Array2001Obj.ArraySecurity;
import com.hp.HpPanDev.Array2001Obj.CArraySecurity;
import com.hp.HpPanDev.SanDevice.DeviceException;

import java.rmi.RemoteException;

/**
 * Reads and writes the LUN security table file. Each entry is one line:
 * "DEFAULT lun rights" for the default entry of a LUN, or "NODEWWN wwn lun rights" for the entry
 * of a host's node WWN (16 hexadecimal digits). rights is 0 (no access), 1, 2 or 3. For example
 * "DEFAULT 0 0" and "NODEWWN 1000001122334455 0 3".
 */
public class SecurityFileReaderWriter extends CCommonFileIO
{
	private static final String PRNC_STR_DEFAULT = "DEFAULT";
	private static final String PRNC_STR_NWWN    = "NODEWWN";

	private Array m_array;

	public SecurityFileReaderWriter(Array array)
	{
		m_array = array;
	}

	protected void startReading()
	{
		m_array.emptyArraySecurity();
	}

	protected String readEntry(String[] words)
	{
		int type;
		String wwn = null;
		int next;
		if (words[0].equalsIgnoreCase(PRNC_STR_DEFAULT) && words.length == 3)
		{
			type = 1;
			next = 1;
		}
		else if (words[0].equalsIgnoreCase(PRNC_STR_NWWN) && words.length == 4)
		{
			type = 2;
			wwn = words[1];
			if (!SecurityCommon.isValidWWNString(wwn))
				return wwn + " is not a WWN of 16 hexadecimal digits";
			next = 2;
		}
		else
		{
			return "\"" + PRNC_STR_DEFAULT + " lun rights\" or \"" + PRNC_STR_NWWN
				+ " wwn lun rights\" is expected";
		}

		int lun = toNumber(words[next]);
		if (lun < 0)
			return words[next] + " is not a LUN number";
		int rights = toNumber(words[next + 1]);
		if (rights < 0 || rights > 3)
			return words[next + 1] + " is not a rights value (0, 1, 2 or 3)";

		m_array.setArraySecurity(new CArraySecurity(type, wwn, lun, 0, false, rights));
		return null;
	}

	/**
	 * The number the word gives, or -1 when it gives none.
	 */
	private int toNumber(String word)
	{
		try
		{
			return Integer.parseInt(word);
		}
		catch (NumberFormatException nfe)
		{
			return -1;
		}
	}

	protected int getEntryCount()
	{
		return m_array.getArraySecurityCount();
	}

	/**
	 * The table is read with the array object's cursor, one entry per call.
	 */
	protected String writeEntry(int i)
	{
		ArraySecurity sec = m_array.getArraySecurity();

		// the rights value as CArraySecurity takes it: right 0 is no access, rights 1, 2 and 3
		// add up
		int rights = 0;
		if (!sec.getRight(0))
		{
			if (sec.getRight(1)) rights++;
			if (sec.getRight(2)) rights += 2;
			if (sec.getRight(3)) rights += 3;
		}

		if (sec.getPrincipalType() == 1)
			return PRNC_STR_DEFAULT + " " + sec.getLunID() + " " + rights;
		return PRNC_STR_NWWN + " " + sec.getNodeWWN() + " " + sec.getLunID() + " " + rights;
	}
}
