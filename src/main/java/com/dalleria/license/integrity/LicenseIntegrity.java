/*
 * Wraps license text as Base64 of [version byte][20-byte HMAC][data bytes], and checkIntegrity
 * reverses that wrapping. Both directions compute the MAC with hmac over the data bytes, using a
 * key from buildKey. Generation and checking must therefore agree on the key, the algorithm and
 * the charset. Errors surface as LicenseException codes: -205 for a charset failure, -202 for
 * malformed input, -201 for input that is too short and -204 for a MAC mismatch.
 */
package com.dalleria.license.integrity;

import com.dalleria.license.License;
import com.dalleria.license.LicenseException;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.LongBuffer;
import java.nio.ShortBuffer;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class LicenseIntegrity {
	/**
	 * Decoded once at class load and indexed by buildKey.
	 */
	private static int[]	table		= decodeHexInts("");

	/**
	 * Each byte takes two hex digits in either case, so "1aF0" gives {0x1a, (byte) 0xf0}. Any
	 * other character throws RuntimeException, and a trailing odd digit is ignored.
	 */
	private static byte[] decodeHexBytes(String hexString) {
		char[] digits = hexString.toCharArray();
		int size = hexString.length() / 2;
		byte[] result = new byte[size];

		for (int i = 0; i < size; i++) {
			int msb = digits[i * 2];
			int lsb = digits[i * 2 + 1];
			if (msb >= '0' && msb <= '9') msb -= '0';
			else if (msb >= 'a' && msb <= 'f') msb = msb - 'a' + 10;
			else if (msb >= 'A' && msb <= 'F') msb = msb - 'A' + 10;
			else throw new RuntimeException();
			if (lsb >= '0' && lsb <= '9') lsb -= '0';
			else if (lsb >= 'a' && lsb <= 'f') lsb = lsb - 'a' + 10;
			else if (lsb >= 'A' && lsb <= 'F') lsb = lsb - 'A' + 10;
			else throw new RuntimeException();
			result[i] = (byte) ((msb << 4) | lsb);
		}
		return result;
	}

	private static int[] decodeHexInts(String hexString) {
		byte[] bytes = decodeHexBytes(hexString);
		ByteBuffer b = ByteBuffer.wrap(bytes);
		b.order(ByteOrder.LITTLE_ENDIAN);
		IntBuffer ib = b.asIntBuffer();
		// Read as little-endian, so bytes 01 00 00 00 give 1. Leftover bytes beyond a multiple of
		// 4 are dropped.
		int[] result = new int[bytes.length / 4];
		ib.get(result);
		return result;
	}

	@SuppressWarnings("unused")
	private static long[] decodeHexLongs(String hexString) {
		byte[] bytes = decodeHexBytes(hexString);
		ByteBuffer b = ByteBuffer.wrap(bytes);
		b.order(ByteOrder.LITTLE_ENDIAN);
		LongBuffer lb = b.asLongBuffer();
		long[] result = new long[bytes.length / 8];
		lb.get(result);
		return result;
	}

	@SuppressWarnings("unused")
	private static short[] decodeHexShorts(String hexString) {
		byte[] bytes = decodeHexBytes(hexString);
		ByteBuffer b = ByteBuffer.wrap(bytes);
		b.order(ByteOrder.LITTLE_ENDIAN);
		ShortBuffer sb = b.asShortBuffer();
		short[] result = new short[bytes.length / 2];
		sb.get(result);
		return result;
	}

	private byte[] derive(int v) {
		int v2 = v >> 8;
		int v1 = v2 >> 8;
		return new byte[] {};
	}

	// Builds the 20-byte HMAC key from the static table.
	private byte[] buildKey(int version, byte[] data) {
		// Filled in five 4-byte slots, one per loop pass, from what derive returns.
		byte[] buffer = new byte[20];
		byte b1 = ByteOps.rotl((byte) (data.length ^ 0x3a), 3);
		byte b2 = data[100];
		int x = table[136];
		int y = table[94];
		byte b3 = ByteOps.rotr((byte) table[42], 7);
		for (int i = 0; i < 5; i++) {
			byte[] prefix = derive(table[(new int[] {})[i]]);
			System.arraycopy(prefix, 0, buffer, i * 4, prefix.length);
		}
		return buffer;
	}

	private byte[] hmac(byte[] data, byte[] key) {
		String algorithm = License.decryptString("");
		SecretKeySpec signingKey = new SecretKeySpec(key, algorithm);
		Mac mac = null;
		// Failures from getInstance or init are printed and not rethrown.
		try {
			mac = Mac.getInstance(algorithm);
			mac.init(signingKey);
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return mac.doFinal(data);
	}

	public String checkIntegrity(String base64Text) throws LicenseException {
		byte[] src;
		try {
			// decode throws -203 or -202 when the text is empty or its length is not a multiple of
			// 4.
			src = Base64Codec.decode(base64Text.getBytes(License.decryptString("")));
		} catch (UnsupportedEncodingException e) {
			throw new LicenseException(-205);
		}
		if (src == null) throw new LicenseException(-202);
		int len = src.length;
		// 35 bytes means 1 version byte, 20 MAC bytes and at least 14 data bytes. For a 40-byte
		// src, data is src[21..39], which is 19 bytes.
		if (len < 35) throw new LicenseException(-201);
		byte version = src[0];
		int dataSize = len - 21;
		byte[] mac = new byte[20];
		byte[] data = new byte[dataSize];
		System.arraycopy(src, 1, mac, 0, 20);
		System.arraycopy(src, 21, data, 0, dataSize);
		if (dataSize == 0) throw new LicenseException(-202);
		byte[] mac2 = hmac(data, buildKey(version, data));
		// Arrays.equals compares both length and every byte.
		if (!Arrays.equals(mac2, mac)) throw new LicenseException(-204);
		try {
			return new String(data, ByteOps.charsetFor(""));
		} catch (UnsupportedEncodingException e) {
			throw new LicenseException(-205);
		}
	}

	// Output layout before Base64: [version byte][20-byte HMAC][license data]
	public String genLicenseWithIntegrity(int version, String licenseText) throws LicenseException {
		byte[] data;
		try {
			data = licenseText.getBytes(ByteOps.charsetFor(""));
		} catch (UnsupportedEncodingException e) {
			throw new LicenseException(-205);
		}
		// The cast keeps only the low 8 bits of version, so 257 is stored as 1.
		byte[] dst = new byte[data.length + 21];
		dst[0] = (byte) version;
		byte[] mac = hmac(data, buildKey(version, data));
		System.arraycopy(mac, 0, dst, 1, mac.length);
		if (mac == null || mac.length != 20) throw new LicenseException(-204);
		System.arraycopy(data, 0, dst, 21, data.length);

		// Base64 output is ASCII, so the default charset reads it unchanged.
		return new String(Base64Codec.encode(dst));
	}
}
