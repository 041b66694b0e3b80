/*
 * Holds a PKCS #8-style private key: an algorithm, the key bytes as an OCTET STRING and optional
 * attributes. getInstance reads elements 1 to 3 by position and skips the version, while
 * toASN1Object always writes version 0 and adds the [0] attributes only when present, so parsing
 * and encoding use the same implicit tagging.
 */
package com.soltato.jcaos.asn1.pkcs;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1OctetString;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.ASN1Set;
import com.soltato.jcaos.asn1.DERInteger;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DEROctetString;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.asn1.DERTaggedObject;
import com.soltato.jcaos.asn1.x509.AlgorithmIdentifier;

/** PrivateKeyInfo ::= SEQUENCE { version, privateKeyAlgorithm, privateKey OCTET STRING, attributes [0] IMPLICIT OPTIONAL } */
public class PrivateKeyInfo extends ASN1Encodable {
    private final AlgorithmIdentifier algorithmId;
    private final ASN1OctetString privateKey;
    private final Attributes attributes;

    /**
     * The key bytes are wrapped in a DER OCTET STRING at once; attributes may be null, and the [0]
     * part is then left out on encoding.
     */
    public PrivateKeyInfo(AlgorithmIdentifier algorithmId, byte[] privateKey, Attributes attributes) {
        this.algorithmId = algorithmId;
        this.privateKey = new DEROctetString(privateKey);
        this.attributes = attributes;
    }

    public static PrivateKeyInfo getInstance(Object o) {
        if (o == null || o instanceof PrivateKeyInfo) {
            return (PrivateKeyInfo) o;
        }
        ASN1Sequence seq = ASN1Sequence.getInstance(o);
        // Attributes exist only when a fourth element follows the key; it is cast to a tagged
        // object and read as an implicitly tagged SET, false meaning implicit. Example: a
        // three-element sequence gives null attributes.
        Attributes attributes = seq.size() > 3 ? Attributes.getInstance(ASN1Set.getInstance((DERTaggedObject) seq.getObjectAt(3), false)) : null;
        // Element 0, the version, is never read; the key octets are taken out and rewrapped by the
        // constructor.
        return new PrivateKeyInfo(AlgorithmIdentifier.getInstance(seq.getObjectAt(1)),
                ASN1OctetString.getInstance(seq.getObjectAt(2)).getOctets(), attributes);
    }

    public AlgorithmIdentifier getAlgorithmId() {
        return algorithmId;
    }

    public ASN1OctetString getPrivateKey() {
        return privateKey;
    }

    public Attributes getAttributes() {
        return attributes;
    }

    public DERObject toASN1Object() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        // Version is always 0, whatever the parsed input held.
        v.add(new DERInteger(0));
        v.add(algorithmId);
        v.add(privateKey);
        if (attributes != null) {
            // false makes the [0] tag implicit, the same way getInstance reads it.
            v.add(new DERTaggedObject(false, 0, attributes));
        }
        return new DERSequence(v);
    }
}
