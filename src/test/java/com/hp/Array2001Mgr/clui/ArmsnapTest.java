/*
 * Tests armsnap, which makes a copy LUN of a parent LUN, detaches or deactivates a copy, and
 * copies a copy's data back into its parent. DiscoveredArrays discovers both arrays before each
 * test; setUp then makes LUN 1 on ID, in redundancy group 2, as the parent the tests use. Results
 * are read back through armdsp -L. In these tests refusals exit with 1, syntax errors with 2 and
 * an unknown array with 5.
 */
package com.hp.Array2001Mgr.clui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class ArmsnapTest extends DiscoveredArrays
{
	@Before
	public void setUp() throws Exception
	{
		assertEquals(0, CommandRun.run(new armcfg(), "-L", "1", "-a", "1g", "-g", "2", ID).code);
	}

	private static CommandRun snap(String... args)
	{
		return CommandRun.run(new armsnap(), args);
	}

	/**
	 * armdsp output for LUN n of ID, read for the parent, attached, active and group fields.
	 */
	private static String lun(int n)
	{
		return CommandRun.dsp("-L", String.valueOf(n), ID).out;
	}

	@Test
	public void createCopyAttachedOrDetached()
	{
		// -p names the parent and -s the new copy; without -a the copy is attached, and it takes
		// the parent's redundancy group 2.
		CommandRun r = snap("-p", "1", "-s", "7", ID);
		assertEquals(0, r.code);
		assertTrue(r.out.contains("LUN 7 created as a copy of LUN 1.\nThe copy is attached."));
		String copy = lun(7);
		assertTrue(copy.contains("Parent LUN:_________________________1"));
		assertTrue(copy.contains("Attached:___________________________true"));
		assertTrue(copy.contains("Redundancy group:_____________________2"));
		r = snap("-p", "1", "-s", "8", "-a", "false", ID);
		assertTrue(r.out.contains("The copy is detached."));
		assertTrue(lun(8).contains("Attached:___________________________false"));
	}

	@Test
	public void detachedCopyIsShownDetached()
	{
		snap("-p", "1", "-s", "7", ID);
		// -s with -a false on an existing copy detaches it.
		CommandRun r = snap("-s", "7", "-a", "false", ID);
		assertEquals(0, r.code);
		assertTrue(r.out.contains("Copy LUN 7 detached."));
		assertTrue(lun(7).contains("Attached:___________________________false"));
	}

	@Test
	public void deactivateCopy()
	{
		snap("-p", "1", "-s", "7", ID);
		// -x false deactivates the copy.
		CommandRun r = snap("-s", "7", "-x", "false", ID);
		assertEquals(0, r.code);
		assertTrue(r.out.contains("Copy LUN 7 deactivated."));
		assertTrue(lun(7).contains("Active:_______________________________false"));
	}

	@Test
	public void copyBackIntoTheParent()
	{
		snap("-p", "1", "-s", "7", ID);
		// -r takes the parent and finds its copy LUN 7 by itself.
		CommandRun r = snap("-r", "1", ID);
		assertEquals(0, r.code);
		assertTrue(r.out.contains("The data of copy LUN 7 was copied back into LUN 1."));
	}

	@Test
	public void createRefusedAndTheLockReleased()
	{
		snap("-p", "1", "-s", "7", ID);
		// Each row holds a parent, a copy and the expected error: a missing parent, a copy number
		// already in use, a copy as parent, and a copy number out of range.
		String[][] refused = {{"9", "8", "The parent LUN 9 does not exist."}, {"1", "7", "LUN 7 already exists."},
			{"7", "8", "LUN 7 is a copy itself"}, {"1", "1024", "LUN 1024 is not valid: the LUN number must be below 1024."}};
		for (String[] c : refused)
		{
			CommandRun r = snap("-p", c[0], "-s", c[1], ID);
			assertEquals(c[2], 1, r.code);
			assertTrue(c[2], r.err.contains(c[2]));
			// armmgr -b createlun finds no lock left to break, so each refusal has released its
			// lock.
			assertTrue(CommandRun.run(new armmgr(), "-b", "createlun", ID).out.contains("could not be broken"));
		}
		// LUN 8 was never made, and armdsp reports it with 7.
		assertEquals(7, CommandRun.dsp("-L", "8", ID).code);
	}

	@Test
	public void attachAndActivateOnlyCopies()
	{
		// -a on a LUN that is not a copy, and -x on a missing LUN, are refused with 1, and LUN 1
		// stays active.
		CommandRun r = snap("-s", "1", "-a", "false", ID);
		assertEquals(1, r.code);
		assertTrue(r.err.contains("LUN 1 is not a copy LUN."));
		r = snap("-s", "9", "-x", "false", ID);
		assertEquals(1, r.code);
		assertTrue(r.err.contains("LUN 9 does not exist."));
		assertTrue(lun(1).contains("Active:_______________________________true"));
	}

	@Test
	public void copyBackNeedsExactlyOneAttachedCopy()
	{
		// -r refuses a parent with no copy, a parent whose only copy is detached, and a copy named
		// as the parent.
		CommandRun r = snap("-r", "1", ID);
		assertEquals(1, r.code);
		assertTrue(r.err.contains("LUN 1 has no copy."));
		snap("-p", "1", "-s", "7", "-a", "false", ID);
		assertTrue(snap("-r", "1", ID).err.contains("The copy LUN is detached"));
		assertTrue(snap("-r", "7", ID).err.contains("LUN 7 is a copy LUN, not a parent LUN."));
		snap("-p", "1", "-s", "8", ID);
		// Both copies are counted, the detached 7 included, and nothing is copied back.
		r = snap("-r", "1", ID);
		assertTrue(r.err.contains("LUN 1 has more than one copy (7, 8)"));
		assertFalse(r.out.contains("copied back"));
		assertTrue(snap("-r", "9", ID).err.contains("LUN 9 is not valid."));
	}

	@Test
	public void usageAndSyntax()
	{
		CommandRun r = snap("-?");
		assertEquals(0, r.code);
		assertTrue(r.out.contains("armcopy -r <parent lun> <array id>"));
		assertEquals(2, snap().code);
		// A parent that is not a number, a negative LUN and an -a value other than true or false
		// are syntax errors with 2.
		assertEquals(2, snap("-p", "x", "-s", "7", ID).code);
		assertEquals(2, snap("-p", "-1", "-s", "7", ID).code);
		assertEquals(2, snap("-s", "1", "-a", "maybe", ID).code);
		assertEquals(5, snap("-r", "1", "nosuch").code);
	}
}
