/*
 * Decodes and encodes a CMS SignerInfo, whose two optional attribute sets shift the positions of
 * the later fields. getInstance walks the sequence with a moving index and hands each element to
 * its type's getInstance. toASN1Object rebuilds the sequence from the fields on every call. The
 * unsigned attributes are the only field that can change after construction, through
 * setUnsignedAttributes, and the next encoding picks up the new value.
 */
package com.soltato.jcaos.asn1.cms;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1OctetString;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.ASN1Set;
import com.soltato.jcaos.asn1.DEREncodable;
import com.soltato.jcaos.asn1.DERInteger;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.asn1.DERTaggedObject;
import com.soltato.jcaos.asn1.x509.AlgorithmIdentifier;

/**
 * SignerInfo ::= SEQUENCE { version, sid, digestAlgorithm, signedAttrs [0] IMPLICIT OPTIONAL,
 *                           signatureAlgorithm, signature OCTET STRING, unsignedAttrs [1] IMPLICIT OPTIONAL }
 */
public class SignerInfoAsn1 extends ASN1Encodable {
    private final DERInteger version;
    private final SignerIdentifierChoice sid;
    private final AlgorithmIdentifier digestAlgorithm;
    private final AttributeSet signedAttributes;
    private final AlgorithmIdentifier signatureAlgorithm;
    private final ASN1OctetString signature;
    private AttributeSet unsignedAttributes;

    public SignerInfoAsn1(DERInteger version, SignerIdentifierChoice sid, AlgorithmIdentifier digestAlgorithm,
            AttributeSet signedAttributes, AlgorithmIdentifier signatureAlgorithm, ASN1OctetString signature,
            AttributeSet unsignedAttributes) {
        this.version = version;
        this.sid = sid;
        this.digestAlgorithm = digestAlgorithm;
        this.signedAttributes = signedAttributes;
        this.signatureAlgorithm = signatureAlgorithm;
        this.signature = signature;
        this.unsignedAttributes = unsignedAttributes;
    }

    /** A signer without attributes: the signature value is encryptedDigest. */
    public SignerInfoAsn1(int version, SignerIdentifierChoice sid, AlgorithmIdentifier digestAlgorithm,
            AlgorithmIdentifier signatureAlgorithm, byte[] encryptedDigest) {
        // The int version becomes a DERInteger and the signature bytes an OCTET STRING. Both
        // attribute sets are null, so neither tagged field is encoded.
        this(new DERInteger(version), sid, digestAlgorithm, null, signatureAlgorithm, new com.soltato.jcaos.asn1.DEROctetString(encryptedDigest), null);
    }

    public static SignerInfoAsn1 getInstance(Object o) {
        if (o == null || o instanceof SignerInfoAsn1) {
            return (SignerInfoAsn1) o;
        }
        ASN1Sequence seq = ASN1Sequence.getInstance(o);
        // Index 3 is the first position where the optional signed attributes may appear.
        int i = 3;
        AttributeSet signed = null;
        DEREncodable next = seq.getObjectAt(i);
        // Any tagged element here is taken as the signed attributes, whatever its tag number, and
        // the index moves on by one.
        if (next instanceof DERTaggedObject) {
            signed = AttributeSet.getInstance(ASN1Set.getInstance((DERTaggedObject) next, false));
            next = seq.getObjectAt(++i);
        }
        AlgorithmIdentifier signatureAlgorithm = AlgorithmIdentifier.getInstance(next);
        // Example without signed attributes: a five-element sequence puts signatureAlgorithm at 3
        // and signature at 4, and the test 5 > 5 fails, so unsigned stays null. With both sets,
        // seven elements put the signed set at 3, the algorithm at 4, the signature at 5 and
        // unsigned at 6.
        ASN1OctetString signature = ASN1OctetString.getInstance(seq.getObjectAt(++i));
        AttributeSet unsigned = null;
        // Whatever follows the signature must be a tagged object, and it is read as implicit.
        if (seq.size() > i + 1) {
            unsigned = AttributeSet.getInstance(ASN1Set.getInstance((DERTaggedObject) seq.getObjectAt(i + 1), false));
        }
        return new SignerInfoAsn1(DERInteger.getInstance(seq.getObjectAt(0)), SignerIdentifierChoice.getInstance(seq.getObjectAt(1)),
                AlgorithmIdentifier.getInstance(seq.getObjectAt(2)), signed, signatureAlgorithm, signature, unsigned);
    }

    public DERInteger getVersion() {
        return version;
    }

    public SignerIdentifierChoice getSid() {
        return sid;
    }

    public AlgorithmIdentifier getDigestAlgorithm() {
        return digestAlgorithm;
    }

    public AttributeSet getSignedAttributes() {
        return signedAttributes;
    }

    public AlgorithmIdentifier getSignatureAlgorithm() {
        return signatureAlgorithm;
    }

    public ASN1OctetString getSignature() {
        return signature;
    }

    public AttributeSet getUnsignedAttributes() {
        return unsignedAttributes;
    }

    public void setUnsignedAttributes(AttributeSet unsignedAttributes) {
        this.unsignedAttributes = unsignedAttributes;
    }

    public DERObject toASN1Object() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(version);
        v.add(sid);
        v.add(digestAlgorithm);
        // The field order must follow the SEQUENCE definition. The attribute sets use implicit
        // tags so that getInstance, which reads with the explicit flag false, can decode the
        // output.
        if (signedAttributes != null) {
            v.add(new DERTaggedObject(false, 0, signedAttributes));
        }
        v.add(signatureAlgorithm);
        v.add(signature);
        if (unsignedAttributes != null) {
            v.add(new DERTaggedObject(false, 1, unsignedAttributes));
        }
        return new DERSequence(v);
    }
}
