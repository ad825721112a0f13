/*
 * Tests logprn run through the shell. With TRACE on and TRACE_FILE in a logs subfolder, an armdsp
 * run leaves trace lines, and logprn prints them. The error paths check help (0), an extra
 * argument (2), and a missing log (1) at the default path.
 */
package com.hp.Array2001Mgr.clui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hp.PanUtils.ConfigParams.PanConfigParams;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** logprn, run by the shell. */
public class LogprnTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File dir;

	@Before
	public void setUp() throws Exception
	{
		dir = CommandRun.setUp(tmp, CommandRun.HARDWARE);
	}

	@Test
	public void printsTheTraceLogNamedInTheSettings() throws Exception
	{
		// With TRACE on, the armdsp run below writes trace lines to the file that logprn then
		// prints.
		PanConfigParams.setKeyValue("TRACE", "true");
		PanConfigParams.setKeyValue("TRACE_FILE", new File(dir, "logs/my.log").getPath());
		CommandRun r = ArmshellTest.shell("armdsp NOSUCH\nlogprn\n");
		assertEquals(0, r.code);
		// Matches a traced line of armdsp: a date of digits and dashes, a time, a bracketed field,
		// then the class name.
		assertTrue(r.out.matches("(?s).*\n[-0-9]+ [:.0-9]+ \\[fffffff\\] com\\.hp\\.Array2001Mgr\\.clui\\.armdsp: .*"));
		// The printed log also holds logprn's own entry.
		assertTrue(r.out.contains("logprn::executeOptions"));
	}

	@Test
	public void errorPaths() throws Exception
	{
		assertEquals(0, ArmshellTest.shell("logprn -?\n").code);
		// An extra argument is a syntax error: code 2 and the usage on the error stream.
		CommandRun r = ArmshellTest.shell("logprn x\n");
		assertEquals(2, r.code);
		assertTrue(r.err.contains("Usage: logprn"));
		r = ArmshellTest.shell("logprn\n");
		assertEquals(1, r.code);
		// With no TRACE_FILE set, the path reported is trace.log in the test's folder, which also
		// holds the settings file.
		assertTrue(r.err.contains("There is no trace log " + new File(dir, "trace.log").getAbsolutePath()));
	}
}
