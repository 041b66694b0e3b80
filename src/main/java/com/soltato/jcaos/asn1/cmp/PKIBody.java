/*
 * One CHOICE of a CMP message body: a type number picks the arm, and content holds its value.
 * toASN1Object encodes the content under an explicit context tag equal to the type, so a
 * revocation request is tagged [11] around its RevReqContent.
 */
package com.soltato.jcaos.asn1.cmp;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.DEREncodable;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERTaggedObject;
import com.soltato.jcaos.asn1.NullValue;
import com.soltato.jcaos.asn1.crmf.CertReqMessages;

/** PKIBody ::= CHOICE { ir [0], kur [7], rr [11], pkiconf [19] NULL, genm [21], ... } */
public class PKIBody extends ASN1Encodable {
    public static final int TYPE_INIT_REQ = 0;
    public static final int TYPE_KEY_UPDATE_REQ = 7;
    public static final int TYPE_REVOCATION_REQ = 11;
    public static final int TYPE_CONFIRM = 19;
    public static final int TYPE_GEN_MSG = 21;

    /**
     * Also the context tag number used when encoding.
     */
    private final int type;
    private final DEREncodable content;

    /** ir (0) or kur (7). */
    public PKIBody(int type, CertReqMessages content) {
        this.type = type;
        this.content = content;
    }

    public PKIBody(RevReqContent content) {
        this.type = TYPE_REVOCATION_REQ;
        this.content = content;
    }

    public PKIBody(GenMsgContent content) {
        this.type = TYPE_GEN_MSG;
        this.content = content;
    }

    /** pkiconf. */
    public PKIBody() {
        this.type = TYPE_CONFIRM;
        this.content = new NullValue();
    }

    public int getType() {
        return type;
    }

    public DERObject toASN1Object() {
        // Explicit tagging keeps the content's own tag inside, e.g. pkiconf encodes as [19]
        // holding a NULL.
        return new DERTaggedObject(true, type, content);
    }
}
