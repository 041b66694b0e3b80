/*
 * Keeps items in insertion order. toBC converts each one through DERObject.toBC into a
 * BouncyCastle vector when a DERSequence or DERSet is built.
 */
package com.soltato.jcaos.asn1;

import java.util.ArrayList;

/** Values gathered for a SEQUENCE or SET. */
public class DEREncodableVector {
    protected final ArrayList<DEREncodable> items = new ArrayList<DEREncodable>();

    public void add(DEREncodable item) {
        items.add(item);
    }

    public DEREncodable get(int i) {
        return items.get(i);
    }

    public int size() {
        return items.size();
    }

    org.bouncycastle.asn1.ASN1EncodableVector toBC() {
        org.bouncycastle.asn1.ASN1EncodableVector v = new org.bouncycastle.asn1.ASN1EncodableVector();
        for (DEREncodable item : items) {
            // Each item is converted here, at build time, not when it is added.
            v.add(DERObject.toBC(item));
        }
        return v;
    }
}
