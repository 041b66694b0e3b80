/*
 * Presents a signer under the PKCS #7 field names by wrapping a SignerInfoAsn1 that does the
 * decoding and encoding. Each getter forwards to the matching CMS-named getter, so authenticated
 * attributes are the signed attributes and the encrypted digest is the signature value. The
 * encoding is the wrapped object's, so both types write identical bytes for the same signer.
 */
package com.soltato.jcaos.asn1.cms;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1OctetString;
import com.soltato.jcaos.asn1.DERInteger;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.x509.AlgorithmIdentifier;

/**
 * PKCS #7 SignerInfo ::= SEQUENCE { version, issuerAndSerialNumber, digestAlgorithm, authenticatedAttributes [0] OPTIONAL,
 *                                   digestEncryptionAlgorithm, encryptedDigest, unauthenticatedAttributes [1] OPTIONAL }
 */
public class SignerInfoSyntax extends ASN1Encodable {
    private final SignerInfoAsn1 info;

    private SignerInfoSyntax(SignerInfoAsn1 info) {
        this.info = info;
    }

    public static SignerInfoSyntax getInstance(Object o) {
        if (o == null || o instanceof SignerInfoSyntax) {
            return (SignerInfoSyntax) o;
        }
        return new SignerInfoSyntax(SignerInfoAsn1.getInstance(o));
    }

    public DERInteger getVersion() {
        return info.getVersion();
    }

    public SignerIdentifierSyntax getSignerIdentifier() {
        // Converts the CMS identifier to the PKCS #7 type, creating a new object on each call.
        return SignerIdentifierSyntax.getInstance(info.getSid());
    }

    public AlgorithmIdentifier getDigestAlgorithm() {
        return info.getDigestAlgorithm();
    }

    public AttributeSet getAuthenticatedAttributes() {
        return info.getSignedAttributes();
    }

    public AlgorithmIdentifier getDigestEncryptionAlgorithm() {
        return info.getSignatureAlgorithm();
    }

    public ASN1OctetString getEncryptedDigest() {
        return info.getSignature();
    }

    public DERObject toASN1Object() {
        return info.toASN1Object();
    }
}
