package com.hp.Array2001Mgr.clui;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Tests that start with the two arrays of CommandRun.HARDWARE discovered in a fresh stand-in.
 */
abstract class DiscoveredArrays
{
	static final String ID = "00SG1234A001";
	static final String OLD = "00SG1234B002";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The folder of the settings, state and input file. */
	File dir;

	@Before
	public void discover() throws Exception
	{
		dir = CommandRun.setUp(tmp, CommandRun.HARDWARE);
		assertEquals(0, CommandRun.run(new armdiscover()).code);
	}
}
