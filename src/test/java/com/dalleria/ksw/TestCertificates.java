/*
 * Makes a fresh 1024-bit RSA key pair, a self-signed certificate for it and an encrypted key file
 * that also carries a fixed 20-byte random value, all exposed as public fields. Tests hand these
 * bytes to the library and compare what it decrypts, signs or returns against the same fields.
 */
package com.dalleria.ksw;

import com.dalleria.crypto.KSPkcs8;

import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Date;

/**
 * A self-signed RSA certificate and its private key file, encrypted under a password the way the
 * library writes key files (KSPkcs8, SEED PBES).
 */
public final class TestCertificates {
    public final byte[] cert;
    public final byte[] keyFile;
    /**
     * The constructor fills this with 1, 2, …, 20, so a test can assert the exact bytes the key
     * file gives back.
     */
    public final byte[] random = new byte[20];
    /**
     * Kept so a test can re-encode the private key itself, for example to write a key file without
     * the random.
     */
    public final KeyPair keyPair;

    public TestCertificates(String password) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        keyPair = generator.generateKeyPair();
        X500Name name = new X500Name("CN=tester,OU=people,O=TestCA,C=KR");
        long now = System.currentTimeMillis();
        // Subject and issuer are the same name, which makes the certificate self-signed; the
        // serial is the current time in milliseconds, and validity runs from one day back to 365 ×
        // 86,400,000 = 31,536,000,000 ms ahead, a long because of the L suffix.
        cert = new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(now), new Date(now - 86400000L), new Date(now + 365 * 86400000L), name, keyPair.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(keyPair.getPrivate())).getEncoded();
        for (int i = 0; i < random.length; i++) {
            random[i] = (byte) (i + 1);
        }
        // Unwraps the PKCS#8 PrivateKeyInfo to its inner RSA key DER, which is what
        // EncryptedPrivateKeyInfo is given here.
        byte[] pkcs1 = PrivateKeyInfo.getInstance(keyPair.getPrivate().getEncoded()).parsePrivateKey().toASN1Primitive().getEncoded();
        // Passing the random as the third argument puts it in the file; passing null gives a key
        // file without one.
        keyFile = new KSPkcs8().EncryptedPrivateKeyInfo(pkcs1, password.getBytes(), random);
    }
}
