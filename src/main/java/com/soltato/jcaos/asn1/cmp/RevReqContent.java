/*
 * Builds a sequence of revocation entries by appending each element of the given vector in order;
 * the vector must not be null, since size() is called on it.
 */
package com.soltato.jcaos.asn1.cmp;

import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1SequenceBuilder;

/** RevReqContent ::= SEQUENCE OF RevDetails */
public class RevReqContent extends ASN1SequenceBuilder {
    public RevReqContent(ASN1EncodableVector revocations) {
        for (int i = 0; i < revocations.size(); i++) {
            addPart(revocations.get(i));
        }
    }
}
