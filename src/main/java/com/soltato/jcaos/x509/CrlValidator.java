package com.soltato.jcaos.x509;

import java.util.Date;

import com.soltato.jcaos.exception.CrlCheckException;

/**
 * Checks that a CRL may judge a certificate: issued and signed by the CA certificate, current at the date (the full
 * check also wants the CA allowed to sign CRLs).
 */
public class CrlValidator {
    public boolean fullCheck;
    public Date validationDate;

    public void setFullCheck() {
        fullCheck = true;
    }

    public void setValidationDate(Date validationDate) {
        this.validationDate = validationDate;
    }

    public void check(X509CRL crl, X509Certificate caCert, X509Certificate clientCert) throws CrlCheckException {
        try {
            if (!new X500Principal(crl.crl.getIssuer().getEncoded()).equals(caCert.getSubjectDN())
                    || !clientCert.getIssuerDN().equals(caCert.getSubjectDN())) {
                throw new CrlCheckException("The CRL is not issued by the CA of the certificate.");
            }
            if (!crl.verify(caCert.getPublicKey())) {
                throw new CrlCheckException("The CRL signature is not valid.");
            }
            crl.checkValidity(validationDate);
            if (fullCheck) {
                boolean[] keyUsage = caCert.getKeyUsage();
                if (keyUsage != null && !keyUsage[6]) {
                    throw new CrlCheckException("The CA may not sign CRLs.");
                }
            }
        } catch (CrlCheckException e) {
            throw e;
        } catch (Exception e) {
            throw new CrlCheckException(e.toString());
        }
    }
}
