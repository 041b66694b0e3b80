/*
 * Fills fresh arrays from one SecureRandom held per instance; a negative length throws -8002, and
 * zero gives an empty array.
 */
package com.dalleria.crypto;

import com.dalleria.ksw.RSKSWException;

import java.security.SecureRandom;

/**
 * Secure random bytes.
 */
public class KSRand {
	private final SecureRandom random = new SecureRandom();

	public byte[] getRand(int length) throws RSKSWException {
		if (length < 0) throw new RSKSWException(-8002);
		byte[] out = new byte[length];
		random.nextBytes(out);
		return out;
	}
}
