/*
 * Runs SEED in CBC mode without padding through Bouncy Castle, building a fresh cipher for every
 * call so no chaining state carries over between calls; setKey must be called first.
 */
package com.quarira.transkey;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

import java.util.Arrays;

// SEED in CBC mode over whole 16-byte blocks, with the key set by setKey; an IV that is not 16 bytes is all zeros
public class CipherEngine {
    private byte[] key;

    public void setKey(byte[] key) {
        this.key = key;
    }

    private void run(boolean encrypt, byte[] iv, byte[] in, int len, byte[] out) {
        BufferedBlockCipher cipher = new BufferedBlockCipher(CBCBlockCipher.newInstance(new SEEDEngine()));
        byte[] vector = iv != null && iv.length == 16 ? iv : new byte[16];
        // Arrays.copyOf cuts the key or pads it with zeros to 16 bytes, and a null key throws
        // here.
        cipher.init(encrypt, new ParametersWithIV(new KeyParameter(Arrays.copyOf(key, 16)), vector));
        int n = cipher.processBytes(in, 0, len, out, 0);
        try {
            // Without padding, a length that is not a multiple of 16 makes doFinal fail, and that
            // error is rethrown as IllegalStateException.
            cipher.doFinal(out, n);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void encrypt(byte[] iv, byte[] in, int len, byte[] out) {
        run(true, iv, in, len, out);
    }

    public void decrypt(byte[] iv, byte[] in, int len, byte[] out) {
        run(false, iv, in, len, out);
    }

    /**
     * Does exactly what encrypt does.
     */
    public void encryptBlocks(byte[] iv, byte[] in, int len, byte[] out) {
        run(true, iv, in, len, out);
    }
}
