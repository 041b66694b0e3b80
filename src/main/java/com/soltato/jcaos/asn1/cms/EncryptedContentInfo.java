/*
 * Holds the content type, encryption algorithm and optional encrypted bytes of encrypted content.
 * It is parsed from a sequence of two or three elements and encoded back in the same order. The
 * encrypted bytes travel under implicit tag 0, so that tag takes the place of the OCTET STRING tag
 * in the encoding.
 */
package com.soltato.jcaos.asn1.cms;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1OctetString;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERObjectIdentifier;
import com.soltato.jcaos.asn1.DEROctetString;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.asn1.DERTaggedObject;
import com.soltato.jcaos.asn1.x509.AlgorithmIdentifier;

/** EncryptedContentInfo ::= SEQUENCE { contentType, contentEncryptionAlgorithm, encryptedContent [0] IMPLICIT OCTET STRING OPTIONAL } */
public class EncryptedContentInfo extends ASN1Encodable {
    private final DERObjectIdentifier contentType;
    private final AlgorithmIdentifier contentEncryptionAlgorithm;
    private final ASN1OctetString encryptedContent;

    public EncryptedContentInfo(DERObjectIdentifier contentType, AlgorithmIdentifier contentEncryptionAlgorithm, byte[] encryptedContent) {
        // Raw bytes are wrapped as an OCTET STRING; null bytes give null content, which encodes as
        // a two-element sequence.
        this(contentType, contentEncryptionAlgorithm, encryptedContent == null ? null : new DEROctetString(encryptedContent));
    }

    private EncryptedContentInfo(DERObjectIdentifier contentType, AlgorithmIdentifier contentEncryptionAlgorithm, ASN1OctetString encryptedContent) {
        this.contentType = contentType;
        this.contentEncryptionAlgorithm = contentEncryptionAlgorithm;
        this.encryptedContent = encryptedContent;
    }

    public static EncryptedContentInfo getInstance(Object o) {
        if (o == null || o instanceof EncryptedContentInfo) {
            return (EncryptedContentInfo) o;
        }
        ASN1Sequence seq = ASN1Sequence.getInstance(o);
        // A third element must be a tagged object or the cast throws ClassCastException; it is
        // read with explicit false, so the octets come from the content of the implicit tag.
        ASN1OctetString content = seq.size() > 2 ? ASN1OctetString.getInstance((DERTaggedObject) seq.getObjectAt(2), false) : null;
        return new EncryptedContentInfo(DERObjectIdentifier.getInstance(seq.getObjectAt(0)), AlgorithmIdentifier.getInstance(seq.getObjectAt(1)), content);
    }

    public DERObjectIdentifier getContentType() {
        return contentType;
    }

    public AlgorithmIdentifier getContentEncryptionAlgorithm() {
        return contentEncryptionAlgorithm;
    }

    public ASN1OctetString getEncryptedContent() {
        return encryptedContent;
    }

    public DERObject toASN1Object() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(contentType);
        v.add(contentEncryptionAlgorithm);
        // Encoding with explicit false mirrors the parse above, so bytes that were read here
        // encode under the same tag form.
        if (encryptedContent != null) {
            v.add(new DERTaggedObject(false, 0, encryptedContent));
        }
        return new DERSequence(v);
    }
}
