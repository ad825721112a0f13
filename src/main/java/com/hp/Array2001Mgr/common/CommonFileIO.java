package com.hp.Array2001Mgr.common;

import com.hp.HpPanDev.SanDevice.DeviceException;

import java.io.IOException;
import java.rmi.RemoteException;

import javax.swing.event.ChangeListener;

/**
 * Reads a table of the array from a file into the array object, or writes the array object's
 * table to a file. A relative file name is taken from initialDir (which ends with a separator).
 * Progress, a bad line and the outcome reach the listeners as a ChangeEvent whose source is a
 * CCommonFileIO.ProgressInfo.
 */
public interface CommonFileIO
{
	public void addChangeListener(ChangeListener listener);

	/**
	 * A file that cannot be opened or read throws IOException; lines that are not valid are
	 * reported as failed steps.
	 */
	public void readFile(String file, String initialDir, boolean showProgress)
		throws IOException, DeviceException, RemoteException;

	/**
	 * A file that cannot be written is reported as a failed step.
	 */
	public void writeFile(String file, String initialDir, boolean showProgress)
		throws DeviceException, RemoteException;
}
