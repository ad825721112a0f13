/*
 * Runs armdownload inside the shell test helper and checks that an image file is matched against
 * the target array before it is used. The first line of the image names a product and a revision.
 * When the product matches the array, the revision becomes what armdsp reports. When it does not
 * match, or the file is missing or not an image, the command exits 1 and the firmware stays as it
 * was.
 */
package com.hp.Array2001Mgr.clui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/** armdownload, run by the shell (ArmDloadClui). */
public class ArmdownloadTest extends DiscoveredArrays
{

	/**
	 * Feeds one armdownload line to a new shell run; no cd comes before it, so the tests pass full
	 * File paths.
	 */
	private static CommandRun download(String args)
	{
		return ArmshellTest.shell("armdownload " + args + "\n");
	}

	@Test
	public void theImageFromTheShellsDirectoryBecomesTheFirmware() throws Exception
	{
		CommandRun.write(new File(dir, "fw.img"), "FIRMWARE A6189B 2.50\nimage data\n");
		// The cd comes first so that the relative name fw.img resolves in dir.
		CommandRun r = ArmshellTest.shell("cd " + dir + "\narmdownload -f fw.img " + ID + "\n");
		assertEquals(0, r.code);
		assertTrue(r.out.contains("the controllers will run firmware 2.50."));
		r = CommandRun.dsp(ID);
		assertTrue(r.out.contains("Firmware revision:____________________2.50"));
		// 32 bytes is the whole image: the 20-character first line plus its newline (21), then
		// "image data" plus its newline (11).
		assertTrue(r.out.contains("firmware 2.50 downloaded (32 bytes)"));
	}

	@Test
	public void errorPaths() throws Exception
	{
		// -? is help and exits 0; no operands, or -f followed by only one word, is a syntax error,
		// exit 2.
		assertEquals(0, download("-?").code);
		assertEquals(2, download("").code);
		assertEquals(2, download("-f " + ID).code);
		CommandRun r = download("-f nofile.img " + ID);
		assertEquals(1, r.code);
		assertTrue(r.err.contains("cannot read the image file nofile.img"));
		File other = new File(dir, "other.img"), bad = new File(dir, "bad.img");
		CommandRun.write(other, "FIRMWARE A6188A 2.00\n");
		CommandRun.write(bad, "not an image\n");
		// An unknown array id gives exit 5.
		assertEquals(5, download("-f " + other + " NOSUCH").code);
		r = download("-f " + other + " " + ID);
		assertEquals(1, r.code);
		assertTrue(r.err.contains("the image is for product A6188A, not A6189B"));
		assertEquals(1, download("-f " + bad + " " + ID).code);
		// The refused image with revision 2.00 left the array's firmware revision unchanged.
		assertFalse(CommandRun.dsp(ID).out.contains("Firmware revision:____________________2.00"));
	}
}
