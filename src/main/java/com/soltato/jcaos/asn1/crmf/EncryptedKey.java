/*
 * Wraps an EncryptedValue as the encryptedValue alternative of this CHOICE. That alternative has
 * no tag, so the encoding is the EncryptedValue's own. Only this alternative can be built.
 */
package com.soltato.jcaos.asn1.crmf;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.DERObject;

/** EncryptedKey ::= CHOICE { encryptedValue EncryptedValue, envelopedData [0] EnvelopedData } */
public class EncryptedKey extends ASN1Encodable {
    private final EncryptedValue encryptedValue;

    public EncryptedKey(EncryptedValue encryptedValue) {
        this.encryptedValue = encryptedValue;
    }

    public DERObject toASN1Object() {
        return encryptedValue.toASN1Object();
    }
}
