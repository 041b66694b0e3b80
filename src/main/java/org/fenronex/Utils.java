/*
 * Byte-array helpers: one copies an inclusive index range, and two render bytes as colon-separated
 * uppercase hex.
 */
package org.fenronex;

public class Utils
{
	public static byte[] subBytes(byte[] in, int start, int end)
	{
		// end is inclusive, so start 2 and end 4 give size 3.
		int size = end - start + 1;
		byte[] out = new byte[size];
		
		System.arraycopy(in, start, out, 0, out.length);
		
		return out;
	}

	public static String toHexString(byte[] data)
	{
		String str = "";
		int size = data.length;
		
		// No colon follows the last byte, so {0x0A, 0xFF} yields "0A:FF", and an empty array
		// yields "".
		for(int i=0; i<size; i++)
		{
			if (i != size -1)
				str += String.format("%02X:", data[i]);
			else
				str += String.format("%02X", data[i]);
		}
		
		return str;
	}

	public static String toHexString(byte[] data, int size)
	{
		String str = "";
		
		for(int i=0; i<size; i++)
		{
			if (i != size -1)
				str += String.format("%02X:", data[i]);
			else
				str += String.format("%02X", data[i]);
		}
		
		return str;
	}
}
