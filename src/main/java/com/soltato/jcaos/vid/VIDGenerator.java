/*
 * Builds the encrypted VID block for a certificate request. generate draws a fresh 20-byte random
 * value, DER-encodes it together with the hash algorithm identifier and the IDN, encrypts that
 * with RSA PKCS #1 v1.5 under the public key of the CA certificate given to the constructor, and
 * returns the algorithm identifier with the ciphertext. setInput comes before generate, and
 * getRandom gives the value from the latest generate call, or null before the first.
 */
package com.soltato.jcaos.vid;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;

import com.soltato.jcaos.Environment;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.DERBitString;
import com.soltato.jcaos.asn1.DEROctetString;
import com.soltato.jcaos.asn1.DERPrintableString;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.asn1.NullValue;
import com.soltato.jcaos.asn1.x509.AlgorithmIdentifier;
import com.soltato.jcaos.x509.X509Certificate;

/**
 * Makes the encrypted VID of a certificate request: the hash algorithm, the IDN and a new random R, encrypted with
 * the CA's key-management certificate (RSA, PKCS #1 v1.5). getRandom gives R, which the private key keeps.
 */
public class VIDGenerator {
    private final X509Certificate caKmCert;
    private String idn;
    /**
     * Turned into the AlgorithmIdentifier only when generate runs.
     */
    private String hashAlg = "SHA256";
    private byte[] random;

    public VIDGenerator(X509Certificate caKmCert) {
        this.caKmCert = caKmCert;
    }

    public void setInput(String idn) {
        this.idn = idn;
    }

    public void setHashAlg(String hashAlg) {
        this.hashAlg = hashAlg;
    }

    public DERSequence generate() throws java.security.InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException,
            InvalidKeySpecException, javax.crypto.BadPaddingException, javax.crypto.IllegalBlockSizeException, javax.crypto.NoSuchPaddingException {
        // Each call replaces the random value, so a caller reads getRandom after the generate call
        // whose result it sends.
        random = new byte[20];
        new SecureRandom().nextBytes(random);
        ASN1EncodableVector vidInfo = new ASN1EncodableVector();
        vidInfo.add(AlgorithmIdentifier.getInstance(hashAlg));
        vidInfo.add(new DERPrintableString(idn));
        // R is stored as a BIT STRING of 160 bits.
        vidInfo.add(new DERBitString(random));
        String algorithm = "RSA/ECB/PKCS1Padding";
        // The provider is looked up for this transformation name through Environment.
        Cipher rsa = Cipher.getInstance(algorithm, Environment.getJCEProvider(algorithm));
        rsa.init(Cipher.ENCRYPT_MODE, caKmCert.getPublicKey());
        ASN1EncodableVector encrypted = new ASN1EncodableVector();
        // The outer algorithm identifier carries this fixed OID with NULL parameters.
        encrypted.add(new AlgorithmIdentifier(new com.soltato.jcaos.asn1.DERObjectIdentifier("1.2.840.113549.1.1.1"), new NullValue()));
        // PKCS #1 v1.5 encrypts at most the key's byte length minus 11 bytes, for example 245
        // bytes with a 2048-bit key, which bounds how long the IDN can be.
        encrypted.add(new DEROctetString(rsa.doFinal(new DERSequence(vidInfo).getDEREncoded())));
        return new DERSequence(encrypted);
    }

    public byte[] getRandom() {
        return random;
    }
}
