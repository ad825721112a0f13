/*
 * Decodes one log parameter from a byte array at a given offset: a code from the first two bytes,
 * flag bits from the third, a length from the fourth, then the value from the bytes after them.
 */
package com.hp.Array2001Mgr.clui;

import com.hp.PanDevice.EventLog.CBitOps;

import java.util.BitSet;

public class LogParameter{

	private byte[] m_param;
	private int m_startByte;
	private int m_code;
	private BitSet m_misc;
	private int m_length;
	private long m_value;
	
	public LogParameter( byte[] param, int startByte ) throws	ArrayIndexOutOfBoundsException {
		m_param = param;
		m_startByte = startByte;

		// Get parameter code
		m_code = CBitOps.getInt( m_param, m_startByte, 7, m_startByte+1, 0 );

		// Get misc values
		m_misc = CBitOps.getBitSet( m_param, m_startByte+2, 7, m_startByte+2, 0 );

		// Length of parameter
		m_length = CBitOps.getInt( m_param, m_startByte+3, 7, m_startByte+3, 0 );

		// Get value
		m_value = CBitOps.getLong( m_param, m_startByte+4, (m_startByte+m_length+3) );
	}

	public int getCode() {
		return m_code;
	}

	public int getLength() {
		// Adds the four header bytes to the stored length, so a length byte of 2 reports 6 bytes
		// in all.
		return m_length + 4;
	}

	public long getValue() {
		return m_value;
	}
	public String toString() {
		return "Code = 0x" + Integer.toHexString(m_code) + " Value=" + m_value;
	}
}
