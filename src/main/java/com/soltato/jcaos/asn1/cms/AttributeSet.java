package com.soltato.jcaos.asn1.cms;

import java.util.ArrayList;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1Set;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERObjectIdentifier;
import com.soltato.jcaos.asn1.DERSet;

/** SET OF Attribute (signed or unsigned attributes). */
public class AttributeSet extends ASN1Encodable {
    private final ArrayList<CMSAttribute> attributes = new ArrayList<CMSAttribute>();

    public AttributeSet() {
    }

    public static AttributeSet getInstance(Object o) {
        if (o == null || o instanceof AttributeSet) {
            return (AttributeSet) o;
        }
        ASN1Set set = ASN1Set.getInstance(o);
        AttributeSet out = new AttributeSet();
        for (int i = 0; i < set.size(); i++) {
            out.add(CMSAttribute.getInstance(set.getObjectAt(i)));
        }
        return out;
    }

    public void add(CMSAttribute attribute) {
        attributes.add(attribute);
    }

    public CMSAttribute get(int i) {
        return attributes.get(i);
    }

    /** The first attribute of the type, or null. */
    public CMSAttribute get(DERObjectIdentifier type) {
        for (CMSAttribute attribute : attributes) {
            if (attribute.getAttrType().equals(type)) {
                return attribute;
            }
        }
        return null;
    }

    public int size() {
        return attributes.size();
    }

    public DERObject toASN1Object() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        for (CMSAttribute attribute : attributes) {
            v.add(attribute);
        }
        return new DERSet(v);
    }
}
