/*
 * Copies each item of the vector into the sequence in order; addPart drops null items.
 */
package com.soltato.jcaos.asn1.cmp;

import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1SequenceBuilder;

/** GenMsgContent ::= SEQUENCE OF InfoTypeAndValue */
public class GenMsgContent extends ASN1SequenceBuilder {
    public GenMsgContent(ASN1EncodableVector items) {
        for (int i = 0; i < items.size(); i++) {
            addPart(items.get(i));
        }
    }
}
