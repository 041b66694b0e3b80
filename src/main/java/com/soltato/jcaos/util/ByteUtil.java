/*
 * Small byte-array helpers that pass their work to java.util.Arrays.
 */
package com.soltato.jcaos.util;

import java.util.Arrays;

/** Byte array helpers. */
public class ByteUtil {
    public static byte[] concat(byte[] a, byte[] b) {
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    public static boolean equals(byte[] a, byte[] b) {
        return Arrays.equals(a, b);
    }

    /** The bytes from offset to the end. */
    public static byte[] subBytes(byte[] data, int offset) {
        return Arrays.copyOfRange(data, offset, data.length);
    }

    public static byte[] subBytes(byte[] data, int offset, int length) {
        // Arrays.copyOfRange pads with zeros past the end: 4 bytes with offset 2 and length 5 give
        // 5 bytes, the last 3 of them zero; an offset beyond the array throws.
        return Arrays.copyOfRange(data, offset, offset + length);
    }
}
