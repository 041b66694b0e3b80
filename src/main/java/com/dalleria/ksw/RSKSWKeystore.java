/*
 * Encrypts and decrypts short byte strings with an RSA key pair kept in the Android keystore under
 * a caller-chosen alias. encryptRSA creates the pair the first time an alias is used. decryptRSA
 * only reads an existing key, so it needs encryptRSA to have been called for that alias first.
 * Failures come back as RSKSWException -8861 when encrypting and -8862 when decrypting.
 */
package com.dalleria.ksw;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;

import javax.crypto.Cipher;

/**
 * RSA keys in the Android keystore, one per alias, to protect small secrets kept in the app.
 */
public class RSKSWKeystore {
	private static final String PROVIDER = "AndroidKeyStore";
	private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

	private final Context context;

	public RSKSWKeystore(Context context) {
		this.context = context;
	}

	/**
	 * The AndroidKeyStore must be loaded before it can be queried; this provider takes no stream
	 * and no password, hence load(null).
	 */
	private KeyStore load() throws Exception {
		KeyStore keyStore = KeyStore.getInstance(PROVIDER);
		keyStore.load(null);
		return keyStore;
	}

	private PublicKey publicKey(String alias) throws Exception {
		KeyStore keyStore = load();
		// The first use of an alias generates a 2048-bit pair inside the keystore and uses its new
		// public key; later calls read the public key from the certificate stored for that alias.
		if (!keyStore.containsAlias(alias)) {
			KeyPairGenerator generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, PROVIDER);
			generator.initialize(new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
					.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
					.setKeySize(2048)
					.build());
			return generator.generateKeyPair().getPublic();
		}
		return keyStore.getCertificate(alias).getPublicKey();
	}

	public byte[] encryptRSA(String alias, byte[] data) throws RSKSWException {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, publicKey(alias));
			// PKCS#1 v1.5 padding on a 2048-bit key accepts at most 256 − 11 = 245 bytes, so
			// longer data fails here and is reported as -8861.
			return cipher.doFinal(data);
		} catch (Exception e) {
			throw new RSKSWException(-8861, e.getMessage());
		}
	}

	public byte[] decryptRSA(String alias, byte[] data) throws RSKSWException {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			// No key is created on this path: for an unknown alias getKey yields null, init then
			// throws, and the caller gets -8862.
			cipher.init(Cipher.DECRYPT_MODE, (PrivateKey) load().getKey(alias, null));
			return cipher.doFinal(data);
		} catch (Exception e) {
			throw new RSKSWException(-8862, e.getMessage());
		}
	}
}
