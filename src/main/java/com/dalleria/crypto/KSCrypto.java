package com.dalleria.crypto;

import com.dalleria.ksw.RSKSWException;

import org.bouncycastle.asn1.pkcs.RSAPublicKey;
import org.bouncycastle.crypto.AsymmetricBlockCipher;
import org.bouncycastle.crypto.encodings.PKCS1Encoding;
import org.bouncycastle.crypto.engines.RSAEngine;
import org.bouncycastle.crypto.params.RSAKeyParameters;

/**
 * RSA encryption with a PKCS#1 public key (DER RSAPublicKey). Mode 1 is raw RSA without padding;
 * the other modes pad as PKCS#1 v1.5.
 */
public final class KSCrypto {
	private KSCrypto() {
	}

	public static byte[] encode(byte[] data, byte[] publicKey, int mode) throws RSKSWException {
		try {
			RSAPublicKey key = RSAPublicKey.getInstance(publicKey);
			AsymmetricBlockCipher cipher = mode == 1 ? new RSAEngine() : new PKCS1Encoding(new RSAEngine());
			cipher.init(true, new RSAKeyParameters(false, key.getModulus(), key.getPublicExponent()));
			return cipher.processBlock(data, 0, data.length);
		} catch (Exception e) {
			throw new RSKSWException(-8861, e.getMessage());
		}
	}
}
