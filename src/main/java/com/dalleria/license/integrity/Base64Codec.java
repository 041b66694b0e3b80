/*
 * Converts between bytes and Base64 text over the alphabet A–Z, a–z, 0–9, '+' and '/', padded with
 * '='. encode turns each 3 input bytes into 4 output characters and pads the final partial group.
 * decode checks the length, sizes its output from the padding, decodes all full groups in a loop
 * and then handles the last group on its own. Failures in decode surface as LicenseException
 * codes: -203 for empty input and -202 for a length that is not a multiple of 4.
 */
package com.dalleria.license.integrity;

import com.dalleria.license.LicenseException;

public final class Base64Codec {
	/**
	 * Indexed by a 6-bit value from 0 to 63 to give the output character byte.
	 */
	public static final byte[]	encodingTable	= { 65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77,
					78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 97, 98, 99, 100, 101, 102,
					103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114, 115, 116, 117, 118,
					119, 120, 121, 122, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 43, 47							};

	/**
	 * Entries that the block below leaves unset stay 0, so an unexpected ASCII character decodes
	 * as value 0. A byte of 128 or more is negative in Java and makes the index lookup throw.
	 */
	private static final byte[]	decodeTable		= new byte[128];

	static {
		for (int i = 'A'; i <= 'Z'; i++) {
			decodeTable[i] = (byte) (i - 'A');
		}
		for (int i = 'a'; i <= 'z'; i++) {
			decodeTable[i] = (byte) (i - 'a' + 26);
		}
		for (int i = '0'; i <= '9'; i++) {
			decodeTable[i] = (byte) (i - '0' + 52);
		}
		decodeTable['+'] = 62;
		decodeTable['/'] = 63;
	}

	public static byte[] decode(String str) throws LicenseException {
		// null or empty text returns null here, while the byte[] overload throws -203. getBytes
		// uses the platform default charset.
		if (str != null && str.length() > 0) return decode(str.getBytes());
		else return null;
	}

	public static byte[] decode(byte[] data) throws LicenseException {
		if (data == null || data.length <= 0) {
			throw new LicenseException(-203);
		}
		if (data.length % 4 != 0) {
			throw new LicenseException(-202);
		}

		int decLength;

		// Example: "QUJDRA==" has 8 characters with '=' at index 6, so decLength is (2 - 1) * 3 +
		// 1 = 4.
		if (data[data.length - 2] == '=') // 두자리
			decLength = (data.length / 4 - 1) * 3 + 1;
		else if (data[data.length - 1] == '=') // 한자리
			decLength = (data.length / 4 - 1) * 3 + 2;
		else decLength = (data.length / 4) * 3;

		byte[] dec = new byte[decLength];
		int decIndex = 0;
		int n0, n1, n2, n3;

		// Stops before the final 4 characters, which are always decoded below according to their
		// padding. For 4-character input the loop does not run.
		for (int i = 0; i < data.length - 4; i += 4) {
			n0 = decodeTable[data[i]];
			n1 = decodeTable[data[i + 1]];
			n2 = decodeTable[data[i + 2]];
			n3 = decodeTable[data[i + 3]];

			// Each output byte joins bits from two 6-bit values, and the byte cast drops bits that
			// shifting pushed past 8.
			dec[decIndex++] = (byte) ((n0 << 2) | (n1 >> 4));
			dec[decIndex++] = (byte) ((n1 << 4) | (n2 >> 2));
			dec[decIndex++] = (byte) ((n2 << 6) | (n3));
		}

		if (data[data.length - 2] == '=') { // 두자리
			n0 = decodeTable[data[data.length - 4]];
			n1 = decodeTable[data[data.length - 3]];
			// Two '=' mean the last group holds only one byte.
			dec[dec.length - 1] = (byte) ((n0 << 2) | (n1 >> 4));
		} else if (data[data.length - 1] == '=') { // 한자리
			n0 = decodeTable[data[data.length - 4]];
			n1 = decodeTable[data[data.length - 3]];
			n2 = decodeTable[data[data.length - 2]];
			dec[dec.length - 2] = (byte) ((n0 << 2) | (n1 >> 4));
			dec[dec.length - 1] = (byte) ((n1 << 4) | (n2 >> 2));
		} else {
			n0 = decodeTable[data[data.length - 4]];
			n1 = decodeTable[data[data.length - 3]];
			n2 = decodeTable[data[data.length - 2]];
			n3 = decodeTable[data[data.length - 1]];

			dec[dec.length - 3] = (byte) ((n0 << 2) | (n1 >> 4));
			dec[dec.length - 2] = (byte) ((n1 << 4) | (n2 >> 2));
			dec[dec.length - 1] = (byte) ((n2 << 6) | (n3));
		}
		return dec;
	}

	public static byte[] encode(byte[] data) {
		// Empty or null input gives null, not an empty array.
		if (data == null || data.length <= 0) {
			return null;
		}
		byte[] enc;
		int rem = data.length % 3;

		if (rem == 0) {
			// A partial group rounds up to a full 4 characters. For example, 5 bytes give rem 2
			// and (1 + 1) * 4 = 8.
			enc = new byte[(data.length * 4) / 3];
		} else {
			enc = new byte[((data.length / 3) + 1) * 4];
		}

		int encIndex = 0;
		int t1, t2, t3;
		for (int i = 0; i < data.length - rem; i += 3) {

			// Masking with 0xff reads each byte as unsigned, so a negative byte does not fill the
			// shifted bits with sign ones.
			t1 = (0x000000ff & data[i]) >>> 2;
			t2 = ((0x000000ff & data[i]) << 4) | ((0x000000ff & data[i + 1]) >>> 4);
			t3 = ((0x000000ff & data[i + 1]) << 2) | ((0x000000ff & data[i + 2]) >>> 6);

			enc[encIndex] = encodingTable[t1 & 0x3f];
			enc[encIndex + 1] = encodingTable[t2 & 0x3f];
			enc[encIndex + 2] = encodingTable[t3 & 0x3f];

			// The fourth character is the low 6 bits of the third byte.
			enc[encIndex + 3] = encodingTable[(0x000000ff & data[i + 2]) & 0x3f];
			encIndex += 4;
		}

		if (rem == 2) {
			t1 = (0x000000ff & data[data.length - 2]) >>> 2;
			t2 = ((0x000000ff & data[data.length - 2]) << 4) | ((0x000000ff & data[data.length - 1]) >>> 4);
			// Two leftover bytes carry 16 bits, which fill three characters with zero low bits,
			// and one '=' completes the group.
			t3 = ((0x000000ff & data[data.length - 1]) << 2);

			enc[enc.length - 4] = encodingTable[t1 & 0x3f];
			enc[enc.length - 3] = encodingTable[t2 & 0x3f];
			enc[enc.length - 2] = encodingTable[t3 & 0x3f];
			enc[enc.length - 1] = '=';
		} else if (rem == 1) {
			t1 = (0x000000ff & data[data.length - 1]) >>> 2;
			// One leftover byte fills two characters followed by two '='.
			t2 = ((0x000000ff & data[data.length - 1]) << 4);

			enc[enc.length - 4] = encodingTable[t1 & 0x3f];
			enc[enc.length - 3] = encodingTable[t2 & 0x3f];
			enc[enc.length - 2] = '=';
			enc[enc.length - 1] = '=';
		}

		return enc;
	}
}
