/*
 * Converts bytes to and from hexadecimal by passing each call straight to Bouncy Castle's Hex
 * encoder; toHexString gives the same digits as a String.
 */
package com.soltato.jcaos.util.encoders;

public class Hex {
    public static byte[] encode(byte[] data) {
        return org.bouncycastle.util.encoders.Hex.encode(data);
    }

    public static byte[] decode(String data) {
        return org.bouncycastle.util.encoders.Hex.decode(data);
    }

    public static String toHexString(byte[] data) {
        return org.bouncycastle.util.encoders.Hex.toHexString(data);
    }
}
