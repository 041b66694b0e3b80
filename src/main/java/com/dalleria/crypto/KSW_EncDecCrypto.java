package com.dalleria.crypto;

import android.content.Context;

import com.dalleria.ksw.RSKSWException;
import com.dalleria.ksw.RSKSWLog;

/**
 * Keeps session secrets encrypted in memory: SEED-CBC under a key and IV drawn at random when the
 * object is made, so they never leave the process.
 */
public class KSW_EncDecCrypto {
	private final byte[] key;
	private final byte[] iv;

	public KSW_EncDecCrypto(Context context) throws RSKSWException {
		KSRand rand = new KSRand();
		this.key = rand.getRand(16);
		this.iv = rand.getRand(16);
	}

	public byte[] simpleEnc(byte[] data) {
		try {
			return new KSSeed().CBCEncryptPKCS(data, iv, key);
		} catch (RSKSWException e) {
			RSKSWLog.printStackTrace(e);
			return null;
		}
	}

	public byte[] simpleDec(byte[] data) {
		try {
			return new KSSeed().CBCDecryptPKCS(data, iv, key);
		} catch (RSKSWException e) {
			RSKSWLog.printStackTrace(e);
			return null;
		}
	}
}
