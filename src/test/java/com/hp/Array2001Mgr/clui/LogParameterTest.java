package com.hp.Array2001Mgr.clui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LogParameterTest
{
	/** A length byte of 0x80 or more is a length, not a negative number. */
	@Test
	public void longParameterKeepsItsLength()
	{
		byte[] page = new byte[4 + 0x90];
		page[1] = 7;
		page[3] = (byte)0x90;
		page[page.length - 1] = 5;
		LogParameter p = new LogParameter(page, 0);
		assertEquals(7, p.getCode());
		assertEquals(4 + 0x90, p.getLength());
		assertEquals(5, p.getValue());
	}
}
