/*
 * Tests armhost, which keeps an array's table of host WWNs and the OS name each uses. It can merge
 * entries from a file (-w), replace the table with them (-w -c), save the table to a file (-r),
 * delete one entry (-d), clear the table (-c), copy one WWN's OS to others (-cp) and build a
 * template from the discovered hosts (-t). Before each test, setUp adds a host hostb to the
 * hardware text, points InitialDir at the temporary folder and runs a discovery, so the hosts are
 * known and relative file names resolve in that folder. The CommandRun helpers file, lines, read
 * and table write input files and read the table back for comparison.
 */
package com.hp.Array2001Mgr.clui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.hp.Array2001Mgr.clui.CommandRun.file;
import static com.hp.Array2001Mgr.clui.CommandRun.lines;
import static com.hp.Array2001Mgr.clui.CommandRun.read;
import static com.hp.Array2001Mgr.clui.CommandRun.table;

import com.hp.PanUtils.ConfigParams.PanConfigParams;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ArmhostTest
{
	/**
	 * Serial of the array most tests use.
	 */
	static final String ID = "00SG1234A001";
	/**
	 * Serial of the array used for the 32-entry limit test.
	 */
	static final String OLDER = "00SG1234B002";
	/**
	 * Three valid 16-hex-digit WWNs used as table entries.
	 */
	static final String A = "1000000000000001", B = "1000000000000002", C = "1000000000000003";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File dir;

	@Before
	public void setUp() throws Exception
	{
		// hostb has one valid 16-digit node WWN and one short value, 12345, which the template
		// must skip.
		dir = CommandRun.setUp(tmp, CommandRun.HARDWARE
			+ "host name=hostb os=HP-UX_B.11.00 wwns=200000E08B0000B1,12345\n");
		// Relative names given to -r and -f resolve against InitialDir, here the test folder.
		PanConfigParams.setKeyValue("InitialDir", dir.getPath());
		// Discovery must succeed first so that the arrays and hostb are recorded before any
		// armhost call.
		assertEquals(0, CommandRun.run(new armdiscover()).code);
	}

	private static CommandRun host(String... args)
	{
		return CommandRun.run(new armhost(), args);
	}

	@Test
	public void readSavesTheTableInTheInitialDir() throws Exception
	{
		host("-w", "-f", file(dir, "in.txt", "# two hosts", A + " hpux", B + " Linux"), ID);
		CommandRun r = host("-r", "-f", "out.txt", ID);
		assertEquals(0, r.code);
		// OS names come back normalized (hpux becomes HPUX), and the comment line of the input is
		// not kept.
		assertEquals(lines(A + " HPUX", B + " Linux"), read(dir, "out.txt"));
		// A subdirectory that does not exist under InitialDir gives exit 1.
		assertEquals(1, host("-r", "-f", "nodir/out.txt", ID).code);
	}

	@Test
	public void writeMergesTheFileIntoTheTable() throws Exception
	{
		host("-w", "-f", file(dir, "1.txt", A + " HPUX", B + " Linux"), ID);
		// Merge traced: A takes the new value from 2.txt, B keeps its value from 1.txt, and C
		// appears twice in 2.txt, so the later line wins.
		CommandRun r = host("-w", "-f", file(dir, "2.txt", A + " Solaris", C + " WinNT", C + " Win2000"), ID);
		assertEquals(0, r.code);
		assertTrue(r.out.contains("entries of 2.txt written"));
		assertEquals(lines(A + " Solaris", B + " Linux", C + " Win2000"), table(dir, new armhost(), ID));
	}

	@Test
	public void writeWithClearReplacesTheTable() throws Exception
	{
		host("-w", "-f", file(dir, "1.txt", A + " HPUX", B + " Linux"), ID);
		// -c with -w replaces the whole table instead of merging into it.
		assertEquals(0, host("-w", "-c", "-f", file(dir, "2.txt", C + " default"), ID).code);
		assertEquals(lines(C + " default"), table(dir, new armhost(), ID));
	}

	@Test
	public void aFileWithABadLineWritesNothing() throws Exception
	{
		host("-w", "-f", file(dir, "1.txt", A + " HPUX"), ID);
		CommandRun r = host("-w", "-c", "-f", file(dir, "2.txt", B + " Linux", C + " BeOS", "12345 HPUX"), ID);
		assertEquals(1, r.code);
		assertTrue(r.out.contains("Line 2 of "));
		assertTrue(r.out.contains("Line 3 of "));
		assertEquals(lines(A + " HPUX"), table(dir, new armhost(), ID));
		// A missing input file and an output name containing "|" both give exit 1.
		assertEquals(1, host("-w", "-f", "nosuch.txt", ID).code);
		assertEquals(1, host("-r", "-f", "a|b", ID).code);
	}

	@Test
	public void deleteRemovesOneEntry() throws Exception
	{
		host("-w", "-f", file(dir, "1.txt", A + " HPUX", B + " Linux"), ID);
		CommandRun r = host("-d", A, ID);
		assertEquals(0, r.code);
		assertTrue(r.out.contains(A));
		assertEquals(lines(B + " Linux"), table(dir, new armhost(), ID));
		// A WWN with the non-hex digit G, or with only 15 digits, is a syntax error, exit 2.
		assertEquals(2, host("-d", "10000000000000G1", ID).code);
		assertEquals(2, host("-d", "100000000000001", ID).code);
	}

	@Test
	public void clearEmptiesTheTable() throws Exception
	{
		host("-w", "-f", file(dir, "1.txt", A + " HPUX", B + " Linux"), ID);
		assertEquals(0, host("-c", ID).code);
		assertEquals(lines(), table(dir, new armhost(), ID));
	}

	@Test
	public void copyGivesTheTargetsTheSourceBehavior() throws Exception
	{
		host("-w", "-f", file(dir, "1.txt", A + " WinNT", B + " Linux"), ID);
		// -wd takes a comma-separated list; each target gets A's OS, so B is overwritten and C is
		// added.
		CommandRun r = host("-cp", "-ws", A, "-wd", B + "," + C, ID);
		assertEquals(0, r.code);
		assertTrue(r.out.contains("WWN " + A + " to WWNs " + B + "," + C));
		assertEquals(lines(A + " WinNT", B + " WinNT", C + " WinNT"), table(dir, new armhost(), ID));
		// A source WWN that is not in the table copies nothing, and the output says so.
		assertTrue(host("-cp", "-ws", "2000000000000009", "-wd", C, ID).out.contains("Nothing was copied"));
	}

	@Test
	public void copyChecksEveryWwnFirst() throws Exception
	{
		host("-w", "-f", file(dir, "1.txt", A + " WinNT"), ID);
		// One bad target (123) or a malformed source is enough to fail the whole copy with exit 2,
		// and the table still holds only A.
		assertEquals(2, host("-cp", "-ws", A, "-wd", B + ",123", ID).code);
		assertEquals(2, host("-cp", "-ws", "1000-0000", "-wd", B, ID).code);
		assertEquals(lines(A + " WinNT"), table(dir, new armhost(), ID));
	}

	@Test
	public void templateListsTheNodeWwnsAndOsOfEachHost() throws Exception
	{
		// -h limits the template to the named hosts; each host gets a "# name" line and then one
		// line per node WWN with its OS, which is normalized here just as in a written table.
		CommandRun r = host("-t", "-h", "hostb", ID);
		assertEquals(0, r.code);
		assertTrue(r.out.contains("# hostb\n200000E08B0000B1 HPUX\n"));
		assertFalse(r.out.contains("12345"));
		// Without -h every recorded host is listed.
		r = host("-t", ID);
		assertTrue(r.out.contains("200000E08B000001 Linux"));
		assertTrue(r.out.contains("200000E08B0000B1 HPUX"));
		assertEquals(2, host("-t", "-x", ID).code);
	}

	@Test
	public void aTemplateFileReadsBackAsTheTable() throws Exception
	{
		String t = new File(dir, "template.txt").getPath();
		// -h also takes a comma list; with -f the template goes to the file, and only the file's
		// path is printed.
		CommandRun r = host("-t", "-h", "localhost,hostb", "-f", t, ID);
		assertEquals(0, r.code);
		assertTrue(r.out.contains("written to " + t));
		// The written template is itself valid -w input, so writing it in yields one entry for
		// each host.
		assertEquals(0, host("-w", "-f", t, ID).code);
		assertEquals(lines("200000E08B000001 Linux", "200000E08B0000B1 HPUX"), table(dir, new armhost(), ID));
		// Writing the template again over the existing file succeeds.
		assertEquals(0, host("-t", "-f", t, ID).code);
		assertTrue(read(dir, "template.txt").contains("200000E08B0000B1 HPUX"));
	}

	@Test
	public void theTableHoldsNoMoreThanTheArraysLimit() throws Exception
	{
		String[] big = new String[33];
		for (int i = 0; i < big.length; i++)
			big[i] = String.format("%016X Linux", 0x5000000000000000L + i);
		host("-w", "-f", file(dir, "1.txt", A + " WinNT"), OLDER);
		// 33 entries exceed the limit of 32 even though -c would empty the table first.
		CommandRun r = host("-w", "-c", "-f", file(dir, "33.txt", big), OLDER);
		assertEquals(1, r.code);
		assertTrue(r.out.contains("more than 32 entries"));
		String f32 = file(dir, "32.txt", Arrays.copyOf(big, 32));
		// 32 new entries fit on their own, but merged with the existing A they would make 33, so
		// the write is refused and the table keeps only A.
		r = host("-w", "-f", f32, OLDER);
		assertEquals(1, r.code);
		assertTrue(r.out.contains("would hold more than 32 entries"));
		assertEquals(lines(A + " WinNT"), table(dir, new armhost(), OLDER));
		// With -c the 32 entries replace A and fill the table exactly.
		assertEquals(0, host("-w", "-c", "-f", f32, OLDER).code);
		assertEquals(32, table(dir, new armhost(), OLDER).size());
		// Copying onto A would add a 33rd entry, so the copy fails with exit 1 and the table stays
		// at 32.
		assertEquals(1, host("-cp", "-ws", "5000000000000000", "-wd", A, OLDER).code);
		assertEquals(32, table(dir, new armhost(), OLDER).size());
	}

	@Test
	public void usageAndErrorPaths()
	{
		CommandRun r = host("-?");
		assertEquals(0, r.code);
		assertTrue(r.out.contains("armhost -cp -ws WWN -wd WWN[,WWN...] array-id"));
		assertEquals(2, host().code);
		assertEquals(2, host("-z", ID).code);
		// With -f taking the id as its file name, no array id is left, which is a syntax error.
		assertEquals(2, host("-r", "-f", ID).code);
		assertEquals(5, host("-c", "NOSUCH").code);
	}
}
