/*
 * Context-tagged value made of a tag number and content. An explicit tag wraps the content's full
 * encoding, while an implicit tag replaces the content's own tag.
 */
package com.soltato.jcaos.asn1;

import org.bouncycastle.asn1.ASN1TaggedObject;

public class DERTaggedObject extends ASN1Object {
    DERTaggedObject(ASN1TaggedObject value) {
        super(value);
    }

    public DERTaggedObject(boolean explicit, int tagNo, DEREncodable obj) {
        super(new org.bouncycastle.asn1.DERTaggedObject(explicit, tagNo, toBC(obj)));
    }

    public DERTaggedObject(int tagNo, DEREncodable obj) {
        // Defaults to explicit tagging.
        this(true, tagNo, obj);
    }

    public static DERTaggedObject getInstance(Object o) {
        if (o == null || o instanceof DERTaggedObject) {
            return (DERTaggedObject) o;
        }
        return new DERTaggedObject(ASN1TaggedObject.getInstance(toBC(o)));
    }

    ASN1TaggedObject tagged() {
        return (ASN1TaggedObject) value;
    }

    public int getTagNo() {
        return tagged().getTagNo();
    }

    /** The content under an explicit tag. */
    public DERObject getObject() {
        // For implicit tags, read the content through a type's getInstance(tagged, false) instead.
        return wrap(tagged().getExplicitBaseObject().toASN1Primitive());
    }
}
