package com.hp.PanDevice.EventLog;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CBitOpsTest
{

	@Test
	public void aStringKeepsAllItsBytesInTheField()
	{
		// under a multi-byte default charset (UTF-8 here) "Ü" takes two bytes
		String text = "Ünit";
		byte[] buf = new byte[8];
		CBitOps.setString(text, buf, 0, 7);
		int end = text.getBytes().length;
		assertEquals(text, CBitOps.getString(buf, 0, end - 1));
		assertEquals(0, buf[end]);
	}
}
