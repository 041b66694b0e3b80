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

    public boolean isRevoked(BigInteger serialNumber) {
        for (org.bouncycastle.asn1.x509.TBSCertList.CRLEntry entry : crl.getRevokedCertificates()) {
            if (entry.getUserCertificate().getValue().equals(serialNumber)) {
                return true;
            }
        }
        return false;
    }
}
