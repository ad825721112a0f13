/*
 * Tests armfeature, which adds a feature key to an array (-a -f -k) or reads back the keys the
 * array keeps (-r). Both forms print a table with one row per feature, and row() picks a row out
 * by its leading name. The array gives each added key a status. In these tests the status is
 * invalid key, except for a feature whose name ends in _off given the key off, which the array
 * shows as disabled.
 */
package com.hp.Array2001Mgr.clui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ArmfeatureTest extends DiscoveredArrays
{

	private static CommandRun feature(String... args)
	{
		return CommandRun.run(new armfeature(), args);
	}

	/** The table row of a feature, or null. */
	private static String row(CommandRun r, String feature)
	{
		// \R matches any line break, so rows split the same on \n and \r\n; the trailing space in
		// the test keeps MIRROR from also matching the MIRROR_OFF row.
		for (String line : r.out.split("\\R"))
			if (line.startsWith(feature + " "))
				return line;
		return null;
	}

	@Test
	public void addedKeyIsRefusedByTheArray()
	{
		CommandRun r = feature("-a", "-f", "AUTO_PLUS", "-k", "K-1234", ID);
		assertEquals(0, r.code);
		String row = row(r, "AUTO_PLUS");
		// The table has fixed columns: the key starts at index 35 and the status at 68.
		assertEquals(35, row.indexOf("K-1234"));
		assertEquals(68, row.indexOf("invalid key"));
		assertFalse(r.out.contains("active"));
	}

	@Test
	public void readShowsTheKeysTheArrayKeeps()
	{
		assertFalse(feature("-r", ID).out.contains("AUTO_PLUS"));
		feature("-a", "-f", "AUTO_PLUS", "-k", "K-1", ID);
		feature("-a", "-f", "AUTO_PLUS", "-k", "K-2", ID);
		CommandRun r = feature("-r", ID);
		assertEquals(0, r.code);
		assertTrue(row(r, "AUTO_PLUS").contains("K-2"));
		// A second add replaces the first key, so only K-2 is kept.
		assertFalse(r.out.contains("K-1"));
	}

	@Test
	public void onlyAnOffFeatureWithKeyOffIsDisabled()
	{
		feature("-a", "-f", "snap_off", "-k", "Off", ID);
		feature("-a", "-f", "MIRROR_OFF", "-k", "K-9", ID);
		CommandRun r = feature("-a", "-f", "MIRROR", "-k", "OFF", ID);
		// snap_off with key Off is disabled while MIRROR_OFF with a real key and MIRROR with OFF
		// are not, so both the name suffix and the key are needed, in any letter case.
		assertTrue(row(r, "snap_off").endsWith("disabled"));
		assertTrue(row(r, "MIRROR_OFF").endsWith("invalid key"));
		assertTrue(row(r, "MIRROR").endsWith("invalid key"));
	}

	@Test
	public void usageAndErrorPaths()
	{
		CommandRun r = feature("-?");
		assertEquals(0, r.code);
		assertTrue(r.out.contains("armfeature -a -f <feature> -k <key> <array id>"));
		assertEquals(2, feature().code);
		assertEquals(2, feature("-x", ID).code);
		// Using -r and -a together, or -a without -k, is a syntax error, exit 2.
		assertEquals(2, feature("-r", "-a", ID).code);
		assertEquals(2, feature("-a", "-f", "AUTO_PLUS", ID).code);
		assertEquals(5, feature("-r", "NOSUCH").code);
	}
}
