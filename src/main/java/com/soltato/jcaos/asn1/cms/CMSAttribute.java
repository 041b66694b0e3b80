/*
 * Models one CMS attribute as a type identifier plus a vector of values. It is parsed from a
 * two-element sequence and encoded back as a sequence of the type and a SET of the values.
 */
package com.soltato.jcaos.asn1.cms;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.ASN1Set;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERObjectIdentifier;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.asn1.DERSet;

/** Attribute ::= SEQUENCE { attrType OBJECT IDENTIFIER, attrValues SET OF AttributeValue } */
public class CMSAttribute extends ASN1Encodable {
    private final DERObjectIdentifier attrType;
    /**
     * The values vector is stored and returned as given, so changes made to it through
     * getAttrValues show in the next toASN1Object.
     */
    private final ASN1EncodableVector attrValues;

    public CMSAttribute(DERObjectIdentifier attrType, ASN1EncodableVector attrValues) {
        this.attrType = attrType;
        this.attrValues = attrValues;
    }

    public static CMSAttribute getInstance(Object o) {
        if (o == null || o instanceof CMSAttribute) {
            return (CMSAttribute) o;
        }
        ASN1Sequence seq = ASN1Sequence.getInstance(o);
        // Element 0 must be the type and element 1 the SET of values; each value is copied into a
        // fresh vector in set order.
        ASN1Set set = ASN1Set.getInstance(seq.getObjectAt(1));
        ASN1EncodableVector values = new ASN1EncodableVector();
        for (int i = 0; i < set.size(); i++) {
            values.add(set.getObjectAt(i));
        }
        return new CMSAttribute(DERObjectIdentifier.getInstance(seq.getObjectAt(0)), values);
    }

    public DERObjectIdentifier getAttrType() {
        return attrType;
    }

    public ASN1EncodableVector getAttrValues() {
        return attrValues;
    }

    public DERObject toASN1Object() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(attrType);
        v.add(new DERSet(attrValues));
        return new DERSequence(v);
    }
}
