/*
 * Converts between big-endian byte strings and int arrays that hold a number as little-endian
 * 32-bit words, with word 0 the least significant.
 */
package com.dalleria.crypto;

import java.io.Serializable;

public final class KSPkcs1 implements Serializable {
    private static final long VERSION = 1L;

    /**
     * Byte i, counted from the least significant end, is taken from bits (i mod 4)*8 of word i/4.
     * Example: {0x01020304} with length 4 gives 01 02 03 04.
     */
    public static byte[] I2OSP(int[] words, int length) {
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            bytes[(length - i) - 1] = (byte) ((words[i >>> 2] >>> ((i & 3) << 3)) & 255);
        }
        return bytes;
    }

    public static int[] OS2IP(byte[] bytes) {
        int[] words = new int[(bytes.length + 3) / 4];
        for (int i = 0; i < bytes.length; i++) {
            words[i >>> 2] = (bytes[(bytes.length - i) - 1] & 255) << ((i & 3) * 8) ^ words[i >>> 2];
        }
        return words;
    }

    /**
     * Skips the first offset bytes; for example, 00 01 02 03 04 with offset 1 gives one word,
     * 0x01020304.
     */
    public static int[] OS2IP(byte[] bytes, int offset) {
        int[] words = new int[((bytes.length - offset) + 3) / 4];
        for (int i = 0; i < bytes.length - offset; i++) {
            words[i >>> 2] = (bytes[(bytes.length - i) - 1] & 255) << ((i & 3) * 8) ^ words[i >>> 2];
        }
        return words;
    }
}
