// Stand-in for the DSToolkit library's Base64 helper (not served): encodes with BouncyCastle.
package com.soltato.dstoolkit.util;

public class Base64 {
    public String encode(byte[] data) {
        return org.bouncycastle.util.encoders.Base64.toBase64String(data);
    }

    public byte[] decode(String data) {
        return org.bouncycastle.util.encoders.Base64.decode(data);
    }
}
