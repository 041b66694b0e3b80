/*
 * Supplies the X.509 CertificateFactory SPI for the JCAOS provider by forwarding each engine call
 * to a BouncyCastle X.509 factory, so parsing and its exceptions are BouncyCastle's.
 */
package com.soltato.jcaos.factory;

import java.io.InputStream;
import java.security.cert.CRL;
import java.security.cert.CRLException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateFactorySpi;
import java.util.Collection;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/** The X.509 certificate factory of the JCAOS provider. */
public class JCAOSCertificateFactory {
    /** CertificateFactory.X.509 of the provider. */
    public static class a extends CertificateFactorySpi {
        private final CertificateFactory factory;

        public a() throws CertificateException {
            // Each SPI instance makes its own BouncyCastleProvider and passes it directly, so
            // BouncyCastle need not be registered in Security.
            factory = CertificateFactory.getInstance("X.509", new BouncyCastleProvider());
        }

        public Certificate engineGenerateCertificate(InputStream in) throws CertificateException {
            return factory.generateCertificate(in);
        }

        public Collection engineGenerateCertificates(InputStream in) throws CertificateException {
            return factory.generateCertificates(in);
        }

        public CRL engineGenerateCRL(InputStream in) throws CRLException {
            return factory.generateCRL(in);
        }

        public Collection engineGenerateCRLs(InputStream in) throws CRLException {
            return factory.generateCRLs(in);
        }
    }
}
