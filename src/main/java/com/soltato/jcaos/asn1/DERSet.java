/*
 * Concrete SET that is empty, holds one value, or holds a vector's items, each converted by toBC.
 */
package com.soltato.jcaos.asn1;

public class DERSet extends ASN1Set {
    DERSet(org.bouncycastle.asn1.ASN1Set value) {
        super(value);
    }

    public DERSet() {
        super(new org.bouncycastle.asn1.DERSet());
    }

    public DERSet(DEREncodable obj) {
        super(new org.bouncycastle.asn1.DERSet(toBC(obj)));
    }

    public DERSet(DEREncodableVector v) {
        super(new org.bouncycastle.asn1.DERSet(v.toBC()));
    }
}
