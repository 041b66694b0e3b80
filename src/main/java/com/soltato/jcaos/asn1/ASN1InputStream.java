package com.soltato.jcaos.asn1;

import java.io.InputStream;

/** Reads DER/BER values. */
public class ASN1InputStream {
    private final org.bouncycastle.asn1.ASN1InputStream in;

    public ASN1InputStream(byte[] data) {
        in = new org.bouncycastle.asn1.ASN1InputStream(data);
    }

    public ASN1InputStream(InputStream is) {
        in = new org.bouncycastle.asn1.ASN1InputStream(is);
    }

    /** The next value, or null at the end; bad input is an IllegalArgumentException. */
    public DERObject readObject() {
        try {
            return DERObject.wrap(in.readObject());
        } catch (java.io.IOException e) {
            throw new IllegalArgumentException("bad ASN.1 data: " + e.getMessage());
        }
    }

    public void close() throws java.io.IOException {
        in.close();
    }
}
