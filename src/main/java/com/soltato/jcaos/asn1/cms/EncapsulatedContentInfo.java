package com.soltato.jcaos.asn1.cms;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1OctetString;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERObjectIdentifier;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.asn1.DERTaggedObject;

/** EncapsulatedContentInfo ::= SEQUENCE { eContentType, eContent [0] EXPLICIT OCTET STRING OPTIONAL } */
public class EncapsulatedContentInfo extends ASN1Encodable {
    private final DERObjectIdentifier contentType;
    private final ASN1OctetString content;

    public EncapsulatedContentInfo(DERObjectIdentifier contentType, ASN1OctetString content) {
        this.contentType = contentType;
        this.content = content;
    }

    public DERObjectIdentifier getContentType() {
        return contentType;
    }

    public ASN1OctetString getContent() {
        return content;
    }

    public DERObject toASN1Object() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(contentType);
        if (content != null) {
            v.add(new DERTaggedObject(true, 0, content));
        }
        return new DERSequence(v);
    }
}
