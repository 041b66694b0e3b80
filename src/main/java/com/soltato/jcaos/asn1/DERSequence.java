/*
 * Concrete SEQUENCE that is empty, holds one value, or holds a vector's items in order, each
 * converted by toBC.
 */
package com.soltato.jcaos.asn1;

public class DERSequence extends ASN1Sequence {
    DERSequence(org.bouncycastle.asn1.ASN1Sequence value) {
        super(value);
    }

    public DERSequence() {
        super(new org.bouncycastle.asn1.DERSequence());
    }

    public DERSequence(DEREncodable obj) {
        super(new org.bouncycastle.asn1.DERSequence(toBC(obj)));
    }

    public DERSequence(DEREncodableVector v) {
        super(new org.bouncycastle.asn1.DERSequence(v.toBC()));
    }
}
