/*
 * IA5String value and a kind of DERCharacterString, so getString and toString give its text.
 * getInstance keeps an existing instance or null, and otherwise converts through BouncyCastle's
 * ASN1IA5String.
 */
package com.soltato.jcaos.asn1;

public class DERIA5String extends DERCharacterString {
    DERIA5String(org.bouncycastle.asn1.ASN1IA5String value) {
        super(value);
    }

    public DERIA5String(String string) {
        super(new org.bouncycastle.asn1.DERIA5String(string));
    }

    public static DERIA5String getInstance(Object o) {
        if (o == null || o instanceof DERIA5String) {
            return (DERIA5String) o;
        }
        return new DERIA5String(org.bouncycastle.asn1.ASN1IA5String.getInstance(toBC(o)));
    }
}
