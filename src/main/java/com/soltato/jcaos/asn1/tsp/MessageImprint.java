/*
 * Wraps the RFC 3161 MessageImprint, which pairs a hash algorithm with the digest of the data to
 * be stamped. It is either built from an AlgorithmIdentifier and the raw hash bytes or read from
 * an existing encoding.
 */
package com.soltato.jcaos.asn1.tsp;

import com.soltato.jcaos.asn1.ASN1OctetString;
import com.soltato.jcaos.asn1.ASN1Structure;
import com.soltato.jcaos.asn1.x509.AlgorithmIdentifier;

/** MessageImprint ::= SEQUENCE { hashAlgorithm, hashedMessage OCTET STRING } */
public class MessageImprint extends ASN1Structure {
    MessageImprint(org.bouncycastle.asn1.tsp.MessageImprint bc) {
        super(bc);
    }

    /**
     * hashedMessage is the digest produced by hashAlgorithm. The algorithm is converted to the
     * library type before both are handed to the library constructor.
     */
    public MessageImprint(AlgorithmIdentifier hashAlgorithm, byte[] hashedMessage) {
        super(new org.bouncycastle.asn1.tsp.MessageImprint(
                org.bouncycastle.asn1.x509.AlgorithmIdentifier.getInstance(bc(hashAlgorithm)), hashedMessage));
    }

    public static MessageImprint getInstance(Object o) {
        if (o == null || o instanceof MessageImprint) {
            return (MessageImprint) o;
        }
        return new MessageImprint(org.bouncycastle.asn1.tsp.MessageImprint.getInstance(bc(o)));
    }

    public AlgorithmIdentifier getHashAlgorithm() {
        return AlgorithmIdentifier.getInstance(((org.bouncycastle.asn1.tsp.MessageImprint) bc).getHashAlgorithm());
    }

    /**
     * The library returns raw bytes, so they are put into a new DEROctetString before conversion
     * to the project's ASN1OctetString.
     */
    public ASN1OctetString getHashedMessage() {
        return ASN1OctetString.getInstance(new org.bouncycastle.asn1.DEROctetString(((org.bouncycastle.asn1.tsp.MessageImprint) bc).getHashedMessage()));
    }
}
