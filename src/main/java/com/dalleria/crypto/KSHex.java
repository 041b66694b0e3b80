/*
 * Thin wrappers over the library's hex codec: encodeLower gives lower-case digits, encodeUpper
 * upper-cases them, and decode reads either case.
 */
package com.dalleria.crypto;

import org.bouncycastle.util.encoders.Hex;

/**
 * Hex encoding of byte arrays.
 */
public final class KSHex {
	private KSHex() {
	}

	public static String encodeLower(byte[] data) {
		return Hex.toHexString(data);
	}

	public static String encodeUpper(byte[] data) {
		return Hex.toHexString(data).toUpperCase();
	}

	public static byte[] decode(String hex) {
		return Hex.decode(hex);
	}
}
