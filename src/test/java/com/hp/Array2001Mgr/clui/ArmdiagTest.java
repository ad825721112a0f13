/*
 * Runs Armdiag against the arrays from DiscoveredArrays, writing and reading files in dir, and
 * checks exit codes, printed text, written files and what armlog shows afterwards. setUp stores
 * the service password in the settings before each test, because the SCSI commands check -p
 * against it. Codes seen: 0 success, 1 failed command or no core dump, 2 syntax, 4 unknown disk, 9
 * DATA_OUT without a data file, 10 wrong password.
 */
package com.hp.Array2001Mgr.clui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hp.PanUtils.ConfigParams.PanConfigParams;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;

public class ArmdiagTest extends DiscoveredArrays
{
	static final String PW = "service-pw";
	static final String INQUIRY = "120000002400";

	@Before
	public void setUp() throws Exception
	{
		PanConfigParams.setKeyValue("SERVICE_PASSWORD", PW);
	}

	private static CommandRun diag(String... args)
	{
		return CommandRun.run(new Armdiag(), args);
	}

	private String read(String name) throws Exception
	{
		// ISO-8859-1 maps each byte to one char, so binary files such as core.bin compare exactly.
		return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.ISO_8859_1);
	}

	private String path(String name)
	{
		return new File(dir, name).getPath();
	}

	@Test
	public void informationIntoAFile() throws Exception
	{
		CommandRun r = diag("-I", "-if", path("info.txt"), ID);
		assertEquals(0, r.code);
		assertTrue(r.out.contains("Reading the controller event log ..."));
		assertTrue(read("info.txt").contains("Serial number:                 " + ID));
		// -q drops the progress lines but the file is still written.
		r = diag("-I", "-if", path("quiet.txt"), "-q", ID);
		assertEquals(0, r.code);
		assertFalse(r.out.contains("Reading"));
		assertTrue(new File(dir, "quiet.txt").exists());
		assertEquals(2, diag("-I", "-x", ID).code);
	}

	@Test
	public void scsiCommandToTheControllerIsLogged() throws Exception
	{
		// -df receives the returned data and -sf the status text.
		CommandRun r = diag("-C", "-c", INQUIRY, "-p", PW, "-dir", "DATA_IN", "-df", path("inq.txt"), "-sf", path("st.txt"), ID);
		assertEquals(0, r.code);
		assertTrue(read("inq.txt").contains("A6189B"));
		assertTrue(read("st.txt").contains("completed successfully"));
		String log = CommandRun.run(new armlog(), "-c", ID).out;
		assertTrue(log.contains("raw scsi\narrayID: " + ID + "\ncdb: " + INQUIRY + "\nfru location: M/C1"));
	}

	@Test
	public void dataOutFromAFileChangesTheArray() throws Exception
	{
		assertEquals(0, diag("-tm", "on", ID).code);
		// set scrub threshold (FD1E 07 ... 6E) to 0x21 = 33
		CommandRun.write(new File(dir, "data.txt"), "21000000 00000000\n\n00000000 00000000\n");
		// The data file is hex text split by spaces and a blank line, and the command accepts it.
		CommandRun r = diag("-C", "-c", "FD1E07006E0000001000", "-p", PW, "-dir", "DATA_OUT", "-df", path("data.txt"), ID);
		assertEquals(0, r.code);
		assertTrue(diag("-AUTORAID", "-gs", ID).out.contains("Scrub Threshold value is:33%"));
	}

	@Test
	public void theOtherControllerAnswersWhenTheFirstFails()
	{
		// With M/C1 failed, the command is retried on M/C2.
		assertEquals(0, diag("-fc", "M/C1", ID).code);
		CommandRun r = diag("-C", "-c", INQUIRY, "-p", PW, "-dir", "DATA_IN", ID);
		assertEquals(0, r.code);
		assertTrue(r.out.contains("Looking for M/C2"));
		assertTrue(r.out.contains("completed successfully"));
		// an unknown command fails on both
		r = diag("-C", "-c", "2A00", "-p", PW, "-dir", "NO_DATA", ID);
		assertEquals(1, r.code);
	}

	@Test
	public void scsiCommandToADisk()
	{
		CommandRun r = diag("-P", "-f", "E00/D2", "-c", "4D0002", "-p", PW, "-dir", "DATA_IN", "-b", "64", ID);
		assertEquals(0, r.code);
		// -b sets the data length, and the data comes back as a hex dump with offsets.
		assertTrue(r.out.contains("0000: 02 00 00 3C"));
		r = diag("-P", "-f", "M/D3", "-c", INQUIRY, "-p", PW, "-dir", "DATA_IN", "-b", "36", "-i", "2", ID);
		// -i 2 runs the command twice; split with limit -1 keeps trailing pieces, so the count is
		// the piece count minus one.
		assertEquals(2, r.out.split("DISK36G", -1).length - 1);
		// An absent disk gives 4; a command the disk rejects gives 1.
		assertEquals(4, diag("-P", "-f", "M/D99", "-c", INQUIRY, "-p", PW, "-dir", "DATA_IN", ID).code);
		assertEquals(1, diag("-P", "-f", "M/D3", "-c", "FC04", "-p", PW, "-dir", "DATA_IN", ID).code);
	}

	@Test
	public void passwordAndSyntaxOfScsiCommands() throws Exception
	{
		CommandRun r = diag("-C", "-c", INQUIRY, "-p", "guess", "-dir", "DATA_IN", ID);
		assertEquals(10, r.code);
		assertTrue(r.out.contains("The password is not correct."));
		// An empty stored password rejects even the right -p.
		PanConfigParams.setKeyValue("SERVICE_PASSWORD", "");
		assertEquals(10, diag("-C", "-c", INQUIRY, "-p", PW, "-dir", "DATA_IN", ID).code);
		// Missing -p, a non-hex cdb, an unknown direction and -P without -f are syntax errors;
		// DATA_OUT without -df gives 9.
		assertEquals(2, diag("-C", "-c", INQUIRY, "-dir", "DATA_IN", ID).code);
		assertEquals(2, diag("-C", "-c", "12XY", "-p", PW, "-dir", "DATA_IN", ID).code);
		assertEquals(2, diag("-C", "-c", INQUIRY, "-p", PW, "-dir", "IN", ID).code);
		assertEquals(2, diag("-P", "-c", INQUIRY, "-p", PW, "-dir", "DATA_IN", ID).code);
		assertEquals(9, diag("-C", "-c", INQUIRY, "-p", PW, "-dir", "DATA_OUT", ID).code);
	}

	@Test
	public void disksReachedThroughOnePathOnly()
	{
		CommandRun r = diag("-W", ID);
		assertEquals(0, r.code);
		assertTrue(r.out.contains("None"));
		// Taking down E00/C1 leaves the E00 disks with one path.
		assertEquals(0, CommandRun.run(new armcfg(), "-D", "E00/C1", "-d", ID).code);
		r = diag("-W", ID);
		assertTrue(r.out.contains("Disks reached through one path only: E00/D1, E00/D2, E00/D3, E00/D4, E00/D5"));
		assertFalse(r.out.contains("None"));
		assertEquals(2, diag("-W", "-x", ID).code);
	}

	@Test
	public void failAControllerThenReadItsCore() throws Exception
	{
		CommandRun r = diag("-Core", ID);
		assertEquals(1, r.code);
		assertTrue(r.err.contains("The controller holds no core dump."));
		// Lower-case m/c2 is accepted, and the failure is found by armlog with -sv 4.
		assertEquals(0, diag("-fc", "m/c2", ID).code);
		assertTrue(CommandRun.run(new armlog(), "-c", "-sv", "4", ID).out.contains("controller M/C2 failed on request"));
		assertEquals(0, diag("-Core", "-Cf", path("core.bin"), ID).code);
		String core = read("core.bin");
		assertFalse(core.isEmpty());
		// Without -Cf the dump goes to standard output, identical to the file.
		assertEquals(core, diag("-Core", ID).out);
		// -q with -Cf, and any FRU other than the two controllers, are syntax errors.
		assertEquals(2, diag("-Core", "-Cf", path("x"), "-q", ID).code);
		assertEquals(2, diag("-fc", "M/C3", ID).code);
	}

	@Test
	public void testModeOnIsLogged()
	{
		assertTrue(diag("-tm", "ON", ID).out.contains("Success: Test mode enabled"));
		// A second enable reports an error in the output; the code is not checked.
		assertTrue(diag("-tm", "on", ID).out.contains("Error: Test mode already enabled"));
		assertTrue(CommandRun.run(new armlog(), "-c", ID).out.contains("test mode enabled"));
		assertEquals(2, diag("-tm", "maybe", ID).code);
	}

	@Test
	public void autoRaidThresholdsSetThenShownTogether()
	{
		// -so takes three numbers; the first shows as Min and the third as Mig Utilization.
		CommandRun r = diag("-AUTORAID", "-ss", "33", "-sb", "44", "-so", "10", "90", "5", ID);
		assertEquals(0, r.code);
		assertTrue(r.out.contains("Scrub set to 33%"));
		assertTrue(r.out.contains("Balance set to 44%"));
		r = diag("-AUTORAID", "-gs", "-go", "-gb", ID);
		assertEquals(0, r.code);
		assertTrue(r.out.contains("Scrub Threshold value is:33%"));
		assertTrue(r.out.contains("Min Utilization : 10%"));
		assertTrue(r.out.contains("Mig Utilization : 5%"));
		assertTrue(r.out.contains("R1 Threshold \t  : 0%"));
		assertTrue(r.out.contains("Balance Threshold value is: 44%"));
		// The get run also reports test mode disabled.
		assertTrue(r.out.contains("Success: Test mode disabled"));
		assertEquals(2, diag("-AUTORAID", ID).code);
		// 100 lies outside the accepted scrub range and gives 2.
		assertEquals(2, diag("-AUTORAID", "-ss", "100", ID).code);
		assertEquals(2, diag("-AUTORAID", "-so", "5", "x", ID).code);
	}

	@Test
	public void usageAndErrorPaths()
	{
		CommandRun r = diag("-?");
		assertEquals(0, r.code);
		assertTrue(r.out.contains("armdiag -fc M/C1|M/C2 <array id>"));
		assertTrue(r.out.contains("-Cf <file>"));
		// Unlike armcfg, no arguments gives 0 here, and an unknown array with -W gives 2 rather
		// than 5.
		assertEquals(0, diag().code);
		assertEquals(2, diag("-Z", ID).code);
		assertEquals(2, diag("-W", "NOSUCH").code);
	}
}
