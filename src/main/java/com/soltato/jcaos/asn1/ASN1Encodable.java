package com.soltato.jcaos.asn1;

import java.io.IOException;

/**
 * Base of every ASN.1 value and structure; the encoding itself is done by BouncyCastle.
 * The static counters are read and raised by the jcaos code.
 */
public abstract class ASN1Encodable implements DEREncodable {
    public static int flowCounter;
    public static int counter;
    public static int checkFlag;
    public static int counterMode;

    public abstract DERObject toASN1Object();

    public DERObject getDERObject() {
        return toASN1Object();
    }

    public byte[] getEncoded() throws IOException {
        return getDEREncoded();
    }

    public byte[] getDEREncoded() {
        try {
            return toASN1Object().toBC().getEncoded(org.bouncycastle.asn1.ASN1Encoding.DER);
        } catch (IOException e) {
            throw new IllegalStateException(e.getMessage());
        }
    }

    public int hashCode() {
        return java.util.Arrays.hashCode(getDEREncoded());
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof DEREncodable)) {
            return false;
        }
        return java.util.Arrays.equals(getDEREncoded(), ((DEREncodable) o).getDERObject().getDEREncoded());
    }
}
