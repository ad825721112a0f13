package com.hp.Array2001Mgr.common;

import com.hp.PanUtils.InvalidDataException;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Texts for the codes the array reports (states, status, types, rates) and for capacities, and
 * checks of a few user inputs. The texts come from the base bundle.
 */
public class Utilities
{
	private static final String m_baseResourceUrl = "com/hp/Array2001Mgr/common/baseResource";

	private Utilities()
	{
	}

	private static ResourceBundle getBaseResource()
	{
		return ResourceBundle.getBundle(m_baseResourceUrl, Locale.getDefault());
	}

	/**
	 * The text of the key prefix + code, or the "unknown" text when there is no such key.
	 */
	private static String getCodeString(String prefix, int code)
	{
		ResourceBundle res = getBaseResource();
		if (res.containsKey(prefix + code))
			return res.getString(prefix + code);
		return res.getString("unknown");
	}

	public static String getArraySubsysStateString(int state)
	{
		return getCodeString("util_subsys_state_", state);
	}

	public static String getArrayComponentStatusString(int status)
	{
		return getCodeString("util_component_status_", status);
	}

	public static String getArrayDiskMechStatusString(int state)
	{
		return getCodeString("util_disk_state_", state);
	}

	public static String getArrayDiskMechInitStateString(int state)
	{
		return getCodeString("util_disk_init_state_", state);
	}

	public static String getControllerTypeString(int type)
	{
		return getCodeString("util_controller_type_", type);
	}

	public static String getEnclosureTypeString(int type)
	{
		return getCodeString("util_enclosure_type_", type);
	}

	public static String getLinkStateString(int state)
	{
		return getCodeString("util_link_state_", state);
	}

	public static String getHostPortTopologyString(int topology)
	{
		return getCodeString("util_port_topology_", topology);
	}

	public static String getPortDataRateString(int rate)
	{
		return getCodeString("util_port_data_rate_", rate);
	}

	public static String getResiliencyLevelString(int level)
	{
		return getCodeString("util_resiliency_level_", level);
	}

	public static String getScrubStateString(int state)
	{
		return getCodeString("util_scrub_state_", state);
	}

	public static String getBooleanToString(boolean value)
	{
		return getBaseResource().getString(value ? "util_true" : "util_false");
	}

	public static String getBooleanToOnOff(boolean value)
	{
		return getBaseResource().getString(value ? "util_on" : "util_off");
	}

	/**
	 * The true text for the word on or true, the false text for any other word (the caller has
	 * already accepted it as on, off, true or false). Case is ignored.
	 */
	public static String getOnOffToTrueFalse(String word)
	{
		ResourceBundle res = getBaseResource();
		if (word.equalsIgnoreCase(res.getString("util_on")) ||
			word.equalsIgnoreCase(res.getString("util_true")))
			return res.getString("util_true");
		return res.getString("util_false");
	}

	/**
	 * A size in bytes with a unit, in steps of 1024: "12 bytes", "512 KB", "36.0 GB". Kilobytes
	 * are shown whole, larger units with one decimal.
	 */
	public static String longToCapacityUnitString(long capacity)
	{
		ResourceBundle res = getBaseResource();
		if (capacity < 1024)
			return capacity + " " + res.getString("util_unit_bytes");

		String[] units = {"util_unit_kb", "util_unit_mb", "util_unit_gb", "util_unit_tb"};
		double value = capacity / 1024.0;
		int u = 0;
		while (value >= 1024.0 && u < units.length - 1)
		{
			value = value / 1024.0;
			u++;
		}
		DecimalFormat df = new DecimalFormat(u == 0 ? "0" : "0.0");
		return df.format(value) + " " + res.getString(units[u]);
	}

	/**
	 * True for a bare file name: not empty, with no path separator and none of the characters
	 * that common systems do not allow in a file name.
	 */
	public static boolean isFileNameValid(String name)
	{
		if (name.length() == 0)
			return false;
		for (int i = 0; i < name.length(); i++)
		{
			char c = name.charAt(i);
			if (c < ' ' || "/\\:*?\"<>|".indexOf(c) >= 0)
				return false;
		}
		return true;
	}

	/**
	 * The port data rate code for the word the user typed: auto gives 0, 1, 1g or 1gb gives 1,
	 * 2, 2g or 2gb gives 2 (case is ignored). Any other word throws.
	 */
	public static int parsePortDataRateInput(String rate) throws InvalidDataException
	{
		if (rate.equalsIgnoreCase("auto"))
			return 0;
		if (rate.equals("1") || rate.equalsIgnoreCase("1g") || rate.equalsIgnoreCase("1gb"))
			return 1;
		if (rate.equals("2") || rate.equalsIgnoreCase("2g") || rate.equalsIgnoreCase("2gb"))
			return 2;
		Object[] args = {rate};
		MessageFormat mf = new MessageFormat(getBaseResource().getString("notValidDataRate"));
		throw new InvalidDataException(mf.format(args));
	}

}	//end class Utilities
