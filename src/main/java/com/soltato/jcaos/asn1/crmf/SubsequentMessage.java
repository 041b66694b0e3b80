/*
 * Encodes a SubsequentMessage as a plain INTEGER, built through the Bouncy Castle ASN1Integer and
 * wrapped into this package's DERObject; any int value is accepted.
 */
package com.soltato.jcaos.asn1.crmf;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.DERObject;

/** SubsequentMessage ::= INTEGER { encrCert (0), challengeResp (1) } */
public class SubsequentMessage extends ASN1Encodable {
    private final int value;

    public SubsequentMessage(int value) {
        this.value = value;
    }

    public DERObject toASN1Object() {
        return DERObject.wrap(new org.bouncycastle.asn1.ASN1Integer(value));
    }
}
