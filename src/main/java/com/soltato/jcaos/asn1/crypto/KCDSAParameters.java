/*
 * Holds the three KCDSA domain integers and converts them to and from a SEQUENCE. getInstance
 * reads p, q and g from positions 0, 1 and 2, and toASN1Object writes them back in the same order,
 * so a decoded object re-encodes with the same field order. Elements after the third are not read.
 */
package com.soltato.jcaos.asn1.crypto;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.DERInteger;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERSequence;

/** KCDSA-param ::= SEQUENCE { p INTEGER, q INTEGER, g INTEGER } */
public class KCDSAParameters extends ASN1Encodable {
    private final DERInteger p, q, g;

    public KCDSAParameters(DERInteger p, DERInteger q, DERInteger g) {
        this.p = p;
        this.q = q;
        this.g = g;
    }

    public static KCDSAParameters getInstance(Object o) {
        if (o == null || o instanceof KCDSAParameters) {
            return (KCDSAParameters) o;
        }
        ASN1Sequence seq = ASN1Sequence.getInstance(o);
        return new KCDSAParameters(DERInteger.getInstance(seq.getObjectAt(0)), DERInteger.getInstance(seq.getObjectAt(1)),
                DERInteger.getInstance(seq.getObjectAt(2)));
    }

    public DERInteger getP() { return p; }
    public DERInteger getQ() { return q; }
    public DERInteger getG() { return g; }

    public DERObject toASN1Object() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(p);
        v.add(q);
        v.add(g);
        // A new sequence is built from the stored integers on each call.
        return new DERSequence(v);
    }
}
