/*
 * Abstract base holding a cipher, a MAC and their two keys, which subclasses fill through
 * initFromPassword, initFromKeys or initFromBytes. newInstance returns a fresh, uninitialized
 * suite of the same kind. getKeyMaterialLength gives the byte count that initFromBytes expects.
 */
package com.quarira.transkey.crypto;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public abstract class CipherSuite {
    protected Mac mac;
    protected SecretKeySpec macKey;
    protected Cipher cipher;
    protected SecretKeySpec cipherKey;

    /**
     * The subclasses shown return the password setting passed to initFromPassword, or -1 after
     * either of the other init methods.
     */
    public abstract int getIterations();

    public abstract CipherSuite newInstance();

    public abstract String getName();

    public abstract void initFromPassword(String password, int iterations) throws NoSuchAlgorithmException, InvalidKeySpecException, UnsupportedEncodingException, GeneralSecurityException;

    public abstract void initFromKeys(SecretKeySpec cipherKey, SecretKeySpec macKey) throws NoSuchAlgorithmException, InvalidKeySpecException, UnsupportedEncodingException, GeneralSecurityException;

    public abstract void initFromBytes(byte[] keymaterial) throws NoSuchAlgorithmException, InvalidKeySpecException, UnsupportedEncodingException, GeneralSecurityException;

    public abstract boolean isAvailable();

    public abstract int getKeyMaterialLength();
}
