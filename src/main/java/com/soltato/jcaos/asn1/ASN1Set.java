/*
 * SET counterpart of the sequence type. getInstance converts inputs into a DERSet, and elements
 * are read by index and rewrapped by DERObject.wrap.
 */
package com.soltato.jcaos.asn1;

public abstract class ASN1Set extends ASN1Object {
    protected ASN1Set(org.bouncycastle.asn1.ASN1Set value) {
        super(value);
    }

    public static ASN1Set getInstance(Object o) {
        if (o == null || o instanceof ASN1Set) {
            return (ASN1Set) o;
        }
        return new DERSet(org.bouncycastle.asn1.ASN1Set.getInstance(toBC(o)));
    }

    public static ASN1Set getInstance(DERTaggedObject o, boolean explicit) {
        // With explicit=false the tagged content is read as the SET itself, its tag standing in
        // for the SET tag.
        return new DERSet(org.bouncycastle.asn1.ASN1Set.getInstance(o.tagged(), explicit));
    }

    public int size() {
        return ((org.bouncycastle.asn1.ASN1Set) value).size();
    }

    public DEREncodable getObjectAt(int i) {
        return wrap(((org.bouncycastle.asn1.ASN1Set) value).getObjectAt(i).toASN1Primitive());
    }
}
