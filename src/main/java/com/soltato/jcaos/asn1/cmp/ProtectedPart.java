package com.soltato.jcaos.asn1.cmp;

import com.soltato.jcaos.asn1.ASN1SequenceBuilder;

/** ProtectedPart ::= SEQUENCE { header PKIHeader, body PKIBody }, what the protection covers. */
public class ProtectedPart extends ASN1SequenceBuilder {
    public ProtectedPart(PKIHeader header, PKIBody body) {
        addPart(header);
        addPart(body);
    }
}
