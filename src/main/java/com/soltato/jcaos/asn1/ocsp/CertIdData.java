/*
 * Wraps a Bouncy Castle OCSP CertID, which names a certificate by hash algorithm, issuer name
 * hash, issuer key hash and serial number. It is built either from raw parts by the public
 * constructor or parsed by getInstance; RequestData and SingleResponseData return their CertID
 * through this class. Each getter converts one Bouncy Castle field into this library's type.
 */
package com.soltato.jcaos.asn1.ocsp;

import java.math.BigInteger;

import com.soltato.jcaos.asn1.ASN1OctetString;
import com.soltato.jcaos.asn1.ASN1Structure;
import com.soltato.jcaos.asn1.DERInteger;
import com.soltato.jcaos.asn1.x509.AlgorithmIdentifier;

/** CertID ::= SEQUENCE { hashAlgorithm, issuerNameHash, issuerKeyHash, serialNumber } */
public class CertIdData extends ASN1Structure {
    CertIdData(org.bouncycastle.asn1.ocsp.CertID bc) {
        super(bc);
    }

    /**
     * The two hashes become DER OCTET STRINGs and the serial number an ASN1Integer. hashAlgorithm
     * has no null branch here, unlike the optional parts in other constructors of this package.
     */
    public CertIdData(AlgorithmIdentifier hashAlgorithm, byte[] issuerNameHash, byte[] issuerKeyHash, BigInteger serialNumber) {
        super(new org.bouncycastle.asn1.ocsp.CertID(org.bouncycastle.asn1.x509.AlgorithmIdentifier.getInstance(bc(hashAlgorithm)),
                new org.bouncycastle.asn1.DEROctetString(issuerNameHash), new org.bouncycastle.asn1.DEROctetString(issuerKeyHash),
                new org.bouncycastle.asn1.ASN1Integer(serialNumber)));
    }

    /**
     * Null and existing wrappers pass through; anything else is read by the Bouncy Castle CertID
     * parser.
     */
    public static CertIdData getInstance(Object o) {
        if (o == null || o instanceof CertIdData) {
            return (CertIdData) o;
        }
        return new CertIdData(org.bouncycastle.asn1.ocsp.CertID.getInstance(bc(o)));
    }

    private org.bouncycastle.asn1.ocsp.CertID value() {
        return (org.bouncycastle.asn1.ocsp.CertID) bc;
    }

    public AlgorithmIdentifier getHashAlgorithm() {
        return AlgorithmIdentifier.getInstance(value().getHashAlgorithm());
    }

    public ASN1OctetString getIssuerNameHash() {
        return ASN1OctetString.getInstance(value().getIssuerNameHash());
    }

    public ASN1OctetString getIssuerKeyHash() {
        return ASN1OctetString.getInstance(value().getIssuerKeyHash());
    }

    /**
     * The serial number comes back as this library's DERInteger, not as the BigInteger the
     * constructor takes.
     */
    public DERInteger getSerialNumber() {
        return DERInteger.getInstance(value().getSerialNumber());
    }
}
