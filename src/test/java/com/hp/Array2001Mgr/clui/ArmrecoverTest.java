/*
 * Tests armrecover, which shows whether an array needs a map recovery, starts one for the default
 * or a named volume set, and can poll it to its end. The arrays come from DiscoveredArrays.
 * loseTheMaps first puts an array into the no-map state by rewriting the hardware file in dir.
 * answer feeds typed input to the volume-set menu and to confirmations, and restores the old
 * standard input afterwards. Tests add disk failures, warning states and -override to reach the
 * refusal and confirmation paths.
 */
package com.hp.Array2001Mgr.clui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;

import org.junit.Test;

public class ArmrecoverTest extends DiscoveredArrays
{

	/** Runs armrecover with the given text as its standard input (empty: end of input at once). */
	private static CommandRun answer(String input, String... args)
	{
		InputStream old = System.in;
		// System.in is global, so it is set just for this run and put back in finally, even if the
		// command throws.
		System.setIn(new ByteArrayInputStream(input.getBytes()));
		try
		{
			return CommandRun.run(new armrecover(), args);
		}
		finally
		{
			System.setIn(old);
		}
	}

	private static CommandRun rec(String... args)
	{
		return answer("", args);
	}

	private void disks(int n) throws Exception
	{
		// HARDWARE must contain the text disks=20; otherwise replace changes nothing and the disk
		// count stays as it was.
		CommandRun.write(new File(dir, "hardware.txt"), CommandRun.HARDWARE.replace("disks=20", "disks=" + n));
	}

	/** Every disk pulled, the array looks, the disks come back: the array has no map. */
	private void loseTheMaps() throws Exception
	{
		disks(0);
		// The array has to be queried while it has no disks for the map loss to take effect;
		// restoring the disks alone does not bring the maps back.
		rec("-s", ID);
		disks(20);
	}

	@Test
	public void statusOfAnArrayWithoutMaps() throws Exception
	{
		loseTheMaps();
		CommandRun r = rec("-s", ID);
		assertEquals(0, r.code);
		assertTrue(r.out.contains("No map"));
		assertTrue(r.out.contains("Array " + ID + " needs a map recovery."));
		assertTrue(r.out.contains("Volume sets:" + System.lineSeparator() + ID));
	}

	@Test
	public void statusPollsUntilTheRecoveryEnds() throws Exception
	{
		loseTheMaps();
		rec("-p", ID);
		// -c keeps polling the status until the recovery ends, so the output ends with the
		// no-recovery line.
		CommandRun r = rec("-s", "-c", ID);
		assertEquals(0, r.code);
		assertTrue(r.out.contains("A map recovery is running on array " + ID));
		assertTrue(r.out.matches("(?s).*\\.\\s+\\d+% complete.*"));
		assertTrue(r.out.trim().endsWith("Array " + ID + " needs no map recovery."));
	}

	@Test
	public void recoverTheDefaultVolumeSet() throws Exception
	{
		loseTheMaps();
		CommandRun r = rec("-p", ID);
		assertEquals(0, r.code);
		assertTrue(r.out.contains("Starting the map recovery of the default volume set."));
		r = rec("-s", ID);
		assertTrue(r.out.contains("A map recovery is running on array " + ID));
		assertFalse(r.out.contains("No map"));
	}

	@Test
	public void recoveryPolledToItsEndLeavesNoWarning() throws Exception
	{
		loseTheMaps();
		CommandRun r = rec("-p", "-c", ID);
		assertEquals(0, r.code);
		assertTrue(r.out.matches("(?s).*\\d+% complete.*"));
		assertFalse(r.out.contains("State changing"));
		assertTrue(rec("-s", ID).out.contains("Array " + ID + " needs no map recovery."));
	}

	@Test
	public void recoverANamedVolumeSet() throws Exception
	{
		loseTheMaps();
		CommandRun r = rec("-v", ID, ID);
		assertEquals(0, r.code);
		assertTrue(r.out.contains("Starting the map recovery of volume set " + ID + "."));
	}

	@Test
	public void recoverTheVolumeSetChosenFromTheMenu() throws Exception
	{
		loseTheMaps();
		// No switch before the id opens the menu. 9 is out of the range 1 to 3, so the prompt
		// repeats, and 2 picks the volume set listed second, named ID.
		CommandRun r = answer("9\n2\n", ID);
		assertEquals(0, r.code);
		assertTrue(r.out.contains("     1  Default volume set"));
		assertTrue(r.out.contains("     2  " + ID));
		assertTrue(r.out.contains("Invalid choice; enter a number from 1 to 3."));
		assertTrue(r.out.contains("Starting the map recovery of volume set " + ID + "."));
	}

	@Test
	public void parityScanReachesTheArray() throws Exception
	{
		loseTheMaps();
		assertEquals(0, rec("-p", "-f", ID).code);
		// armlog -c shows the array's log, where a recovery started with -f is recorded as a
		// parity scan.
		assertTrue(CommandRun.run(new armlog(), "-c", ID).out.contains("map recovery of volume set " + ID + " started with parity scan"));
	}

	@Test
	public void nothingToRecoverUnlessOverridden()
	{
		CommandRun r = rec("-p", ID);
		assertEquals(0, r.code);
		assertTrue(r.out.contains("No map recovery is needed."));
		assertTrue(r.out.contains("Array " + ID + " needs no map recovery."));
		assertFalse(r.out.contains("Starting"));
		// Without maps lost, -override still starts a recovery of the default volume set.
		assertTrue(rec("-p", "-override", ID).out.contains("Starting the map recovery of the default volume set."));
	}

	@Test
	public void failureModeRefusedWithoutOverride() throws Exception
	{
		loseTheMaps();
		// Taking M/D5 down loses redundancy, which is a failure mode, so a plain -p is refused
		// with 1 and the maps stay missing.
		assertEquals(0, CommandRun.run(new armcfg(), "-D", "M/D5", "-d", ID).code);
		CommandRun r = rec("-p", ID);
		assertEquals(1, r.code);
		assertTrue(r.out.contains("Redundancy loss"));
		assertTrue(r.out.contains("A failure mode is present on the array."));
		assertTrue(rec("-s", ID).out.contains("No map"));
		r = rec("-p", "-override", ID);
		assertEquals(0, r.code);
		assertTrue(r.out.contains("Starting the map recovery of the default volume set."));
	}

	/** The menu meets the end of the input: without a bound, the prompt would repeat for ever. */
	@Test(timeout = 60000)
	public void failedRecoveryIsReportedAndAsksForConfirmation() throws Exception
	{
		disks(0);
		// With no disks, even -override cannot start the recovery; the failure is kept for the
		// next run to report.
		CommandRun r = rec("-p", "-override", ID);
		assertEquals(1, r.code);
		assertTrue(r.out.contains("Missing drive"));
		assertTrue(r.err.contains("The map recovery of array " + ID + " could not be started."));
		assertTrue(r.out.contains("The last map recovery of array " + ID + " failed."));
		disks(20);
		// The earlier failure makes -p ask for confirmation; empty input answers nothing, so the
		// recovery is canceled with exit 0.
		r = rec("-p", ID);
		assertEquals(0, r.code);
		assertTrue(r.out.contains("The previous map recovery failed."));
		assertTrue(r.out.contains("Map recovery canceled."));
		assertTrue(rec("-s", ID).out.contains("The last map recovery of array " + ID + " failed."));
	}

	@Test
	public void warningModeShowsTheMenuInsteadOfTheDefault() throws Exception
	{
		loseTheMaps();
		// the disk taken down starts a rebuild, which goes on after the disk is back
		assertEquals(0, CommandRun.run(new armcfg(), "-D", "M/D5", "-d", ID).code);
		assertEquals(0, CommandRun.run(new armcfg(), "-D", "M/D5", "-a", ID).code);
		// In warning mode the menu replaces the automatic default, and the answer 1 picks the
		// default volume set.
		CommandRun r = answer("1\n", "-p", ID);
		assertEquals(0, r.code);
		assertTrue(r.out.contains("State changing"));
		assertTrue(r.out.contains("A warning mode is present on the array."));
		assertTrue(r.out.contains("Volume set to recover:"));
		assertTrue(r.out.contains("Starting the map recovery of the default volume set."));
	}

	@Test
	public void unknownVolumeSet() throws Exception
	{
		loseTheMaps();
		CommandRun r = rec("-v", "NOPE", ID);
		assertEquals(1, r.code);
		assertTrue(r.err.contains("Volume set NOPE is not on array " + ID + "."));
		// -override does not make an unknown volume set valid; the start fails and the maps stay
		// missing.
		r = rec("-v", "NOPE", "-override", ID);
		assertEquals(1, r.code);
		assertTrue(r.err.contains("The map recovery of array " + ID + " could not be started."));
		assertTrue(rec("-s", ID).out.contains("No map"));
	}

	@Test
	public void parityScanRefusedWhereTheArrayLacksIt()
	{
		// The second array has no parity scan, which gives exit 8.
		CommandRun r = rec("-f", "00SG1234B002");
		assertEquals(8, r.code);
		assertTrue(r.err.contains("parity scan"));
	}

	@Test
	public void usageAndErrorPaths()
	{
		CommandRun r = rec("-?");
		assertEquals(0, r.code);
		assertTrue(r.out.contains("armrecover -v <vol set id> [<options>] <array id>"));
		assertEquals(2, rec().code);
		// Exit 2 for -s with -p, -f with -s, or an unknown switch; exit 5 for an unknown array.
		assertEquals(2, rec("-s", "-p", ID).code);
		assertEquals(2, rec("-s", "-c", "-f", ID).code);
		assertEquals(2, rec("-p", "-x", ID).code);
		assertEquals(5, rec("-s", "NOSUCH").code);
	}
}
