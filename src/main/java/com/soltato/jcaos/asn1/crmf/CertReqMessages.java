/*
 * Builds a CertReqMessages sequence by adding each element of the given vector as a part, keeping
 * the vector's order.
 */
package com.soltato.jcaos.asn1.crmf;

import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1SequenceBuilder;

/** CertReqMessages ::= SEQUENCE OF CertReqMsg */
public class CertReqMessages extends ASN1SequenceBuilder {
    public CertReqMessages(ASN1EncodableVector messages) {
        for (int i = 0; i < messages.size(); i++) {
            addPart(messages.get(i));
        }
    }
}
