/*
 * Checks a certificate path ordered root first. In a single pass it checks each certificate's
 * signature, its validity date and, for every certificate above the last, its CA constraints.
 * Afterward it checks only the last certificate, against the acceptable policies and the OCSP
 * purpose. Callers set fullCheck and range through their setters before calling validate, and they
 * can call trustRoot on its own to match the root against the trust anchors.
 */
package com.soltato.jcaos.x509;

import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.util.ArrayList;
import java.util.Date;

import com.soltato.jcaos.exception.ValidateCertPathException;

/**
 * Validates a path (root first, user certificate last): each signature by its issuer, the validity at the date,
 * CA certificates as CAs (with path length and keyCertSign under the full check), and for the user certificate the
 * acceptable policies and, for "ocsp", the OCSP signing purpose.
 */
public class X509CertPathValidator {
    public static final int RANGE_FULL_PATH = 1;
    public static final int RANGE_USER_CERT_ONLY = 2;

    public X509ValidatorParameters params;
    public X509CertPath path;
    public boolean fullCheck;
    public int range = RANGE_FULL_PATH;

    public X509CertPathValidator(X509ValidatorParameters params, X509CertPath path) {
        this.params = params;
        this.path = path;
    }

    /** Whether the root of the path is one of the trust anchors. */
    public boolean trustRoot() throws Exception {
        // The root is compared with each anchor by exact DER encoding, not by name. An empty path
        // throws IndexOutOfBoundsException.
        X509Certificate root = (X509Certificate) path.getCertificates().get(0);
        for (Object anchor : params.getTrustAnchors()) {
            if (java.util.Arrays.equals(((X509Certificate) anchor).getEncoded(), root.getEncoded())) {
                return true;
            }
        }
        return false;
    }

    public void enableFullCheck() {
        fullCheck = true;
    }

    public void setRange(int range) {
        this.range = range;
    }

    /**
     * With RANGE_USER_CERT_ONLY, the loop checks only the last certificate, signed by the one
     * before it. The CA checks are skipped because that certificate has the last index.
     */
    public void validate(String certType) throws Exception {
        ArrayList certs = path.getCertificates();
        Date date = params.getValidationDate() == null ? new Date() : params.getValidationDate();
        int first = range == RANGE_USER_CERT_ONLY ? certs.size() - 1 : 0;
        for (int i = first; i < certs.size(); i++) {
            X509Certificate cert = (X509Certificate) certs.get(i);
            // At index 0 the issuer is the certificate itself, so the root must verify under its
            // own public key.
            X509Certificate issuer = (X509Certificate) certs.get(i == 0 ? 0 : i - 1);
            if (!cert.verify(issuer.getPublicKey())) {
                throw new ValidateCertPathException("The signature of " + cert.getSubjectDN().getName() + " is not valid.");
            }
            try {
                // The expired and not-yet-valid exceptions are rethrown unchanged to the caller.
                cert.checkValidityAt(date);
            } catch (CertificateExpiredException | CertificateNotYetValidException e) {
                throw e;
            }
            if (i < certs.size() - 1) {
                // A negative value means the certificate is not a CA, and the code rejects it.
                int pathLength = cert.getBasicConstraints();
                if (pathLength < 0) {
                    throw new ValidateCertPathException(cert.getSubjectDN().getName() + " is not a CA certificate.");
                }
                if (fullCheck) {
                    // The CA at index i is followed by size-2-i further CA certificates before the
                    // user certificate. For example, in a path of root, intermediate and user, the
                    // root needs a path length of at least 1 and the intermediate at least 0.
                    if (pathLength < certs.size() - 2 - i) {
                        throw new ValidateCertPathException("The path is longer than " + cert.getSubjectDN().getName() + " allows.");
                    }
                    boolean[] keyUsage = cert.getKeyUsage();
                    // Index 5 is the keyCertSign bit. A certificate without a keyUsage extension
                    // passes this check.
                    if (keyUsage != null && !keyUsage[5]) {
                        throw new ValidateCertPathException(cert.getSubjectDN().getName() + " may not sign certificates.");
                    }
                }
            }
        }
        X509Certificate user = (X509Certificate) certs.get(certs.size() - 1);
        if (params.isExplicitPolicyRequired() && params.getPolicies() != null) {
            X509CertificatePolicies policies = user.getCertificatePolicies();
            boolean found = false;
            // The inner loop tries every wanted policy against policy p. The outer loop stops at
            // the first match. A certificate without a policies extension never matches, so it is
            // rejected.
            for (int p = 0; policies != null && p < policies.size() && !found; p++) {
                for (String wanted : params.getPolicies()) {
                    found |= wanted.equals(policies.getPolicyIdentifier(p));
                }
            }
            if (!found) {
                throw new ValidateCertPathException("The certificate has none of the acceptable policies.");
            }
        }
        // This check applies only when certType is exactly "ocsp". It requires the extended key
        // usage list to contain the name "ocspSigning".
        if ("ocsp".equals(certType)) {
            ArrayList usages = user.getExtendedKeyUsage();
            if (usages == null || !usages.contains("ocspSigning")) {
                throw new ValidateCertPathException("The certificate is not for OCSP signing.");
            }
        }
    }
}
