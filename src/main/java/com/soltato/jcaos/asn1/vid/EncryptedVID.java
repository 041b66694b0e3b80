/*
 * Holds an EncryptedVID as the undecoded SEQUENCE it was read from and writes that same sequence
 * back out; it offers no accessors for the two fields.
 */
package com.soltato.jcaos.asn1.vid;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.DERObject;

/** EncryptedVID ::= SEQUENCE { encryptionAlgorithm AlgorithmIdentifier, encryptedVID OCTET STRING } */
public class EncryptedVID extends ASN1Encodable {
    private final ASN1Sequence seq;

    private EncryptedVID(ASN1Sequence seq) {
        this.seq = seq;
    }

    /**
     * This is the only way to create one, because the constructor is private; any other input goes
     * to ASN1Sequence.getInstance.
     */
    public static EncryptedVID fromObject(Object o) {
        return o instanceof EncryptedVID ? (EncryptedVID) o : new EncryptedVID(ASN1Sequence.getInstance(o));
    }

    public DERObject toASN1Object() {
        return seq;
    }
}
