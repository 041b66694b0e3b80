/*
 * Parses and rebuilds a SignedData structure, accepting both the CMS and the PKCS #7 form of the
 * content. getInstance reads the element at index 2 as a ContentInfo and keeps it either as an
 * EncapsulatedContentInfo or as the ContentInfo itself, so at most one of the two fields is set.
 * Optional tagged sets sit between it and the last element, which is the signer set. toASN1Object
 * rebuilds the sequence from the fields on each call, so a signer set replaced through
 * setSignerInfos appears in the next encoding.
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

/**
 * SignedData ::= SEQUENCE { version, digestAlgorithms, encapContentInfo, certificates [0] IMPLICIT OPTIONAL,
 *                           crls [1] IMPLICIT OPTIONAL, signerInfos }
 * Content held as an OCTET STRING (or none) is CMS encapContentInfo; any other content is a PKCS #7 contentInfo.
 */
public class SignedDataAsn1 extends ASN1Encodable {
    private final DERInteger version;
    private final DigestAlgorithmSet digestAlgorithms;
    private final EncapsulatedContentInfo encapContentInfo;
    /**
     * Non-null only for content that is present and not an OCTET STRING; the public constructor
     * always leaves it null.
     */
    private final ContentInfo contentInfo;
    private final CertificateSet certificates;
    private final RevocationInfoSet crls;
    private SignerInfoSet signerInfos;

    public SignedDataAsn1(DERInteger version, DigestAlgorithmSet digestAlgorithms, EncapsulatedContentInfo encapContentInfo,
            CertificateSet certificates, RevocationInfoSet crls, SignerInfoSet signerInfos) {
        this(version, digestAlgorithms, encapContentInfo, null, certificates, crls, signerInfos);
    }

    private SignedDataAsn1(DERInteger version, DigestAlgorithmSet digestAlgorithms, EncapsulatedContentInfo encapContentInfo,
            ContentInfo contentInfo, CertificateSet certificates, RevocationInfoSet crls, SignerInfoSet signerInfos) {
        this.version = version;
        this.digestAlgorithms = digestAlgorithms;
        this.encapContentInfo = encapContentInfo;
        this.contentInfo = contentInfo;
        this.certificates = certificates;
        this.crls = crls;
        this.signerInfos = signerInfos;
    }

    public static SignedDataAsn1 getInstance(Object o) {
        if (o == null || o instanceof SignedDataAsn1) {
            return (SignedDataAsn1) o;
        }
        ASN1Sequence seq = ASN1Sequence.getInstance(o);
        ContentInfo content = ContentInfo.getInstance(seq.getObjectAt(2));
        EncapsulatedContentInfo encap = null;
        // Example: absent content or an OCTET STRING becomes an EncapsulatedContentInfo (with null
        // octets when absent), and the ContentInfo is dropped. Content such as a SEQUENCE keeps
        // the ContentInfo and leaves encap null.
        if (content.getContent() == null || content.getContent() instanceof ASN1OctetString) {
            encap = new EncapsulatedContentInfo(content.getContentType(), (ASN1OctetString) content.getContent());
            content = null;
        }
        CertificateSet certificates = null;
        RevocationInfoSet crls = null;
        // Indices 3 up to size minus 2 hold the optional sets, so a six-element sequence visits 3
        // and 4. Tag 0 selects certificates and every other tag number is read as crls; a repeated
        // tag keeps the last one.
        for (int i = 3; i < seq.size() - 1; i++) {
            DERTaggedObject tagged = (DERTaggedObject) seq.getObjectAt(i);
            if (tagged.getTagNo() == 0) {
                certificates = CertificateSet.getInstance(ASN1Set.getInstance(tagged, false));
            } else {
                crls = RevocationInfoSet.getInstance(ASN1Set.getInstance(tagged, false));
            }
        }
        // version is index 0, digestAlgorithms index 1, and the signer set is the last element,
        // whatever its index.
        return new SignedDataAsn1(DERInteger.getInstance(seq.getObjectAt(0)), DigestAlgorithmSet.getInstance(seq.getObjectAt(1)),
                encap, content, certificates, crls, SignerInfoSet.getInstance(seq.getObjectAt(seq.size() - 1)));
    }

    public DERInteger getVersion() {
        return version;
    }

    public DigestAlgorithmSet getDigestAlgorithms() {
        return digestAlgorithms;
    }

    public EncapsulatedContentInfo getEncapContentInfo() {
        return encapContentInfo;
    }

    public ContentInfo getContentInfo() {
        return contentInfo;
    }

    public CertificateSet getCertificates() {
        return certificates;
    }

    public RevocationInfoSet getCrls() {
        return crls;
    }

    public SignerInfoSet getSignerInfos() {
        return signerInfos;
    }

    public void setSignerInfos(SignerInfoSet signerInfos) {
        this.signerInfos = signerInfos;
    }

    public DERObject toASN1Object() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(version);
        v.add(digestAlgorithms);
        // When both content fields are set, the encapsulated form wins. The cast gives the two
        // branches of the conditional one type.
        v.add(encapContentInfo != null ? (DEREncodable) encapContentInfo : contentInfo);
        if (certificates != null) {
            // Implicit tags, matching getInstance, which reads these sets with the explicit flag
            // false.
            v.add(new DERTaggedObject(false, 0, certificates));
        }
        if (crls != null) {
            v.add(new DERTaggedObject(false, 1, crls));
        }
        v.add(signerInfos);
        return new DERSequence(v);
    }
}
