/*
 * UTF8String value; as a DERTextString, it is what DERTextString.getInstance returns for
 * UTF8String input.
 */
package com.soltato.jcaos.asn1;

public class DERUTF8String extends DERTextString {
    DERUTF8String(org.bouncycastle.asn1.ASN1UTF8String value) {
        super(value);
    }

    public DERUTF8String(String string) {
        super(new org.bouncycastle.asn1.DERUTF8String(string));
    }

    /** The UTF-8 octets. */
    public byte[] a() {
        // Encodes the decoded text anew, e.g. "é" gives the two octets 0xC3 0xA9.
        return getString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    public static DERUTF8String getInstance(Object o) {
        if (o == null || o instanceof DERUTF8String) {
            return (DERUTF8String) o;
        }
        return new DERUTF8String(org.bouncycastle.asn1.ASN1UTF8String.getInstance(toBC(o)));
    }
}
