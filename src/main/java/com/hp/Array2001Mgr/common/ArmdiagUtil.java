package com.hp.Array2001Mgr.common;

import com.hp.PanUtils.ConfigParams.PanConfigParams;
import com.hp.PanUtils.GTrace;

/**
 * Helpers of the diagnostics command: the service password check and the reading of hex text.
 */
public class ArmdiagUtil
{
	private static final int PASSWORD_OK = 0;
	private static final int NO_PASSWORD = 1;
	private static final int WRONG_PASSWORD = 2;

	/**
	 * The setting that holds the service password of the site. There is no default: while it is
	 * not set, every password is wrong.
	 */
	private static final String SERVICE_PASSWORD = "SERVICE_PASSWORD";

	public ArmdiagUtil()
	{
	}

	/**
	 * 0 when the password is the service password, 1 when none is given, 2 when it is wrong.
	 */
	public int checkPassword(String pw)
	{
		if (pw == null || pw.length() == 0)
			return NO_PASSWORD;
		String servicePassword = PanConfigParams.getKeyValue(SERVICE_PASSWORD, null);
		if (servicePassword == null || servicePassword.length() == 0)
		{
			GTrace.trace(this, 2, "ArmdiagUtil::checkPassword no service password is set");
			return WRONG_PASSWORD;
		}
		if (servicePassword.equals(pw))
			return PASSWORD_OK;
		return WRONG_PASSWORD;
	}

	/**
	 * The bytes the hex text gives, two digits a byte ("FD1E07" gives FD, 1E, 07); blanks are
	 * skipped. null when the text holds no digits, a character that is not a hex digit, or an
	 * odd number of digits.
	 */
	public byte[] stringToByteArray(String hex)
	{
		if (hex == null)
			return null;
		StringBuffer digits = new StringBuffer();
		for (int i = 0; i < hex.length(); i++)
		{
			char c = hex.charAt(i);
			if (Character.isWhitespace(c))
				continue;
			if (Character.digit(c, 16) < 0)
				return null;
			digits.append(c);
		}
		if (digits.length() == 0 || digits.length() % 2 != 0)
			return null;
		byte[] bytes = new byte[digits.length() / 2];
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = (byte)(Character.digit(digits.charAt(2 * i), 16) * 16
				+ Character.digit(digits.charAt(2 * i + 1), 16));
		return bytes;
	}
}
