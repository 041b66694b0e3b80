/*
 * Same one-shot pattern as the SHA-1 class but with SHA-256, so each call returns 32 bytes from a
 * fresh digest.
 */
package com.dalleria.crypto;

import com.dalleria.ksw.RSKSWException;

import org.bouncycastle.crypto.digests.SHA256Digest;

/**
 * SHA-256 digest.
 */
public class KSSha2 {
	public byte[] digest(byte[] data) throws RSKSWException {
		SHA256Digest sha = new SHA256Digest();
		sha.update(data, 0, data.length);
		byte[] out = new byte[sha.getDigestSize()];
		sha.doFinal(out, 0);
		return out;
	}
}
