/*
 * Reads a VID sequence lazily, choosing between the one-element and two-element forms by size. The
 * hash algorithm is present only in the longer form, while the virtual ID is always the last
 * element.
 */
package com.soltato.jcaos.asn1.identify;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1OctetString;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.x509.AlgorithmIdentifier;

/** VID ::= SEQUENCE { hashAlg AlgorithmIdentifier OPTIONAL, virtualID OCTET STRING } */
public class VID extends ASN1Encodable {
    private final ASN1Sequence seq;

    private VID(ASN1Sequence seq) {
        this.seq = seq;
    }

    public static VID getInstance(Object o) {
        if (o == null || o instanceof VID) {
            return (VID) o;
        }
        return new VID(ASN1Sequence.getInstance(o));
    }

    /** The digest of the VID, SHA1 when none is named. */
    public String getHashAlgorithm() {
        // Two or more elements mean element 0 is the algorithm and its getString is returned; one
        // element gives the fixed name "SHA1".
        return seq.size() > 1 ? AlgorithmIdentifier.getInstance(seq.getObjectAt(0)).getString() : "SHA1";
    }

    public byte[] getVirtualID() {
        // A one-element VID reads index 0 and a two-element one reads index 1, so the same line
        // serves both forms.
        return ASN1OctetString.getInstance(seq.getObjectAt(seq.size() - 1)).getOctets();
    }

    public DERObject toASN1Object() {
        return seq;
    }
}
