/*
 * Wraps a Bouncy Castle CertificateList and answers the questions a CRL check asks: is it current
 * at a date, does a key verify its signature, and is a serial number listed. None of these methods
 * calls another, so a caller runs the signature check, the date check and the lookup itself.
 */
package com.soltato.jcaos.x509;

import java.io.IOException;
import java.math.BigInteger;
import java.util.Date;

import com.soltato.jcaos.asn1.DERObject;

/** A certificate revocation list. */
public class X509CRL {
    public org.bouncycastle.asn1.x509.CertificateList crl;

    public X509CRL(org.bouncycastle.asn1.x509.CertificateList crl) {
        this.crl = crl;
    }

    public static X509CRL getInstance(Object o) {
        // Any other object goes through DERObject.toBC before Bouncy Castle parses it.
        return o instanceof X509CRL ? (X509CRL) o : new X509CRL(org.bouncycastle.asn1.x509.CertificateList.getInstance(DERObject.toBC(o)));
    }

    public byte[] toByteArray() throws IOException {
        return crl.getEncoded();
    }

    public byte[] getEncoded() throws IOException {
        return toByteArray();
    }

    public Date getThisUpdate() {
        return crl.getThisUpdate().getDate();
    }

    public Date getNextUpdate() {
        return crl.getNextUpdate() == null ? null : crl.getNextUpdate().getDate();
    }

    public void checkValidity() throws java.security.cert.CRLException {
        checkValidity(null);
    }

    /** thisUpdate <= date <= nextUpdate (date null means now). */
    public void checkValidity(Date date) throws java.security.cert.CRLException {
        // Both bounds are inclusive: with nextUpdate seven days after thisUpdate, a check at
        // exactly that moment passes and one a millisecond later fails; without nextUpdate, only
        // the lower bound applies.
        Date at = date == null ? new Date() : date;
        if (at.before(getThisUpdate()) || (getNextUpdate() != null && at.after(getNextUpdate()))) {
            throw new java.security.cert.CRLException("The CRL is not current (thisUpdate = " + getThisUpdate() + ", nextUpdate = " + getNextUpdate() + ")");
        }
    }

    public boolean verify(java.security.PublicKey key) throws java.security.GeneralSecurityException, IOException {
        // The algorithm name comes from the CRL's own signature AlgorithmIdentifier, and the
        // provider is chosen for that name.
        String algorithm = com.soltato.jcaos.asn1.x509.AlgorithmIdentifier.getInstance(crl.getSignatureAlgorithm()).getString();
        java.security.Signature signature = java.security.Signature.getInstance(algorithm, com.soltato.jcaos.Environment.getJCEProvider(algorithm));
        signature.initVerify(key);
        signature.update(crl.getTBSCertList().getEncoded("DER"));
        // A signature that does not match returns false, while an unknown algorithm or an unusable
        // key throws instead.
        return signature.verify(crl.getSignature().getBytes());
    }

    /** The entry of the certificate when it is revoked, else null. */
    public X509CRLEntry getRevokedCertificate(X509Certificate cert) {
        // Entries are matched by serial number only, and the first match is returned; the issuer
        // is not compared.
        for (org.bouncycastle.asn1.x509.TBSCertList.CRLEntry entry : crl.getRevokedCertificates()) {
            if (entry.getUserCertificate().getValue().equals(cert.getSerialNumber())) {
                return new X509CRLEntry(entry);
            }
        }
        return null;
    }

    public boolean isRevoked(BigInteger serialNumber) {
        for (org.bouncycastle.asn1.x509.TBSCertList.CRLEntry entry : crl.getRevokedCertificates()) {
            if (entry.getUserCertificate().getValue().equals(serialNumber)) {
                return true;
            }
        }
        return false;
    }
}
