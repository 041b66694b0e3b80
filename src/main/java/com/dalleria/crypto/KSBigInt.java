package com.dalleria.crypto;

/**
 * Holder of the library's hidden-string decoders. Their keys are not in the tree, so they decode
 * nothing and return what they are given.
 */
public final class KSBigInt {
	private KSBigInt() {
	}

	public static String decodeString(String str) {
		return str;
	}

	public static String decodeText(String str) {
		return str;
	}
}
