/*
 * Builds the sequence from the type and an optional value. A null value is left out, so the
 * one-argument form encodes only the identifier.
 */
package com.soltato.jcaos.asn1.cmp;

import com.soltato.jcaos.asn1.ASN1SequenceBuilder;
import com.soltato.jcaos.asn1.DEREncodable;
import com.soltato.jcaos.asn1.DERObjectIdentifier;

/** InfoTypeAndValue ::= SEQUENCE { infoType OBJECT IDENTIFIER, infoValue ANY OPTIONAL } */
public class InfoTypeAndValue extends ASN1SequenceBuilder {
    public InfoTypeAndValue(DERObjectIdentifier infoType) {
        this(infoType, null);
    }

    public InfoTypeAndValue(DERObjectIdentifier infoType, DEREncodable infoValue) {
        addPart(infoType);
        addPart(infoValue);
    }
}
