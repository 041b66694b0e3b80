/*
 * Builds a cipher and a MAC with their keys in one of three ways: from a password through PBKDF2,
 * from two ready keys, or from a raw byte block split into cipher and MAC parts. Algorithm names,
 * salt and key sizes come from protected getters that subclasses override, as ExtendedCipherSuite
 * does for the MAC. The cipher, MAC and key fields stay unset until one init method runs.
 * iterations records the password setting, and is -1 after the other two init methods.
 */
package com.quarira.transkey.crypto;

import com.quarira.transkey.StringCodec;
import com.quarira.transkey.Utils;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class BasicCipherSuite extends CipherSuite {
    /**
     * -1 marks keys that did not come from a password.
     */
    protected int iterations = -1;

    protected int getMacKeyBits() {
        return 256;
    }

    protected String getCipherAlgorithm() {
        return StringCodec.decode("");
    }

    protected String getKeyAlgorithm() {
        return Utils.xorString("");
    }

    protected String getPbkdfAlgorithm() {
        return StringCodec.decode("");
    }

    protected String getMacAlgorithm() {
        return StringCodec.decode("");
    }

    protected byte[] getSalt() {
        // With an empty salt, each PBKDF2 block input is only the 4-byte block counter.
        return new byte[0];
    }

    @Override
    public String getName() {
        return Utils.xorString("");
    }

    @Override
    public CipherSuite newInstance() {
        return new BasicCipherSuite();
    }

    @Override
    public int getIterations() {
        return this.iterations;
    }

    @Override
    public int getKeyMaterialLength() {
        // 256 + 256 bits gives 64 bytes, which is the exact length initFromBytes accepts.
        return (getKeyBits() + getMacKeyBits()) / 8;
    }

    protected int getKeyBits() {
        return 256;
    }

    @Override
    public void initFromPassword(String password, int iterations) throws NoSuchAlgorithmException, InvalidKeySpecException, UnsupportedEncodingException, GeneralSecurityException {
        if (password.length() == 0) {
            throw new IllegalArgumentException(Utils.xorString(""));
        } else if (iterations < 1 || (iterations >= 32 && iterations < 64)) {
            throw new IllegalArgumentException(StringCodec.decode(""));
        } else {
            byte[] km = Pbkdf2.derive(getPbkdfAlgorithm(), password.getBytes(Utils.xorString("")), getSalt(), iterations < 64 ? 1 << iterations : iterations, 64);
            this.cipher = Cipher.getInstance(getCipherAlgorithm());
            // The 64 derived bytes are split at a fixed 32: the first half keys the cipher and the
            // second half keys the MAC.
            this.cipherKey = new SecretKeySpec(Utils.copyOfRange(km, 0, 32), getKeyAlgorithm());
            this.mac = Mac.getInstance(getMacAlgorithm());
            this.macKey = new SecretKeySpec(Utils.copyOfRange(km, 32, 64), getMacAlgorithm());
            // Keeps the caller's value, such as 10, not the 1024 rounds derived from it.
            this.iterations = iterations;
        }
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
        if (keymaterial.length != cipherKeyBytes + macKeyBytes) {
            throw new InvalidKeySpecException(Utils.xorString(""));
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
            // Replaces the cipher field as a side effect. Any failure to get the algorithm, not
            // only a missing provider, returns false.
            this.cipher = Cipher.getInstance(getCipherAlgorithm());
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
