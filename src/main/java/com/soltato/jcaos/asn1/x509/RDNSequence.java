/*
 * Holds a distinguished name as a mutable, ordered list of RDNs. getInstance parses a SEQUENCE
 * element by element, add appends to the list, and toASN1Object writes the current list back out
 * as a DERSequence.
 */
package com.soltato.jcaos.asn1.x509;

import java.util.ArrayList;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERSequence;

/** SEQUENCE OF RelativeDistinguishedName. */
public class RDNSequence extends ASN1Encodable {
    /**
     * Order matters here: the encoding lists RDNs in insertion order, which for a parsed name is
     * the order in which they were read.
     */
    private final ArrayList<RelativeDistinguishedName> rdns = new ArrayList<RelativeDistinguishedName>();

    public RDNSequence() {
    }

    public static RDNSequence getInstance(Object o) {
        if (o == null || o instanceof RDNSequence) {
            return (RDNSequence) o;
        }
        ASN1Sequence seq = ASN1Sequence.getInstance(o);
        RDNSequence out = new RDNSequence();
        for (int i = 0; i < seq.size(); i++) {
            // Each element is parsed into a RelativeDistinguishedName and appended, keeping the
            // encoded order.
            out.add(RelativeDistinguishedName.getInstance(seq.getObjectAt(i)));
        }
        return out;
    }

    public void add(RelativeDistinguishedName rdn) {
        rdns.add(rdn);
    }

    public RelativeDistinguishedName get(int i) {
        return rdns.get(i);
    }

    public int size() {
        return rdns.size();
    }

    /**
     * The sequence is built fresh on each call, so RDNs added after an earlier encoding appear in
     * the next one. An empty list gives an empty SEQUENCE.
     */
    public DERObject toASN1Object() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        for (RelativeDistinguishedName rdn : rdns) {
            v.add(rdn);
        }
        return new DERSequence(v);
    }
}
