package com.hp.Array2001Mgr.clui;

import com.hp.PanUtils.ConfigParams.PanConfigParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;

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
