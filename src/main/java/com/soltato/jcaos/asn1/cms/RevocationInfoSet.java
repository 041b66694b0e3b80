/*
 * Reads a SET of revocation entries and keeps each element as read, without parsing it into a
 * specific type, then encodes them back as a SET through the base class.
 */
package com.soltato.jcaos.asn1.cms;

import com.soltato.jcaos.asn1.ASN1Set;
import com.soltato.jcaos.asn1.DEREncodable;

/** RevocationInfoChoices ::= SET OF RevocationInfoChoice (CRLs). */
public class RevocationInfoSet extends ASN1SetOf<DEREncodable> {
    public static RevocationInfoSet getInstance(Object o) {
        if (o == null || o instanceof RevocationInfoSet) {
            return (RevocationInfoSet) o;
        }
        ASN1Set set = ASN1Set.getInstance(o);
        RevocationInfoSet out = new RevocationInfoSet();
        for (int i = 0; i < set.size(); i++) {
            out.add(set.getObjectAt(i));
        }
        return out;
    }
}
