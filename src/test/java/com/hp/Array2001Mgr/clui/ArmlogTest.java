/*
 * Tests armlog in two families. Controller events are listed with -c, or with the older -e form,
 * and can be filtered by start and end time, page type or severity, or printed as one XML
 * document. Disk log pages are shown with -d, or one raw page at a time with -p. Most tests first
 * call lccDown, so the log holds two events to tell apart: the discovery event and the LCC event.
 * time() builds times relative to now, so the filters behave the same whatever the clock reads.
 */
package com.hp.Array2001Mgr.clui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class ArmlogTest extends DiscoveredArrays
{
	/**
	 * Milliseconds in one day; it is a long, so days * DAY is computed in long arithmetic and
	 * cannot overflow int.
	 */
	static final long DAY = 24L * 3600 * 1000;

	private static CommandRun log(String... args)
	{
		return CommandRun.run(new armlog(), args);
	}

	/** A time for -s, -e and -t, days from now. */
	private static String time(int days)
	{
		// Month first and year last, for example MMddHHmmyyyy gives 12 digits.
		return new SimpleDateFormat("MMddHHmmyyyy").format(new Date(System.currentTimeMillis() + days * DAY));
	}

	/** Takes LCC E00/C1 down: an event of page 5, severity 3. */
	private static void lccDown()
	{
		assertEquals(0, CommandRun.run(new armcfg(), "-D", "E00/C1", "-d", ID).code);
	}

	@Test
	public void controllerEventsWithTheArrayAndItsControllers()
	{
		lccDown();
		CommandRun r = log("-c", ID);
		assertEquals(0, r.code);
		assertTrue(r.out.contains("Serial number:     " + ID));
		assertTrue(r.out.contains("Controller M/C2: vendor EXAMPLE, product A6189B, firmware 1.10, identification " + ID + "-C2"));
		assertTrue(r.out.contains("All controller events:"));
		// Events are listed oldest first: discovery comes before the LCC going down.
		assertTrue(r.out.indexOf("array discovered by") < r.out.indexOf("E00/C1 taken down"));
	}

	@Test
	public void eventsAsOneXmlDocument()
	{
		lccDown();
		CommandRun r = log("-c", "-xml", ID);
		assertEquals(0, r.code);
		assertTrue(r.out.startsWith("<?xml version=\"1.0\" ?>"));
		assertTrue(r.out.contains("page=\"5\" severity=\"3\" code=\"0x2005\">E00/C1 taken down"));
		assertTrue(r.out.trim().endsWith("</cvsdmLogFile>"));
		// The XML form leaves out the controller description lines.
		assertFalse(r.out.contains("Controller M/C1"));
	}

	@Test
	public void startAndEndTimesSelectTheEvents()
	{
		// A start one day back still includes the discovery event; a start one day ahead, or an
		// end one day back, excludes it.
		assertTrue(log("-c", "-s", time(-1), ID).out.contains("array discovered by"));
		assertFalse(log("-c", "-s", time(1), ID).out.contains("array discovered by"));
		assertFalse(log("-c", "-e", time(-1), ID).out.contains("array discovered by"));
		CommandRun r = log("-c", "-s", time(-1), "-e", time(1), "-xml", ID);
		assertEquals(0, r.code);
		assertTrue(r.out.contains("array discovered by"));
	}

	@Test
	public void pageTypeOnlyWhereTheArrayHasPageTypes()
	{
		lccDown();
		CommandRun r = log("-c", "-pg", "critical", ID);
		assertEquals(0, r.code);
		assertTrue(r.out.contains("Controller events of page type critical:"));
		assertTrue(r.out.contains("E00/C1 taken down"));
		assertFalse(r.out.contains("array discovered by"));
		// Page type events, together with a start time, keeps the discovery event and drops the
		// critical LCC event.
		r = log("-c", "-s", time(-1), "-pg", "events", ID);
		assertTrue(r.out.contains("array discovered by"));
		assertFalse(r.out.contains("E00/C1 taken down"));
		// the older model has no page types: exit 8, and nothing more is done
		r = log("-c", "-pg", "events", OLD);
		assertEquals(8, r.code);
		assertFalse(r.out.contains("Controller"));
		// The older model refuses -pg with exit 8 even when other filters come with it.
		assertEquals(8, log("-c", "-e", time(1), "-pg", "nv", OLD).code);
		// An unknown page type is an invalid value, exit 7.
		assertEquals(7, log("-c", "-pg", "bogus", ID).code);
	}

	@Test
	public void severitiesSelectTheEvents()
	{
		lccDown();
		// The LCC event, severity 3, lies inside 2-4; the discovery event is severity 0, as the
		// next filter shows, so it is left out.
		CommandRun r = log("-c", "-sv", "2-4", ID);
		assertEquals(0, r.code);
		assertTrue(r.out.contains("Controller events of severity 2-4:"));
		assertTrue(r.out.contains("E00/C1 taken down"));
		assertFalse(r.out.contains("array discovered by"));
		r = log("-c", "-s", time(-1), "-e", time(1), "-sv", "0", ID);
		assertTrue(r.out.contains("array discovered by"));
		assertFalse(r.out.contains("E00/C1 taken down"));
		// only severities 0 to 4 exist
		assertEquals(2, log("-c", "-sv", "5", ID).code);
	}

	@Test
	public void olderFormOfTheEventListing()
	{
		CommandRun r = log("-e", ID);
		assertEquals(0, r.code);
		assertTrue(r.out.contains("Controller M/C1:"));
		assertTrue(r.out.contains("array discovered by"));
		// -t gives the older listing a start time; one day ahead leaves no events, but the header
		// is still printed.
		r = log("-e", "-t", time(1), ID);
		assertTrue(r.out.contains("Controller events from "));
		assertFalse(r.out.contains("array discovered by"));
	}

	@Test
	public void diskLogPagesFromTheDisksCounters()
	{
		// formatting writes the whole disk (36 GB): 36 * 2^30 / 1024000 and 36 * 2^30 / 512
		assertEquals(0, CommandRun.run(new armfmt(), "-f", ID).code);
		CommandRun r = log("-d", "E00/D2", ID);
		assertEquals(0, r.code);
		assertTrue(r.out.contains("Disk E00/D2"));
		assertTrue(r.out.contains("Page Code 0x37"));
		// Cuts out the write counters section so that a match in the read counters cannot satisfy
		// the check.
		String write = r.out.substring(r.out.indexOf("Write error counters:"), r.out.indexOf("Read error counters:"));
		// 36 GB is 38,654,705,664 bytes; divided by 1,024,000 that is 37,748.7, printed truncated
		// as 37,748, and divided by 512 it is 75,497,472 blocks.
		assertTrue(write.contains("Megabytes processed: 37,748"));
		assertTrue(write.contains("Total uncorrected errors: 0"));
		assertTrue(r.out.contains("Temperature (C): 35"));
		assertTrue(r.out.contains("Blocks received from the host: 75,497,472"));
		assertTrue(r.out.contains("Defect # = 1, Cylinder = "));
	}

	@Test
	public void oneRawLogPage()
	{
		CommandRun r = log("-d", "M/D3", "-p", "0x37", ID);
		assertEquals(0, r.code);
		assertTrue(r.out.contains("Log page 0x37:"));
		// The hex dump of the page starts at offset 0000 with its page code 37.
		assertTrue(r.out.contains("0000: 37 00 00 28 00 00 00 04"));
		assertTrue(r.out.contains("Defect list:"));
		// The page number may also be given in decimal: 13 is 0x0D, the first byte of that page's
		// dump.
		assertTrue(log("-d", "M/D3", "-p", "13", ID).out.contains("0000: 0D 00 00 0C"));
		// The disk has no page 0x30, so exit 1.
		assertEquals(1, log("-d", "M/D3", "-p", "0x30", ID).code);
	}

	@Test
	public void usageAndErrorPaths()
	{
		CommandRun r = log("-?");
		assertEquals(0, r.code);
		assertTrue(r.out.contains("armlog -d fru [-p page] array-id"));
		assertEquals(2, log().code);
		assertEquals(5, log("-c", "NOSUCH").code);
		// M/D99 does not exist (exit 4); M/C1 is a controller where -d needs a disk (exit 2); -z
		// is an unknown switch (exit 2).
		assertEquals(4, log("-d", "M/D99", ID).code);
		assertEquals(2, log("-d", "M/C1", ID).code);
		assertEquals(2, log("-c", "-z", "1", ID).code);
		// each error ends the command: nothing is shown after it
		r = log("-c", "-s", "13990000", ID);
		assertEquals(7, r.code);
		assertFalse(r.out.contains("Controller"));
		assertEquals(7, log("-e", "-t", "13990000", ID).code);
		// -x is not a switch of the disk form, so exit 2, and no disk log is printed.
		r = log("-d", "M/D3", "-x", "5", ID);
		assertEquals(2, r.code);
		assertFalse(r.out.contains("Disk log"));
	}
}
