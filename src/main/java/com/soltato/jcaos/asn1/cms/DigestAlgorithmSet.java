/*
 * Reads a SET of algorithm identifiers into a list and checks whether a given algorithm is among
 * them; an empty set always answers false.
 */
package com.soltato.jcaos.asn1.cms;

import com.soltato.jcaos.asn1.ASN1Set;
import com.soltato.jcaos.asn1.x509.AlgorithmIdentifier;

/** DigestAlgorithmIdentifiers ::= SET OF DigestAlgorithmIdentifier */
public class DigestAlgorithmSet extends ASN1SetOf<AlgorithmIdentifier> {
    public static DigestAlgorithmSet getInstance(Object o) {
        if (o == null || o instanceof DigestAlgorithmSet) {
            return (DigestAlgorithmSet) o;
        }
        ASN1Set set = ASN1Set.getInstance(o);
        DigestAlgorithmSet out = new DigestAlgorithmSet();
        for (int i = 0; i < set.size(); i++) {
            out.add(AlgorithmIdentifier.getInstance(set.getObjectAt(i)));
        }
        return out;
    }

    public boolean contains(AlgorithmIdentifier algorithm) {
        for (AlgorithmIdentifier item : items) {
            // Only object identifiers are compared and parameters are ignored: an entry with NULL
            // parameters matches a query with no parameters for the same algorithm.
            if (item.getObjectId().equals(algorithm.getObjectId())) {
                return true;
            }
        }
        return false;
    }
}
