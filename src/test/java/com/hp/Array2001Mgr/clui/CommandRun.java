package com.hp.Array2001Mgr.clui;

import com.hp.PanUtils.ConfigParams.PanConfigParams;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.rules.TemporaryFolder;

/**
 * Runs a command in shell mode against a stand-in set up in a temporary folder: a settings file,
 * a state directory and the hardware input file.
 */
class CommandRun
{
	static final String HARDWARE =
		"array serial=00SG1234A001 product=A6189B host=localhost device=/dev/rdsk/c4t0d0 enclosures=1 disks=20 disksize=36g\n"
		+ "array serial=00SG1234B002 product=A6188A host=localhost device=/dev/rdsk/c6t0d0 enclosures=0 disks=6 disksize=18g\n"
		+ "host name=localhost os=Linux wwns=200000E08B000001\n";

	int code;
	String out, err;

	/** Points the settings at a new folder holding the given hardware file. */
	static File setUp(TemporaryFolder tmp, String hardware) throws IOException
	{
		File dir = tmp.newFolder();
		write(new File(dir, "hardware.txt"), hardware);
		File settings = new File(dir, "settings.properties");
		System.setProperty(PanConfigParams.FILE_PROPERTY, settings.getPath());
		PanConfigParams.setKeyValue("ARRAY_HARDWARE_FILE", new File(dir, "hardware.txt").getPath());
		PanConfigParams.setKeyValue("ARRAY_STATE_DIR", new File(dir, "state").getPath());
		return dir;
	}

	static void write(File f, String text) throws IOException
	{
		try (FileWriter w = new FileWriter(f))
		{
			w.write(text);
		}
	}

	/** Writes the lines to a file of the folder and returns its name. */
	static String file(File dir, String name, String... lines) throws IOException
	{
		write(new File(dir, name), String.join("\n", lines) + "\n");
		return name;
	}

	/** The lines of a file of the folder, in no order. */
	static Set<String> read(File dir, String name) throws IOException
	{
		return new HashSet<String>(Files.readAllLines(new File(dir, name).toPath()));
	}

	static Set<String> lines(String... lines)
	{
		return new HashSet<String>(Arrays.asList(lines));
	}

	/** The array's table as its lines, saved by the command with -r -f read.txt and the arguments. */
	static Set<String> table(File dir, clui command, String... args) throws IOException
	{
		String[] all = new String[args.length + 3];
		all[0] = "-r";
		all[1] = "-f";
		all[2] = "read.txt";
		System.arraycopy(args, 0, all, 3, args.length);
		assertEquals(0, run(command, all).code);
		return read(dir, "read.txt");
	}

	/**
	 * Input as a user types it at a terminal: each read hands over at most one line, so each
	 * reader of the command (its command reader, a pager, a password prompt) gets its own lines.
	 */
	static class Console extends InputStream
	{
		private final byte[] b;
		private int pos;

		Console(String text)
		{
			b = text.getBytes();
		}

		public int read()
		{
			return pos < b.length ? b[pos++] & 0xff : -1;
		}

		public int read(byte[] buf, int off, int len)
		{
			if (pos >= b.length)
				return -1;
			int n = 0;
			while (n < len && pos < b.length)
				if ((buf[off + n++] = b[pos++]) == '\n')
					break;
			return n;
		}
	}

	static CommandRun dsp(String... args)
	{
		return run(new armdsp(), args);
	}

	static CommandRun run(clui command, String... args)
	{
		final CommandRun r = new CommandRun();
		PrintStream oldOut = System.out, oldErr = System.err;
		ByteArrayOutputStream o = new ByteArrayOutputStream(), e = new ByteArrayOutputStream();
		System.setOut(new PrintStream(o, true));
		System.setErr(new PrintStream(e, true));
		try
		{
			command.setShellMode(new Armshell()
			{
				public void setExitCode(int c)
				{
					r.code = c;
				}
			});
			command.executeOptions(args);
		}
		finally
		{
			System.setOut(oldOut);
			System.setErr(oldErr);
		}
		r.out = o.toString();
		r.err = e.toString();
		return r;
	}
}
