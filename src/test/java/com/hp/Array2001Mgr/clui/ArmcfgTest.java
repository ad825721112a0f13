/*
 * Runs armcfg against the arrays from DiscoveredArrays and checks each command's exit code and
 * text, then uses the display command to see whether the array changed. ID accepts redundancy
 * groups; OLD refuses -g. Codes seen: 0 success, 1 refused operation or bad value, 2 syntax, 4
 * unknown part or too large a capacity, 5 unknown array, 7 from display for an absent LUN, 8 group
 * rules.
 */
package com.hp.Array2001Mgr.clui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ArmcfgTest extends DiscoveredArrays
{

	private static CommandRun cfg(String... args)
	{
		return CommandRun.run(new armcfg(), args);
	}

	@Test
	public void createLunInAGroupOrWithoutGroups()
	{
		// 1000k shows as 1.0 MB and a bare 512 below as 512.0 MB, so a number without a unit is
		// read as megabytes.
		CommandRun r = cfg("-L", "3", "-a", "1000k", "-g", "2", ID);
		assertEquals(0, r.code);
		assertTrue(r.out.contains("LUN 3 created in redundancy group 2 with a capacity of 1.0 MB."));
		String lun = CommandRun.dsp("-L", "3", ID).out;
		assertTrue(lun.contains("Redundancy group:_____________________2"));
		assertTrue(lun.contains("Data capacity:________________________1.0 MB"));
		r = cfg("-L", "5", "-a", "512", OLD);
		assertEquals(0, r.code);
		assertTrue(r.out.contains("LUN 5 created with a capacity of 512.0 MB."));
		assertTrue(CommandRun.dsp("-L", "5", OLD).out.contains("Data capacity:________________________512.0 MB"));
	}

	@Test
	public void deleteLun()
	{
		cfg("-L", "3", "-a", "1g", "-g", "1", ID);
		CommandRun r = cfg("-L", "3", "-d", ID);
		assertEquals(0, r.code);
		assertTrue(r.out.contains("LUN 3 deleted."));
		assertEquals(7, CommandRun.dsp("-L", "3", ID).code);
	}

	@Test
	public void deactivatedLunIsShownInactive()
	{
		cfg("-L", "3", "-a", "1g", "-g", "1", ID);
		// The -x value is not case-sensitive; a value that is not a boolean, such as maybe, gives
		// code 1.
		CommandRun r = cfg("-L", "3", "-x", "FALSE", ID);
		assertEquals(0, r.code);
		assertTrue(r.out.contains("LUN 3 deactivated."));
		assertTrue(CommandRun.dsp("-L", "3", ID).out.contains("Active:_______________________________false"));
		r = cfg("-L", "3", "-x", "maybe", ID);
		assertEquals(1, r.code);
		assertTrue(r.err.contains("maybe is not valid: use true or false."));
	}

	@Test
	public void addDiskOnlyWhenNotIncluded()
	{
		// M/D3 starts included, so -a only reports that; after -d the same -a really adds it.
		assertTrue(cfg("-D", "M/D3", "-a", ID).out.contains("M/D3 is already included."));
		cfg("-D", "M/D3", "-d", ID);
		CommandRun r = cfg("-D", "M/D3", "-a", ID);
		assertEquals(0, r.code);
		assertTrue(r.out.contains("M/D3 was added."));
		assertTrue(CommandRun.dsp("-d", "M/D3", ID).out.contains("Disk state:___________________________included"));
	}

	@Test
	public void resetDiskOrLcc()
	{
		CommandRun r = cfg("-D", "E00/C2", "-r", "false", ID);
		assertEquals(0, r.code);
		assertTrue(r.out.contains("E00/C2 was reset."));
		// A lower-case FRU is accepted and echoed as typed.
		assertTrue(cfg("-D", "m/d5", "-r", "TRUE", ID).out.contains("m/d5 was reset."));
	}

	@Test
	public void downDiskWithModeAndType()
	{
		CommandRun r = cfg("-D", "M/D4", "-d", "-v", "-Z", ID);
		assertEquals(0, r.code);
		// -v sets the mode and -Z the type; with only -F below, the type is no loss.
		assertTrue(r.out.contains("M/D4 was taken down.\n  Mode: data valid (-v)\n  Type: data loss (-Z)"));
		assertTrue(CommandRun.dsp("-d", "M/D4", ID).out.contains("Disk state:___________________________down (data loss)"));
		assertTrue(cfg("-D", "M/D4", "-d", ID).out.contains("M/D4 is already down."));
		r = cfg("-D", "M/D5", "-d", "-F", ID);
		assertTrue(r.out.contains("Mode: auto-fail (-F)\n  Type: no loss"));
		assertTrue(CommandRun.dsp("-d", "M/D5", ID).out.contains("Disk state:___________________________down (auto-fail)"));
	}

	@Test
	public void capacityRules()
	{
		CommandRun r = cfg("-L", "3", "-a", "2G", "-g", "1", ID);
		assertTrue(r.out.contains("capacity of 2.0 GB"));
		r = cfg("-L", "4", "-a", "1.5g", "-g", "1", ID);
		assertEquals(1, r.code);
		assertTrue(r.err.contains("The capacity must be a whole number"));
		// The whole-number message must not carry the text null.
		assertFalse(r.err.contains("null"));
		r = cfg("-L", "4", "-a", "5x", "-g", "1", ID);
		assertEquals(1, r.code);
		assertTrue(r.err.contains("A number in the input is not valid."));
		r = cfg("-L", "4", "-a", "0", "-g", "1", ID);
		assertEquals(1, r.code);
		assertTrue(r.err.contains("Invalid capacity: 0 bytes."));
		// A too-large capacity gives code 4 and no LUN is created.
		assertEquals(4, cfg("-L", "4", "-a", "9999g", "-g", "1", ID).code);
		assertEquals(7, CommandRun.dsp("-L", "4", ID).code);
	}

	@Test
	public void redundancyGroupRules()
	{
		assertEquals(2, cfg("-L", "3", "-a", "1g", ID).code);
		CommandRun r = cfg("-L", "3", "-a", "1g", "-d", "x", ID);
		// -d alongside -a without -g gives code 8, and the message does not report that the target
		// cannot be opened.
		assertEquals(8, r.code);
		assertTrue(r.err.contains("give the redundancy group with -g"));
		assertFalse(r.err.contains("Cannot open target"));
		// OLD refuses -g with code 8 and creates nothing.
		r = cfg("-L", "3", "-a", "1g", "-g", "1", OLD);
		assertEquals(8, r.code);
		assertTrue(r.err.contains("the -g switch is not supported"));
		assertEquals(7, CommandRun.dsp("-L", "3", OLD).code);
	}

	@Test
	public void lunLimitAndExistingLun()
	{
		// 1023 is the highest LUN number accepted.
		CommandRun r = cfg("-L", "1024", "-a", "1g", "-g", "1", ID);
		assertEquals(1, r.code);
		assertTrue(r.err.contains("must not be greater than 1023"));
		cfg("-L", "3", "-a", "1g", "-g", "1", ID);
		r = cfg("-L", "3", "-a", "2g", "-g", "2", ID);
		assertEquals(1, r.code);
		assertTrue(r.err.contains("LUN 3 already exists."));
		// The refused create leaves LUN 3 in its first group.
		assertTrue(CommandRun.dsp("-L", "3", ID).out.contains("Redundancy group:_____________________1"));
	}

	@Test
	public void deleteRefusedForCopiedOrUnknownLun()
	{
		cfg("-L", "1", "-a", "1g", "-g", "1", ID);
		CommandRun.run(new armsnap(), "-p", "1", "-s", "7", ID);
		CommandRun r = cfg("-L", "1", "-d", ID);
		assertEquals(1, r.code);
		// Every copy is listed: one gives LUN 7 is a copy, two give LUNs 7, 8 are copies, and the
		// LUN stays.
		assertTrue(r.err.contains("LUN 1 is not deleted: LUN 7 is a copy of it."));
		CommandRun.run(new armsnap(), "-p", "1", "-s", "8", ID);
		assertTrue(cfg("-L", "1", "-d", ID).err.contains("LUNs 7, 8 are copies of it."));
		assertTrue(CommandRun.dsp("-L", "1", ID).out.contains("LUN 1:"));
		r = cfg("-L", "9", "-d", ID);
		assertEquals(1, r.code);
		assertTrue(r.err.contains("LUN 9 does not exist."));
	}

	@Test
	public void downQualifiersMustNotClash()
	{
		// -v and -F clash, -R and -Z clash, -X is unknown; each gives 2 and the disk stays
		// included.
		assertEquals(2, cfg("-D", "M/D3", "-d", "-v", "-F", ID).code);
		assertEquals(2, cfg("-D", "M/D3", "-d", "-R", "-Z", ID).code);
		assertEquals(2, cfg("-D", "M/D3", "-d", "-X", ID).code);
		assertTrue(CommandRun.dsp("-d", "M/D3", ID).out.contains("Disk state:___________________________included"));
	}

	@Test
	public void onlyDisksAndLccsThatAreThere()
	{
		CommandRun r = cfg("-D", "M/C1", "-a", ID);
		assertEquals(4, r.code);
		// M/C1 exists but is not a disk or an LCC; absent or malformed FRUs below also give 4.
		assertTrue(r.err.contains("M/C1 is not a disk or an LCC."));
		assertEquals(4, cfg("-D", "E10/D3", "-d", ID).code);
		assertEquals(4, cfg("-D", "Q/Z", "-a", ID).code);
	}

	@Test
	public void usageAndSyntax()
	{
		CommandRun r = cfg("-?");
		assertEquals(0, r.code);
		assertTrue(r.out.contains("-D <FRU> -d [-v|-F] [-R|-Z] <array id>"));
		assertEquals(2, cfg().code);
		assertEquals(2, cfg("-Q", ID).code);
		// A well-formed command on an unknown array gives 5.
		assertEquals(5, cfg("-L", "3", "-d", "nosuch").code);
	}
}
