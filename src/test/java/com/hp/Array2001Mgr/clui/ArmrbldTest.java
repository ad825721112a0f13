/*
 * Tests armrbld, which shows rebuild progress and settings, starts and cancels rebuilds, and sets
 * automatic rebuild and rebuild priority. Setup comes from DiscoveredArrays. The down helper takes
 * a disk out with armcfg so that a rebuild has something to do. Automatic rebuild starts enabled,
 * so tests that start a rebuild by hand first turn it off with -a off. Otherwise taking a disk
 * down already starts one.
 */
package com.hp.Array2001Mgr.clui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ArmrbldTest extends DiscoveredArrays
{

	private static CommandRun rbld(String... args)
	{
		return CommandRun.run(new armrbld(), args);
	}

	private static void down(String fru)
	{
		// The armcfg exit code must be 0, or later rebuild assertions would test an array whose
		// disk is still up.
		assertEquals(0, CommandRun.run(new armcfg(), "-D", fru, "-d", ID).code);
	}

	@Test
	public void progressShowsTheArrayAndItsSettings()
	{
		// The second discovered array, with its default settings and no disk down.
		CommandRun r = rbld("-p", "00SG1234B002");
		assertEquals(0, r.code);
		assertTrue(r.out.contains("Product ID: A6188A"));
		assertTrue(r.out.contains("No rebuild in progress."));
		assertTrue(r.out.contains("Automatic rebuild: enabled"));
		assertTrue(r.out.contains("Rebuild priority:  high"));
		assertTrue(r.out.contains("The array is not rebuilding."));
	}

	@Test
	public void startedRebuildRunsWithItsProgress()
	{
		// With automatic rebuild off, the down disk waits, so -r is what starts the rebuild.
		rbld("-a", "off", ID);
		down("M/D3");
		CommandRun r = rbld("-r", ID);
		assertEquals(0, r.code);
		assertTrue(r.out.contains("Rebuild started."));
		r = rbld("-p", ID);
		assertTrue(r.out.matches("(?s).*Rebuild in progress:\\s+\\d+% complete.*"));
		assertTrue(r.out.contains("The array is rebuilding."));
	}

	/** Auto rebuild is on at first; the rebuild runs for 20 seconds. */
	@Test(timeout = 60000)
	public void lostDiskIsRebuiltOntoTheHotSpare() throws Exception
	{
		down("M/D3");
		assertTrue(rbld("-p", ID).out.contains("The array is rebuilding."));
		assertTrue(CommandRun.dsp(ID).out.contains("Redundancy lost"));
		// Polls once a second until the rebuild ends; the test timeout stops the loop if it never
		// does.
		while (!rbld("-p", ID).out.contains("No rebuild in progress."))
			Thread.sleep(1000);
		String out = CommandRun.dsp(ID).out;
		assertFalse(out.contains("Redundancy lost"));
		// After the rebuild the hot spare is in use and redundancy is back.
		assertTrue(out.contains("Used as active hot spare:___________36.0 GB"));
	}

	@Test
	public void cancelStopsTheRunningRebuild()
	{
		// Automatic rebuild is on, so taking the disk down starts the rebuild that -c cancels.
		down("M/D3");
		CommandRun r = rbld("-c", ID);
		assertEquals(0, r.code);
		assertTrue(r.out.contains("Rebuild canceled."));
		assertTrue(rbld("-p", ID).out.contains("The array is not rebuilding."));
	}

	@Test
	public void autoRebuildOffLeavesADownDiskAlone()
	{
		CommandRun r = rbld("-a", "off", ID);
		assertEquals(0, r.code);
		assertTrue(r.out.contains("Automatic rebuild disabled."));
		down("M/D3");
		r = rbld("-p", ID);
		assertTrue(r.out.contains("Automatic rebuild: disabled"));
		assertTrue(r.out.contains("No rebuild in progress."));
	}

	@Test
	public void priorityLowIsReadBack()
	{
		CommandRun r = rbld("-P", "low", ID);
		assertEquals(0, r.code);
		assertTrue(r.out.contains("Rebuild priority set to low."));
		assertTrue(rbld("-p", ID).out.contains("Rebuild priority:  low"));
	}

	@Test
	public void arrayRefusalsEndWithStatusOne()
	{
		// No disk is down, so the array refuses both cancel and rebuild, and both end with status
		// 1.
		assertEquals(1, rbld("-c", ID).code);
		CommandRun r = rbld("-r", ID);
		assertEquals(1, r.code);
		assertTrue(r.err.contains("illegal function"));
		assertTrue(rbld("-p", ID).out.contains("The array is not rebuilding."));
	}

	@Test
	public void rebuildOfAGroupThatLostTwoDisksFails()
	{
		rbld("-a", "off", ID);
		down("M/D1");
		down("M/D3");
		// Two disks lost from one group cannot be rebuilt; the failure is kept and shown by -p
		// afterwards.
		assertEquals(1, rbld("-r", ID).code);
		CommandRun r = rbld("-p", ID);
		assertTrue(r.out.contains("The last rebuild failed."));
		assertTrue(r.out.contains("No rebuild in progress."));
	}

	@Test
	public void badWordsLeaveTheSettingAlone()
	{
		// Words other than the accepted ones give a syntax error (2), and the defaults enabled and
		// high stay as read back below.
		assertEquals(2, rbld("-a", "yes", ID).code);
		assertEquals(2, rbld("-P", "medium", ID).code);
		CommandRun r = rbld("-p", ID);
		assertTrue(r.out.contains("Automatic rebuild: enabled"));
		assertTrue(r.out.contains("Rebuild priority:  high"));
	}

	@Test
	public void usageAndErrorPaths()
	{
		CommandRun r = rbld("-?");
		assertEquals(0, r.code);
		assertTrue(r.out.contains("armrbld -P HIGH|LOW <array id>"));
		// Exit 2 for no arguments, two actions or an unknown switch; exit 5 for an array that is
		// not known.
		assertEquals(2, rbld().code);
		assertEquals(2, rbld("-r", "-c", ID).code);
		assertEquals(2, rbld("-x", ID).code);
		assertEquals(5, rbld("-p", "NOSUCH").code);
	}
}
