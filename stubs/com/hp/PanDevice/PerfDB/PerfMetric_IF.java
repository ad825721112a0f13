/*
 * Stand-in for the management server's performance database interface: the performance samples
 * stored for one array.
 */
package com.hp.PanDevice.PerfDB;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.Vector;

public interface PerfMetric_IF
{
	/** The category names; their positions are the category numbers of the other calls. */
	String[] getCategoryNames(int set) throws RemoteException;

	/** The metric names (Strings) of a category; their positions are the metric numbers. */
	Vector getMetricNames(int category) throws RemoteException;

	/**
	 * The units (Strings) with samples in range: type 1 LUN, 2 disk, 3 front-end port,
	 * 4 back-end port, 5 controller (OPAQUE), 6 disk port.
	 */
	Vector getComponentList(Date[] range, int type) throws RemoteException;

	/**
	 * One Vector per unit and metric asked (Integer metric numbers): a MetricHeader, then the
	 * MetData in time order. interval is the number of samples combined into one value.
	 */
	Vector getMetricSeries(int category, Vector metrics, Date[] range, int interval, Vector units)
		throws RemoteException;

	/** [first, last] sample time of the log files whose names end with logName. */
	Date[] getDateRange(String logName) throws RemoteException;

	/** [first, last] sample time of every sample. */
	Date[] getDateRange() throws RemoteException;
}
