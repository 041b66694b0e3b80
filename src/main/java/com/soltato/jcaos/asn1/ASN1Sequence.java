/*
 * Read side of SEQUENCE values. getInstance converts any input that toBC accepts into a
 * DERSequence. Elements are read by index, and DERObject.wrap rewraps each into its matching jcaos
 * type.
 */
package com.soltato.jcaos.asn1;

import java.util.Enumeration;
import java.util.Vector;

public abstract class ASN1Sequence extends ASN1Object {
    protected ASN1Sequence(org.bouncycastle.asn1.ASN1Sequence value) {
        super(value);
    }

    public static ASN1Sequence getInstance(Object o) {
        if (o == null || o instanceof ASN1Sequence) {
            return (ASN1Sequence) o;
        }
        return new DERSequence(org.bouncycastle.asn1.ASN1Sequence.getInstance(toBC(o)));
    }

    public static ASN1Sequence getInstance(DERTaggedObject o, boolean explicit) {
        return new DERSequence(org.bouncycastle.asn1.ASN1Sequence.getInstance(o.tagged(), explicit));
    }

    public int size() {
        return ((org.bouncycastle.asn1.ASN1Sequence) value).size();
    }

    public DEREncodable getObjectAt(int i) {
        // Builds a new wrapper on every call, so two calls for the same index give distinct but
        // equal objects.
        return wrap(((org.bouncycastle.asn1.ASN1Sequence) value).getObjectAt(i).toASN1Primitive());
    }

    public Enumeration getObjects() {
        // A snapshot of the elements at call time, built by index.
        Vector<DEREncodable> v = new Vector<DEREncodable>();
        for (int i = 0; i < size(); i++) {
            v.add(getObjectAt(i));
        }
        return v.elements();
    }
}
