/*
 * Reads identify data lazily: getInstance only stores the sequence, and each getter walks to its
 * element when called. The real name is element 0; the VID is the first element of the first entry
 * in the element-1 sequence, and later entries are never read.
 */
package com.soltato.jcaos.asn1.identify;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERUTF8String;

/**
 * IdentifyData ::= SEQUENCE { realName UTF8String, userInfo SEQUENCE OF SEQUENCE { vid VID, ... } }
 */
public class IdentifyData extends ASN1Encodable {
    private final ASN1Sequence seq;

    private IdentifyData(ASN1Sequence seq) {
        this.seq = seq;
    }

    public static IdentifyData getInstance(Object o) {
        if (o == null || o instanceof IdentifyData) {
            return (IdentifyData) o;
        }
        return new IdentifyData(ASN1Sequence.getInstance(o));
    }

    /**
     * getString gives the decoded text of the UTF8String at element 0.
     */
    public String getRealName() {
        return DERUTF8String.getInstance(seq.getObjectAt(0)).getString();
    }

    /** The VID of the first user info. */
    public VID getVid() {
        ASN1Sequence userInfos = ASN1Sequence.getInstance(seq.getObjectAt(1));
        return VID.getInstance(ASN1Sequence.getInstance(userInfos.getObjectAt(0)).getObjectAt(0));
    }

    public DERObject toASN1Object() {
        return seq;
    }
}
