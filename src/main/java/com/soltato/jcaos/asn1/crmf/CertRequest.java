package com.soltato.jcaos.asn1.crmf;

import com.soltato.jcaos.asn1.ASN1SequenceBuilder;
import com.soltato.jcaos.asn1.DERInteger;

/** CertRequest ::= SEQUENCE { certReqId INTEGER, certTemplate CertTemplate, controls Controls OPTIONAL } */
public class CertRequest extends ASN1SequenceBuilder {
    public CertRequest(int certReqId, CertTemplate certTemplate, Controls controls) {
        addPart(new DERInteger(certReqId));
        addPart(certTemplate);
        addPart(controls);
    }
}
