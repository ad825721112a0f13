package com.hp.Array2001Mgr.common;

import com.hp.HpPanDev.SanDevice.DeviceException;
import com.hp.PanUtils.GTrace;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The common part of the table file readers and writers. A table file is plain text with one
 * entry per line, its words separated by blanks; a '#' starts a comment that runs to the end of
 * the line, and blank lines are skipped. The subclass turns the words of a line into an entry of
 * the array object's table, and an entry into a line.
 */
public abstract class CCommonFileIO implements CommonFileIO
{
	/**
	 * One progress report: a new status text, a new percent, or both; a failed step (a bad line,
	 * a file that cannot be written) comes as a status marked failed.
	 */
	public static class ProgressInfo
	{
		private String m_status;
		private boolean m_statusChanged;
		private int m_percent;
		private boolean m_percentChanged;
		private boolean m_failed;

		ProgressInfo(String status, boolean statusChanged, int percent, boolean percentChanged,
			boolean failed)
		{
			m_status = status;
			m_statusChanged = statusChanged;
			m_percent = percent;
			m_percentChanged = percentChanged;
			m_failed = failed;
		}

		public boolean isStatusChanged()
		{
			return m_statusChanged;
		}

		public String getStatus()
		{
			return m_status;
		}

		public boolean isPercentChanged()
		{
			return m_percentChanged;
		}

		/**
		 * 0 to 100.
		 */
		public int getPercent()
		{
			return m_percent;
		}

		public boolean isFailed()
		{
			return m_failed;
		}
	}

	private static final String NEWLINE = System.getProperty("line.separator");

	private Vector m_listeners = new Vector();
	private boolean m_showProgress = true;
	private int m_percent = 0;

	public void addChangeListener(ChangeListener listener)
	{
		m_listeners.add(listener);
	}

	/**
	 * Reads every line of the file, then hands the words of each line that holds any to
	 * readEntry. A line readEntry refuses is reported as a failed step and the others are still
	 * read, so that every bad line is shown.
	 */
	public void readFile(String file, String initialDir, boolean showProgress)
		throws IOException, DeviceException, RemoteException
	{
		File f = resolveFile(file, initialDir);
		GTrace.trace(this, 1, "readFile " + f.getPath());
		m_showProgress = showProgress;
		m_percent = 0;

		Vector lines = new Vector();
		BufferedReader in = new BufferedReader(new FileReader(f));
		try
		{
			String line;
			while ((line = in.readLine()) != null)
				lines.add(line);
		}
		finally
		{
			in.close();
		}

		startReading();
		int entries = 0;
		int badLines = 0;
		for (int i = 0; i < lines.size(); i++)
		{
			String line = (String)lines.get(i);
			int comment = line.indexOf('#');
			if (comment >= 0)
				line = line.substring(0, comment);
			StringTokenizer st = new StringTokenizer(line);
			String[] words = new String[st.countTokens()];
			for (int j = 0; j < words.length; j++)
				words[j] = st.nextToken();
			if (words.length > 0)
			{
				String error = readEntry(words);
				if (error == null)
				{
					entries++;
				}
				else
				{
					badLines++;
					fireFailed("Line " + (i + 1) + " of " + f.getPath() + " is not valid: " + error);
				}
			}
			firePercent("Reading " + f.getPath() + " ... ", (i + 1) * 100 / lines.size());
		}
		if (badLines == 0)
			fireStatus("Entries read from " + f.getPath() + ": " + entries + ".");
		else
			fireFailed("Lines of " + f.getPath() + " that are not valid: " + badLines + ".");
	}

	/**
	 * Writes one line for each entry of the array object's table. A file that cannot be written
	 * is reported as a failed step.
	 */
	public void writeFile(String file, String initialDir, boolean showProgress)
		throws DeviceException, RemoteException
	{
		File f = resolveFile(file, initialDir);
		GTrace.trace(this, 1, "writeFile " + f.getPath());
		m_showProgress = showProgress;
		m_percent = 0;

		int count = getEntryCount();
		BufferedWriter out = null;
		try
		{
			out = new BufferedWriter(new FileWriter(f));
			for (int i = 0; i < count; i++)
			{
				out.write(writeEntry(i) + NEWLINE);
				firePercent("Writing " + f.getPath() + " ... ", (i + 1) * 100 / count);
			}
			out.close();
		}
		catch (IOException ioe)
		{
			GTrace.trace(ioe, this, 268435457, "writeFile " + f.getPath());
			try
			{
				if (out != null)
					out.close();
			}
			catch (IOException e)
			{
				// the failure is reported below
			}
			fireFailed("Could not write " + f.getPath() + ": " + ioe.getMessage());
			return;
		}
		fireStatus("Entries written to " + f.getPath() + ": " + count + ".");
	}

	/**
	 * Called before the first line is read, to empty the array object's table.
	 */
	protected abstract void startReading()
		throws DeviceException, RemoteException;

	/**
	 * Adds the entry the words of a line give to the array object's table; returns null, or why
	 * the line is not valid.
	 */
	protected abstract String readEntry(String[] words)
		throws DeviceException, RemoteException;

	protected abstract int getEntryCount()
		throws DeviceException, RemoteException;

	/**
	 * The line of entry i of the array object's table.
	 */
	protected abstract String writeEntry(int i)
		throws DeviceException, RemoteException;

	/**
	 * A relative file name is taken from initialDir, which ends with a separator.
	 */
	static File resolveFile(String file, String initialDir)
	{
		File f = new File(file);
		if (!f.isAbsolute() && initialDir != null)
			f = new File(initialDir + file);
		return f;
	}

	void fireStatus(String status)
	{
		fire(new ProgressInfo(status, true, m_percent, false, false));
	}

	void fireFailed(String status)
	{
		fire(new ProgressInfo(status, true, m_percent, false, true));
	}

	/**
	 * Sent only when progress is wanted and the percent has changed.
	 */
	void firePercent(String status, int percent)
	{
		if (m_showProgress && percent != m_percent)
		{
			m_percent = percent;
			fire(new ProgressInfo(status, false, percent, true, false));
		}
	}

	private void fire(ProgressInfo progressInfo)
	{
		ChangeEvent e = new ChangeEvent(progressInfo);
		for (int i = 0; i < m_listeners.size(); i++)
			((ChangeListener)m_listeners.get(i)).stateChanged(e);
	}
}
