/*
 * INTEGER value backed by BouncyCastle's ASN1Integer. It is built from an int, a BigInteger or its
 * two's-complement bytes, and read back as a BigInteger.
 */
package com.soltato.jcaos.asn1;

import java.math.BigInteger;

import org.bouncycastle.asn1.ASN1Integer;

public class DERInteger extends ASN1Object {
    DERInteger(ASN1Integer value) {
        super(value);
    }

    public DERInteger(int value) {
        super(new ASN1Integer(value));
    }

    public DERInteger(BigInteger value) {
        super(new ASN1Integer(value));
    }

    public DERInteger(byte[] value) {
        // Bytes are the big-endian two's-complement content, e.g. {0x01, 0x00} is 256 and {0xFF}
        // is -1.
        super(new ASN1Integer(value));
    }

    public static DERInteger getInstance(Object o) {
        if (o == null || o instanceof DERInteger) {
            return (DERInteger) o;
        }
        return new DERInteger(ASN1Integer.getInstance(toBC(o)));
    }

    public static DERInteger getInstance(DERTaggedObject o, boolean explicit) {
        return new DERInteger(ASN1Integer.getInstance(o.tagged(), explicit));
    }

    public BigInteger getValue() {
        return ((ASN1Integer) value).getValue();
    }

    /**
     * Same as getValue.
     */
    public BigInteger a() {
        return getValue();
    }

    public BigInteger getPositiveValue() {
        // Reads the content bytes as unsigned, so {0xFF} gives 255 where getValue gives -1.
        return ((ASN1Integer) value).getPositiveValue();
    }
}
