/*
 * Wraps a BouncyCastle TBSCertificate and exposes each field as a JCAOS type; every getter reads
 * through value() and builds a fresh wrapper, so nothing is cached and no result is shared between
 * calls.
 */
package com.soltato.jcaos.asn1.x509;

import com.soltato.jcaos.asn1.ASN1Structure;
import com.soltato.jcaos.asn1.DERInteger;

/** The signed part of a certificate. */
public class TBSCertificate extends ASN1Structure {
    TBSCertificate(org.bouncycastle.asn1.x509.TBSCertificate bc) {
        super(bc);
    }

    /**
     * Null and existing wrappers are returned as they are; other input is converted by bc and
     * parsed by BouncyCastle.
     */
    public static TBSCertificate getInstance(Object o) {
        if (o == null || o instanceof TBSCertificate) {
            return (TBSCertificate) o;
        }
        return new TBSCertificate(org.bouncycastle.asn1.x509.TBSCertificate.getInstance(bc(o)));
    }

    private org.bouncycastle.asn1.x509.TBSCertificate value() {
        return (org.bouncycastle.asn1.x509.TBSCertificate) bc;
    }

    public DERInteger getVersion() {
        return DERInteger.getInstance(value().getVersion());
    }

    public DERInteger getSerialNumber() {
        return DERInteger.getInstance(value().getSerialNumber());
    }

    public AlgorithmIdentifier getSignature() {
        return new AlgorithmIdentifier(value().getSignature());
    }

    public Name getIssuer() {
        return Name.getInstance(value().getIssuer());
    }

    public Name getSubject() {
        return Name.getInstance(value().getSubject());
    }

    public Validity getValidity() {
        // The BouncyCastle start and end Time objects are wrapped directly, keeping their encoded
        // form; Validity itself is a plain holder, not an ASN.1 structure.
        return new Validity(new Time(value().getStartDate()), new Time(value().getEndDate()));
    }

    public SubjectPublicKeyInfo getSubjectPublicKeyInfo() {
        return SubjectPublicKeyInfo.getInstance(value().getSubjectPublicKeyInfo());
    }

    public Extensions getExtensions() {
        // Returns null for a certificate without extensions instead of handing null to
        // Extensions.getInstance.
        return value().getExtensions() == null ? null : Extensions.getInstance(value().getExtensions());
    }
}
