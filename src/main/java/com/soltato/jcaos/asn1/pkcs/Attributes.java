/*
 * Holds a private key's attribute set as a vector, parsed by getInstance or given to the
 * constructor. getAttribute searches that vector by type, and toASN1Object encodes the same vector
 * as a SET.
 */
package com.soltato.jcaos.asn1.pkcs;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1Set;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERObjectIdentifier;
import com.soltato.jcaos.asn1.DERSet;
import com.soltato.jcaos.asn1.cms.CMSAttribute;

/** Attributes ::= SET OF Attribute, kept with a private key. */
public class Attributes extends ASN1Encodable {
    /** The identity-check random kept with a private key. */
    public static final DERObjectIdentifier RANDOM_NUM = new DERObjectIdentifier("1.2.410.200004.10.1.1.3");

    /**
     * Kept as given, not copied; the getter and the encoding both read this vector.
     */
    private final ASN1EncodableVector attributes;

    public Attributes(ASN1EncodableVector attributes) {
        this.attributes = attributes;
    }

    public static Attributes getInstance(Object o) {
        if (o == null || o instanceof Attributes) {
            return (Attributes) o;
        }
        // Each set element is converted to a CMSAttribute as it is read; vectors passed to the
        // constructor are not converted, which is why getAttribute converts again.
        ASN1Set set = ASN1Set.getInstance(o);
        ASN1EncodableVector v = new ASN1EncodableVector();
        for (int i = 0; i < set.size(); i++) {
            v.add(CMSAttribute.getInstance(set.getObjectAt(i)));
        }
        return new Attributes(v);
    }

    /** The first attribute of the type, or null. */
    public CMSAttribute getAttribute(DERObjectIdentifier type) {
        for (int i = 0; i < attributes.size(); i++) {
            CMSAttribute attribute = CMSAttribute.getInstance(attributes.get(i));
            // Uses equals rather than identity, so a parsed identifier matches a constant such as
            // RANDOM_NUM; when a type repeats, the earliest entry wins.
            if (attribute.getAttrType().equals(type)) {
                return attribute;
            }
        }
        return null;
    }

    public DERObject toASN1Object() {
        // Built anew on each call from the stored vector.
        return new DERSet(attributes);
    }
}
