/*
 * Builds a Controls sequence by adding each element of the given vector as a part, in order.
 */
package com.soltato.jcaos.asn1.crmf;

import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1SequenceBuilder;

/** Controls ::= SEQUENCE OF AttributeTypeAndValue */
public class Controls extends ASN1SequenceBuilder {
    public Controls(ASN1EncodableVector controls) {
        for (int i = 0; i < controls.size(); i++) {
            addPart(controls.get(i));
        }
    }
}
