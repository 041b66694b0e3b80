package com.dalleria.crypto;

import com.dalleria.ksw.RSKSWException;

import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * HMAC-SHA1 (a 20-byte MAC). Also holds hidden-string decoders whose key is not in the tree: they
 * decode nothing and return what they are given.
 */
public class KSHmacSha {
	public static String decodeString(String str) {
		return str;
	}

	public static String decodeText(String str) {
		return str;
	}

	public byte[] hmacSha(byte[] data, byte[] key) throws RSKSWException {
		if (data == null || key == null) throw new RSKSWException(-8002);
		HMac mac = new HMac(new SHA1Digest());
		mac.init(new KeyParameter(key));
		mac.update(data, 0, data.length);
		byte[] out = new byte[mac.getMacSize()];
		mac.doFinal(out, 0);
		return out;
	}
}
