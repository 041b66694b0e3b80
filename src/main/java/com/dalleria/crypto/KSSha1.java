/*
 * Hashes a whole array in one pass with a new digest per call, returning 20 bytes; a null array
 * throws NullPointerException.
 */
package com.dalleria.crypto;

import com.dalleria.ksw.RSKSWException;

import org.bouncycastle.crypto.digests.SHA1Digest;

/**
 * SHA-1 digest.
 */
public class KSSha1 {
	public byte[] digest(byte[] data) throws RSKSWException {
		SHA1Digest sha = new SHA1Digest();
		sha.update(data, 0, data.length);
		byte[] out = new byte[sha.getDigestSize()];
		sha.doFinal(out, 0);
		return out;
	}
}
