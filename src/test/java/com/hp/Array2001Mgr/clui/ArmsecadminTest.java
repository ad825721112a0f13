/*
 * Tests Armsecadmin, an interactive session against the security server on localhost that adds,
 * deletes and lists users by group and host. Login is accepted only from an Administrator. session
 * joins the typed lines with newlines and feeds them as standard input. firstRun prepends the five
 * lines that log in while no user exists yet and add administrator boss, so later sessions in the
 * same test can log in as boss. The last test checks that array commands, once SDM_SECURITY is on,
 * log in as a per-user, per-host CLI account held by this server.
 */
package com.hp.Array2001Mgr.clui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hp.PanUtils.ConfigParams.PanConfigParams;

import java.io.InputStream;
import java.net.InetAddress;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

public class ArmsecadminTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A session that keeps reading once its input has ended fails here. */
	@Rule
	public Timeout timeout = Timeout.seconds(60);

	@Before
	public void setUp() throws Exception
	{
		CommandRun.setUp(tmp, CommandRun.HARDWARE);
	}

	/** Armsecadmin -host localhost with the lines typed. */
	private static CommandRun session(String... lines)
	{
		InputStream in = System.in;
		// The trailing newline ends the last typed line; System.in is restored in finally for the
		// following runs.
		System.setIn(new CommandRun.Console(String.join("\n", lines) + "\n"));
		try
		{
			return CommandRun.run(new Armsecadmin(), "-host", "localhost");
		}
		finally
		{
			System.setIn(in);
		}
	}

	/** The first run (no user yet, anyone logs in) adds administrator boss (password pw). */
	private static CommandRun firstRun(String... lines)
	{
		// Five fixed lines come first: login name, password, the add command and the password
		// twice.
		String[] all = new String[lines.length + 5];
		String[] start = {"anyone", "x", "add -user boss -group Administrator -host h0", "pw", "pw"};
		System.arraycopy(start, 0, all, 0, 5);
		System.arraycopy(lines, 0, all, 5, lines.length);
		return session(all);
	}

	@Test
	public void firstRunAddsUsersAndListsThem()
	{
		CommandRun r = session("anyone", "x",
			"add -user ops -group Guest -host h1", "a", "b", "p1", "p1",
			"exit",
			"add -user boss -group Administrator -host h2", "pw", "pw",
			"add -user bridge -group smi-s -host h3", "q", "q",
			"list", "exit");
		assertTrue(r.err.contains("The passwords do not match. Please try again."));
		// Splitting with limit -1 keeps trailing pieces, so the piece count minus one is the
		// number of times the message appears: once, even though users are added several times.
		assertEquals(1, r.out.split("A new user database file was created.", -1).length - 1);
		assertTrue(r.out.contains("Add a user to the Administrator group before you exit."));
		// Users are listed in the order added, and the group typed as smi-s is shown as SMI-S.
		assertTrue(r.out.contains("User   Group         Host \n--------------------------\n"
			+ "ops    Guest         h1   \nboss   Administrator h2   \nbridge SMI-S         h3   \n"));
	}

	@Test
	public void onlyAnAdministratorLogsIn()
	{
		firstRun("add -user ops -group Guest -host h1", "p1", "p1", "exit");
		// Two wrong logins are retried; the third (pw1 is also wrong) ends the session before any
		// prompt.
		CommandRun r = session("boss", "bad", "ops", "wrong", "boss", "pw1");
		assertEquals(2, r.err.split("Login failed. Please try again.", -1).length - 1);
		assertTrue(r.err.contains("Authentication failed."));
		assertFalse(r.out.contains("armsecadmin localhost>"));
		// A Guest with the right password still cannot use the command.
		r = session("ops", "p1");
		assertTrue(r.out.contains("Only a user of the Administrator group may use this command."));
		assertTrue(r.err.contains("Authentication failed."));
		r = session("boss", "pw", "exit");
		assertTrue(r.out.contains("armsecadmin localhost> "));
		assertEquals("", r.err);
	}

	@Test
	public void deleteFromOneGroupOrFromEvery()
	{
		CommandRun r = firstRun("add -user ops -group Guest -host h1", "p1", "p1",
			"add -user ops -group Operators -host h2", "p2", "p2",
			"del -user ops -group guest", "list",
			"del -user ops", "list", "exit");
		// Each list starts after its dashed rule, so lists[1] and lists[2] are the output after
		// the first and second list commands.
		String[] lists = r.out.split("-{10,}\n");
		assertTrue(lists[1].contains("ops  Operators     h2"));
		assertFalse(lists[1].contains("Guest"));
		assertFalse(lists[2].contains("ops"));
		assertTrue(lists[2].contains("boss Administrator h0"));
	}

	@Test
	public void anotherHostNeedsItsOwnLogin() throws Exception
	{
		String here = InetAddress.getLocalHost().getHostName();
		CommandRun r = firstRun("add -user ops -group Guest -host h1", "p1", "p1",
			"host nosuchhost.invalid", "host " + here, "ops", "p1", "list", "host " + here, "boss", "pw", "exit");
		assertTrue(r.err.contains("Cannot reach the security server on host nosuchhost.invalid. The current host is kept."));
		assertTrue(r.err.contains("Authentication on the new host failed."));
		// the failed login keeps the current host; the next one switches
		String after = r.out.substring(r.out.indexOf("Only a user of the Administrator group may use this command."));
		int next = after.indexOf("armsecadmin ");
		assertEquals(next, after.indexOf("armsecadmin localhost> "));
		assertTrue(after.indexOf("armsecadmin " + here + "> ", next + 1) > 0);
	}

	@Test
	public void theEndOfInputEndsTheSession()
	{
		firstRun("exit");
		// After boss, the input ends, and the login attempts that follow count as failures until
		// authentication gives up; the timeout rule catches a session that loops instead.
		CommandRun r = session("boss");
		assertEquals(2, r.err.split("Login failed. Please try again.", -1).length - 1);
		assertTrue(r.err.contains("Authentication failed."));
	}

	@Test
	public void commandErrors()
	{
		// Each bad command is reported and the session goes on; the add without -group never
		// creates ops.
		CommandRun r = firstRun("help me", "remove ops", "add -user ops -host h1", "list all", "exit");
		assertTrue(r.err.contains("The help command takes no arguments."));
		assertTrue(r.out.contains("Commands:\n  help "));
		assertTrue(r.err.contains("Unknown command: remove ops"));
		assertTrue(r.err.contains("Syntax error: not enough arguments.\nSyntax error: the option -group or its value is missing."));
		assertTrue(r.err.contains("Syntax error: too many arguments."));
		assertFalse(r.out.contains("ops "));
	}

	@Test
	public void helpMissingHostAndUnreachableHost()
	{
		CommandRun r = CommandRun.run(new Armsecadmin(), "-?");
		assertTrue(r.out.startsWith("Usage: Armsecadmin -host host"));
		assertTrue(r.out.contains("Commands:"));
		r = CommandRun.run(new Armsecadmin(), "localhost");
		// A bare host name without -host is a syntax error followed by the usage text.
		assertTrue(r.err.startsWith("Syntax error: the option -host or its value is missing.\n\nUsage: Armsecadmin"));
		r = CommandRun.run(new Armsecadmin(), "-host", "nosuchhost.invalid");
		assertEquals("Cannot reach the security server on host nosuchhost.invalid.\n", r.err);
		assertEquals("", r.out);
	}

	@Test
	public void arrayCommandsLogInAsTheCliAccountOfTheSecurityServer() throws Exception
	{
		assertEquals(0, CommandRun.run(new armdiscover()).code);
		PanConfigParams.setKeyValue("SDM_SECURITY", "true");
		// With SDM_SECURITY set, dsp logs in as the account named from user.name, _cli_ and the
		// local host name.
		String account = System.getProperty("user.name") + "_cli_" + InetAddress.getLocalHost().getHostName();
		CommandRun r = CommandRun.dsp("00SG1234A001");
		assertEquals(1, r.code);
		assertTrue(r.out.contains("Login failed. You are not allowed to access this system"));
		firstRun("add -user " + account + " -group Guest -host h1", "other", "other", "exit");
		// The account exists but its password other is not accepted, so dsp still fails.
		assertEquals(1, CommandRun.dsp("00SG1234A001").code);
		session("boss", "pw", "del -user " + account,
			"add -user " + account + " -group Guest -host h1", "cli-password-placeholder", "cli-password-placeholder", "exit");
		r = CommandRun.dsp("00SG1234A001");
		assertEquals(0, r.code);
		assertTrue(r.out.contains("Array serial number:____________________00SG1234A001"));
	}
}
