/*
 * Pairs a content type identifier with optional content. It is parsed from and encoded to a
 * sequence whose second element, when present, carries the content under explicit tag 0.
 */
package com.soltato.jcaos.asn1.cms;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.DEREncodable;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERObjectIdentifier;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.asn1.DERTaggedObject;

/** ContentInfo ::= SEQUENCE { contentType, content [0] EXPLICIT ANY OPTIONAL } */
public class ContentInfo extends ASN1Encodable {
    private final DERObjectIdentifier contentType;
    private final DEREncodable content;

    public ContentInfo(DERObjectIdentifier contentType, DEREncodable content) {
        this.contentType = contentType;
        this.content = content;
    }

    public static ContentInfo getInstance(Object o) {
        if (o == null || o instanceof ContentInfo) {
            return (ContentInfo) o;
        }
        ASN1Sequence seq = ASN1Sequence.getInstance(o);
        // A one-element sequence gives null content; otherwise the second element must be a tagged
        // object, and its inner object is kept.
        DEREncodable content = seq.size() > 1 ? DERTaggedObject.getInstance(seq.getObjectAt(1)).getObject() : null;
        return new ContentInfo(DERObjectIdentifier.getInstance(seq.getObjectAt(0)), content);
    }

    public DERObjectIdentifier getContentType() {
        return contentType;
    }

    public DEREncodable getContent() {
        return content;
    }

    public DERObject toASN1Object() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(contentType);
        // Null content leaves the tagged element out, so a ContentInfo read from a one-element
        // sequence encodes back to one element.
        if (content != null) {
            v.add(new DERTaggedObject(true, 0, content));
        }
        return new DERSequence(v);
    }
}
