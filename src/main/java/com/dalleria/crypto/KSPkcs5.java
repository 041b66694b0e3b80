package com.dalleria.crypto;

import com.dalleria.ksw.RSKSWException;

import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.generators.PKCS5S2ParametersGenerator;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * PKCS#5 password-based encryption with SEED: PBKDF2 (HMAC-SHA1), PBES1 as the Korean key files use
 * it (SHA-1 PBKDF1; the key is the first 16 bytes, the IV the first 16 bytes of SHA-1 over the last
 * 4), and PBES2 (PBKDF2 key, SEED-CBC with the given IV). Algorithm ids 4 and 15 are SEED; other
 * ids are not supported. Also holds hidden-string decoders whose key is not in the tree: they
 * decode nothing and return what they are given.
 */
public class KSPkcs5 {
	private byte[] iv;

	private int algorithmId = 15;

	public KSPkcs5() {
	}

	public KSPkcs5(byte[] iv) {
		this.iv = iv;
	}

	public static String decode(String str) {
		return str;
	}

	public static String decodeString(String str) {
		return str;
	}

	public static String decryptString(String str) {
		return str;
	}

	public void setAlgorithmId(int algorithmId) {
		this.algorithmId = algorithmId;
	}

	public byte[] PBKDF2(byte[] password, byte[] salt, int iterationCount, int keyLength) throws RSKSWException {
		if (password == null || salt == null) throw new RSKSWException(-8002);
		PKCS5S2ParametersGenerator generator = new PKCS5S2ParametersGenerator(new SHA1Digest());
		generator.init(password, salt, iterationCount);
		return ((KeyParameter) generator.generateDerivedParameters(keyLength * 8)).getKey();
	}

	private void checkSeed() throws RSKSWException {
		if (algorithmId != 4 && algorithmId != 15) throw new RSKSWException(-8862);
	}

	private byte[][] pbkdf1KeyAndIv(byte[] password, byte[] salt, int iterationCount) throws RSKSWException {
		KSSha1 sha = new KSSha1();
		byte[] input = new byte[password.length + salt.length];
		System.arraycopy(password, 0, input, 0, password.length);
		System.arraycopy(salt, 0, input, password.length, salt.length);
		byte[] derived = sha.digest(input);
		for (int i = 1; i < iterationCount; i++) {
			derived = sha.digest(derived);
		}
		byte[] key = new byte[16];
		System.arraycopy(derived, 0, key, 0, 16);
		byte[] tail = new byte[4];
		System.arraycopy(derived, 16, tail, 0, 4);
		byte[] ivHash = sha.digest(tail);
		byte[] derivedIv = new byte[16];
		System.arraycopy(ivHash, 0, derivedIv, 0, 16);
		return new byte[][] {key, derivedIv};
	}

	public byte[] Pbes1Encrypt(byte[] data, byte[] password, byte[] salt, int iterationCount) throws RSKSWException {
		checkSeed();
		byte[][] keyAndIv = pbkdf1KeyAndIv(password, salt, iterationCount);
		return new KSSeed().CBCEncryptPKCS(data, keyAndIv[1], keyAndIv[0]);
	}

	public byte[] Pbes1Decrypt(byte[] data, byte[] password, byte[] salt, int iterationCount) throws RSKSWException {
		checkSeed();
		byte[][] keyAndIv = pbkdf1KeyAndIv(password, salt, iterationCount);
		return new KSSeed().CBCDecryptPKCS(data, keyAndIv[1], keyAndIv[0]);
	}

	public byte[] Pbes2Encrypt(byte[] data, byte[] password, byte[] salt, int iterationCount) throws RSKSWException {
		checkSeed();
		return new KSSeed().CBCEncryptPKCS(data, iv, PBKDF2(password, salt, iterationCount, 16));
	}

	public byte[] Pbes2Decrypt(byte[] data, byte[] password, byte[] salt, int iterationCount) throws RSKSWException {
		checkSeed();
		return new KSSeed().CBCDecryptPKCS(data, iv, PBKDF2(password, salt, iterationCount, 16));
	}
}
