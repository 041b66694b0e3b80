package com.soltato.jcaos.asn1.cms;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.DEREncodable;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERSequence;

/** RecipientInfo ::= CHOICE { ktri KeyTransRecipientInfo, ... }: other choices (tagged) are kept as they are. */
public class RecipientInfo extends ASN1Encodable {
    private final DEREncodable value;

    public RecipientInfo(DEREncodable value) {
        this.value = value;
    }

    public static RecipientInfo getInstance(Object o) {
        if (o == null || o instanceof RecipientInfo) {
            return (RecipientInfo) o;
        }
        DERObject value = DERObject.wrap(DERObject.toBC(o));
        return new RecipientInfo(value instanceof DERSequence ? KeyTransRecipientInfo.getInstance(value) : value);
    }

    /** The KeyTransRecipientInfo, or the other choice as read. */
    public DEREncodable getValue() {
        return value;
    }

    public DERObject toASN1Object() {
        return value.getDERObject();
    }
}
