/*
 * Tests the armsecure command on array ID: reading its access table to a file, merging or
 * replacing it from a file, clearing it, enabling LUN security, changing the password, copying
 * entries by LUN or by WWN, and writing table files built from hosts and WWNs. The class setup
 * discovers the arrays, creates LUNs 0, 1 and 2 on ID and writes TABLE under PW, all in a
 * class-wide folder. Each test then gets its own folder, with a state directory filled from copies
 * of that start state, so no test sees another's changes. InitialDir points at the test's folder,
 * so bare file names given with -f are read and written there. Tables are compared as unordered
 * sets of lines.
 */
package com.hp.Array2001Mgr.clui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.hp.Array2001Mgr.clui.CommandRun.file;
import static com.hp.Array2001Mgr.clui.CommandRun.lines;
import static com.hp.Array2001Mgr.clui.CommandRun.read;
import static com.hp.Array2001Mgr.clui.CommandRun.table;

import com.hp.PanUtils.ConfigParams.PanConfigParams;

import java.io.File;
import java.nio.file.Files;
import java.util.Set;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * -w waits 4 seconds for the file read, so the table every test starts from is written once and
 * its state directory copied for each test.
 */
public class ArmsecureTest
{
	/**
	 * Serial of the first array in CommandRun.HARDWARE.
	 */
	static final String ID = "00SG1234A001";
	/**
	 * Password the start table is written under; the password test shows any other password is
	 * refused with exit code 2.
	 */
	static final String PW = "pw1";
	/**
	 * Node WWNs: only A appears in TABLE, while B and C serve as copy targets and table-file WWNs.
	 */
	static final String A = "1000000000000001", B = "1000000000000002", C = "1000000000000003";
	/**
	 * Two DEFAULT entries, for LUNs 0 and 5, and two entries for WWN A, on LUNs 0 and 1; the LUN
	 * is the field just before the last number.
	 */
	static final String[] TABLE = {"DEFAULT 0 0", "DEFAULT 5 1", "NODEWWN " + A + " 0 3", "NODEWWN " + A + " 1 2"};

	/**
	 * Kept for the whole class, because each test's setUp copies the start state out of it.
	 */
	@ClassRule
	public static TemporaryFolder start = new TemporaryFolder();

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * State directory of the class folder, read by every setUp after writeTheStartTable has filled
	 * it.
	 */
	private static File startState;
	/**
	 * The test's folder, which is also InitialDir, so out.txt, in.txt and read.txt all live here.
	 */
	private File dir;

	/** Three LUNs (0, 1, 2) and the table TABLE (with an entry for LUN 5, not made yet), under password PW. */
	@BeforeClass
	public static void writeTheStartTable() throws Exception
	{
		// InitialDir is set to the same folder, so start.txt, which file() writes into d, is found
		// by its bare name.
		File d = CommandRun.setUp(start, CommandRun.HARDWARE);
		PanConfigParams.setKeyValue("InitialDir", d.getPath());
		// Discovery runs first; then three 1g LUNs in group 1 are made, giving the table real LUNs
		// 0 to 2 while LUN 5 stays missing.
		assertEquals(0, CommandRun.run(new armdiscover()).code);
		for (String lun : new String[] {"0", "1", "2"})
			assertEquals(0, CommandRun.run(new armcfg(), "-L", lun, "-a", "1g", "-g", "1", ID).code);
		CommandRun r = sec("-w", "-f", file(d, "start.txt", TABLE), "-p", PW, ID);
		assertEquals(0, r.code);
		assertTrue(r.out.contains("entries of start.txt written"));
		// Only the files directly inside this directory are copied for each test.
		startState = new File(d, "state");
	}

	@Before
	public void setUp() throws Exception
	{
		// Repoints the settings, including ARRAY_STATE_DIR, at a new folder, so the class folder's
		// state is only ever read from here on.
		dir = CommandRun.setUp(tmp, CommandRun.HARDWARE);
		PanConfigParams.setKeyValue("InitialDir", dir.getPath());
		File state = new File(dir, "state");
		// Files.copy does not create missing parent directories, so the state directory must exist
		// first.
		state.mkdir();
		for (File f : startState.listFiles())
			Files.copy(f.toPath(), new File(state, f.getName()).toPath());
	}

	private static CommandRun sec(String... args)
	{
		return CommandRun.run(new armsecure(), args);
	}

	@Test
	public void readSavesTheTableInTheInitialDir() throws Exception
	{
		// The bare name out.txt lands in dir, the InitialDir.
		CommandRun r = sec("-r", "-f", "out.txt", "-p", PW, ID);
		assertEquals(0, r.code);
		assertEquals(lines(TABLE), read(dir, "out.txt"));
	}

	@Test
	public void writeMergesTheFileIntoTheTable() throws Exception
	{
		// Merge: A 0 1 replaces A 0 3, which has the same WWN and LUN; DEFAULT 2 1 is added, and
		// the other three entries are kept.
		CommandRun r = sec("-w", "-f", file(dir, "in.txt", "NODEWWN " + A + " 0 1", "DEFAULT 2 1"), "-p", PW, ID);
		assertEquals(0, r.code);
		assertEquals(lines("DEFAULT 0 0", "DEFAULT 5 1", "NODEWWN " + A + " 0 1", "NODEWWN " + A + " 1 2", "DEFAULT 2 1"),
			table(dir, new armsecure(), "-p", PW, ID));
	}

	@Test
	public void writeWithClearReplacesTheTable() throws Exception
	{
		// With -c the table is emptied before in.txt is written, so only the single entry for B
		// remains.
		CommandRun r = sec("-w", "-c", "-f", file(dir, "in.txt", "NODEWWN " + B + " 2 2"), "-p", PW, ID);
		assertEquals(0, r.code);
		assertTrue(r.out.contains("cleared and the entries of in.txt"));
		assertEquals(lines("NODEWWN " + B + " 2 2"), table(dir, new armsecure(), "-p", PW, ID));
	}

	@Test
	public void clearEmptiesTheTable() throws Exception
	{
		assertEquals(0, sec("-c", "-p", PW, ID).code);
		assertEquals(lines(), table(dir, new armsecure(), "-p", PW, ID));
	}

	@Test
	public void enableLunSecurityIsReadBack()
	{
		// armdsp -s reads the security flag back from the array state.
		assertEquals(0, sec("-e", "-p", PW, ID).code);
		assertTrue(CommandRun.dsp("-s", ID).out.contains("Security enabled:_____________________true"));
	}

	@Test
	public void theArrayTakesOnlyItsPassword() throws Exception
	{
		// The wrong password fails with 2, whether clearing or setting a new one; after -n sets
		// pw2, PW is refused, and pw2 reads back the unchanged TABLE.
		assertEquals(2, sec("-c", "-p", "wrong", ID).code);
		assertEquals(2, sec("-n", "pw2", "-p", "wrong", ID).code);
		assertEquals(0, sec("-n", "pw2", "-p", PW, ID).code);
		assertEquals(2, sec("-r", "-f", "out.txt", "-p", PW, ID).code);
		assertEquals(lines(TABLE), table(dir, new armsecure(), "-p", "pw2", ID));
	}

	@Test
	public void copyByLunSkipsLunsTheArrayLacks() throws Exception
	{
		// TABLE holds nothing for LUN 2, so nothing is copied; the exit code is not checked.
		assertTrue(sec("-cp", "-ls", "2", "-ld", "1", "-p", PW, ID).out.contains("Nothing was copied"));
		// LUN 1's single entry, A 1 2, is copied to LUNs 0 and 2: A 0 3 becomes A 0 2 and A 2 2 is
		// added. LUNs 3 to 5 do not exist and are skipped, and the DEFAULT entries stay as they
		// were.
		CommandRun r = sec("-cp", "-ls", "1", "-ld", "0,2-5", "-p", PW, ID);
		assertEquals(0, r.code);
		assertTrue(r.out.contains("LUN 1 to LUNs 0,2-5"));
		assertEquals(lines("DEFAULT 0 0", "DEFAULT 5 1", "NODEWWN " + A + " 0 2", "NODEWWN " + A + " 1 2",
			"NODEWWN " + A + " 2 2"), table(dir, new armsecure(), "-p", PW, ID));
		// A missing source LUN 7, and a list 5-7 in which no LUN exists, both end with 1.
		assertEquals(1, sec("-cp", "-ls", "7", "-ld", "0", "-p", PW, ID).code);
		assertEquals(1, sec("-cp", "-ls", "1", "-ld", "5-7", "-p", PW, ID).code);
	}

	@Test
	public void copyByWwnGivesEachTargetTheSourceEntries() throws Exception
	{
		// B and C each receive A's two entries, so 4 + 2 + 2 = 8 entries.
		CommandRun r = sec("-cp", "-ws", A, "-wd", B + "," + C, "-p", PW, ID);
		assertEquals(0, r.code);
		Set<String> t = table(dir, new armsecure(), "-p", PW, ID);
		assertEquals(8, t.size());
		assertTrue(t.containsAll(lines("NODEWWN " + B + " 0 3", "NODEWWN " + B + " 1 2", "NODEWWN " + C + " 1 2")));
		// The short value 12 as a target fails the whole copy with 1.
		assertEquals(1, sec("-cp", "-ws", A, "-wd", B + ",12", "-p", PW, ID).code);
		// A source WWN with no entries copies nothing.
		assertTrue(sec("-cp", "-ws", "2000000000000009", "-wd", C, "-p", PW, ID).out.contains("Nothing was copied"));
	}

	@Test
	public void tableFileFromHostsAndWwns() throws Exception
	{
		// t.txt gets TABLE plus an entry for each of the two WWNs (localhost's, from HARDWARE, and
		// B) on each of LUNs 0 to 2, so 4 + 2 × 3 = 10 lines.
		CommandRun r = sec("-t", "-h", "localhost", "-w", B, "-f", "t.txt", "-p", PW, ID);
		assertEquals(0, r.code);
		Set<String> t = read(dir, "t.txt");
		assertEquals(4 + 6, t.size());
		assertTrue(t.containsAll(lines(TABLE)));
		assertTrue(t.containsAll(lines("NODEWWN 200000E08B000001 2 3", "NODEWWN " + B + " 0 3")));
		// -t only writes the file; the array's table is still TABLE.
		assertEquals(lines(TABLE), table(dir, new armsecure(), "-p", PW, ID));
		// With no -h or -w given, the file still holds an entry for localhost's WWN.
		assertEquals(0, sec("-t", "-f", "all.txt", "-p", PW, ID).code);
		assertTrue(read(dir, "all.txt").contains("NODEWWN 200000E08B000001 1 3"));
	}

	@Test
	public void tableFileWithClearKeepsOnlyTheDefaultEntries() throws Exception
	{
		// With -c, A's entries are dropped, the DEFAULT entries are kept, and B gets an entry on
		// each of LUNs 0 to 2.
		assertEquals(0, sec("-t", "-c", "-w", B, "-f", "t.txt", "-p", PW, ID).code);
		assertEquals(lines("DEFAULT 0 0", "DEFAULT 5 1", "NODEWWN " + B + " 0 3", "NODEWWN " + B + " 1 3",
			"NODEWWN " + B + " 2 3"), read(dir, "t.txt"));
		// more default entries than LUNs
		sec("-cp", "-ls", "0", "-ld", "1,2", "-p", PW, ID);
		// Copying LUN 0 to LUNs 1 and 2 added DEFAULT 1 0 and DEFAULT 2 0, so four DEFAULT entries
		// now sit beside B's three.
		assertEquals(0, sec("-t", "-c", "-w", B, "-f", "t.txt", "-p", PW, ID).code);
		assertEquals(lines("DEFAULT 0 0", "DEFAULT 1 0", "DEFAULT 2 0", "DEFAULT 5 1", "NODEWWN " + B + " 0 3",
			"NODEWWN " + B + " 1 3", "NODEWWN " + B + " 2 3"), read(dir, "t.txt"));
	}

	@Test
	public void aFileThatFailsIsAnError() throws Exception
	{
		// The directory nodir does not exist, so writing the file fails with 1.
		assertEquals(1, sec("-r", "-f", "nodir/out.txt", "-p", PW, ID).code);
		// The BOGUS line fails the write with 1, and the check after it shows the valid first line
		// was not applied either.
		assertEquals(1, sec("-w", "-f", file(dir, "in.txt", "NODEWWN " + B + " 2 2", "BOGUS"), "-p", PW, ID).code);
		assertEquals(lines(TABLE), table(dir, new armsecure(), "-p", PW, ID));
	}

	@Test
	public void usageAndErrorPaths()
	{
		// Exit codes here: 0 for help, 2 for syntax errors (no arguments, no -p, an unknown
		// switch, -cp without -ld), 1 for a file that fails, and 5 for an unknown array.
		CommandRun r = sec("-?");
		assertEquals(0, r.code);
		assertTrue(r.out.contains("armsecure -cp -ls LUN -ld LUN-list -p password array-id"));
		assertEquals(2, sec().code);
		assertEquals(2, sec("-c", ID).code);
		assertEquals(2, sec("-z", "-p", PW, ID).code);
		assertEquals(2, sec("-cp", "-ls", "1", "-p", PW, ID).code);
		assertEquals(1, sec("-r", "-f", "a|b", "-p", PW, ID).code);
		assertEquals(5, sec("-c", "-p", PW, "NOSUCH").code);
	}
}
