package com.brivovik.common.util;

/**
 * Byte and number conversions for the length-prefixed record data.
 */
public class CastingManager
{
	/** Reads 4 bytes, most significant first, as an int (the order DataInputStream.readInt uses). */
	public static int Byte2Int(byte[] bytes) {
		return ((bytes[0] & 0xff) << 24) | ((bytes[1] & 0xff) << 16) | ((bytes[2] & 0xff) << 8) | (bytes[3] & 0xff);
	}
}
