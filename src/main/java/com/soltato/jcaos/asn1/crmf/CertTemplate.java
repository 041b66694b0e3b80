/*
 * Builds a CRMF CertTemplate from optional fields, each added under its own context tag in
 * ascending tag order.
 */
package com.soltato.jcaos.asn1.crmf;

import com.soltato.jcaos.asn1.ASN1SequenceBuilder;
import com.soltato.jcaos.asn1.DERInteger;
import com.soltato.jcaos.asn1.x509.AlgorithmIdentifier;
import com.soltato.jcaos.asn1.x509.Extensions;
import com.soltato.jcaos.asn1.x509.Name;
import com.soltato.jcaos.asn1.x509.SubjectPublicKeyInfo;
import java.math.BigInteger;

/** CertTemplate ::= SEQUENCE { version [0], serialNumber [1], signingAlg [2], issuer [3], validity [4], subject [5], publicKey [6], ... extensions [9] }, all optional; version -1 leaves it out */
public class CertTemplate extends ASN1SequenceBuilder {
    public CertTemplate(int version, BigInteger serialNumber, AlgorithmIdentifier signingAlg, Name issuer, OptionalValidity validity,
            Name subject, SubjectPublicKeyInfo publicKey, Extensions extensions) {
        // Any negative version, not only -1, passes null. The serial number is also null-checked
        // before wrapping, while the other fields are passed on as given.
        addTagged(false, 0, version < 0 ? null : new DERInteger(version));
        addTagged(false, 1, serialNumber == null ? null : new DERInteger(serialNumber));
        addTagged(false, 2, signingAlg);
        // issuer and subject are Names, which are a CHOICE, and ASN.1 cannot tag a CHOICE
        // implicitly, so only these two use explicit tagging.
        addTagged(true, 3, issuer);
        addTagged(false, 4, validity);
        addTagged(true, 5, subject);
        addTagged(false, 6, publicKey);
        addTagged(false, 9, extensions);
    }
}
