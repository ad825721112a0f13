package com.hp.PanUtils;

import com.hp.PanUtils.ConfigParams.PanConfigParams;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Trace lines for diagnosis. They are appended to the trace log only while the setting TRACE is
 * true; the setting TRACE_FILE names the log (default trace.log beside the settings file).
 */
public class GTrace
{
	private GTrace()
	{
	}

	public static File getTraceFile()
	{
		File dflt = new File(PanConfigParams.getFile().getAbsoluteFile().getParentFile(), "trace.log");
		return new File(PanConfigParams.getKeyValue("TRACE_FILE", dflt.getPath()));
	}

	public static void traceInit()
	{
		trace(null, 1, "trace started");
	}

	public static void trace(Object source, int mask, String msg)
	{
		trace(null, source, mask, msg);
	}

	public static void trace(Throwable t, Object source, int mask, String msg)
	{
		if (!"true".equalsIgnoreCase(PanConfigParams.getKeyValue("TRACE", "false")))
			return;
		File f = getTraceFile();
		if (f.getParentFile() != null)
			f.getParentFile().mkdirs();
		try (PrintWriter out = new PrintWriter(new FileWriter(f, true)))
		{
			out.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date())
				+ " [" + Integer.toHexString(mask) + "] "
				+ (source == null ? "" : source.getClass().getName() + ": ") + msg);
			if (t != null)
				t.printStackTrace(out);
		}
		catch (IOException e)
		{
			// tracing never stops the command
		}
	}
}
