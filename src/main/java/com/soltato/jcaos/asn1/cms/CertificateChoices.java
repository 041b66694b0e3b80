/*
 * Holds one certificate choice as whatever encodable was read or given, and encodes it back
 * unchanged through its own DER object.
 */
package com.soltato.jcaos.asn1.cms;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.DEREncodable;
import com.soltato.jcaos.asn1.DERObject;

/** CertificateChoices: here the plain X.509 certificate (or another choice kept as it is). */
public class CertificateChoices extends ASN1Encodable {
    private final DEREncodable certificate;

    public CertificateChoices(DEREncodable certificate) {
        this.certificate = certificate;
    }

    public static CertificateChoices getInstance(Object o) {
        if (o == null || o instanceof CertificateChoices) {
            return (CertificateChoices) o;
        }
        // Any input that is not already a wrapper is converted to a Bouncy Castle object and
        // wrapped back, so every choice is kept with no further parsing.
        return new CertificateChoices(DERObject.wrap(DERObject.toBC(o)));
    }

    public DEREncodable getCertificate() {
        return certificate;
    }

    public DERObject toASN1Object() {
        return certificate.getDERObject();
    }
}
