/*
 * Reads a SET into a list of certificate choices, one per element in set order, and encodes them
 * back as a SET through the base class.
 */
package com.soltato.jcaos.asn1.cms;

import com.soltato.jcaos.asn1.ASN1Set;

/** CertificateSet ::= SET OF CertificateChoices */
public class CertificateSet extends ASN1SetOf<CertificateChoices> {
    public static CertificateSet getInstance(Object o) {
        if (o == null || o instanceof CertificateSet) {
            return (CertificateSet) o;
        }
        ASN1Set set = ASN1Set.getInstance(o);
        CertificateSet out = new CertificateSet();
        for (int i = 0; i < set.size(); i++) {
            out.add(CertificateChoices.getInstance(set.getObjectAt(i)));
        }
        return out;
    }
}
