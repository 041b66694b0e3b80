/*
 * Turns a SubjectPublicKeyInfo into a java.security PublicKey. It uses the key's algorithm name to
 * choose both the KeyFactory and the JCE provider that Environment supplies for that algorithm.
 */
package com.soltato.jcaos.x509;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import com.soltato.jcaos.Environment;
import com.soltato.jcaos.asn1.x509.SubjectPublicKeyInfo;

/** The public key of a certificate. */
public class X509SubjectPublicKeyInfo {
    public SubjectPublicKeyInfo info;

    public X509SubjectPublicKeyInfo(SubjectPublicKeyInfo info) {
        this.info = info;
    }

    public static X509SubjectPublicKeyInfo getInstance(SubjectPublicKeyInfo info) {
        // Always creates a new wrapper around the given info.
        return new X509SubjectPublicKeyInfo(info);
    }

    public String getAlgorithm() {
        return info.getAlgorithm().getString();
    }

    public PublicKey getPublicKey() throws NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException {
        String algorithm = getAlgorithm();
        // The whole SubjectPublicKeyInfo DER is the X.509 encoding that X509EncodedKeySpec
        // expects. This throws if the provider has no KeyFactory for the algorithm.
        return KeyFactory.getInstance(algorithm, Environment.getJCEProvider(algorithm)).generatePublic(new X509EncodedKeySpec(info.getDEREncoded()));
    }
}
