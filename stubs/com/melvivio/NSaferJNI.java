// Stand-in for the keypad's native crypto library (NSaferJNI, a JNI module that is not in the tree):
// the same calls in plain Java — SHA-256 derived session keys, AES-128/CBC, HMAC-SHA256 signatures,
// seeded permutations and pad strings, Base64.
package com.melvivio;

import android.util.Base64;
import android.util.Log;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class NSaferJNI {
    private int statusCode = 0;

    private static byte[] sha256(byte[]... parts) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        for (byte[] part : parts) {
            digest.update(part);
        }
        return digest.digest();
    }

    // deterministic byte stream from a seed: SHA-256(seed || counter) blocks
    private static byte[] stream(byte[] seed, int length) throws Exception {
        byte[] out = new byte[length];
        int filled = 0;
        for (int counter = 0; filled < length; counter++) {
            byte[] block = sha256(seed, new byte[] {(byte) (counter >> 24), (byte) (counter >> 16), (byte) (counter >> 8), (byte) counter});
            int n = Math.min(block.length, length - filled);
            System.arraycopy(block, 0, out, filled, n);
            filled += n;
        }
        return out;
    }

    private byte[] aes(int mode, byte[] key, byte[] input) {
        try {
            byte[] material = sha256(key);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(Arrays.copyOfRange(material, 0, 16), "AES"),
                    new IvParameterSpec(Arrays.copyOfRange(material, 16, 32)));
            statusCode = 0;
            return cipher.doFinal(input);
        } catch (Exception e) {
            statusCode = -1;
            return null;
        }
    }

    public byte[] N_Encrypt(int algorithm, byte[] key, byte[] input) {
        return aes(Cipher.ENCRYPT_MODE, key, input);
    }

    public byte[] N_Decrypt(int algorithm, byte[] key, byte[] input) {
        return aes(Cipher.DECRYPT_MODE, key, input);
    }

    public byte[] N_Sign(int algorithm, byte[] key, byte[] input) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.length == 0 ? new byte[1] : key, "HmacSHA256"));
            statusCode = 0;
            return mac.doFinal(input);
        } catch (Exception e) {
            statusCode = -2;
            return null;
        }
    }

    public int N_Verify(int algorithm, byte[] key, byte[] input, byte[] signature) {
        byte[] expected = N_Sign(algorithm, key, input);
        return expected != null && MessageDigest.isEqual(expected, signature) ? 1 : 0;
    }

    // session key from the peer's public key and this side's private key
    public byte[] N_DeriveKey(int algorithm, int mode, byte[] peerKey, byte[] ownKey) {
        try {
            statusCode = 0;
            return Arrays.copyOf(sha256(peerKey, ownKey), 16);
        } catch (Exception e) {
            statusCode = -3;
            return null;
        }
    }

    public byte[][] N_GenerateKeypair(int algorithm, int mode) {
        try {
            byte[] privateKey = new byte[32];
            new SecureRandom().nextBytes(privateKey);
            return new byte[][] {sha256(privateKey), privateKey};
        } catch (Exception e) {
            statusCode = -4;
            return new byte[][] {null, null};
        }
    }

    public byte[] N_GenRandFromSeed(byte[] seed, int length) {
        try {
            return stream(seed, length);
        } catch (Exception e) {
            return null;
        }
    }

    // a permutation of 0..length-1 drawn from the seed
    public byte[] N_GenPermutation(byte[] seed, int length) {
        try {
            byte[] random = stream(seed, length * 4);
            byte[] order = new byte[length];
            for (int i = 0; i < length; i++) {
                order[i] = (byte) i;
            }
            for (int i = length - 1; i > 0; i--) {
                int r = ((random[i * 4] & 0xFF) << 8 | (random[i * 4 + 1] & 0xFF)) % (i + 1);
                byte tmp = order[i];
                order[i] = order[r];
                order[r] = tmp;
            }
            return order;
        } catch (Exception e) {
            return null;
        }
    }

    // printable filler of a seeded length between minLength and maxLength
    public byte[] N_GenPadString(byte[] seed, int maxLength, int minLength) {
        try {
            byte[] random = stream(seed, maxLength + 1);
            int length = minLength + (random[0] & 0xFF) % (Math.max(maxLength - minLength, 0) + 1);
            byte[] pad = new byte[length];
            for (int i = 0; i < length; i++) {
                pad[i] = (byte) (33 + (random[i + 1] & 0xFF) % 94);
            }
            return pad;
        } catch (Exception e) {
            return null;
        }
    }

    public byte[] N_GenKeyGapString(byte[] seed, int maxLength, int minLength) {
        return seed == null ? null : N_GenPadString(seed, maxLength, minLength);
    }

    public String N_Base64Encode(byte[] input) {
        return Base64.encodeToString(input, Base64.NO_WRAP);
    }

    public byte[] N_Base64Decode(String input) {
        return Base64.decode(input, Base64.NO_WRAP);
    }

    public void N_FHexDump(byte[] data, String type, String prefix) {
        StringBuilder sb = new StringBuilder(prefix);
        for (byte b : data) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        Log.d(type, sb.toString());
    }

    public int N_GetStatusCode() {
        return statusCode;
    }
}
