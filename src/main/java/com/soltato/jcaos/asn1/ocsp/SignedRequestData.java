/*
 * Wraps the optional signature of an OCSP request, built from an algorithm, raw signature bytes
 * and optional certificates, or parsed by getInstance. It has no getters.
 */
package com.soltato.jcaos.asn1.ocsp;

import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1Structure;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.asn1.x509.AlgorithmIdentifier;

/** Signature ::= SEQUENCE { signatureAlgorithm, signature BIT STRING, certs [0] EXPLICIT SEQUENCE OF Certificate OPTIONAL } */
public class SignedRequestData extends ASN1Structure {
    SignedRequestData(org.bouncycastle.asn1.ocsp.Signature bc) {
        super(bc);
    }

    public SignedRequestData(AlgorithmIdentifier signatureAlgorithm, byte[] signature, ASN1EncodableVector certs) {
        // The signature bytes become a BIT STRING. A null certs vector leaves the optional
        // certificate list out; a non-null one is first wrapped in a DERSequence and then
        // converted into a Bouncy Castle sequence.
        super(new org.bouncycastle.asn1.ocsp.Signature(org.bouncycastle.asn1.x509.AlgorithmIdentifier.getInstance(bc(signatureAlgorithm)),
                new org.bouncycastle.asn1.DERBitString(signature),
                certs == null ? null : org.bouncycastle.asn1.ASN1Sequence.getInstance(bc(new DERSequence(certs)))));
    }

    public static SignedRequestData getInstance(Object o) {
        if (o == null || o instanceof SignedRequestData) {
            return (SignedRequestData) o;
        }
        return new SignedRequestData(org.bouncycastle.asn1.ocsp.Signature.getInstance(bc(o)));
    }
}
