/*
 * Builds a CRMF EncryptedValue from algorithm identifiers and raw byte arrays. The key and value
 * bytes are wrapped as BIT STRINGs and the hint as an OCTET STRING.
 */
package com.soltato.jcaos.asn1.crmf;

import com.soltato.jcaos.asn1.ASN1SequenceBuilder;
import com.soltato.jcaos.asn1.DERBitString;
import com.soltato.jcaos.asn1.DEROctetString;
import com.soltato.jcaos.asn1.x509.AlgorithmIdentifier;

/** EncryptedValue ::= SEQUENCE { intendedAlg [0], symmAlg [1], encSymmKey [2] BIT STRING, keyAlg [3], valueHint [4] OCTET STRING, encValue BIT STRING } */
public class EncryptedValue extends ASN1SequenceBuilder {
    public EncryptedValue(AlgorithmIdentifier intendedAlg, AlgorithmIdentifier symmAlg, byte[] encSymmKey, AlgorithmIdentifier keyAlg,
            byte[] valueHint, byte[] encValue) {
        addTagged(false, 0, intendedAlg);
        addTagged(false, 1, symmAlg);
        // A null byte array passes null instead of being wrapped; the optional algorithm fields
        // are passed on as given.
        addTagged(false, 2, encSymmKey == null ? null : new DERBitString(encSymmKey));
        addTagged(false, 3, keyAlg);
        addTagged(false, 4, valueHint == null ? null : new DEROctetString(valueHint));
        // encValue is the only required, untagged field, and it comes last.
        addPart(new DERBitString(encValue));
    }
}
