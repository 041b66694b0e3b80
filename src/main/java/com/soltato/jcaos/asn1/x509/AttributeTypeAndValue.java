/*
 * Keeps one attribute type and value as plain fields. They are read from positions 0 and 1 of a
 * SEQUENCE and written back as a two-element DERSequence in the same order.
 */
package com.soltato.jcaos.asn1.x509;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1Object;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.DEREncodable;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERObjectIdentifier;
import com.soltato.jcaos.asn1.DERSequence;

public class AttributeTypeAndValue extends ASN1Encodable {
    private final DERObjectIdentifier type;
    private final DEREncodable value;

    public AttributeTypeAndValue(DERObjectIdentifier type, DEREncodable value) {
        this.type = type;
        this.value = value;
    }

    public static AttributeTypeAndValue getInstance(Object o) {
        if (o == null || o instanceof AttributeTypeAndValue) {
            return (AttributeTypeAndValue) o;
        }
        // Only the first two elements are kept; anything after index 1 is dropped.
        ASN1Sequence seq = ASN1Sequence.getInstance(o);
        return new AttributeTypeAndValue(DERObjectIdentifier.getInstance(seq.getObjectAt(0)), seq.getObjectAt(1));
    }

    public ASN1Object getType() {
        return type;
    }

    public DEREncodable getValue() {
        return value;
    }

    /**
     * A new sequence is built on each call from the stored fields, so the encoding always reflects
     * the type and value the object holds.
     */
    public DERObject toASN1Object() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(type);
        v.add(value);
        return new DERSequence(v);
    }
}
