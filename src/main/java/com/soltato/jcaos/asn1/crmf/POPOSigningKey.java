/*
 * Builds a POPOSigningKey from three parts in order: the optional input under an implicit [0] tag,
 * then the algorithm identifier, then the raw signature bytes wrapped as a BIT STRING.
 */
package com.soltato.jcaos.asn1.crmf;

import com.soltato.jcaos.asn1.ASN1SequenceBuilder;
import com.soltato.jcaos.asn1.DERBitString;
import com.soltato.jcaos.asn1.x509.AlgorithmIdentifier;

/** POPOSigningKey ::= SEQUENCE { poposkInput [0] POPOSigningKeyInput OPTIONAL, algorithmIdentifier, signature BIT STRING } */
public class POPOSigningKey extends ASN1SequenceBuilder {
    public POPOSigningKey(POPOSigningKeyInput input, AlgorithmIdentifier algorithm, byte[] signature) {
        addTagged(false, 0, input);
        addPart(algorithm);
        addPart(new DERBitString(signature));
    }
}
