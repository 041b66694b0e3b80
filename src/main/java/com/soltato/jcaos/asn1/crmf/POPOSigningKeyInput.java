/*
 * Builds a POPOSigningKeyInput with the sender under an explicit [0] tag, required because
 * GeneralName is a CHOICE, followed by the public key.
 */
package com.soltato.jcaos.asn1.crmf;

import com.soltato.jcaos.asn1.ASN1SequenceBuilder;
import com.soltato.jcaos.asn1.x509.GeneralName;
import com.soltato.jcaos.asn1.x509.SubjectPublicKeyInfo;

/** POPOSigningKeyInput ::= SEQUENCE { sender [0] GeneralName, publicKey SubjectPublicKeyInfo } */
public class POPOSigningKeyInput extends ASN1SequenceBuilder {
    public POPOSigningKeyInput(GeneralName sender, SubjectPublicKeyInfo publicKey) {
        addTagged(true, 0, sender);
        addPart(publicKey);
    }
}
