/*
 * Holds a key identifier and encodes it as a DER OCTET STRING; the constructor and getter share
 * the caller's array, so changing that array later changes the encoding.
 */
package com.soltato.jcaos.asn1.x509;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DEROctetString;

/** SubjectKeyIdentifier ::= OCTET STRING */
public class SubjectKeyIdentifier extends ASN1Encodable {
    private final byte[] keyIdentifier;

    public SubjectKeyIdentifier(byte[] keyIdentifier) {
        this.keyIdentifier = keyIdentifier;
    }

    public byte[] getKeyIdentifier() {
        return keyIdentifier;
    }

    public DERObject toASN1Object() {
        return new DEROctetString(keyIdentifier);
    }
}
