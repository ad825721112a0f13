/*
 * Tests armfmt, which formats the configured disks (-f), all disks including ones taken down (-f
 * -h), or a single LUN (-L). Before each test, setUp has armcfg create LUN 4 of 2 GB in group 2,
 * and the results are read back with armdsp. A whole-array format removes that LUN, while a LUN
 * format fills its allocated space. A LUN format goes through the LUN's host path, which only a
 * later discovery run makes visible. LUNs in a copy relationship, and unknown LUNs, are refused
 * with exit 1.
 */
package com.hp.Array2001Mgr.clui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class ArmfmtTest extends DiscoveredArrays
{
	@Before
	public void setUp() throws Exception
	{
		// Asserting exit 0 here makes every test fail at once if LUN 4 cannot be created.
		assertEquals(0, CommandRun.run(new armcfg(), "-L", "4", "-a", "2g", "-g", "2", ID).code);
	}

	private static CommandRun fmt(String... args)
	{
		return CommandRun.run(new armfmt(), args);
	}

	@Test
	public void formatConfiguredDisks()
	{
		CommandRun.run(new armcfg(), "-D", "M/D3", "-d", ID);
		CommandRun r = fmt("-f", ID);
		assertEquals(0, r.code);
		assertTrue(r.out.contains("Formatting the configured disks of the array."));
		// After the configured disks are formatted, LUN 4 no longer exists, so armdsp exits 7.
		assertEquals(7, CommandRun.dsp("-L", "4", ID).code);
		// -f alone leaves the downed disk M/D3 down.
		assertTrue(CommandRun.dsp("-d", "M/D3", ID).out.contains("Disk state:___________________________down"));
	}

	@Test
	public void formatAllDisks()
	{
		CommandRun.run(new armcfg(), "-D", "M/D3", "-d", ID);
		CommandRun r = fmt("-f", "-h", ID);
		assertEquals(0, r.code);
		assertTrue(r.out.contains("Formatting all disks of the array."));
		// With -h the downed disk M/D3 is formatted too and comes back as included.
		assertTrue(CommandRun.dsp("-d", "M/D3", ID).out.contains("Disk state:___________________________included"));
	}

	@Test
	public void formatOneLunThroughItsHostPath()
	{
		// A quiet rediscovery after LUN 4 was created gives it the host path that the LUN format
		// needs.
		assertEquals(0, CommandRun.run(new armdiscover(), "-n", "-s").code);
		assertTrue(CommandRun.dsp("-L", "4", "-r", ID).out.contains("Allocated space:______________________0 bytes"));
		CommandRun r = fmt("-L", "4", ID);
		assertEquals(0, r.code);
		// The expected text includes the newline and the leading space between the two messages.
		assertTrue(r.out.contains("Formatting LUN 4. . .\n Done with format LUN."));
		assertTrue(CommandRun.dsp("-L", "4", "-r", ID).out.contains("Allocated space:______________________2.0 GB"));
	}

	@Test
	public void aLunCreatedAfterDiscoveryHasNoPathYet()
	{
		// No rediscovery ran after setUp created LUN 4, so it has no visible path, and the format
		// is refused before anything is written.
		CommandRun r = fmt("-L", "4", ID);
		assertEquals(1, r.code);
		assertTrue(r.err.contains("Target LUN path not visible."));
		assertFalse(r.out.contains("Formatting LUN"));
		assertTrue(CommandRun.dsp("-L", "4", "-r", ID).out.contains("Allocated space:______________________0 bytes"));
	}

	@Test
	public void copiesTheirParentsAndUnknownLunsAreNotFormatted()
	{
		// armsnap makes LUN 5 a copy of LUN 4, and the rediscovery gives them paths, so each
		// refusal below comes from the copy relationship and not from a missing path; LUN 6 was
		// never created.
		CommandRun.run(new armsnap(), "-p", "4", "-s", "5", ID);
		CommandRun.run(new armdiscover(), "-n", "-s");
		String[][] refused = {{"5", "Target LUN is a Business Copy LUN, cannot format."},
			{"4", "Target LUN has a Business Copy, cannot format."}, {"6", "Target LUN does not exist."}};
		for (String[] c : refused)
		{
			CommandRun r = fmt("-L", c[0], ID);
			// The expected message doubles as the assertion label, so a failure shows which case
			// broke.
			assertEquals(c[1], 1, r.code);
			assertTrue(r.err.contains(c[1]));
		}
		// None of the refused formats wrote to LUN 4.
		assertTrue(CommandRun.dsp("-L", "4", "-r", ID).out.contains("Allocated space:______________________0 bytes"));
	}

	@Test
	public void usageAndSyntax()
	{
		CommandRun r = fmt("-?");
		assertEquals(0, r.code);
		assertTrue(r.out.contains("armfmt -L <lun> <array id>"));
		assertEquals(2, fmt().code);
		assertEquals(2, fmt("-f", "-x", ID).code);
		// -1 is refused as syntax, exit 2, while the non-number x gets exit 1 with a message; an
		// unknown array id is exit 5.
		assertEquals(2, fmt("-L", "-1", ID).code);
		r = fmt("-L", "x", ID);
		assertEquals(1, r.code);
		assertTrue(r.err.contains("A number in the input is not valid."));
		assertEquals(5, fmt("-f", "nosuch").code);
	}
}
