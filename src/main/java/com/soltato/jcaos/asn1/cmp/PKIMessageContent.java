/*
 * Builds the outer CMP message: header and body untagged, then the protection bytes as a BIT
 * STRING under explicit tag 0 and the extra certificates as a SEQUENCE under explicit tag 1, with
 * null passed on for either when it is absent.
 */
package com.soltato.jcaos.asn1.cmp;

import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1SequenceBuilder;
import com.soltato.jcaos.asn1.DERBitString;
import com.soltato.jcaos.asn1.DERSequence;

/** PKIMessage ::= SEQUENCE { header, body, protection [0] BIT STRING OPTIONAL, extraCerts [1] SEQUENCE OF Certificate OPTIONAL } */
public class PKIMessageContent extends ASN1SequenceBuilder {
    public PKIMessageContent(PKIHeader header, PKIBody body, byte[] protection, ASN1EncodableVector extraCerts) {
        addPart(header);
        addPart(body);
        addTagged(true, 0, protection == null ? null : new DERBitString(protection));
        addTagged(true, 1, extraCerts == null ? null : new DERSequence(extraCerts));
    }
}
