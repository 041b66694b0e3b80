/*
 * Holds CMS attributes that are read from or written as a SET, and finds an attribute by its type.
 */
package com.soltato.jcaos.asn1.cms;

import com.soltato.jcaos.asn1.ASN1Set;
import com.soltato.jcaos.asn1.DERObjectIdentifier;

/** SET OF Attribute (signed or unsigned attributes). */
public class AttributeSet extends ASN1SetOf<CMSAttribute> {
    public static AttributeSet getInstance(Object o) {
        if (o == null || o instanceof AttributeSet) {
            return (AttributeSet) o;
        }
        // Each SET element is parsed with CMSAttribute.getInstance and added in the order the set
        // gives it.
        ASN1Set set = ASN1Set.getInstance(o);
        AttributeSet out = new AttributeSet();
        for (int i = 0; i < set.size(); i++) {
            out.add(CMSAttribute.getInstance(set.getObjectAt(i)));
        }
        return out;
    }

    /** The first attribute of the type, or null. */
    public CMSAttribute get(DERObjectIdentifier type) {
        // A linear scan in insertion order; when two attributes share a type, the earlier one is
        // returned.
        for (CMSAttribute attribute : items) {
            if (attribute.getAttrType().equals(type)) {
                return attribute;
            }
        }
        return null;
    }
}
