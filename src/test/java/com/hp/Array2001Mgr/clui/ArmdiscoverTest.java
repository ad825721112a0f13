/*
 * Exercises the armdiscover command end to end: before each test CommandRun.setUp prepares the
 * temporary folder with the hardware text, and each test then runs the command with some switches
 * and checks its exit code, standard output and error text. A scan records arrays that later runs
 * read, so several tests scan first and then run a second command (-n, -v, -s, -delete, -x)
 * against what that scan recorded. Exit codes seen here are 0 on success, 1 for an input file that
 * cannot be used and 2 for an unreachable host or a syntax error.
 */
package com.hp.Array2001Mgr.clui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ArmdiscoverTest
{
	/**
	 * The rule gives every test a new folder, which setUp hands to CommandRun.setUp, so what one
	 * test records does not carry over into the next.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void setUp() throws Exception
	{
		CommandRun.setUp(tmp, CommandRun.HARDWARE);
	}

	@Test
	public void scanRecordsTheAttachedArraysAndListsThem()
	{
		CommandRun r = CommandRun.run(new armdiscover());
		assertEquals(0, r.code);
		assertTrue(r.out.contains("recorded 2 array(s)"));
		// The (?s) flag lets .* cross line breaks, so the row can sit anywhere in the output, and
		// the + between columns accepts any padding width.
		assertTrue(r.out.matches("(?s).*EXAMPLE-A6189B +/dev/rdsk/c4t0d0 +00SG1234A001 .*"));
		assertTrue(r.out.contains("00SG1234B002"));
	}

	@Test
	public void verboseListsOneBlockPerDeviceAndSilentNothing()
	{
		CommandRun.run(new armdiscover());
		// With -n no scan runs, so this listing can only show what the first run recorded; -v
		// prints a labeled block for each device.
		CommandRun r = CommandRun.run(new armdiscover(), "-n", "-v");
		assertTrue(r.out.contains("Serial number: 00SG1234A001"));
		assertTrue(r.out.contains("Unique ID:     EXAMPLEA6188A00SG1234B002"));
		// With -s the command still exits 0 but prints no device data.
		r = CommandRun.run(new armdiscover(), "-n", "-s");
		assertEquals(0, r.code);
		assertFalse(r.out.contains("00SG1234A001"));
	}

	@Test
	public void withoutScanOnlyKnownArraysAreRefreshed()
	{
		// In a fresh folder nothing is recorded yet, and -n skips the scan, so zero arrays are
		// refreshed and none are listed.
		CommandRun r = CommandRun.run(new armdiscover(), "-n");
		assertTrue(r.out.contains("recorded 0 array(s)"));
		assertTrue(r.out.contains("No devices found on localhost"));
	}

	@Test
	public void deleteRemovesTheHostsEntries()
	{
		CommandRun.run(new armdiscover());
		// The scan above recorded two arrays, so two entries are deleted and the listing
		// afterwards is empty.
		CommandRun r = CommandRun.run(new armdiscover(), "-delete");
		assertEquals(0, r.code);
		assertTrue(r.out.contains("2 device entries deleted"));
		assertTrue(r.out.contains("No devices found"));
	}

	@Test
	public void rawXmlIsWrittenAndCanBeFedBack() throws Exception
	{
		// The raw file has a fixed name in the working directory rather than in the temporary
		// folder, which is why finally deletes it.
		File raw = new File("rawdial.txt");
		// Filling the file with 500 stale elements first shows that -r replaces the old content
		// instead of appending to it or overwriting only its start.
		CommandRun.write(raw, String.join("", java.util.Collections.nCopies(500, "<stale/>")));
		try
		{
			CommandRun.run(new armdiscover(), "-r");
			String xml = new String(Files.readAllBytes(raw.toPath()));
			assertTrue(xml.contains("serial=\"00SG1234A001\""));
			assertFalse(xml.contains("stale"));
			// The entries are deleted before -x, so the two arrays recorded afterwards can only
			// come from the XML file.
			CommandRun.run(new armdiscover(), "-delete");
			CommandRun r = CommandRun.run(new armdiscover(), "-x", raw.getPath());
			assertTrue(r.out.contains("recorded 2 array(s)"));
		}
		finally
		{
			raw.delete();
		}
	}

	@Test
	public void errorPaths()
	{
		// A name in the reserved .invalid domain never resolves, so the discovery component cannot
		// be reached and the command exits 2.
		CommandRun r = CommandRun.run(new armdiscover(), "nosuchhost.invalid");
		assertEquals(2, r.code);
		assertTrue(r.err.contains("cannot reach the discovery component on management host nosuchhost.invalid"));

		// A missing input file gives exit 1, and the command stops before it records anything.
		r = CommandRun.run(new armdiscover(), "-x", "no-such-file.xml");
		assertEquals(1, r.code);
		assertTrue(r.err.contains("The file name is not valid."));
		assertFalse(r.out.contains("recorded"));

		// An extra word after -v is a syntax error, exit 2, and is not taken as a host name.
		r = CommandRun.run(new armdiscover(), "-v", "stray");
		assertEquals(2, r.code);
		assertTrue(r.err.contains("Syntax error"));
	}
}
