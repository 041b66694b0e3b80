package com.soltato.jcaos.asn1;

/** A value read from or written as DER. */
public abstract class ASN1Object extends DERObject {
    protected ASN1Object(org.bouncycastle.asn1.ASN1Primitive value) {
        super(value);
    }
}
