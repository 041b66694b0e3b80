/*
 * Encrypts and decrypts byte ranges with a new BouncyCastle cipher on every call, so an instance
 * holds no state between calls. The key and the IV are both 16 bytes, which is SEED's key size and
 * block size.
 */
package org.fenronex;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 * SEED in CBC mode (KISA), handed on to BouncyCastle's SEED engine. The input is padded with zero bytes to
 * the 16-byte block; both calls return the plain length, which the caller keeps beside the cipher text.
 */
public class SEEDCBC {
    private static final int BLOCK_SIZE = 16;

    public int CBC_ENCRYPT(byte[] key, byte[] iv, byte[] in, int inOffset, int inLength, byte[] out, int outOffset) {
        // The zero-initialised buffer supplies the zero padding; its length is inLength rounded up
        // to a multiple of 16.
        byte[] padded = new byte[blocks(inLength)];
        System.arraycopy(in, inOffset, padded, 0, inLength);
        // All padded bytes are written, so out needs blocks(inLength) bytes from outOffset, which
        // is more than the returned length whenever that length is not a multiple of 16.
        process(true, key, iv, padded, out, outOffset);
        return inLength;
    }

    public int CBC_DECRYPT(byte[] key, byte[] iv, byte[] in, int inOffset, int plainLength, byte[] out, int outOffset) {
        byte[] cipherText = new byte[blocks(plainLength)];
        // plainLength must be the value encryption returned, because it sets how many cipher bytes
        // are read.
        System.arraycopy(in, inOffset, cipherText, 0, cipherText.length);
        byte[] plain = new byte[cipherText.length];
        process(false, key, iv, cipherText, plain, 0);
        // Only the first plainLength bytes are copied out, dropping the zero padding.
        System.arraycopy(plain, 0, out, outOffset, plainLength);
        return plainLength;
    }

    private static int blocks(int length) {
        // Rounds up to a multiple of the block size: 20 gives 35 / 16 = 2, times 16 = 32; 16 stays
        // 16; 0 stays 0.
        return (length + BLOCK_SIZE - 1) / BLOCK_SIZE * BLOCK_SIZE;
    }

    private static void process(boolean encrypt, byte[] key, byte[] iv, byte[] in, byte[] out, int outOffset) {
        BufferedBlockCipher cipher = new BufferedBlockCipher(CBCBlockCipher.newInstance(new SEEDEngine()));
        cipher.init(encrypt, new ParametersWithIV(new KeyParameter(key), iv));
        int length = cipher.processBytes(in, 0, in.length, out, outOffset);
        try {
            // doFinal flushes any bytes the cipher still buffers, after those processBytes wrote;
            // the input is always whole blocks, so nothing is left partial. Its checked exceptions
            // are rethrown as IllegalStateException.
            cipher.doFinal(out, outOffset + length);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
