package com.dalleria.crypto;

/**
 * One decoded DER element: ret is the bytes to step over (a SEQUENCE's header, a primitive's whole element), len the content length,
 * dest the content, num the value of a small INTEGER.
 */
public class KSDerType {
	public int ret;
	public int len;
	public int num;
	public byte[] dest;
}
