/*
 * Builds an OptionalValidity from two times, tagging each explicitly because Time is a CHOICE,
 * which cannot carry an implicit tag.
 */
package com.soltato.jcaos.asn1.crmf;

import com.soltato.jcaos.asn1.ASN1SequenceBuilder;
import com.soltato.jcaos.asn1.x509.CertTime;

/** OptionalValidity ::= SEQUENCE { notBefore [0] Time OPTIONAL, notAfter [1] Time OPTIONAL } */
public class OptionalValidity extends ASN1SequenceBuilder {
    public OptionalValidity(CertTime notBefore, CertTime notAfter) {
        addTagged(true, 0, notBefore);
        addTagged(true, 1, notAfter);
    }
}
