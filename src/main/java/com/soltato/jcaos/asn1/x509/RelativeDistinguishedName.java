/*
 * Parses a SET OF AttributeTypeAndValue into an ASN1SetOf of the project type, one entry per set
 * element.
 */
package com.soltato.jcaos.asn1.x509;

import com.soltato.jcaos.asn1.ASN1Set;
import com.soltato.jcaos.asn1.cms.ASN1SetOf;

/** SET OF AttributeTypeAndValue. */
public class RelativeDistinguishedName extends ASN1SetOf<AttributeTypeAndValue> {
    public static RelativeDistinguishedName getInstance(Object o) {
        if (o == null || o instanceof RelativeDistinguishedName) {
            return (RelativeDistinguishedName) o;
        }
        ASN1Set set = ASN1Set.getInstance(o);
        RelativeDistinguishedName out = new RelativeDistinguishedName();
        for (int i = 0; i < set.size(); i++) {
            // Elements are added in the order the parsed set holds them, and each one must parse
            // as a type-and-value SEQUENCE.
            out.add(AttributeTypeAndValue.getInstance(set.getObjectAt(i)));
        }
        return out;
    }
}
