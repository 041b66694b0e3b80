/*
 * Builds a certificate path upward from a user certificate. At each step it looks for the first CA
 * certificate whose subject DN equals the current issuer DN, and it puts each issuer it finds at
 * the front of the list.
 */
package com.soltato.jcaos.x509;

import java.util.ArrayList;

import com.soltato.jcaos.exception.BuildCertPathException;

/**
 * Orders the CA certificates into the path of a user certificate by issuer name: root first, the user certificate
 * last. With RANGE_USER_CERT_ONLY the path is the issuer and the user certificate.
 */
public class X509CertPathBuilder {
    public static final int RANGE_FULL_PATH = 1;
    public static final int RANGE_USER_CERT_ONLY = 2;

    public X509CertPath caCerts;
    public X509Certificate userCert;

    public X509CertPathBuilder(X509CertPath caCerts, X509Certificate userCert) {
        this.caCerts = caCerts;
        this.userCert = userCert;
    }

    public X509CertPath build() throws Exception {
        return build(RANGE_FULL_PATH);
    }

    /**
     * The loop ends at a self-issued certificate (issuer DN equals subject DN), and throws when no
     * issuer is found. It also stops once the path has more entries than the CA list plus one. For
     * example, with 2 CA certificates it stops after 4 entries, which ends the loop when the
     * issuer names form a cycle.
     */
    public X509CertPath build(int range) throws Exception {
        ArrayList path = new ArrayList();
        path.add(userCert);
        X509Certificate current = userCert;
        while (!current.getIssuerDN().equals(current.getSubjectDN())) {
            X509Certificate issuer = findIssuer(current);
            if (issuer == null) {
                throw new BuildCertPathException("can't find the issuer(" + current.getIssuerDN().getName() + ") cert.");
            }
            // Inserting at index 0 keeps the root first and the user certificate last.
            path.add(0, issuer);
            if (range == RANGE_USER_CERT_ONLY || path.size() > caCerts.getCertificates().size() + 1) {
                break;
            }
            current = issuer;
        }
        return new X509CertPath(path);
    }

    /**
     * Only the subject DN is compared, so when several CA certificates share a subject, the first
     * one in the list wins.
     */
    private X509Certificate findIssuer(X509Certificate cert) throws Exception {
        for (Object candidate : caCerts.getCertificates()) {
            X509Certificate ca = (X509Certificate) candidate;
            if (ca.getSubjectDN().equals(cert.getIssuerDN())) {
                return ca;
            }
        }
        return null;
    }
}
