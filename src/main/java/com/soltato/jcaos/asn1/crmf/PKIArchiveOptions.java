/*
 * Encodes archive options as the encryptedPrivKey alternative only. It uses an explicit [0] tag
 * because EncryptedKey is itself a CHOICE and cannot be tagged implicitly. A new tagged object is
 * built on each call.
 */
package com.soltato.jcaos.asn1.crmf;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERTaggedObject;

/** PKIArchiveOptions ::= CHOICE { encryptedPrivKey [0] EncryptedKey, ... } */
public class PKIArchiveOptions extends ASN1Encodable {
    private final EncryptedKey encryptedPrivKey;

    public PKIArchiveOptions(EncryptedKey encryptedPrivKey) {
        this.encryptedPrivKey = encryptedPrivKey;
    }

    public DERObject toASN1Object() {
        return new DERTaggedObject(true, 0, encryptedPrivKey);
    }
}
