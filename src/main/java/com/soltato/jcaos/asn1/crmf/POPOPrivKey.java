/*
 * Encodes the subsequentMessage alternative only, with an implicit [1] tag. This works because
 * SubsequentMessage encodes as a plain INTEGER, not a CHOICE. A new tagged object is built on each
 * call.
 */
package com.soltato.jcaos.asn1.crmf;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERTaggedObject;

/** POPOPrivKey ::= CHOICE { ..., subsequentMessage [1] SubsequentMessage, ... } */
public class POPOPrivKey extends ASN1Encodable {
    private final SubsequentMessage subsequentMessage;

    public POPOPrivKey(SubsequentMessage subsequentMessage) {
        this.subsequentMessage = subsequentMessage;
    }

    public DERObject toASN1Object() {
        return new DERTaggedObject(false, 1, subsequentMessage);
    }
}
