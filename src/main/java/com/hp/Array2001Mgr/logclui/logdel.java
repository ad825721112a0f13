/*
 * Deletes the GTrace log file, reusing the bundle, shell mode and handleExit inherited from
 * logprn. It takes no argument but -?, and exits 0 when the file is deleted, 1 when it is not a
 * regular file or cannot be deleted, and 2 for any other argument.
 */
package com.hp.Array2001Mgr.logclui;

import com.hp.PanUtils.GTrace;

import java.io.File;
import java.text.MessageFormat;

/**
 * Deletes the trace log that GTrace writes.
 */
public class logdel extends logprn
{
	public logdel()
	{
	}

	public void executeOptions(String[] args)
	{
		GTrace.trace(this, 1, "logdel::executeOptions");
		if (args.length == 1 && args[0].equals("-?"))
		{
			System.out.println(m_resource.getString("logdelUsage"));
			handleExit(0);
			return;
		}
		if (args.length != 0)
		{
			System.err.println(m_resource.getString("syntaxError"));
			System.err.println(m_resource.getString("logdelUsage"));
			handleExit(2);
			return;
		}
		File log = GTrace.getTraceFile();
		// isFile is false both for a missing path and for a directory, and each gives the noLog
		// message.
		if (!log.isFile())
		{
			System.err.println(MessageFormat.format(m_resource.getString("noLog"), log.getPath()));
			handleExit(1);
		}
		else if (!log.delete())
		{
			System.err.println(MessageFormat.format(m_resource.getString("notDeleted"), log.getPath()));
			handleExit(1);
		}
		else
		{
			System.out.println(MessageFormat.format(m_resource.getString("deleted"), log.getPath()));
			handleExit(0);
		}
	}

	public static void main(String[] args)
	{
		new logdel().executeOptions(args);
	}
}
