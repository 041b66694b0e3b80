/*
 * Wraps a Bouncy Castle PKCS #1 RSAPrivateKey and turns its eight integer fields into this
 * library's DERInteger objects. Instances come from getInstance, and each getter reads the wrapped
 * key again on every call.
 */
package com.soltato.jcaos.asn1.crypto;

import com.soltato.jcaos.asn1.ASN1Structure;
import com.soltato.jcaos.asn1.DERInteger;

/** RSAPrivateKey (PKCS #1). */
public class RSAPrivateKeyStructure extends ASN1Structure {
    RSAPrivateKeyStructure(org.bouncycastle.asn1.pkcs.RSAPrivateKey bc) {
        super(bc);
    }

    /**
     * Null and an existing wrapper come back as they are, so a wrapper is never wrapped twice; any
     * other input goes through the Bouncy Castle RSAPrivateKey parser.
     */
    public static RSAPrivateKeyStructure getInstance(Object o) {
        if (o == null || o instanceof RSAPrivateKeyStructure) {
            return (RSAPrivateKeyStructure) o;
        }
        return new RSAPrivateKeyStructure(org.bouncycastle.asn1.pkcs.RSAPrivateKey.getInstance(bc(o)));
    }

    /**
     * The only constructor takes an RSAPrivateKey, which is what this cast relies on.
     */
    private org.bouncycastle.asn1.pkcs.RSAPrivateKey value() {
        return (org.bouncycastle.asn1.pkcs.RSAPrivateKey) bc;
    }

    /**
     * Each getter builds a new DERInteger from the BigInteger, so two calls give two distinct
     * objects holding the same value.
     */
    public DERInteger getModulus() { return new DERInteger(value().getModulus()); }
    public DERInteger getPublicExponent() { return new DERInteger(value().getPublicExponent()); }
    public DERInteger getPrivateExponent() { return new DERInteger(value().getPrivateExponent()); }
    public DERInteger getPrime1() { return new DERInteger(value().getPrime1()); }
    public DERInteger getPrime2() { return new DERInteger(value().getPrime2()); }
    public DERInteger getExponent1() { return new DERInteger(value().getExponent1()); }
    public DERInteger getExponent2() { return new DERInteger(value().getExponent2()); }
    public DERInteger getCoefficient() { return new DERInteger(value().getCoefficient()); }
}
