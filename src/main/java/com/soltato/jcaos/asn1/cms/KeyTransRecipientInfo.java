/*
 * Holds a key-transport recipient entry: version, recipient identifier, key encryption algorithm
 * and encrypted key. It is parsed from a four-element sequence by position and encoded back in the
 * same order with no tags, so position is the only thing that marks each field.
 */
package com.soltato.jcaos.asn1.cms;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1OctetString;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.DERInteger;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DEROctetString;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.asn1.x509.AlgorithmIdentifier;

/** KeyTransRecipientInfo ::= SEQUENCE { version, rid, keyEncryptionAlgorithm, encryptedKey OCTET STRING } */
public class KeyTransRecipientInfo extends ASN1Encodable {
    private final DERInteger version;
    private final RecipientIdentifierChoice rid;
    private final AlgorithmIdentifier keyEncryptionAlgorithm;
    private final ASN1OctetString encryptedKey;

    public KeyTransRecipientInfo(int version, RecipientIdentifierChoice rid, AlgorithmIdentifier keyEncryptionAlgorithm, byte[] encryptedKey) {
        // The public constructor wraps the int version and the raw key bytes; the private one
        // takes them already wrapped, so getInstance can keep the parsed objects.
        this(new DERInteger(version), rid, keyEncryptionAlgorithm, new DEROctetString(encryptedKey));
    }

    private KeyTransRecipientInfo(DERInteger version, RecipientIdentifierChoice rid, AlgorithmIdentifier keyEncryptionAlgorithm, ASN1OctetString encryptedKey) {
        this.version = version;
        this.rid = rid;
        this.keyEncryptionAlgorithm = keyEncryptionAlgorithm;
        this.encryptedKey = encryptedKey;
    }

    public static KeyTransRecipientInfo getInstance(Object o) {
        if (o == null || o instanceof KeyTransRecipientInfo) {
            return (KeyTransRecipientInfo) o;
        }
        ASN1Sequence seq = ASN1Sequence.getInstance(o);
        // Position 1 goes through RecipientIdentifierChoice.getInstance, which accepts either
        // identifier form; position 3 must be an OCTET STRING.
        return new KeyTransRecipientInfo(DERInteger.getInstance(seq.getObjectAt(0)), RecipientIdentifierChoice.getInstance(seq.getObjectAt(1)),
                AlgorithmIdentifier.getInstance(seq.getObjectAt(2)), ASN1OctetString.getInstance(seq.getObjectAt(3)));
    }

    public DERInteger getVersion() {
        return version;
    }

    public RecipientIdentifierChoice getRecipientIdentifier() {
        return rid;
    }

    public AlgorithmIdentifier getKeyEncryptionAlgorithm() {
        return keyEncryptionAlgorithm;
    }

    /**
     * Returns the stored OCTET STRING object itself.
     */
    public ASN1OctetString getEncryptedKey() {
        return encryptedKey;
    }

    /**
     * The order here must match the positions 0 through 3 that getInstance reads.
     */
    public DERObject toASN1Object() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(version);
        v.add(rid);
        v.add(keyEncryptionAlgorithm);
        v.add(encryptedKey);
        return new DERSequence(v);
    }
}
