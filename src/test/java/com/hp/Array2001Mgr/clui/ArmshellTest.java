/*
 * Drives the Armshell command loop with scripted console input and checks its built-ins (echo,
 * exit, exitCode, help, cd, ls, pwd, setLines, print, record), nested scripts run with <, and
 * redirection with >. shell() swaps System.in, out and err for buffers, runs a new Armshell whose
 * setExitCode also copies the code into the returned CommandRun, and restores the streams even if
 * the shell throws. cd stores the directory as InitialDir in the settings, so a later shell run in
 * the same test starts there. status() reads the shell's own returnStatus, which is separate from
 * the code of the commands the shell runs. LogdelTest and LogprnTest reuse shell() to run their
 * commands.
 */
package com.hp.Array2001Mgr.clui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hp.PanUtils.ConfigParams.PanConfigParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ArmshellTest
{
	static final String ID = "00SG1234A001";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Canonical, because the tests compare it as text with the paths that pwd and cd print.
	 */
	private File dir;

	/** The shell of the last run. */
	static Armshell last;

	/**
	 * Runs the shell (echo off unless switches are given) on the console input; code is the exit
	 * code of the last command the shell ran.
	 */
	static CommandRun shell(String input, String... args)
	{
		// Final so the anonymous shell below can store each exit code into it.
		final CommandRun r = new CommandRun();
		InputStream oldIn = System.in;
		PrintStream oldOut = System.out, oldErr = System.err;
		ByteArrayOutputStream o = new ByteArrayOutputStream(), e = new ByteArrayOutputStream();
		// Console hands over at most one line per read, so the pager in the print test reads only
		// its own Enter and q lines.
		System.setIn(new CommandRun.Console(input));
		// Autoflush makes sure everything printed reaches the buffer before it is read.
		System.setOut(new PrintStream(o, true));
		System.setErr(new PrintStream(e, true));
		try
		{
			// Kept in last so that status() can read the shell afterwards; setExitCode still calls
			// super so that the exitCode command keeps working.
			last = new Armshell()
			{
				public void setExitCode(int c)
				{
					super.setExitCode(c);
					r.code = c;
				}
			};
			// Without switches, echo is turned off so that typed lines are not repeated after the
			// prompt.
			last.executeOptions(args.length == 0 ? new String[] {"-e", "off"} : args);
		}
		finally
		{
			// Restored in finally so that a failing shell run does not leave later tests writing
			// into these buffers.
			System.setIn(oldIn);
			System.setOut(oldOut);
			System.setErr(oldErr);
		}
		r.out = o.toString();
		r.err = e.toString();
		return r;
	}

	/** The status main hands to the process exit. */
	private static int status() throws Exception
	{
		// returnStatus is private, so it is read by reflection.
		Field f = Armshell.class.getDeclaredField("returnStatus");
		f.setAccessible(true);
		return f.getInt(last);
	}

	private static int count(String text, String what)
	{
		// The -1 limit keeps trailing empty strings, so a match at the very end is counted: "a>b>"
		// split on ">" gives three parts, so the count is 2. Pattern.quote makes characters such
		// as [ and % literal.
		return text.split(java.util.regex.Pattern.quote(what), -1).length - 1;
	}

	@Before
	public void setUp() throws Exception
	{
		dir = CommandRun.setUp(tmp, CommandRun.HARDWARE).getCanonicalFile();
		// A directory with a space in its name, for the quoting tests, and a plain file a.txt, for
		// the not-a-directory errors.
		new File(dir, "sub dir").mkdir();
		CommandRun.write(new File(dir, "a.txt"), "text\n");
	}

	@Test
	public void helpAndTheShellsOwnSwitches() throws Exception
	{
		// -? after -e still prints the help with status 0, and the command loop never starts, so
		// no prompt is shown.
		CommandRun r = shell("pwd\n", "-e", "-?");
		assertEquals(0, status());
		assertTrue(r.out.contains("-e [on|off]"));
		assertFalse(r.out.contains("armshell>"));
		// A bad -e value, like an extra argument, sets status 2 and skips the loop.
		r = shell("pwd\n", "-e", "maybe");
		assertEquals(2, status());
		assertTrue(r.err.contains("must be on or off"));
		assertTrue(r.out.contains("Usage: armshell"));
		assertFalse(r.out.contains("armshell>"));
		shell("", "-e", "on", "extra");
		assertEquals(2, status());
		// a command's exit code is not the shell's
		shell("armdsp NOSUCH\n");
		// armdsp NOSUCH exits with 5 elsewhere, yet the shell's status stays 0.
		assertEquals(0, status());
	}

	@Test
	public void echoFollowsTheSwitchAndTheEchoCommandAndExitEndsTheLoop()
	{
		String cd = "cd " + dir;
		// -e accepts ON in upper case. Of the four cd lines before exit, only the one after echo
		// off goes unechoed, so a bare echo turns echoing back on and echo x leaves it on. The cd
		// after exit never runs.
		CommandRun r = shell(cd + "\necho off\n" + cd + "\necho\n" + cd + "\necho x\n" + cd + "\nexit\n" + cd + "\n", "-e", "ON");
		assertEquals(3, count(r.out, "> " + cd + "\n\n"));
		assertTrue(r.out.contains("armshell> \narmshell> \narmshell> echo\n\n"));
		assertTrue(r.out.endsWith("> exit\n\n"));
	}

	@Test
	public void commandsRunByNameAndExitCodeShowsTheirCode()
	{
		// exitCode first shows 5 from armdsp NOSUCH, then 0, so running exitCode itself resets the
		// code. The -c run shows 4, armcopy -? shows 0, and armdsp with no arguments shows 2.
		CommandRun r = shell("armdiscover\narmdsp " + ID + "\narmdsp NOSUCH\nexitCode\nexitCode\n"
			+ "armdsp -c M/C9 " + ID + "\nexitCode\narmcopy -?\nexitCode\narmdsp\nexitCode\narmdiag -?\nfrobnicate x\n");
		assertTrue(r.out.contains("Array serial number:____________________" + ID));
		assertTrue(r.out.contains("armshell> 5\n\narmshell> 0\n"));
		assertTrue(r.out.contains("armshell> 4\n"));
		assertTrue(r.out.contains("Usage: armcopy"));
		assertTrue(r.out.contains("armshell> 0\n\narmshell> \narmshell> 2\n"));
		assertTrue(r.out.contains("Usage: armdiag"));
		assertTrue(r.err.contains("Unknown command: frobnicate x"));
	}

	@Test
	public void helpListsTheCommandsAndShowsEachTopic()
	{
		// help nothing prints no text, and the output ends with the prompt that waits at the end
		// of input.
		CommandRun r = shell("help\nhelp cd\nhelp >\nhelp armdownload\nhelp nothing\n");
		assertTrue(r.out.contains("armdownload       download a firmware image"));
		assertTrue(r.out.contains("cd dir\n  Changes the current directory."));
		assertTrue(r.out.contains("command > file\n"));
		assertTrue(r.out.contains("Usage: armdownload -f image-file array-id"));
		assertTrue(r.out.endsWith("armshell> \narmshell> "));
		assertEquals(0, r.code);
	}

	@Test
	public void cdIsRememberedAndLsAndPwdShowTheDirectory() throws Exception
	{
		// cd with a quoted name enters "sub dir", while cd to a file or a missing name is refused
		// and leaves the directory unchanged.
		CommandRun r = shell("cd " + dir + "\nls\npwd\ncd \"sub dir\"\ncd ../a.txt\ncd nope\nls nope ../a.txt\n");
		assertTrue(r.out.contains("> sub dir/\na.txt\nhardware.txt\nsettings.properties\n"));
		assertTrue(r.out.contains(dir + "\n"));
		// cd stores the directory in InitialDir with a trailing slash.
		assertEquals(dir + File.separator + "sub dir/", PanConfigParams.getKeyValue("InitialDir", ""));
		assertTrue(r.err.contains("../a.txt is not a directory."));
		assertTrue(r.err.contains("nope not found."));
		assertTrue(r.out.contains("nope not found\n"));
		assertTrue(r.err.contains("a.txt\n"));
		// A new shell starts in the directory that the last run stored.
		r = shell("pwd\n");
		assertTrue(r.out.contains(dir + File.separator + "sub dir\n"));
	}

	@Test
	public void quotedArguments()
	{
		new File(dir, "one").mkdir();
		// cd uses the quoted word and ignores the trailing x; an unclosed quote is reported but
		// still takes the rest of the line, so the second pwd shows sub dir.
		CommandRun r = shell("cd " + dir + "\ncd \"one\" x\npwd\ncd \"../sub dir\npwd\n");
		assertTrue(r.out.contains(dir + File.separator + "one\n"));
		assertTrue(r.out.contains(dir + File.separator + "sub dir\n"));
		assertTrue(r.err.contains("no ending quote mark"));
	}

	@Test
	public void printPagesAFileAndSetLinesSetsThePage() throws Exception
	{
		StringBuilder text = new StringBuilder();
		for (int i = 1; i <= 30; i++)
			text.append("line ").append(i).append('\n');
		CommandRun.write(new File(dir, "f.txt"), text.toString());
		CommandRun r = shell("cd " + dir + "\nsetLines 6\nsetLines\nsetLines abc\nsetLines 4\nprint f.txt\n\n\nq\nprint nope\nprint \"sub dir\"\n");
		assertTrue(r.out.contains("setLines = 6"));
		assertTrue(r.err.contains("abc is not a number"));
		assertTrue(r.err.contains("setLines must be at least 5"));
		assertEquals(3, count(r.out, "-- [f.txt] %"));
		assertTrue(r.out.contains("line 4\n-- [f.txt] %"));
		assertTrue(r.out.contains("line 12\n"));
		assertFalse(r.out.contains("line 13"));
		assertTrue(r.err.contains("nope not found."));
		assertTrue(r.err.contains("sub dir is a directory."));
	}

	@Test
	public void scriptsRunNestedUntilExit() throws Exception
	{
		CommandRun.write(new File(dir, "outer.txt"), "armdiscover\n< inner.txt\nexitCode\nexit\npwd\n");
		CommandRun.write(new File(dir, "inner.txt"), "armdsp NOSUCH\n");
		// Script lines are shown after a prompt carrying the nesting depth, even with echo off.
		// The 5 from inner.txt is still seen by exitCode in outer.txt, and exit ends only
		// outer.txt, so its pwd never runs while the console's own exitCode does.
		CommandRun r = shell("cd " + dir + "\n< outer.txt\nexitCode\n< nofile.txt\n<\n");
		assertTrue(r.out.contains("\n[1]armshell> armdiscover\n"));
		assertTrue(r.out.contains("\n[2]armshell> armdsp NOSUCH\n"));
		assertTrue(r.out.contains("\n[1]armshell> exitCode\n5\n"));
		assertFalse(r.out.contains("pwd"));
		assertTrue(r.out.contains("\narmshell> 0\n"));
		assertTrue(r.err.contains("nofile.txt not found"));
		assertTrue(r.err.contains("no file given to run."));
	}

	@Test
	public void redirectionWritesOneCommandToAFile() throws Exception
	{
		// Only armdsp's output goes to out.txt, and the word after the file name is ignored; pwd
		// without >, afterwards, prints to the console again.
		CommandRun r = shell("armdiscover\ncd " + dir + "\narmdsp " + ID + " > out.txt ignored\npwd\npwd >\npwd > state x\npwd > /nonexistent/x\n");
		String file = new String(Files.readAllBytes(new File(dir, "out.txt").toPath()));
		assertTrue(file.contains("Array serial number:____________________" + ID));
		assertFalse(r.out.contains("Array serial number"));
		assertTrue(r.out.contains(dir + "\n"));
		assertTrue(r.err.contains("no file given to write to"));
		assertTrue(r.err.contains(dir + File.separator + "state is a directory"));
		assertTrue(r.err.contains("/nonexistent/x cannot write"));
	}

	@Test
	public void recordKeepsEverythingUntilStopped() throws Exception
	{
		// A record file that cannot be written is reported, and the shell goes on: three prompts,
		// for record, for pwd and at the end of input.
		CommandRun r = shell("record /nonexistent/r.txt\npwd\n");
		assertEquals(3, count(r.out, "armshell> "));
		assertTrue(r.err.contains("/nonexistent/r.txt cannot write"));
		CommandRun.write(new File(dir, "s.txt"), "armdsp NOSUCH\npwd > inner.txt\n");
		// While recording, output and error text, including that of script commands, go to rec.txt
		// instead of the console. pwd > inner.txt inside the script still writes its own file, and
		// a bare record stops the recording.
		r = shell("cd " + dir + "\nrecord rec.txt\npwd\n< s.txt\nls\nrecord\ncd \"sub dir\"\npwd\n");
		String file = new String(Files.readAllBytes(new File(dir, "rec.txt").toPath()));
		assertTrue(new String(Files.readAllBytes(new File(dir, "inner.txt").toPath())).startsWith(dir + "\n"));
		assertTrue(file.contains(dir + "\n"));
		assertTrue(file.contains("Device NOSUCH is not in the device database."));
		assertTrue(file.contains("sub dir/\n"));
		assertFalse(file.contains(dir + File.separator + "sub dir"));
		assertFalse(r.out.contains("sub dir/"));
		assertTrue(r.out.contains(dir + File.separator + "sub dir\n"));
	}
}
