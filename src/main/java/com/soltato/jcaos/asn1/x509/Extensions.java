/*
 * Wraps an X.509 Extensions sequence and publishes identifiers for common certificate extensions.
 * Instances come from a library Extensions, from a project DERSequence or vector of Extension
 * entries, or through getInstance. Extensions can be walked by index with size and getExtensionAt,
 * or looked up by identifier with findExtension, which returns null when the extension is missing.
 */
package com.soltato.jcaos.asn1.x509;

import com.soltato.jcaos.asn1.ASN1Structure;
import com.soltato.jcaos.asn1.DERObjectIdentifier;

/** The extensions of a certificate, CRL or request. */
public class Extensions extends ASN1Structure {
    /**
     * These constants can be passed to findExtension, but it accepts any DERObjectIdentifier, not
     * just the ones listed here.
     */
    public static final DERObjectIdentifier subjectKeyIdentifier = new DERObjectIdentifier("2.5.29.14");
    /**
     * Upper-case alias of subjectKeyIdentifier; both names refer to the same object.
     */
    public static final DERObjectIdentifier SUBJECT_KEY_IDENTIFIER = subjectKeyIdentifier;
    public static final DERObjectIdentifier keyUsage = new DERObjectIdentifier("2.5.29.15");
    public static final DERObjectIdentifier subjectAlternativeName = new DERObjectIdentifier("2.5.29.17");
    public static final DERObjectIdentifier issuerAlternativeName = new DERObjectIdentifier("2.5.29.18");
    public static final DERObjectIdentifier basicConstraints = new DERObjectIdentifier("2.5.29.19");
    public static final DERObjectIdentifier nameConstraints = new DERObjectIdentifier("2.5.29.30");
    public static final DERObjectIdentifier crlDistributionPoints = new DERObjectIdentifier("2.5.29.31");
    public static final DERObjectIdentifier certificatePolicies = new DERObjectIdentifier("2.5.29.32");
    public static final DERObjectIdentifier authorityKeyIdentifier = new DERObjectIdentifier("2.5.29.35");
    public static final DERObjectIdentifier policyConstraints = new DERObjectIdentifier("2.5.29.36");
    public static final DERObjectIdentifier extendedKeyUsage = new DERObjectIdentifier("2.5.29.37");
    public static final DERObjectIdentifier authorityInfoAccess = new DERObjectIdentifier("1.3.6.1.5.5.7.1.1");

    Extensions(org.bouncycastle.asn1.x509.Extensions bc) {
        super(bc);
    }

    /** From a SEQUENCE OF Extension. */
    public Extensions(com.soltato.jcaos.asn1.DERSequence extensions) {
        // Each element of the sequence has to parse as an Extension for the library to accept it.
        super(org.bouncycastle.asn1.x509.Extensions.getInstance(bc(extensions)));
    }

    public Extensions(com.soltato.jcaos.asn1.ASN1EncodableVector extensions) {
        this(new com.soltato.jcaos.asn1.DERSequence(extensions));
    }

    /**
     * Counts the identifiers the library reports, one per extension.
     */
    public int size() {
        return ((org.bouncycastle.asn1.x509.Extensions) bc).getExtensionOIDs().length;
    }

    public Extension getExtensionAt(int i) {
        org.bouncycastle.asn1.x509.Extensions value = (org.bouncycastle.asn1.x509.Extensions) bc;
        // Index i picks the i-th identifier from the library's list and then looks that extension
        // up by identifier; i must be below size().
        return new Extension(value.getExtension(value.getExtensionOIDs()[i]));
    }

    public static Extensions getInstance(Object o) {
        if (o == null || o instanceof Extensions) {
            return (Extensions) o;
        }
        return new Extensions(org.bouncycastle.asn1.x509.Extensions.getInstance(bc(o)));
    }

    public Extension findExtension(DERObjectIdentifier oid) {
        // The project identifier is converted to the library type for the lookup. A missing
        // extension gives null rather than an exception, so callers must check the result.
        org.bouncycastle.asn1.x509.Extension ext = ((org.bouncycastle.asn1.x509.Extensions) bc)
                .getExtension(org.bouncycastle.asn1.ASN1ObjectIdentifier.getInstance(bc(oid)));
        return ext == null ? null : new Extension(ext);
    }

    public Extension getExtension(DERObjectIdentifier oid) {
        // Same as findExtension, including the null result.
        return findExtension(oid);
    }
}
