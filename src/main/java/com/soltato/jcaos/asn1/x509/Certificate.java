/*
 * Wraps an X.509 Certificate and splits it into its three parts: the to-be-signed body, the
 * signature algorithm and the signature bits. Each part is returned as a fresh wrapper built from
 * the library object.
 */
package com.soltato.jcaos.asn1.x509;

import com.soltato.jcaos.asn1.ASN1Structure;
import com.soltato.jcaos.asn1.DERBitString;

/** An X.509 certificate. */
public class Certificate extends ASN1Structure {
    Certificate(org.bouncycastle.asn1.x509.Certificate bc) {
        super(bc);
    }

    public static Certificate getInstance(Object o) {
        if (o == null || o instanceof Certificate) {
            return (Certificate) o;
        }
        return new Certificate(org.bouncycastle.asn1.x509.Certificate.getInstance(bc(o)));
    }

    private org.bouncycastle.asn1.x509.Certificate value() {
        return (org.bouncycastle.asn1.x509.Certificate) bc;
    }

    public TBSCertificate getTbsCertificate() {
        return new TBSCertificate(value().getTBSCertificate());
    }

    /**
     * This calls the package-private constructor directly instead of getInstance, because the
     * library already returns its own AlgorithmIdentifier type.
     */
    public AlgorithmIdentifier getSignatureAlgorithm() {
        return new AlgorithmIdentifier(value().getSignatureAlgorithm());
    }

    public DERBitString getSignatureValue() {
        return DERBitString.getInstance(value().getSignature());
    }
}
