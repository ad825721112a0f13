package com.hp.PanUtils;

/**
 * Hex and ASCII dumps of byte buffers: 16 bytes a line, the offset, the bytes in hex, then the
 * printable characters ('.' for the others).
 */
public class HexAsciiDisplay
{
	public HexAsciiDisplay()
	{
	}

	/** The bytes as one string of hex digit pairs. */
	public static String Hexify(byte[] data)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < data.length; i++)
			sb.append(String.format("%02X", data[i] & 0xFF));
		return sb.toString();
	}

	/** The dump of the first length bytes (at most the whole buffer). */
	public static String printToString(byte[] data, int length)
	{
		StringBuffer sb = new StringBuffer();
		int n = Math.min(length, data.length);
		for (int line = 0; line < n; line += 16)
		{
			sb.append(String.format("%04X: ", line));
			for (int i = line; i < line + 16; i++)
				sb.append(i < n ? String.format("%02X ", data[i] & 0xFF) : "   ");
			sb.append(' ');
			for (int i = line; i < line + 16 && i < n; i++)
				sb.append(data[i] >= 0x20 && data[i] < 0x7F ? (char)data[i] : '.');
			sb.append('\n');
		}
		return sb.toString();
	}

	public static void print(byte[] data, int length)
	{
		System.out.print(printToString(data, length));
	}
}
