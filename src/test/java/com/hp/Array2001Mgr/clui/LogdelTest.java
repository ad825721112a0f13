/*
 * Tests logdel run through the shell, with TRACE_FILE pointed at my.log in the test's folder. It
 * checks that the file is deleted, and the exit codes for help (0), an extra argument (2) and a
 * missing log (1).
 */
package com.hp.Array2001Mgr.clui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hp.PanUtils.ConfigParams.PanConfigParams;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** logdel, run by the shell. */
public class LogdelTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File log;

	@Before
	public void setUp() throws Exception
	{
		log = new File(CommandRun.setUp(tmp, CommandRun.HARDWARE), "my.log");
		// Set before the shell runs, so logdel deletes this file and names its path in its
		// messages.
		PanConfigParams.setKeyValue("TRACE_FILE", log.getPath());
	}

	@Test
	public void deletesTheTraceLog() throws Exception
	{
		// The log must exist for logdel to delete it.
		CommandRun.write(log, "old line\n");
		CommandRun r = ArmshellTest.shell("logdel\n");
		assertEquals(0, r.code);
		assertTrue(r.out.contains("The trace log " + log.getPath() + " was deleted."));
		assertFalse(log.exists());
	}

	@Test
	public void errorPaths()
	{
		assertEquals(0, ArmshellTest.shell("logdel -?\n").code);
		assertEquals(2, ArmshellTest.shell("logdel now\n").code);
		// my.log was never written in this test, so logdel fails with 1.
		CommandRun r = ArmshellTest.shell("logdel\n");
		assertEquals(1, r.code);
		assertTrue(r.err.contains("There is no trace log " + log.getPath()));
	}
}
