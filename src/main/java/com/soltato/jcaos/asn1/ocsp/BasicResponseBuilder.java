/*
 * Collects object identifiers in call order and encodes them as one SEQUENCE; both add methods
 * append to the same vector.
 */
package com.soltato.jcaos.asn1.ocsp;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERObjectIdentifier;
import com.soltato.jcaos.asn1.DERSequence;

/** AcceptableResponses ::= SEQUENCE OF OBJECT IDENTIFIER (the value of the OCSP response-type extension). */
public class BasicResponseBuilder extends ASN1Encodable {
    private final ASN1EncodableVector types = new ASN1EncodableVector();

    public void addResponseType(DERObjectIdentifier type) {
        types.add(type);
    }

    public void addResponseTypeId(String type) {
        types.add(new DERObjectIdentifier(type));
    }

    /**
     * Built fresh on each call from the vector as it stands, so identifiers added later show up in
     * the next encoding.
     */
    public DERObject toASN1Object() {
        return new DERSequence(types);
    }
}
