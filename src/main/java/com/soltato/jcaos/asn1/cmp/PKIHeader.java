/*
 * Builds a CMP message header as an ordered sequence: pvno, sender and recipient untagged, then
 * nine optional fields under explicit tags 0 to 8. The constructor appends the parts in the order
 * they must be encoded, so moving a call changes the encoding. Only the protection algorithm is
 * also kept as a field for later reading.
 */
package com.soltato.jcaos.asn1.cmp;

import java.util.Date;

import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1SequenceBuilder;
import com.soltato.jcaos.asn1.DERGeneralizedTime;
import com.soltato.jcaos.asn1.DERInteger;
import com.soltato.jcaos.asn1.DEROctetString;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.asn1.text.PKIFreeText;
import com.soltato.jcaos.asn1.x509.AlgorithmIdentifier;
import com.soltato.jcaos.asn1.x509.GeneralName;

/**
 * PKIHeader ::= SEQUENCE { pvno, sender, recipient, messageTime [0], protectionAlg [1], senderKID [2], recipKID [3],
 *                          transactionID [4], senderNonce [5], recipNonce [6], freeText [7], generalInfo [8] }
 */
public class PKIHeader extends ASN1SequenceBuilder {
    /**
     * Held so that getProtectionAlg can return the algorithm that was passed in, which may be
     * null.
     */
    private final AlgorithmIdentifier protectionAlg;

    public PKIHeader(int pvno, GeneralName sender, GeneralName recipient, Date messageTime, AlgorithmIdentifier protectionAlg,
            byte[] senderKID, byte[] recipKID, byte[] transactionID, byte[] senderNonce, byte[] recipNonce, PKIFreeText freeText,
            ASN1EncodableVector generalInfo) {
        this.protectionAlg = protectionAlg;
        addPart(new DERInteger(pvno));
        addPart(sender);
        addPart(recipient);
        // A null argument is passed on as null rather than wrapped, here and for each tagged field
        // below.
        addTagged(true, 0, messageTime == null ? null : new DERGeneralizedTime(messageTime));
        addTagged(true, 1, protectionAlg);
        addTagged(true, 2, octets(senderKID));
        addTagged(true, 3, octets(recipKID));
        addTagged(true, 4, octets(transactionID));
        addTagged(true, 5, octets(senderNonce));
        addTagged(true, 6, octets(recipNonce));
        addTagged(true, 7, freeText);
        addTagged(true, 8, generalInfo == null ? null : new DERSequence(generalInfo));
    }

    /**
     * Wraps bytes as an OCTET STRING; a null array gives null, and that null is what reaches
     * addTagged for an absent key id or nonce.
     */
    private static DEROctetString octets(byte[] value) {
        return value == null ? null : new DEROctetString(value);
    }

    public AlgorithmIdentifier getProtectionAlg() {
        return protectionAlg;
    }
}
