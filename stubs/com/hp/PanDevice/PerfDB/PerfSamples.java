/*
 * Stand-in for the management server's performance database: the samples of one array, read
 * from the sample file the user writes (setting PERF_SAMPLE_FILE). One sample a line, fields
 * separated by commas:
 *   array, yyyy-MM-dd HH:mm, category, unit, metric, value[, measure]
 * array is the serial number or the device database's unique id; category is one of
 * CATEGORIES; unit is the LUN, disk, port or controller (ignored for ARRAY); measure is what the
 * value counts in (left out: a plain count). Lines starting with # and empty lines are skipped.
 */
package com.hp.PanDevice.PerfDB;

import com.hp.PanDevice.EventLog.PerfLogConstants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.rmi.RemoteException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public class PerfSamples implements PerfMetric_IF
{
	/** The categories, in the order their names are matched by prefix. */
	static final String[] CATEGORIES =
		{"LUN", "DISK", "DISK-PORTS", "FRONTEND-PORT", "BACKEND-PORT", "OPAQUE", "ARRAY"};
	/** The log file that holds each category's samples. */
	private static final String[] LOGS = {PerfLogConstants.PERF_FILE, PerfLogConstants.PERF_FILE,
		PerfLogConstants.DISK_PORT_LOGS_FILE, PerfLogConstants.PORT_STATISTICS_FILE,
		PerfLogConstants.PORT_STATISTICS_FILE, PerfLogConstants.PERF_FILE, PerfLogConstants.PERF_FILE};
	/** The category of each getComponentList type code. */
	private static final String[] TYPES =
		{null, "LUN", "DISK", "FRONTEND-PORT", "BACKEND-PORT", "OPAQUE", "DISK-PORTS"};
	static final String TIME_FORMAT = "yyyy-MM-dd HH:mm";

	private static class Sample
	{
		Date time;
		int category;
		String unit, metric;
		double value;
	}

	private List<Sample> m_samples = new ArrayList<Sample>();
	/** Per category, the metric names in the order they first appear. */
	private List<Vector<String>> m_metrics = new ArrayList<Vector<String>>();
	/** category + "," + metric -> measure, from the first line naming the metric. */
	private Map<String, String> m_measures = new HashMap<String, String>();

	/**
	 * Reads the samples of the array from the file; ids are the names the array's lines may use.
	 * A line that is not a sample throws a ParseException whose offset is the line number.
	 */
	PerfSamples(File file, List<String> ids) throws IOException, ParseException
	{
		for (int i = 0; i < CATEGORIES.length; i++)
			m_metrics.add(new Vector<String>());
		SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT);
		format.setLenient(false);
		try (BufferedReader in = new BufferedReader(new FileReader(file)))
		{
			String line;
			int n = 0;
			while ((line = in.readLine()) != null)
			{
				n++;
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#"))
					continue;
				String[] f = line.split(",", -1);
				for (int i = 0; i < f.length; i++)
					f[i] = f[i].trim();
				Sample s = new Sample();
				try
				{
					if (f.length < 6 || f.length > 7)
						throw new ParseException("not 6 or 7 fields", 0);
					s.time = format.parse(f[1]);
					s.category = Arrays.asList(CATEGORIES).indexOf(f[2].toUpperCase());
					s.unit = s.category == CATEGORIES.length - 1 ? "ARRAY" : f[3];
					s.metric = f[4];
					s.value = Double.parseDouble(f[5]);
				}
				catch (ParseException | NumberFormatException e)
				{
					throw new ParseException(line, n);
				}
				if (s.category < 0 || s.unit.isEmpty() || s.metric.isEmpty())
					throw new ParseException(line, n);
				if (!ids.contains(f[0]))
					continue;
				m_samples.add(s);
				if (!m_metrics.get(s.category).contains(s.metric))
				{
					m_metrics.get(s.category).add(s.metric);
					m_measures.put(s.category + "," + s.metric, f.length > 6 ? f[6] : "");
				}
			}
		}
	}

	boolean isEmpty()
	{
		return m_samples.isEmpty();
	}

	private static boolean inRange(Date t, Date[] range)
	{
		return !t.before(range[0]) && !t.after(range[1]);
	}

	/** The units of a category with samples in range, in the order they first appear. */
	private Vector<String> units(int category, Date[] range)
	{
		Vector<String> v = new Vector<String>();
		for (Sample s : m_samples)
			if (s.category == category && (range == null || inRange(s.time, range)) && !v.contains(s.unit))
				v.add(s.unit);
		return v;
	}

	/** The unit a name stands for: the unit itself, or else the first unit it begins. */
	private String unit(int category, String name)
	{
		Vector<String> all = units(category, null);
		if (all.contains(name))
			return name;
		for (String u : all)
			if (u.startsWith(name))
				return u;
		return null;
	}

	/** Every category, whatever the set asked (armperf asks for set 1). */
	public String[] getCategoryNames(int set) throws RemoteException
	{
		return CATEGORIES.clone();
	}

	public Vector getMetricNames(int category) throws RemoteException
	{
		return new Vector<String>(m_metrics.get(category));
	}

	public Vector getComponentList(Date[] range, int type) throws RemoteException
	{
		return units(Arrays.asList(CATEGORIES).indexOf(TYPES[type]), range);
	}

	/**
	 * The poll times are those at which the unit has a sample of any metric, so every series of
	 * a unit carries the same times; a metric without a sample at one of them counts 0 there.
	 * interval n averages n consecutive values into one, stamped with the last one's time (0 or
	 * 1: every sample). A unit without samples in range gives no series.
	 */
	public Vector getMetricSeries(int category, Vector metrics, Date[] range, int interval, Vector units)
		throws RemoteException
	{
		Vector<String> names = m_metrics.get(category);
		Vector<Vector<Object>> result = new Vector<Vector<Object>>();
		int step = interval > 1 ? interval : 1;
		for (Object name : units)
		{
			String unit = unit(category, (String)name);
			if (unit == null)
				continue;
			TreeMap<Date, double[]> rows = new TreeMap<Date, double[]>();
			for (Sample s : m_samples)
			{
				if (s.category != category || !s.unit.equals(unit) || !inRange(s.time, range))
					continue;
				if (!rows.containsKey(s.time))
					rows.put(s.time, new double[metrics.size()]);
				for (int j = 0; j < metrics.size(); j++)
					if (names.get((Integer)metrics.get(j)).equals(s.metric))
						rows.get(s.time)[j] = s.value;
			}
			if (rows.isEmpty())
				continue;
			List<Date> times = new ArrayList<Date>(rows.keySet());
			for (int j = 0; j < metrics.size(); j++)
			{
				String metric = names.get((Integer)metrics.get(j));
				Vector<Object> series = new Vector<Object>();
				series.add(new MetricHeader(unit, metric, m_measures.get(category + "," + metric)));
				for (int k = 0; k < times.size(); k += step)
				{
					int end = Math.min(k + step, times.size());
					double sum = 0;
					for (int i = k; i < end; i++)
						sum += rows.get(times.get(i))[j];
					series.add(new MetData(sum / (end - k), times.get(end - 1)));
				}
				result.add(series);
			}
		}
		return result;
	}

	/** null when none of those logs' categories has a sample. */
	public Date[] getDateRange(String logName) throws RemoteException
	{
		Date[] range = null;
		for (Sample s : m_samples)
		{
			if (!LOGS[s.category].endsWith(logName))
				continue;
			if (range == null)
				range = new Date[] {s.time, s.time};
			else if (s.time.before(range[0]))
				range[0] = s.time;
			else if (s.time.after(range[1]))
				range[1] = s.time;
		}
		return range;
	}

	public Date[] getDateRange() throws RemoteException
	{
		return getDateRange("");
	}
}
