/*
 * Stand-in for the management server's performance database service: reachable on this
 * machine's names and on the hosts the input file lists. It serves the samples of one array from
 * the sample file (setting PERF_SAMPLE_FILE, default perf-samples.txt beside the settings file).
 */
package com.hp.PanDevice.PerfDB;

import com.hp.PanDevice.DeviceDB.DeviceDatabase;
import com.hp.PanDevice.DeviceDB.Hardware;
import com.hp.PanUtils.ConfigParams.PanConfigParams;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PerfMetricServerFactory
{
	private static String s_status = "";

	private PerfMetricServerFactory()
	{
	}

	public static String getStatusMessage()
	{
		return s_status;
	}

	private static File sampleFile()
	{
		return new File(PanConfigParams.getKeyValue("PERF_SAMPLE_FILE",
			new File(PanConfigParams.getFile().getAbsoluteFile().getParentFile(), "perf-samples.txt").getPath()));
	}

	/**
	 * The samples of the array: the file's lines naming deviceUid, or the serial number the
	 * device database records for it. null when the host cannot be reached or there are none.
	 */
	public static PerfMetric_IF getPerfMetricServer(String deviceUid, String host)
	{
		if (!Hardware.isReachable(host))
		{
			s_status = "Host " + host + " cannot be reached.";
			return null;
		}
		List<String> ids = new ArrayList<String>();
		ids.add(deviceUid);
		for (HashMap<String, String> r : DeviceDatabase.open().rows())
			if (r.get("uid").equals(deviceUid) && !ids.contains(r.get("serialNumber")))
				ids.add(r.get("serialNumber"));
		File file = sampleFile();
		try
		{
			PerfSamples samples = new PerfSamples(file, ids);
			if (!samples.isEmpty())
				return samples;
			s_status = "The sample file " + file + " holds no performance samples of array " + deviceUid + ".";
		}
		catch (IOException e)
		{
			s_status = "The sample file " + file + " cannot be read.";
		}
		catch (ParseException e)
		{
			s_status = "Line " + e.getErrorOffset() + " of " + file + " is not a sample (array, "
				+ PerfSamples.TIME_FORMAT + ", category, unit, metric, value[, measure]): " + e.getMessage();
		}
		return null;
	}
}
