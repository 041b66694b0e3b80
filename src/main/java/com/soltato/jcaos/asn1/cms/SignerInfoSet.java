/*
 * Builds a signer set from an ASN.1 SET by converting each element in order through
 * SignerInfoAsn1.getInstance; null or an existing SignerInfoSet is returned unchanged.
 */
package com.soltato.jcaos.asn1.cms;

import com.soltato.jcaos.asn1.ASN1Set;

/** SignerInfos ::= SET OF SignerInfo */
public class SignerInfoSet extends ASN1SetOf<SignerInfoAsn1> {
    public static SignerInfoSet getInstance(Object o) {
        if (o == null || o instanceof SignerInfoSet) {
            return (SignerInfoSet) o;
        }
        ASN1Set set = ASN1Set.getInstance(o);
        SignerInfoSet out = new SignerInfoSet();
        for (int i = 0; i < set.size(); i++) {
            out.add(SignerInfoAsn1.getInstance(set.getObjectAt(i)));
        }
        return out;
    }
}
