/*
 * Prints the GTrace log file line by line to standard output; -? prints the usage and any other
 * argument gives code 2. logdel extends it and uses its package-visible bundle and handleExit.
 */
package com.hp.Array2001Mgr.logclui;

import com.hp.Array2001Mgr.clui.Armshell;
import com.hp.PanUtils.GTrace;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Prints the trace log that GTrace writes.
 */
public class logprn
{
	static final String m_resourceUrl = "com/hp/Array2001Mgr/logclui/logResource";

	private Armshell as = null;
	ResourceBundle m_resource = ResourceBundle.getBundle(m_resourceUrl);

	public logprn()
	{
	}

	public void setShellMode(Armshell shell)
	{
		as = shell;
	}

	/**
	 * Package-visible for logdel; in shell mode it only sets the code, so every caller returns
	 * after it.
	 */
	void handleExit(int code)
	{
		if (as != null)
			as.setExitCode(code);
		else
			System.exit(code);
	}

	public void executeOptions(String[] args)
	{
		GTrace.trace(this, 1, "logprn::executeOptions");
		if (args.length == 1 && args[0].equals("-?"))
		{
			System.out.println(m_resource.getString("logprnUsage"));
			handleExit(0);
			return;
		}
		if (args.length != 0)
		{
			System.err.println(m_resource.getString("syntaxError"));
			System.err.println(m_resource.getString("logprnUsage"));
			handleExit(2);
			return;
		}
		File log = GTrace.getTraceFile();
		try (BufferedReader in = new BufferedReader(new FileReader(log)))
		{
			String line;
			while ((line = in.readLine()) != null)
				System.out.println(line);
			handleExit(0);
		}
		catch (IOException e)
		{
			// A missing file and a read error partway through both land here with code 1, after
			// whatever lines were already printed.
			System.err.println(MessageFormat.format(m_resource.getString("noLog"), log.getPath()));
			handleExit(1);
		}
	}

	public static void main(String[] args)
	{
		new logprn().executeOptions(args);
	}
}
