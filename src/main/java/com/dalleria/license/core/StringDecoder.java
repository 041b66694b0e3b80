package com.dalleria.license.core;

/**
 * Decoder of the licence library's hidden strings. Its key is not in the tree, so it decodes
 * nothing and returns what it is given.
 */
public final class StringDecoder {
	private StringDecoder() {
	}

	public static String decode(String str) {
		return str;
	}
}
