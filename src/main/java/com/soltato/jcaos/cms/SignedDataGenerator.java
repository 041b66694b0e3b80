/*
 * Builds CMS SignedData in two calls that share state through the public fields: setContent first,
 * then getTBSData digests the content, builds the signed attributes and records the signer and
 * digest algorithm; the caller signs the returned bytes, and composeSignedData turns that
 * signature into a SignerInfo. When a base SignedData is given, its digest algorithms,
 * certificates, signers and encapsulated content are carried over and the new signer is appended.
 * generate runs both steps with a JCA Signature.
 */
package com.soltato.jcaos.cms;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.InvalidKeyException;
import java.security.NoSuchProviderException;
import java.security.Signature;
import java.security.SignatureException;
import java.util.Date;

import com.soltato.jcaos.Environment;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.DERInteger;
import com.soltato.jcaos.asn1.DEROctetString;
import com.soltato.jcaos.asn1.DERUTCTime;
import com.soltato.jcaos.asn1.cms.AttributeSet;
import com.soltato.jcaos.asn1.cms.CMSAttribute;
import com.soltato.jcaos.asn1.cms.CMSAttributeIdentifiers;
import com.soltato.jcaos.asn1.cms.CertificateChoices;
import com.soltato.jcaos.asn1.cms.CertificateSet;
import com.soltato.jcaos.asn1.cms.ContentInfo;
import com.soltato.jcaos.asn1.cms.DigestAlgorithmSet;
import com.soltato.jcaos.asn1.cms.EncapsulatedContentInfo;
import com.soltato.jcaos.asn1.cms.IssuerAndSerialNumber;
import com.soltato.jcaos.asn1.cms.SignedDataAsn1;
import com.soltato.jcaos.asn1.cms.SignerIdentifierChoice;
import com.soltato.jcaos.asn1.cms.SignerInfoAsn1;
import com.soltato.jcaos.asn1.cms.SignerInfoSet;
import com.soltato.jcaos.asn1.oid.CMSObjectIdentifiers;
import com.soltato.jcaos.asn1.x509.AlgorithmIdentifier;
import com.soltato.jcaos.asn1.x509.Certificate;
import com.soltato.jcaos.exception.AlreadyExistSignerException;
import com.soltato.jcaos.exception.UseOrderException;
import com.soltato.jcaos.pkcs.PKCS8PrivateKeyInfo;
import com.soltato.jcaos.x509.X509Certificate;

/**
 * Builds a SignedData in two steps: getTBSData gives the signed attributes to sign, composeSignedData takes the
 * signature value. Built from an existing SignedData, the new signer is added beside the ones it holds.
 */
public class SignedDataGenerator {
    /**
     * Null for a fresh SignedData; otherwise the source whose sets are merged and whose
     * ContentInfo wrapping the result keeps.
     */
    public SignedData base;
    public boolean includeContent = true;
    public byte[] content;
    public X509Certificate signerCert;
    public AlgorithmIdentifier digestAlgorithm;
    public AttributeSet signedAttributes;
    /** 0 no signed attributes, 1 content type and message digest, 2 with the signing time as well. */
    public int signedAttributeMode = 2;
    /**
     * Set by getTBSData and never cleared, so composeSignedData can be called again with the same
     * signer and attributes.
     */
    public boolean tbsReady;

    public SignedDataGenerator() {
    }

    public SignedDataGenerator(SignedData signedData) {
        this.base = signedData;
    }

    public void dontIncludeContent() {
        includeContent = false;
    }

    public void setSignedAttribute(int mode) {
        this.signedAttributeMode = mode;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    /** The DER of the signed attributes (content type, signing time, message digest) that the signer signs. */
    public Object getTBSData(X509Certificate cert, String digestAlgorithmName)
            throws AlreadyExistSignerException, UseOrderException, NoSuchAlgorithmException, NoSuchProviderException {
        // Content is needed in every mode: it is digested for the signed attributes, or returned
        // as the data to sign when the mode is 0.
        if (content == null) {
            throw new UseOrderException("The content is not set.");
        }
        // Only signers named by issuer and serial number are compared; a signer named by subject
        // key identifier is not detected as a duplicate.
        if (base != null) {
            SignerInfoSet signers = base.getSignedData().getSignerInfos();
            for (int i = 0; i < signers.size(); i++) {
                if (signers.get(i).getSid().getIdentifier() instanceof IssuerAndSerialNumber) {
                    IssuerAndSerialNumber sid = (IssuerAndSerialNumber) signers.get(i).getSid().getIdentifier();
                    if (sid.getSerialNumber().getValue().equals(cert.getSerialNumber())
                            && sid.getIssuer().equals(cert.getCertificate().getTbsCertificate().getIssuer())) {
                        throw new AlreadyExistSignerException("The signer already signed this data.");
                    }
                }
            }
        }
        // These are recorded before the mode check so composeSignedData also works in mode 0,
        // where the SignerInfo then carries no signed attributes.
        signerCert = cert;
        digestAlgorithm = AlgorithmIdentifier.getInstance(digestAlgorithmName);
        tbsReady = true;
        if (signedAttributeMode == 0) {
            signedAttributes = null;
            // With no signed attributes the signature covers the content itself; the array is
            // returned as is, not copied.
            return content;
        }
        byte[] digest = MessageDigest.getInstance(digestAlgorithmName, Environment.getJCEProvider(digestAlgorithmName)).digest(content);
        signedAttributes = new AttributeSet();
        signedAttributes.add(attribute(CMSAttributeIdentifiers.contentType, CMSObjectIdentifiers.id_data));
        // Any nonzero mode adds content type and message digest, and the signing time only for 2
        // and above, so mode 1 gives two attributes and mode 2 three, the time being the current
        // UTCTime.
        if (signedAttributeMode >= 2) {
            signedAttributes.add(attribute(CMSAttributeIdentifiers.signingTime, new DERUTCTime(new Date())));
        }
        signedAttributes.add(attribute(CMSAttributeIdentifiers.messageDigest, new DEROctetString(digest)));
        return signedAttributes.getDEREncoded();
    }

    /** The SignedData with the new signer, whose signature over getTBSData's bytes is given. */
    public SignedData composeSignedData(byte[] signature) throws UseOrderException {
        if (!tbsReady) {
            throw new UseOrderException("getTBSData has to be called first.");
        }
        Certificate cert = signerCert.getCertificate();
        // The signature algorithm identifier is the signer's public key algorithm, not a
        // digest-with-key combination.
        String keyAlgorithm = cert.getTbsCertificate().getSubjectPublicKeyInfo().getAlgorithm().getString();
        // Version 1 matches the issuer-and-serial-number signer identifier; the final null leaves
        // out unsigned attributes.
        SignerInfoAsn1 signer = new SignerInfoAsn1(new DERInteger(1),
                new SignerIdentifierChoice(new IssuerAndSerialNumber(cert.getTbsCertificate().getIssuer(), cert.getTbsCertificate().getSerialNumber())),
                digestAlgorithm, signedAttributes, AlgorithmIdentifier.getInstance(keyAlgorithm), new DEROctetString(signature), null);

        DigestAlgorithmSet digestAlgorithms = new DigestAlgorithmSet();
        CertificateSet certificates = new CertificateSet();
        SignerInfoSet signers = new SignerInfoSet();
        // Without a base, includeContent picks between embedding the content and a detached
        // id-data.
        EncapsulatedContentInfo encap = new EncapsulatedContentInfo(CMSObjectIdentifiers.id_data, includeContent ? new DEROctetString(content) : null);
        // Existing entries are copied first, so earlier signers keep their order ahead of the new
        // one, and a base's encapsulated content replaces this generator's, so includeContent has
        // no effect then.
        if (base != null) {
            SignedDataAsn1 old = base.getSignedData();
            for (int i = 0; i < old.getDigestAlgorithms().size(); i++) {
                digestAlgorithms.add(old.getDigestAlgorithms().get(i));
            }
            for (int i = 0; old.getCertificates() != null && i < old.getCertificates().size(); i++) {
                certificates.add(old.getCertificates().get(i));
            }
            for (int i = 0; i < old.getSignerInfos().size(); i++) {
                signers.add(old.getSignerInfos().get(i));
            }
            if (old.getEncapContentInfo() != null) {
                encap = old.getEncapContentInfo();
            }
        }
        // The digest algorithm is listed once even when several signers use it.
        if (!digestAlgorithms.contains(digestAlgorithm)) {
            digestAlgorithms.add(digestAlgorithm);
        }
        certificates.add(new CertificateChoices(cert));
        signers.add(signer);
        SignedDataAsn1 signedData = new SignedDataAsn1(new DERInteger(1), digestAlgorithms, encap, certificates, null, signers);
        // A bare base yields a bare result; a new SignedData or a wrapped base is returned inside
        // a ContentInfo.
        if (base != null && !base.contentInfoWrapped) {
            return new SignedData(signedData);
        }
        return new SignedData(new ContentInfo(CMSObjectIdentifiers.id_signedData, signedData));
    }

    /** Signs with the key through the given provider (SHA256 with the key's algorithm) and composes the SignedData. */
    public SignedData generate(X509Certificate cert, PKCS8PrivateKeyInfo key, String provider)
            throws AlreadyExistSignerException, UseOrderException, NoSuchAlgorithmException, NoSuchProviderException,
            InvalidKeyException, SignatureException {
        // Always SHA-256: for an RSA key the JCA name becomes SHA256withRSA, and the bytes signed
        // are exactly those getTBSData returned.
        byte[] tbs = (byte[]) getTBSData(cert, "SHA256");
        Signature signature = Signature.getInstance("SHA256with" + key.getPrivateKey().getAlgorithm(), provider);
        signature.initSign(key.getPrivateKey());
        signature.update(tbs);
        return composeSignedData(signature.sign());
    }

    /**
     * Builds a single-valued attribute, the shape each signed attribute here takes.
     */
    private static CMSAttribute attribute(com.soltato.jcaos.asn1.DERObjectIdentifier type, com.soltato.jcaos.asn1.DEREncodable value) {
        ASN1EncodableVector values = new ASN1EncodableVector();
        values.add(value);
        return new CMSAttribute(type, values);
    }
}
