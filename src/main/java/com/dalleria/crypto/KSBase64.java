/*
 * Passes byte arrays and strings straight to the Bouncy Castle Base64 encoder and decoder.
 */
package com.dalleria.crypto;

import org.bouncycastle.util.encoders.Base64;

/**
 * Base64 encoding of byte arrays.
 */
public final class KSBase64 {
	private KSBase64() {
	}

	public static byte[] encode(byte[] data) {
		return Base64.encode(data);
	}

	public static byte[] decode(String data) {
		return Base64.decode(data);
	}
}
