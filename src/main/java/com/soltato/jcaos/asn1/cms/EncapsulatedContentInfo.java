/*
 * Narrows ContentInfo to octet-string content; the constructor accepts only an ASN1OctetString, so
 * the cast in getContent holds for instances built through it.
 */
package com.soltato.jcaos.asn1.cms;

import com.soltato.jcaos.asn1.ASN1OctetString;
import com.soltato.jcaos.asn1.DERObjectIdentifier;

/** EncapsulatedContentInfo ::= SEQUENCE { eContentType, eContent [0] EXPLICIT OCTET STRING OPTIONAL } */
public class EncapsulatedContentInfo extends ContentInfo {
    public EncapsulatedContentInfo(DERObjectIdentifier contentType, ASN1OctetString content) {
        super(contentType, content);
    }

    public ASN1OctetString getContent() {
        return (ASN1OctetString) super.getContent();
    }
}
