/*
 * Tests the armperf command against a samples file made in a temporary folder, which holds timed
 * values per array, category, unit and metric. setUp writes SAMPLES, points the PERF_SAMPLE_FILE
 * setting at it and runs armdiscover, so every test starts with the arrays known. Each test runs
 * armperf through perf, which enters by initPerf as the shell does. The tests then check the exit
 * code and the printed text for information listings, reports, averaged exports and error paths.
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

public class ArmperfTest
{
	static final String ID = "00SG1234A001";
	/**
	 * The last line belongs to another array, so its 09:00 sample must not become the First Data
	 * shown for ID. Only the first Read Requests line and the percent line carry a unit field.
	 */
	static final String SAMPLES =
		"# test samples\n"
		+ ID + ", 2024-05-06 10:00, LUN, 0, Read Requests, 120.5, req/s\n"
		+ ID + ", 2024-05-06 10:00, LUN, 0, Write Requests, 45.25\n"
		+ ID + ", 2024-05-06 11:00, LUN, 0, Read Requests, 98\n"
		+ ID + ", 2024-05-06 11:00, LUN, 0, Write Requests, 61.5\n"
		+ ID + ", 2024-05-06 12:00, LUN, 1, Read Requests, 13.4\n"
		+ ID + ", 2024-05-06 12:00, DISK, M/D1, Busy Time, 35.5, percent\n"
		+ ID + ", 2024-05-06 12:00, FRONTEND-PORT, M/C1.H1, Frames Received, 123456789012\n"
		+ "00SG1234B002, 2024-05-06 09:00, LUN, 0, Read Requests, 7\n";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void setUp() throws Exception
	{
		// The folder returned is where the samples file goes; armdiscover must succeed before
		// armperf can resolve ID.
		File dir = CommandRun.setUp(tmp, CommandRun.HARDWARE);
		File samples = new File(dir, "samples.txt");
		CommandRun.write(samples, SAMPLES);
		PanConfigParams.setKeyValue("PERF_SAMPLE_FILE", samples.getPath());
		assertEquals(0, CommandRun.run(new armdiscover()).code);
	}

	/** Runs armperf as the shell does: through initPerf, which then calls executeOptions. */
	private static CommandRun perf(String... args)
	{
		// An anonymous subclass with its own started flag, so each call to perf begins unstarted.
		return CommandRun.run(new armperf()
		{
			boolean started;

			void executeOptions(String[] a)
			{
				// initPerf calls executeOptions again, so the flag sends that second call to the
				// real option handling; without it the two would recurse without end.
				if (started)
					super.executeOptions(a);
				else
				{
					started = true;
					initPerf(a);
				}
			}
		}, args);
	}

	@Test
	public void informationListsTheStoredRangeUnitsAndMetrics()
	{
		CommandRun r = perf("-i", ID);
		assertEquals(0, r.code);
		assertTrue(r.out.contains("Array ID: EXAMPLEA6189B00SG1234A001"));
		assertTrue(r.out.matches("(?s).*First Data:  Mon May 06 10:00:00 .*End of Data: Mon May 06 12:00:00 .*"));
		assertTrue(r.out.contains("Category: LUN\n  Available units:\n    0,1,\n  Available metrics:\n    Read Requests\n    Write Requests\n"));
		assertTrue(r.out.contains("Category: DISK\n  Available units:\n    M/D1,\n  Available metrics:\n    Busy Time\n"));
	}

	@Test
	public void informationUpToAnEndTimeListsOnlyTheUnitsWithDataThen()
	{
		// The twelve-digit time is month, day, hour, minute, year. An end of 11:00 keeps the LUN 0
		// samples but drops LUN 1 and the 12:00 DISK sample, which leaves DISK with no units.
		CommandRun r = perf("-i", "-e", "050611002024", ID);
		assertEquals(0, r.code);
		assertTrue(r.out.contains("Category: LUN\n  Available units:\n    0,\n"));
		assertTrue(r.out.contains("Category: DISK\n  No units available.\n"));
		assertTrue(perf("-i", "-s", "050611302024", ID).out.contains("Category: LUN\n  Available units:\n    1,\n"));
	}

	@Test
	public void reportOfChosenUnitsMetricsAndTimes()
	{
		// Gives ID the alias perfbox, so the report below can name the array by alias and still
		// print its id.
		assertEquals(0, CommandRun.run(new armmgr(), "-D", "perfbox", ID).code);
		CommandRun r = perf("-c", "LUN", "-u", "0", "-m", "write_requests,READ_REQUESTS", "-s", "050610002024",
			"-e", "050611002024", "perfbox");
		assertEquals(0, r.code);
		assertTrue(r.out.contains("Array ID: EXAMPLEA6189B00SG1234A001\nAlias Name: perfbox\nLUN 0\n"
			+ "                  Write Requests  Read Requests \n"));
		assertTrue(r.out.contains("                      (each)         (req/s)    \n"));
		// Columns follow the -m order, not the file order, and a metric given as lower case with
		// underscores still matches. Write Requests has no unit in the samples, so its unit row
		// reads (each).
		assertTrue(r.out.contains("05/06/2024 10:00:00        45.25           120.5\n05/06/2024 11:00:00         61.5              98\n"));
		assertFalse(r.out.contains("LUN 1"));
	}

	@Test
	public void unitWithoutTheMetricAskedShowsItsTimes()
	{
		CommandRun r = perf("-c", "LUN", "-u", "1", "-m", "write_requests", ID);
		assertEquals(0, r.code);
		// LUN 1 has only Read Requests samples, so the asked metric shows as 0 at its one time.
		assertTrue(r.out.matches("(?s).*LUN 1\n.*05/06/2024 12:00:00 +0\n.*"));
	}

	@Test
	public void valueOfTwelveDigitsStaysInItsColumn()
	{
		CommandRun r = perf("-c", "FRONTEND-PORT", ID);
		assertEquals(0, r.code);
		assertTrue(r.out.contains("\n                 Frames Received\n"));
		// The 12-digit value is printed whole after a single space, not cut to the column width.
		assertTrue(r.out.contains("\n05/06/2024 12:00:00 123456789012\n"));
	}

	@Test
	public void exportAveragesTheGivenNumberOfSamples()
	{
		CommandRun r = perf("-c", "LUN", "-u", "0", "-n", "2", "-x", "COMMA", ID);
		assertEquals(0, r.code);
		// With -n 2, each row averages two samples and takes the later time. For example (120.5 +
		// 98) / 2 = 109.25 and (45.25 + 61.5) / 2 = 53.375. The missing unit is left empty here
		// rather than shown as (each).
		assertTrue(r.out.contains("LUN 0\n                ,Read Requests,Write Requests\n                ,req/s,\n"
			+ "05/06/2024 11:00:00,109.25,53.375\n"));
		// The prefix DI selects the DISK category, and SEMICOLON changes the separator.
		r = perf("-c", "DI", "-x", "SEMICOLON", ID);
		assertTrue(r.out.contains("Disk M/D1\n                ;Busy Time\n                ;percent\n05/06/2024 12:00:00;35.5\n"));
	}

	@Test
	public void badCategoryMetricsDatesAndExportType()
	{
		// Each bad input has its own exit code: 3 for category, 7 when no metric is valid, 6 for
		// an empty time range and 9 for export type.
		CommandRun r = perf("-c", "VOLUME", ID);
		assertEquals(3, r.code);
		assertTrue(r.out.contains("VOLUME is not a valid category name."));
		r = perf("-c", "LUN", "-m", "reads,writes", ID);
		assertEquals(7, r.code);
		assertTrue(r.err.contains("Invalid metric reads\nInvalid metric writes\nNo metric names are valid."));
		// A start of 12:30 lies after the last stored sample at 12:00, so no data falls in range.
		r = perf("-c", "LUN", "-s", "050612302024", ID);
		assertEquals(6, r.code);
		assertTrue(r.out.matches("(?s)There is no data between the times given. Data is stored from Mon May 06 10:00:00 .*"));
		assertEquals(9, perf("-c", "LUN", "-x", "BLANK", ID).code);
	}

	@Test
	public void unknownArrayOrHostHasNoPerformanceService()
	{
		CommandRun r = perf("-c", "LUN", "00SG0000X000");
		assertEquals(5, r.code);
		assertTrue(r.err.contains("holds no performance samples of array 00SG0000X000"));
		// The host:id form sends the request to that host, and an unreachable host ends with the
		// same code 5 as an unknown array.
		r = perf("-c", "LUN", "nosuchhost.invalid:" + ID);
		assertEquals(5, r.code);
		assertTrue(r.err.contains("Host nosuchhost.invalid cannot be reached."));
	}

	@Test
	public void helpAndSyntaxErrors()
	{
		CommandRun r = perf("-?");
		assertEquals(0, r.code);
		assertTrue(r.out.startsWith("armperf v1.1\n\nUsage: armperf -i"));
		// the first argument must be a switch, and a switch may not stand before the array id
		r = perf("LUN", "-c", ID);
		assertEquals(2, r.code);
		assertTrue(r.err.contains("Syntax error."));
		// -i after another switch, an unknown switch, and -i with both -s and -e are all syntax
		// errors, although -i with one bound works.
		assertEquals(2, perf("-c", "LUN", "-i", ID).code);
		assertEquals(2, perf("-c", "LUN", "-z", ID).code);
		assertEquals(2, perf("-i", "-s", "050610002024", "-e", "050611002024", ID).code);
	}
}
