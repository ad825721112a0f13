/*
 * Tests armmgr, which changes an array's settings, its per-port settings and its state (shutdown,
 * restart, reset), as well as the alias, the LUN creation limit, identify lights and advisory
 * locks. Each change is read back from armdsp through value() or port(). OLD is the older model:
 * there, a port setting is copied to the matching port of the other controller, and several
 * switches are refused with exit 8 and no output. Exit codes seen are 0 on success, 1 for a
 * refused or out-of-range value, 2 for syntax, 4 for an unknown FRU, 5 for an unknown array, 7 for
 * an invalid value and 8 for a feature the model lacks.
 */
package com.hp.Array2001Mgr.clui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hp.HpPanDev.Array2001Obj.Array;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class ArmmgrTest extends DiscoveredArrays
{
	/** The newer model (per-port settings, capability 13) and the older one (without it). */

	private static CommandRun mgr(String... args)
	{
		return CommandRun.run(new armmgr(), args);
	}

	/** The value armdsp prints after "label:____". */
	private static String value(String out, String label)
	{
		Matcher m = Pattern.compile(Pattern.quote(label) + ":_*(.*)").matcher(out);
		return m.find() ? m.group(1).trim() : null;
	}

	/**
	 * Reads one label from the armdsp -p report of a single port.
	 */
	private static String port(String port, String id, String label)
	{
		return value(CommandRun.dsp("-p", port, id).out, label);
	}

	@Test
	public void settingsAreReadBackByArmdsp()
	{
		// Each row is the switch, the value given, the label armdsp prints and the value expected
		// there; the two values differ where the label is inverted (-r on shows Read cache
		// disabled true) or names a state (-p disable shows stopped).
		String[][] jobs = {
			{"-a", "off", "Auto rebuild", "off"}, {"-E", "on", "Secure mode enabled", "true"},
			{"-i", "off", "Auto include", "off"}, {"-f", "on", "Auto format drive", "on"},
			{"-hd", "on", "Hang detector", "on"}, {"-bd", "on", "Back-end diagnostics", "on"},
			{"-r", "on", "Read cache disabled", "true"}, {"-w", "false", "Write cache enabled", "false"},
			{"-x", "true", "Disable NVRAM on UPS absent", "true"}, {"-o", "off", "Optimize policy enabled", "false"},
			{"-P", "false", "Prefetch enabled", "false"}, {"-S", "on", "DSPP", "true"},
			{"-t", "25%", "Capacity depletion threshold", "25%"}, {"-j", "42", "Resiliency threshold", "42"},
			{"-J", "singlecontroller", "Simplified setting", "Single controller"},
			{"-h", "enabled", "Hot spare", "enabled"}, {"-C", "parity", "Box-level RAID", "parity"},
			{"-p", "disable", "Scrub state", "stopped"}};
		// All settings are applied before a single -s report is read, so if a later switch undid
		// an earlier one, the check would fail.
		for (String[] j : jobs)
			assertEquals(j[0], 0, mgr(j[0], j[1], ID).code);
		String out = CommandRun.dsp("-s", ID).out;
		for (String[] j : jobs)
			assertEquals(j[0], j[3], value(out, j[2]));
		// Setting a value that is already in place is reported, not treated as an error.
		assertTrue(mgr("-bd", "on", ID).out.contains("already on"));
		assertEquals(0, mgr("-h", "off", OLD).code);
		assertEquals("off", value(CommandRun.dsp("-s", OLD).out, "Hot spare"));
	}

	@Test
	public void shutdownRestartAndReset()
	{
		assertTrue(mgr("-s", "shut", ID).out.contains("shutting down"));
		assertEquals("shut down", value(CommandRun.dsp(ID).out, "Array status"));
		assertEquals(0, mgr("-s", "start", ID).code);
		assertEquals("ready", value(CommandRun.dsp(ID).out, "Array status"));
		assertEquals(0, mgr("-R", "partial", ID).code);
		// Each reset becomes the newest page 1 event, which names whether it was partial or full;
		// -R with no kind is full.
		assertTrue(value(CommandRun.dsp(ID).out, "Last event log entry, page 1").endsWith("partial subsystem reset of both controllers"));
		assertEquals(0, mgr("-R", ID).code);
		assertTrue(value(CommandRun.dsp(ID).out, "Last event log entry, page 1").endsWith("full subsystem reset of both controllers"));
		// half is not a reset kind, so exit 1.
		assertEquals(1, mgr("-R", "half", ID).code);
	}

	@Test
	public void aliasGoesToTheArrayAndTheDeviceDatabase()
	{
		assertTrue(mgr("-D", "backup1", ID).out.contains("backup1"));
		assertEquals("backup1", value(CommandRun.dsp(ID).out, "Array alias"));
		// Once set, the alias also works as an array id for armdsp.
		assertEquals(ID, value(CommandRun.dsp("backup1").out, "Array serial number"));
	}

	@Test
	public void lunLimitKeepsExistingLunsAndTheMaximum()
	{
		// 512 is accepted and stored.
		assertEquals(0, mgr("-n", "512", ID).code);
		assertEquals("512", value(CommandRun.dsp("-s", ID).out, "LUN creation limit"));
		// 2000 is clamped to the maximum of 1024.
		assertTrue(mgr("-n", "2000", ID).out.contains("above the maximum LUN creation limit 1024"));
		assertEquals("1024", value(CommandRun.dsp("-s", ID).out, "LUN creation limit"));
		CommandRun.run(new armcfg(), "-L", "3", "-a", "1g", "-g", "1", ID);
		CommandRun.run(new armcfg(), "-L", "4", "-a", "1g", "-g", "1", ID);
		// A limit of 1 is below the two LUNs that exist, so it is refused and 1024 stays.
		assertTrue(mgr("-n", "1", ID).out.contains("2 LUNs already exist"));
		assertEquals("1024", value(CommandRun.dsp("-s", ID).out, "LUN creation limit"));
		assertEquals(7, mgr("-n", "many", ID).code);
	}

	@Test
	public void portSettingsPerPortOnTheNewerModel()
	{
		// On this model each switch changes only the port it names.
		assertEquals(0, mgr("-q", "32", "M/C1.H2", ID).code);
		assertEquals(0, mgr("-l", "M/C2.H1", "5", ID).code);
		assertEquals(0, mgr("-B", "Linux", "M/C1.H2", ID).code);
		assertEquals(0, mgr("-y", "loop", "M/C1.H1", ID).code);
		assertEquals(0, mgr("-pd", "1", "M/C1.J2", ID).code);
		assertEquals("32", port("M/C1.H2", ID, "Queue full threshold"));
		// M/C1.H1 keeps the default threshold 64, which shows that -q changed only H2.
		assertEquals("64", port("M/C1.H1", ID, "Queue full threshold"));
		assertEquals("5", port("M/C2.H1", ID, "Port ID"));
		assertEquals("Linux", port("M/C1.H2", ID, "Host port behavior"));
		assertEquals("private loop", port("M/C1.H1", ID, "Topology"));
		assertEquals("1 Gbit/s", port("M/C1.J2", ID, "Data rate"));
		assertEquals("auto", port("M/C1.J1", ID, "Data rate"));
		// -d restores the defaults: port ID 0 and the default host behavior.
		assertEquals(0, mgr("-d", ID).code);
		assertEquals("0", port("M/C2.H1", ID, "Port ID"));
		assertEquals("default", port("M/C1.H2", ID, "Host port behavior"));
	}

	@Test
	public void portSettingsPerControllerOnTheOlderModel()
	{
		// On the older model a setting on one controller's port is also applied to the same port
		// of the other controller, as the output lists.
		assertTrue(mgr("-q", "0", "M/C1.H1", OLD).out.contains("M/C1.H1, M/C2.H1 set to 0"));
		assertEquals(0, mgr("-l", "M/C1.H1", "7", OLD).code);
		assertEquals(0, mgr("-B", "WinNT", "M/C2.H1", OLD).code);
		assertEquals(0, mgr("-y", "publicloop", "M/C2.H1", OLD).code);
		assertTrue(mgr("-pd", "1", "M/C1.J1", OLD).out.contains("M/C1.J1, M/C2.J1 set to 1"));
		assertEquals("0", port("M/C2.H1", OLD, "Queue full threshold"));
		assertEquals("7", port("M/C1.H1", OLD, "Port ID"));
		assertEquals("WinNT", port("M/C2.H1", OLD, "Host port behavior"));
		// Host behavior is the exception: it was set on M/C2.H1 only, and M/C1.H1 keeps the
		// default.
		assertEquals("default", port("M/C1.H1", OLD, "Host port behavior"));
		assertEquals("public loop", port("M/C2.H1", OLD, "Topology"));
		assertEquals("1 Gbit/s", port("M/C2.J1", OLD, "Data rate"));
		// A port ID cannot be set on the back-end port J1, so exit 1.
		assertEquals(1, mgr("-l", "M/C1.J1", "7", OLD).code);
		assertEquals(0, mgr("-d", OLD).code);
		// -d brings back 64 and 2 Gbit/s on this model.
		assertEquals("64", port("M/C2.H1", OLD, "Queue full threshold"));
		assertEquals("2 Gbit/s", port("M/C2.J1", OLD, "Data rate"));
	}

	@Test
	public void portSwitchRefusals()
	{
		// 999 lies outside 1 to 255, so the threshold stays at 64.
		CommandRun r = mgr("-q", "999", "M/C1.H1", ID);
		assertTrue(r.out.contains("from 1 to 255"));
		assertEquals("64", port("M/C1.H1", ID, "Queue full threshold"));
		assertTrue(mgr("-q", "10", "M/C1.J1", ID).err.contains("not a host port"));
		assertTrue(mgr("-l", "M/C1.H1", "126", ID).err.contains("from 0 to 125"));
		r = mgr("-y", "ring", "M/C1.H1", ID);
		assertEquals(7, r.code);
		assertTrue(r.err.contains("loop, pointtopoint, publicloop, fabric"));
		assertEquals("fabric", port("M/C1.H1", ID, "Topology"));
		assertEquals(7, mgr("-B", "beos", "M/C1.H1", ID).code);
		assertEquals("default", port("M/C1.H1", ID, "Host port behavior"));
		// Each switch given a controller or FRU that does not exist (C9, M/X) must end with exit 4
		// and a message, never an exception trace.
		for (String[] args : new String[][] {{"-l", "M/C9.H1", "5"}, {"-B", "Linux", "M/X"}, {"-y", "loop", "M/C9.H1"},
			{"-pd", "1", "M/C9.J1"}, {"-q", "10", "M/C9.H1"}, {"-pv", "5", "M/C9.VFP"}})
		{
			r = mgr(args[0], args[1], args[2], ID);
			assertEquals(args[0], 4, r.code);
			assertFalse(args[0], r.err.contains("NullPointerException"));
		}
	}

	@Test
	public void olderModelRefusesWhatItLacks()
	{
		for (String[] args : new String[][] {{"-bd", "on"}, {"-hd", "on"}, {"-C", "parity"}, {"-o", "on"},
			{"-V", "1"}, {"-P", "on"}, {"-S", "on"}, {"-pv", "5", "M/C1.VFP"}, {"-pd", "2", "M/C1.H1"}})
		{
			// Appends OLD as the last argument of each argument set.
			String[] line = java.util.Arrays.copyOf(args, args.length + 1);
			line[args.length] = OLD;
			CommandRun r = mgr(line);
			assertEquals(args[0], 8, r.code);
			// The refusal comes before anything is printed.
			assertEquals(args[0], "", r.out);
		}
		// The refused -pd on M/C1.H1 left its data rate at auto.
		assertEquals("auto", port("M/C1.H1", OLD, "Data rate"));
	}

	@Test
	public void vfpPagingValue()
	{
		assertEquals(0, mgr("-pv", "12", "M/C2.VFP", ID).code);
		assertEquals("12", value(CommandRun.dsp("-vfp", "M/C2", ID).out, "Paging value"));
	}

	@Test
	public void volumeSetRevisionAndChannelResetAreLogged()
	{
		CommandRun r = mgr("-V", "1", ID);
		assertTrue(r.out.contains("Volume set revision set to 1.\nNote:"));
		assertTrue(value(CommandRun.dsp(ID).out, "Last event log entry, page 1").endsWith("volume set revision 1"));
		// Revision 7 is not accepted, so exit 7.
		assertEquals(7, mgr("-V", "7", ID).code);
		assertEquals(0, mgr("-c", "M/C1.H1", ID).code);
		assertTrue(value(CommandRun.dsp(ID).out, "Last event log entry, page 1").endsWith("channel M/C1.H1 reset"));
		// -c resets a channel, so a disk name gives exit 7.
		assertEquals(7, mgr("-c", "M/D1", ID).code);
	}

	@Test
	public void identifyOnlyFrusOfThatArray()
	{
		// E00/D5 is not in the OLD array, so it is refused there.
		assertTrue(mgr("-I", "E00/D5", "on", OLD).err.contains("FRU E00/D5 is not in array " + OLD));
		// FRU names are matched case-insensitively.
		assertEquals(0, mgr("-I", "e00/d5", "on", ID).code);
		// The FRU table row shows the identify column as on, and as "-" once it is turned off.
		assertTrue(CommandRun.dsp("-f", ID).out.matches("(?s).*\nE00/D5 +Disk +\\S+ +on +good.*"));
		assertEquals(0, mgr("-I", "E00/D5", "off", ID).code);
		assertTrue(CommandRun.dsp("-f", ID).out.matches("(?s).*\nE00/D5 +Disk +\\S+ +- +good.*"));
		assertEquals(7, mgr("-I", "M/D99", "on", ID).code);
	}

	@Test
	public void breakingAnAdvisoryLock() throws Exception
	{
		// Another Array object opened directly on the same device takes an advisory lock; armmgr
		// -b createlun breaks it, and the event log names lock 2.
		Array other = new Array(ID, "localhost", "/dev/rdsk/c4t0d0", 0);
		other.open();
		assertTrue(other.advisoryLock(1, 2));
		assertTrue(mgr("-b", "createlun", ID).out.contains("Advisory lock createlun broken."));
		assertTrue(value(CommandRun.dsp(ID).out, "Last event log entry, page 1").matches(".*advisory lock 2 of .* broken"));
		// Once the lock is broken nothing is left to break, and the second call says so.
		assertTrue(mgr("-b", "createlun", ID).out.contains("could not be broken"));
		// portparams is not supported on the older model, and door is not a lock name; both give
		// exit 1.
		CommandRun r = mgr("-b", "portparams", OLD);
		assertEquals(1, r.code);
		assertTrue(r.out.contains("not supported"));
		assertEquals(1, mgr("-b", "door", ID).code);
	}

	@Test
	public void usageAndErrorPaths()
	{
		CommandRun r = mgr("-?");
		assertEquals(0, r.code);
		assertTrue(r.out.contains("armmgr -pv <value> <VFP FRU> <array id>"));
		assertEquals(2, mgr().code);
		// An array id with no switch is a syntax error.
		assertEquals(2, mgr(ID).code);
		assertEquals(2, mgr("-z", "1", ID).code);
		assertEquals(5, mgr("-a", "on", "NOSUCH").code);
		assertEquals(7, mgr("-j", "lots", ID).code);
		// on is not one of the hot spare values, so exit 7.
		assertEquals(7, mgr("-h", "on", ID).code);
		// Out-of-range or unknown values give exit 1 with a message on stderr, never a printed
		// null or a stack trace.
		for (String[] args : new String[][] {{"-j", "300"}, {"-p", "pause"}, {"-t", "101"}, {"-a", "maybe"},
			{"-J", "unknown"}, {"-s", "halt"}})
		{
			r = mgr(args[0], args[1], ID);
			assertEquals(args[0], 1, r.code);
			assertTrue(args[0], r.err.trim().length() > 0);
			assertFalse(args[0], r.err.contains("null") || r.out.contains("null") || r.err.contains("\tat "));
		}
		// The refused -j 300 left the resiliency threshold at 100.
		assertEquals("100", value(CommandRun.dsp("-s", ID).out, "Resiliency threshold"));
	}
}
