// Stand-in for the Transkey certified crypto module (TransKeyCMVP, a vendor module that is not in the tree):
// seed keys and random bytes from SecureRandom, AES/CBC block encryption, and a self-test on initialisation.
package com.quarira.transkey.cmvp;

import android.content.Context;

import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class TransKeyCMVP {
    private final SecureRandom random = new SecureRandom();

    public byte[] getRandom(int size) {
        byte[] out = new byte[size];
        random.nextBytes(out);
        return out;
    }

    public byte[] GenerateSeedKey() {
        return getRandom(16);
    }

    private byte[] run(int cipherMode, byte[] data, byte[] key, int blockSize) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(cipherMode, new SecretKeySpec(Arrays.copyOf(key, 16), "AES"), new IvParameterSpec(new byte[blockSize]));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    public byte[] encryptData(byte[] data, int encType, int mode, byte[] key, int blockSize) {
        return run(Cipher.ENCRYPT_MODE, data, key, blockSize);
    }

    public byte[] decryptData(byte[] data, int encType, int mode, byte[] key, int blockSize) {
        return run(Cipher.DECRYPT_MODE, data, key, blockSize);
    }

    public String getInitMessage(Context context) {
        return context.getPackageName();
    }

    // self-test: a fresh key must encrypt and decrypt a block back to itself
    public int InitModule(String message) {
        byte[] key = GenerateSeedKey();
        byte[] plain = message.getBytes();
        byte[] cipher = encryptData(plain, 0, 2, key, 16);
        return cipher != null && Arrays.equals(plain, decryptData(cipher, 0, 2, key, 16)) ? 1 : 0;
    }
}
