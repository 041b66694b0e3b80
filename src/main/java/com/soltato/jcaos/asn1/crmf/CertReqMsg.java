package com.soltato.jcaos.asn1.crmf;

import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1SequenceBuilder;
import com.soltato.jcaos.asn1.DERSequence;

/** CertReqMsg ::= SEQUENCE { certReq CertRequest, popo ProofOfPossession OPTIONAL, regInfo SEQUENCE OF AttributeTypeAndValue OPTIONAL } */
public class CertReqMsg extends ASN1SequenceBuilder {
    public CertReqMsg(CertRequest certReq, ProofOfPossession popo, ASN1EncodableVector regInfo) {
        addPart(certReq);
        addPart(popo);
        addPart(regInfo == null ? null : new DERSequence(regInfo));
    }
}
