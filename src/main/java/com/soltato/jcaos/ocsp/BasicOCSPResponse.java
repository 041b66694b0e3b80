/*
 * Parses a DER BasicOCSPResponse with BouncyCastle and reads its parts back as JCAOS types: single
 * responses, embedded certificates, the responder's key hash or name, and the nonce.
 * verifySignature uses those readers to pick the responder's certificate from the embedded ones
 * and then checks the signature over tbsResponseData, throwing on failure rather than returning a
 * result.
 */
package com.soltato.jcaos.ocsp;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;

import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;

import org.bouncycastle.asn1.ocsp.ResponderID;
import org.bouncycastle.asn1.x509.Extension;

import com.soltato.jcaos.Environment;
import com.soltato.jcaos.asn1.ocsp.SingleResponseData;
import com.soltato.jcaos.asn1.x509.AlgorithmIdentifier;
import com.soltato.jcaos.exception.NotExistSignerCertException;
import com.soltato.jcaos.exception.ParsingException;
import com.soltato.jcaos.exception.VerifyException;
import com.soltato.jcaos.util.ByteUtil;
import com.soltato.jcaos.x509.X500Principal;
import com.soltato.jcaos.x509.X509Certificate;

/** BasicOCSPResponse: the signed single responses with the responder's id and certificates. */
public class BasicOCSPResponse extends Response {
    public org.bouncycastle.asn1.ocsp.BasicOCSPResponse response;

    public BasicOCSPResponse(byte[] encoded) {
        // Parsing happens here, so bytes that are not a BasicOCSPResponse fail in the constructor.
        response = org.bouncycastle.asn1.ocsp.BasicOCSPResponse.getInstance(encoded);
    }

    public byte[] getEncoded() {
        try {
            return response.getEncoded();
        } catch (IOException e) {
            // The IOException becomes unchecked so callers of getEncoded need no throws clause.
            throw new IllegalStateException(e.getMessage());
        }
    }

    public ArrayList getResponses() {
        ArrayList list = new ArrayList();
        // A new list is built on each call, one SingleResponse per entry in encoded order.
        for (int i = 0; i < response.getTbsResponseData().getResponses().size(); i++) {
            list.add(new SingleResponse(SingleResponseData.getInstance(response.getTbsResponseData().getResponses().getObjectAt(i))));
        }
        return list;
    }

    public ArrayList getCertificates() {
        ArrayList list = new ArrayList();
        // The certs field is optional; without it the list is empty. Each certificate is
        // re-encoded and parsed by X509Certificate.
        for (int i = 0; response.getCerts() != null && i < response.getCerts().size(); i++) {
            try {
                list.add(X509Certificate.getInstance(response.getCerts().getObjectAt(i).toASN1Primitive().getEncoded()));
            } catch (IOException e) {
                throw new IllegalArgumentException(e.getMessage());
            }
        }
        return list;
    }

    /** The responder's key hash, or null when it is named by its DN. */
    public byte[] getResponderKeyId() {
        ResponderID id = response.getTbsResponseData().getResponderID();
        return id.getKeyHash();
    }

    /** The responder's DN, or null when it is named by its key hash. */
    public X500Principal getResponderName() throws ParsingException, IOException {
        ResponderID id = response.getTbsResponseData().getResponderID();
        return id.getName() == null ? null : new X500Principal(id.getName().getEncoded());
    }

    public byte[] getNonce() {
        // 1.3.6.1.5.5.7.48.1.2 is the OCSP nonce extension; null comes back when there are no
        // response extensions or no nonce among them.
        Extension nonce = response.getTbsResponseData().getResponseExtensions() == null ? null
                : response.getTbsResponseData().getResponseExtensions().getExtension(
                        new org.bouncycastle.asn1.ASN1ObjectIdentifier("1.3.6.1.5.5.7.48.1.2"));
        return nonce == null ? null : nonceOctets(nonce.getExtnValue().getOctets());
    }

    /** A nonce value may itself be wrapped in an OCTET STRING. */
    static byte[] nonceOctets(byte[] value) {
        // If the value parses as an OCTET STRING its contents are returned, else the bytes as
        // given: 04 02 AA BB yields AA BB, while bytes that don't parse, or parse as another type,
        // come back unchanged.
        try {
            ASN1Primitive inner = ASN1Primitive.fromByteArray(value);
            if (inner instanceof ASN1OctetString) {
                return ((ASN1OctetString) inner).getOctets();
            }
        } catch (Exception e) {
            return value;
        }
        return value;
    }

    /** Checks the signature with the responder's certificate carried in the response. */
    public void verifySignature() throws NotExistSignerCertException, ParsingException, VerifyException, IOException,
            InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, SignatureException, InvalidKeySpecException {
        X509Certificate signer = null;
        byte[] keyId = getResponderKeyId();
        X500Principal name = getResponderName();
        ArrayList certs = getCertificates();
        // The first certificate that matches wins: by subject DN when the responder is named, or
        // by the SHA-1 of the public key bit string when it is identified by key hash.
        for (int i = 0; i < certs.size() && signer == null; i++) {
            X509Certificate cert = (X509Certificate) certs.get(i);
            if ((name != null && cert.getSubjectDN().equals(name))
                    || (keyId != null && ByteUtil.equals(keyId, java.security.MessageDigest.getInstance("SHA1")
                    .digest(cert.getCertificate().getTbsCertificate().getSubjectPublicKeyInfo().getPublicKeyData().getBytes())))) {
                signer = cert;
            }
        }
        // Only certificates inside the response are searched, so a response without the
        // responder's certificate cannot be checked here.
        if (signer == null) {
            throw new NotExistSignerCertException("The OCSP responder cert does not exist.");
        }
        // The JCA name comes from the signatureAlgorithm OID, and Environment picks the provider
        // for that name.
        String algorithm = AlgorithmIdentifier.getInstance(response.getSignatureAlgorithm()).getString();
        Signature signature = Signature.getInstance(algorithm, Environment.getJCEProvider(algorithm));
        signature.initVerify(signer.getPublicKey());
        // The signature covers the DER encoding of tbsResponseData, re-encoded from the parsed
        // object.
        signature.update(response.getTbsResponseData().getEncoded("DER"));
        // A mismatch throws VerifyException; returning normally means the signature checked out.
        if (!signature.verify(response.getSignature().getBytes())) {
            throw new VerifyException("The OCSP response signature verification failed.");
        }
    }
}
