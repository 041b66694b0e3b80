package com.soltato.jcaos.asn1.cms;

import com.soltato.jcaos.asn1.DEREncodable;

/** The RecipientInfo choice as the CMS enveloped-data generator adds it. */
public class RecipientInfo2 extends RecipientInfo {
    public RecipientInfo2(DEREncodable value) {
        super(value);
    }
}
