/*
 * Stand-in for the array object layer: the simulated array's status as readStatus took it.
 */
package com.hp.HpPanDev.Array2001Obj;

import java.util.BitSet;

public class ArrayStatus
{
	int subsysState, capabilityLevel;
	BitSet warnings = new BitSet();
	String localRev, remoteRev, last1 = "", last2 = "", last5 = "";

	public int getSubsysState()
	{
		return subsysState;
	}

	public boolean getWarning(int code)
	{
		return warnings.get(code);
	}

	public int getCapabilityLevel()
	{
		return capabilityLevel;
	}

	public String getLocalCntrlProductRev()
	{
		return localRev;
	}

	public String getRemoteCntrlProductRev()
	{
		return remoteRev;
	}

	public String getLastEventLogEntry()
	{
		return last1;
	}

	public String getLastEventLogEntryPage2()
	{
		return last2;
	}

	public String getLastEventLogEntryPage5()
	{
		return last5;
	}
}
