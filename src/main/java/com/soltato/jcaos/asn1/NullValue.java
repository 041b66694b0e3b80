/*
 * ASN.1 NULL carrying BouncyCastle's shared DERNull instance; wrap maps ASN1Null to this type.
 */
package com.soltato.jcaos.asn1;

public class NullValue extends ASN1Object {
    public NullValue() {
        super(org.bouncycastle.asn1.DERNull.INSTANCE);
    }
}
