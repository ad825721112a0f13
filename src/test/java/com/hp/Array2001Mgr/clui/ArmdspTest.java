/*
 * Checks the armdsp reports against the arrays discovered for the test, one report per switch:
 * summary, all in one (-a), LUNs, controllers, disks, enclosures, FRU table, ports, settings,
 * topology, port statistics, VFP and host paths. Several tests first change state and then read it
 * back. They do so through armcfg, which creates LUNs or takes a part down, or by rewriting
 * hardware.txt in dir with fewer disks or an extra array. Exit codes seen are 0 on success, 2 for
 * syntax, 4 for an unknown FRU or a FRU of the wrong kind, 5 for an unknown array and 7 for a LUN
 * or VFP the array does not have.
 */
package com.hp.Array2001Mgr.clui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class ArmdspTest extends DiscoveredArrays
{

	/**
	 * Counts occurrences of a literal substring: Pattern.quote keeps characters such as "." or "("
	 * from acting as regex, and the limit -1 keeps trailing empty pieces, so a match at the very
	 * end still counts; for example "a,b," split on "," gives 3 pieces, count 2.
	 */
	private static int count(String text, String what)
	{
		return text.split(java.util.regex.Pattern.quote(what), -1).length - 1;
	}

	@Test
	public void summaryShowsTheArrayFromTheInput()
	{
		CommandRun r = CommandRun.dsp(ID);
		assertEquals(0, r.code);
		assertTrue(r.out.contains("Array serial number:____________________" + ID));
		assertTrue(r.out.contains("Total disk enclosures:________________2"));
		assertEquals(2, count(r.out, "Total included disks:_______________10"));
		assertTrue(r.out.contains("Physical size:______________________360.0 GB"));
	}

	@Test
	public void everythingInOneReport()
	{
		// LUN 4 is created first so that the combined report has a LUN section to show.
		CommandRun.run(new armcfg(), "-L", "4", "-a", "1g", "-g", "1", ID);
		CommandRun r = CommandRun.dsp("-a", "-r", ID);
		assertEquals(0, r.code);
		// -a merges all sections into one report, so the array header appears only once.
		assertEquals(1, count(r.out, "Array serial number:"));
		for (String part : new String[] {"Controller at M/C2:", "Settings of port M/C2.H1:", "Disk at E00/D5:",
			"LUN 4:", "Allocated space:", "Settings of M/C1.VFP:", "Subsystem settings", "Warnings"})
			assertTrue(part, r.out.contains(part));
	}

	@Test
	public void lunsCreatedInTheStateAreListed()
	{
		assertEquals(0, CommandRun.run(new armcfg(), "-L", "3", "-a", "2g", "-g", "2", ID).code);
		CommandRun r = CommandRun.dsp("-L", ID);
		assertEquals(0, r.code);
		assertTrue(r.out.contains("LUN 3:"));
		assertTrue(r.out.contains("Data capacity:________________________2.0 GB"));
		// A LUN that was just created shows 0 bytes allocated despite its 2.0 GB capacity;
		// ArmfmtTest shows a format filling it.
		r = CommandRun.dsp("-L", "3", "-r", ID);
		assertTrue(r.out.contains("Allocated space:______________________0 bytes"));
		// LUN 9 was never created, so exit 7.
		assertEquals(7, CommandRun.dsp("-L", "9", ID).code);
	}

	@Test
	public void controllersWithTheirHostPaths()
	{
		CommandRun r = CommandRun.dsp("-c", "M/C1", ID);
		assertEquals(0, r.code);
		assertTrue(r.out.contains("Serial number:________________________" + ID + "-C1"));
		assertTrue(r.out.contains("Device file:________________________/dev/rdsk/c4t0d0"));
		// Naming an enclosure instead of a single controller lists both of its controllers.
		assertEquals(2, count(CommandRun.dsp("-c", "E00", ID).out, "Controller at E00/C"));
	}

	@Test
	public void disksAndMissingDrives() throws Exception
	{
		assertEquals(20, count(CommandRun.dsp("-d", ID).out, "Disk at "));
		// The rewritten hardware.txt drops two of the 20 disks, and the report must list them as
		// missing rather than leave them out.
		CommandRun.write(new File(dir, "hardware.txt"), CommandRun.HARDWARE.replace("disks=20", "disks=18"));
		CommandRun r = CommandRun.dsp("-d", ID);
		assertEquals(18, count(r.out, "Disk at "));
		assertEquals(2, count(r.out, "Missing disk"));
		assertEquals(2, count(CommandRun.dsp(ID).out, "Unallocated:________________________126.0 GB"));
		assertTrue(CommandRun.dsp("-d", "M/D2", ID).out.contains("Redundancy group:_____________________2"));
	}

	@Test
	public void enclosuresAndTheWholeFruTable()
	{
		CommandRun r = CommandRun.dsp("-e", "E00", ID);
		assertEquals(0, r.code);
		assertTrue(r.out.contains("E00/D5"));
		assertFalse(r.out.contains("M/D5"));
		r = CommandRun.dsp("-f", ID);
		assertTrue(r.out.contains("M/C2.J2"));
		assertTrue(r.out.contains("E00/C2"));
	}

	@Test
	public void hostPortSettings()
	{
		CommandRun r = CommandRun.dsp("-p", "M/C2.H1", ID);
		assertEquals(0, r.code);
		assertTrue(r.out.contains("Settings of port M/C2.H1:"));
		assertTrue(r.out.contains("Topology:_____________________________fabric"));
		// With no port named, -p lists every port, eight blocks here.
		assertEquals(8, count(CommandRun.dsp("-p", ID).out, "Settings of port "));
	}

	@Test
	public void settingsThenWarnings() throws Exception
	{
		// One disk fewer than the 20 gives the Warnings section something to report instead of
		// None.
		CommandRun.write(new File(dir, "hardware.txt"), CommandRun.HARDWARE.replace("disks=20", "disks=19"));
		CommandRun r = CommandRun.dsp("-s", ID);
		assertEquals(0, r.code);
		assertTrue(r.out.contains("LUN creation limit:___________________1024"));
		// The Warnings section must come after the settings sections.
		assertTrue(r.out.indexOf("Warnings") > r.out.indexOf("Scrub settings"));
		assertFalse(r.out.substring(r.out.indexOf("Warnings")).contains("None"));
	}

	@Test
	public void backEndTopology() throws Exception
	{
		CommandRun r = CommandRun.dsp("-t", ID);
		assertEquals(0, r.code);
		// Parentheses, dot and asterisk are escaped so the row matches literally, while " +"
		// accepts any column padding.
		assertTrue(r.out.matches("(?s).*E00/D5 +\\(M/C1\\.J1, M/C2\\.J1\\)\\* +0x04.*"));
		// E10 hangs on the J2 ports; with E00's second LCC down, C2 reaches E00 through no port
		CommandRun.write(new File(dir, "hardware.txt"), CommandRun.HARDWARE
			+ "array serial=00SG1234C003 product=A6189B host=localhost device=/dev/rdsk/c7t0d0 enclosures=2 disks=35 disksize=36g\n");
		// The extra hardware line adds a third array with two enclosures, and the scan must record
		// it before armcfg can take its LCC E00/C2 down.
		assertEquals(0, CommandRun.run(new armdiscover()).code);
		assertEquals(0, CommandRun.run(new armcfg(), "-D", "E00/C2", "-d", "00SG1234C003").code);
		r = CommandRun.dsp("-t", "00SG1234C003");
		assertTrue(r.out.contains("E00/D1    (M/C1.J1, -------)*"));
		assertTrue(r.out.contains("E10/D5    (M/C1.J2, M/C2.J2)*"));
	}

	@Test
	public void portStatisticsFromTheArraysCounters()
	{
		CommandRun r = CommandRun.dsp("-ps", ID);
		assertEquals(0, r.code);
		assertTrue(r.out.contains("Statistics of port M/C2.J2:"));
		// Cuts out the text between the M/C1.H1 header and the next port header, so the regex that
		// follows only sees the counters of that port.
		String h1 = r.out.substring(r.out.indexOf("Statistics of port M/C1.H1:"), r.out.indexOf("Statistics of port M/C1.H2:"));
		// A leading digit 1 to 9 means the counter is nonzero, so at least one command frame was
		// received.
		assertTrue(h1.matches("(?s).*Command frames received:_+[1-9].*"));
	}

	@Test
	public void vfpSettingsOnlyWhereTheArrayHasThem()
	{
		CommandRun r = CommandRun.dsp("-vfp", "M/C2", ID);
		assertEquals(0, r.code);
		assertTrue(r.out.contains("Settings of M/C2.VFP:"));
		// The B002 array has no VFP settings, so exit 7.
		assertEquals(7, CommandRun.dsp("-vfp", "00SG1234B002").code);
	}

	@Test
	public void hostPathsWithoutAnArray()
	{
		// -i takes a host instead of an array id and lists what that host sees, here the array
		// serial and the host's node WWN.
		CommandRun r = CommandRun.dsp("-i", "localhost", "-v");
		assertEquals(0, r.code);
		assertTrue(r.out.contains("serial " + ID));
		assertTrue(r.out.contains("host node 200000E08B000001"));
	}

	@Test
	public void usageAndErrorPaths()
	{
		CommandRun r = CommandRun.dsp("-?");
		assertEquals(0, r.code);
		assertTrue(r.out.contains("armdsp -vfp"));
		// Exit 5 is for an unknown array; 4 is for a FRU that does not exist (M/X) or a disk named
		// where -c needs a controller (M/D1); 2 is for an unknown switch or no operands at all.
		assertEquals(5, CommandRun.dsp("NOSUCH").code);
		assertEquals(4, CommandRun.dsp("-c", "M/X", ID).code);
		assertEquals(4, CommandRun.dsp("-c", "M/D1", ID).code);
		assertEquals(2, CommandRun.dsp("-z", ID).code);
		assertEquals(2, CommandRun.dsp().code);
	}
}
