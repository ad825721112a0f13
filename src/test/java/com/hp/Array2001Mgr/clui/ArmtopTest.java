/*
 * Tests armtop's listing of which array LUNs each host sees, one row per array and LUN, with
 * columns set by the settings. setUp adds a third array of another product to HARDWARE, so
 * discovery records three arrays, but only the two arrays of the products this suite manages are
 * ever listed. Hosts named on the command line are listed, or the scanned hosts when none are
 * given. An unknown host is reported, and the remaining hosts are still listed.
 */
package com.hp.Array2001Mgr.clui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hp.PanUtils.ConfigParams.PanConfigParams;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ArmtopTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void setUp() throws Exception
	{
		// The extra array has a product the listing leaves out.
		CommandRun.setUp(tmp, CommandRun.HARDWARE
			+ "array serial=00SG9999C003 product=Z9999A host=localhost device=/dev/rdsk/c8t0d0 enclosures=0 disks=4 disksize=9g\n");
		assertTrue(CommandRun.run(new armdiscover()).out.contains("recorded 3 array(s)"));
	}

	private static CommandRun top(String... args)
	{
		return CommandRun.run(new armtop(), args);
	}

	@Test
	public void namedHostListsTheArrayLunsItSees()
	{
		// LUN 0 is made on ID in group 2, so its row shows RG 2 and controller 1.
		assertEquals(0, CommandRun.run(new armcfg(), "-L", "0", "-a", "1g", "-g", "2", "00SG1234A001").code);
		CommandRun r = top("localhost");
		assertEquals(0, r.code);
		assertTrue(r.out.startsWith("Host      Serial Number    Alias            LUN   RG Ctrl Device File \n-----"));
		assertTrue(r.out.contains("localhost 00SG1234A001                      0     2  1    /dev/rdsk/c4t0d0 \n"));
		// the older model has no LUN 0 yet: no redundancy group, no controller
		assertTrue(r.out.contains("localhost 00SG1234B002                      0             /dev/rdsk/c6t0d0 \n"));
		// only the product ids of the arrays this suite manages are listed
		assertFalse(r.out.contains("00SG9999C003"));
	}

	@Test
	public void withoutHostsTheScannedHostsAreListed()
	{
		CommandRun r = top();
		assertEquals(0, r.code);
		assertTrue(r.out.contains("00SG1234A001"));
		assertTrue(r.out.contains("/dev/rdsk/c6t0d0"));
	}

	@Test
	public void settingsChooseTheColumns() throws Exception
	{
		// at_HOST renames the header to Server with width 12, so each cell is padded to 12 and
		// then a space is added: "localhost" plus 4 spaces makes 13 characters, while the other
		// columns are 16 wide plus a space.
		PanConfigParams.setKeyValue("ARMTOPOLOGY_FORMAT", "HOST,DB_PROD,DB_SN,ONWWN");
		PanConfigParams.setKeyValue("at_HOST", "Server,12");
		CommandRun r = top("localhost");
		assertEquals(0, r.code);
		assertTrue(r.out.startsWith("Server       Product          Serial Number    Orig Node WWN    \n"));
		assertTrue(r.out.contains("localhost    A6188A           00SG1234B002     200000E08B000001 \n"));
	}

	@Test
	public void helpAndUnknownHosts()
	{
		// -? prints the usage on the error stream, names the command armtopology, writes nothing
		// to standard output and exits with −1.
		CommandRun r = top("localhost", "-?");
		assertEquals(-1, r.code);
		assertTrue(r.err.startsWith("Usage: armtopology [host ...]"));
		assertEquals("", r.out);
		// The unknown host is reported on the error stream, yet localhost is still listed and the
		// code is 0.
		r = top("nosuchhost.invalid", "localhost");
		assertEquals(0, r.code);
		assertTrue(r.err.contains("Unknown host: nosuchhost.invalid"));
		assertTrue(r.out.contains("localhost 00SG1234A001"));
	}
}
