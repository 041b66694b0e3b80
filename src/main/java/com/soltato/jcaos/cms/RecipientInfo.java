/*
 * Wraps a key-transport recipient and reads its version, identifier, key encryption algorithm name
 * and encrypted key out as Java values, going back to the ASN.1 object on each call.
 */
package com.soltato.jcaos.cms;

import com.soltato.jcaos.asn1.cms.KeyTransRecipientInfo;

/** A recipient of enveloped data: its identifier, key encryption algorithm and encrypted key. */
public class RecipientInfo {
    public KeyTransRecipientInfo info;

    public RecipientInfo(KeyTransRecipientInfo info) {
        this.info = info;
    }

    public int getVersion() {
        return info.getVersion().getValue().intValue();
    }

    public RecipientIdentifier getRecipientIdentifier() {
        return new RecipientIdentifier(info.getRecipientIdentifier());
    }

    public String getKeyEncryptionAlgorithm() {
        return info.getKeyEncryptionAlgorithm().getString();
    }

    public byte[] getEncryptedKey() {
        return info.getEncryptedKey().getOctets();
    }

    public byte[] getEncoded() {
        return info.getDEREncoded();
    }
}
