package com.dalleria.license.integrity;

/**
 * Byte rotations for the integrity key, and the licence text's charset name.
 */
final class ByteOps {
	private ByteOps() {
	}

	static byte rotl(byte b, int n) {
		int v = b & 0xff;
		return (byte) ((v << n) | (v >>> (8 - n)));
	}

	static byte rotr(byte b, int n) {
		int v = b & 0xff;
		return (byte) ((v >>> n) | (v << (8 - n)));
	}

	/**
	 * The charset name is a hidden string; like the library's other decoders this one has no key
	 * in the tree and returns what it is given.
	 */
	static String charsetFor(String name) {
		return name;
	}
}
