/*
 * Holds the parts of signed-and-enveloped data and encodes them as one sequence; it only builds
 * and has no parsing method. Each field is stored as given, and the encoding is built from the
 * fields on each toASN1Object call.
 */
package com.soltato.jcaos.asn1.cms;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.DERInteger;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.asn1.DERTaggedObject;

/**
 * PKCS #7 SignedAndEnvelopedData as the generator builds it: SEQUENCE { version, recipientInfos, digestAlgorithms,
 * encryptedContentInfo, certificates [0] IMPLICIT OPTIONAL, signerInfos }
 */
public class SignedAndEnvelopedDataContent extends ASN1Encodable {
    private final DERInteger version;
    private final RecipientInfoSet recipientInfos;
    private final DigestAlgorithmSet digestAlgorithms;
    private final EncryptedContentInfo encryptedContentInfo;
    private final CertificateSet certificates;
    private final SignerInfoSet signerInfos;

    public SignedAndEnvelopedDataContent(int version, RecipientInfoSet recipientInfos, DigestAlgorithmSet digestAlgorithms,
            EncryptedContentInfo encryptedContentInfo, CertificateSet certificates, SignerInfoSet signerInfos) {
        // The int version is wrapped once here; the other parts are kept by reference.
        this.version = new DERInteger(version);
        this.recipientInfos = recipientInfos;
        this.digestAlgorithms = digestAlgorithms;
        this.encryptedContentInfo = encryptedContentInfo;
        this.certificates = certificates;
        this.signerInfos = signerInfos;
    }

    public DERObject toASN1Object() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(version);
        v.add(recipientInfos);
        v.add(digestAlgorithms);
        v.add(encryptedContentInfo);
        // Certificates are optional: null leaves out the implicit [0] element, so signerInfos then
        // follows the encrypted content directly.
        if (certificates != null) {
            v.add(new DERTaggedObject(false, 0, certificates));
        }
        v.add(signerInfos);
        return new DERSequence(v);
    }
}
