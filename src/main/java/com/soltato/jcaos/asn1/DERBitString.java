/*
 * BIT STRING value backed by BouncyCastle. It is built from raw bytes, from bytes with a count of
 * unused trailing bits, or from the DER encoding of another value.
 */
package com.soltato.jcaos.asn1;

import org.bouncycastle.asn1.ASN1BitString;

public class DERBitString extends ASN1Object {
    DERBitString(ASN1BitString value) {
        super(value);
    }

    public DERBitString(byte[] data) {
        super(new org.bouncycastle.asn1.DERBitString(data));
    }

    /**
     * padBits counts the unused bits in the last byte, e.g. data {0xF0} with 4 pad bits holds the
     * four bits 1111.
     */
    public DERBitString(byte[] data, int padBits) {
        super(new org.bouncycastle.asn1.DERBitString(data, padBits));
    }

    public DERBitString(DEREncodable obj) {
        super(new org.bouncycastle.asn1.DERBitString(obj.getDERObject().getDEREncoded()));
    }

    public static DERBitString getInstance(Object o) {
        if (o == null || o instanceof DERBitString) {
            return (DERBitString) o;
        }
        return new DERBitString(ASN1BitString.getInstance(toBC(o)));
    }

    /**
     * Same as getInstance.
     */
    public static DERBitString a(DEREncodable o) {
        return getInstance(o);
    }

    public byte[] getBytes() {
        return ((ASN1BitString) value).getBytes();
    }

    public String getString() {
        return ((ASN1BitString) value).getString();
    }

    public int getPadBits() {
        return ((ASN1BitString) value).getPadBits();
    }
}
