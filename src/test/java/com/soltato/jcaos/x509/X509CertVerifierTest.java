/*
 * Exercises X509CertVerifier against a throwaway PKI built in memory with Bouncy Castle: a
 * self-signed root made once per class, plus user certificates and a CRL that the root signs. Each
 * test wires a fresh verifier with the root as trusted anchor, CRL revocation checking and
 * explicit policy turned off. It then checks which certificates pass and which exception class the
 * others raise. The shared helpers supply validity windows from one minute back to one day ahead
 * and fresh 1024-bit RSA keys.
 */
package com.soltato.jcaos.x509;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.CRLDistPoint;
import org.bouncycastle.asn1.x509.CRLReason;
import org.bouncycastle.asn1.x509.DistributionPoint;
import org.bouncycastle.asn1.x509.DistributionPointName;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.X509v2CRLBuilder;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.BeforeClass;
import org.junit.Test;

import com.soltato.JCAOSProvider;
import com.soltato.jcaos.exception.RevokedCertificateException;
import com.soltato.jcaos.exception.UntrustedRootException;

public class X509CertVerifierTest {
    /**
     * The root's subject, also used as issuer of the user certificates and the CRL so that they
     * name the root.
     */
    private static final X500Name ROOT = new X500Name("C=KR,O=TestCA,CN=Root");
    /**
     * Set once in makeRoot; signer() signs with it, so the users and the CRL chain to the root.
     */
    private static KeyPair rootKeys;
    /**
     * The root in the library's own certificate type, re-read from its DER encoding.
     */
    private static X509Certificate root;

    @BeforeClass
    public static void makeRoot() throws Exception {
        // The provider is installed before any certificate of the library type is parsed in this
        // class.
        JCAOSProvider.installProvider();
        rootKeys = rsa();
        X509v3CertificateBuilder builder = builder(ROOT, ROOT, BigInteger.ONE, rootKeys);
        // Marked as a CA that may sign certificates and CRLs, so it can serve both as anchor and
        // as CRL issuer.
        builder.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
        builder.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.keyCertSign | KeyUsage.cRLSign));
        root = X509Certificate.getInstance(builder.build(signer()).getEncoded());
    }

    @Test
    public void certificateOnTheCrlIsRevokedAndTheOthersPass() throws Exception {
        X509Certificate kept = user(BigInteger.valueOf(100));
        X509Certificate revoked = user(BigInteger.valueOf(200));
        // thisUpdate is a minute in the past and nextUpdate a day ahead, so the CRL is current
        // while the test runs.
        X509v2CRLBuilder crl = new X509v2CRLBuilder(ROOT, new Date(System.currentTimeMillis() - 60000));
        crl.setNextUpdate(new Date(System.currentTimeMillis() + 86400000L));
        // Only serial 200 is listed, revoked 30 seconds ago for key compromise; serial 100 stays
        // unlisted.
        crl.addCRLEntry(BigInteger.valueOf(200), new Date(System.currentTimeMillis() - 30000), CRLReason.keyCompromise);

        // The constructor path points to no existing location; anchors, CA certificates and CRL
        // are all set directly below.
        X509CertVerifier verifier = new X509CertVerifier("/nonexistent");
        ArrayList anchors = new ArrayList();
        anchors.add(root);
        verifier.setTrustedAnchors(anchors);
        verifier.setCaPubs(new X509CertPath(anchors));
        // The CRL is handed over in the library's own type, re-parsed from the Bouncy Castle
        // encoding.
        verifier.setCrl(X509CRL.getInstance(crl.build(signer()).getEncoded()));
        verifier.setRevocationCheckMethod(X509CertVerifier.REVOCATION_CHECK_BY_CRL);
        verifier.disableExplicitPolicy();

        // verify signals failure by throwing, so the kept certificate passes by returning
        // normally.
        verifier.verify(kept);
        try {
            verifier.verify(revoked);
            fail("revoked certificate passed");
        } catch (Exception e) {
            assertEquals(RevokedCertificateException.class, e.getClass());
            // After a revocation failure, getRevokedInfo holds the matching CRL entry, here serial
            // 200 with reason keyCompromise.
            assertEquals(BigInteger.valueOf(200), ((X509CRLEntry) verifier.getRevokedInfo()).getSerialNumber());
            assertEquals(CRLReason.keyCompromise, ((X509CRLEntry) verifier.getRevokedInfo()).getReasonCode());
        }
    }

    @Test
    public void refusedRangeModeStillChecksTheRoot() throws Exception {
        KeyPair otherKeys = rsa();
        X500Name other = new X500Name("C=KR,O=OtherCA,CN=Other Root");
        // A second self-signed root that the verifier does not know, signed with its own key
        // rather than through signer().
        X509Certificate stranger = X509Certificate.getInstance(builder(other, other, BigInteger.TEN, otherKeys)
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(otherKeys.getPrivate())).getEncoded());
        X509CertVerifier verifier = new X509CertVerifier("/nonexistent");
        ArrayList anchors = new ArrayList();
        anchors.add(root);
        verifier.setTrustedAnchors(anchors);
        // An empty CA list, so nothing supplied can chain the stranger to the trusted root.
        verifier.setCaPubs(new X509CertPath(new ArrayList()));
        verifier.setRevocationCheckMethod(X509CertVerifier.REVOCATION_CHECK_BY_CRL);
        verifier.disableExplicitPolicy();
        // setRangeMode may throw IllegalArgumentException for this mode; the test ignores it and
        // verifies either way, so the root check is exercised whether or not the mode took effect.
        try {
            verifier.setRangeMode(X509CertVerifier.RANGE_USER_CERT_ONLY);
        } catch (IllegalArgumentException clientModule) {
        }
        try {
            verifier.verify(stranger);
            fail("certificate of an untrusted root passed");
        } catch (Exception e) {
            // The exact class is compared, so a subclass or a wrapping exception would fail the
            // test.
            assertEquals(UntrustedRootException.class, e.getClass());
        }
    }

    /**
     * Issued by the root with a fresh key per call, the serial repeated in the subject name, and a
     * non-critical CRL distribution point holding an LDAP URL.
     */
    private static X509Certificate user(BigInteger serial) throws Exception {
        X509v3CertificateBuilder builder = builder(ROOT, new X500Name("C=KR,O=TestCA,CN=user" + serial), serial, rsa());
        GeneralNames crlUrl = new GeneralNames(new GeneralName(GeneralName.uniformResourceIdentifier, "ldap://127.0.0.1:1/cn=crl1,o=TestCA,c=KR"));
        builder.addExtension(Extension.cRLDistributionPoints, false,
                new CRLDistPoint(new DistributionPoint[]{new DistributionPoint(new DistributionPointName(crlUrl), null, null)}));
        return X509Certificate.getInstance(builder.build(signer()).getEncoded());
    }

    private static X509v3CertificateBuilder builder(X500Name issuer, X500Name subject, BigInteger serial, KeyPair keys) {
        // Valid from one minute ago to one day ahead, so a certificate made just now is already
        // valid under small clock differences.
        return new JcaX509v3CertificateBuilder(issuer, serial, new Date(System.currentTimeMillis() - 60000),
                new Date(System.currentTimeMillis() + 86400000L), subject, keys.getPublic());
    }

    private static ContentSigner signer() throws Exception {
        return new JcaContentSignerBuilder("SHA256withRSA").build(rootKeys.getPrivate());
    }

    private static KeyPair rsa() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        return generator.generateKeyPair();
    }
}
