/*
 * Sets up a cipher and a MAC as BasicCipherSuite does, except that a password goes through PBKDF2
 * twice. One run uses getSalt for the cipher key and the other uses getMacSalt for the MAC key,
 * and each output is sized from its own bit count. Keys can also be passed in ready-made, or taken
 * from a raw byte block split at the cipher key length. The shared iteration rule lives in
 * deriveKeySpec, and iterations keeps the password setting or -1.
 */
package com.quarira.transkey.crypto;

import com.quarira.transkey.CryptoHelper;
import com.quarira.transkey.AlgorithmNames;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SaltedCipherSuite extends CipherSuite {
    /**
     * Private, so subclasses can read it only through getIterations.
     */
    private int iterations = -1;

    private static SecretKeySpec deriveKeySpec(String pbkdf2Algorithm, String skAlgorithm, String password, byte[] salt, int iterations, int skBits) throws NoSuchAlgorithmException, InvalidKeySpecException, UnsupportedEncodingException, GeneralSecurityException {
        if (password.length() == 0) {
            throw new IllegalArgumentException(CryptoHelper.decode(""));
        } else if (iterations >= 1 && (iterations < 32 || iterations >= 64)) {
            byte[] passwordBytes = password.getBytes(CryptoHelper.decode(""));
            // Values below 64 are treated as a power-of-two exponent
            if (iterations < 64) {
                iterations = 1 << iterations;
            }
            // The output length is skBits / 8, so 256 bits gives a 32-byte key.
            return new SecretKeySpec(Pbkdf2.derive(pbkdf2Algorithm, passwordBytes, salt, iterations, skBits / 8), skAlgorithm);
        } else {
            throw new IllegalArgumentException(AlgorithmNames.decode(""));
        }
    }

    protected String getKeyAlgorithm() {
        return CryptoHelper.decode("");
    }

    protected int getMacKeyBits() {
        return 256;
    }

    protected int getKeyBits() {
        return 256;
    }

    protected String getCipherAlgorithm() {
        return CryptoHelper.decode("");
    }

    protected String getPbkdfAlgorithm() {
        return AlgorithmNames.decode("");
    }

    protected String getMacAlgorithm() {
        return CryptoHelper.decode("");
    }

    /**
     * Separate salt hooks let a subclass derive the cipher and MAC keys from different salts; both
     * salts are empty here.
     */
    protected byte[] getMacSalt() {
        return new byte[0];
    }

    protected byte[] getSalt() {
        return new byte[0];
    }

    @Override
    public String getName() {
        return AlgorithmNames.decode("");
    }

    @Override
    public CipherSuite newInstance() {
        return new SaltedCipherSuite();
    }

    @Override
    public int getIterations() {
        return this.iterations;
    }

    @Override
    public int getKeyMaterialLength() {
        return (getKeyBits() + getMacKeyBits()) / 8;
    }

    @Override
    public void initFromPassword(String password, int preKeyIterations) throws NoSuchAlgorithmException, InvalidKeySpecException, UnsupportedEncodingException, GeneralSecurityException {
        // The cipher instance is fetched first, so an unknown cipher algorithm fails before any
        // PBKDF2 work. If a later step throws, the fields assigned before it have already been
        // replaced, while the rest keep their old values.
        this.cipher = Cipher.getInstance(getCipherAlgorithm());
        this.cipherKey = deriveKeySpec(getPbkdfAlgorithm(), getKeyAlgorithm(), password, getSalt(), preKeyIterations, getKeyBits());
        this.mac = Mac.getInstance(getMacAlgorithm());
        this.macKey = deriveKeySpec(getPbkdfAlgorithm(), getMacAlgorithm(), password, getMacSalt(), preKeyIterations, getMacKeyBits());
        // Stores the caller's value, such as 8, not the 256 rounds derived from it.
        this.iterations = preKeyIterations;
    }

    @Override
    public void initFromKeys(SecretKeySpec cipherkey, SecretKeySpec mackey) throws NoSuchAlgorithmException, InvalidKeySpecException, UnsupportedEncodingException, GeneralSecurityException {
        this.cipher = Cipher.getInstance(getCipherAlgorithm());
        this.cipherKey = cipherkey;
        this.mac = Mac.getInstance(getMacAlgorithm());
        this.macKey = mackey;
        this.iterations = -1;
    }

    @Override
    public void initFromBytes(byte[] keymaterial) throws NoSuchAlgorithmException, InvalidKeySpecException, UnsupportedEncodingException, GeneralSecurityException {
        int cipherKeyBytes = getKeyBits() / 8;
        int macKeyBytes = getMacKeyBits() / 8;
        // With the default sizes the block must be exactly 64 bytes: 32 for the cipher key, then
        // 32 for the MAC key.
        if (keymaterial.length != cipherKeyBytes + macKeyBytes) {
            throw new InvalidKeySpecException(AlgorithmNames.decode(""));
        }
        this.cipher = Cipher.getInstance(getCipherAlgorithm());
        this.cipherKey = new SecretKeySpec(keymaterial, 0, cipherKeyBytes, getKeyAlgorithm());
        this.mac = Mac.getInstance(getMacAlgorithm());
        this.macKey = new SecretKeySpec(keymaterial, cipherKeyBytes, macKeyBytes, getMacAlgorithm());
        this.iterations = -1;
    }

    @Override
    public boolean isAvailable() {
        try {
            // Replaces the cipher field as a side effect of the check.
            this.cipher = Cipher.getInstance(getCipherAlgorithm());
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
