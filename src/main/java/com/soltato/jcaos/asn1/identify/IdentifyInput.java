/*
 * Builds a two-element sequence, an identifier as a PrintableString and random bytes as a BIT
 * STRING; this class only encodes and never parses.
 */
package com.soltato.jcaos.asn1.identify;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.DERBitString;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERPrintableString;
import com.soltato.jcaos.asn1.DERSequence;

/** HashContent ::= SEQUENCE { idn PrintableString, randomNum BIT STRING } */
public class IdentifyInput extends ASN1Encodable {
    private final String idn;
    private final byte[] random;

    public IdentifyInput(String idn, byte[] random) {
        this.idn = idn;
        this.random = random;
    }

    /**
     * The sequence is rebuilt on every call from the stored values, and the byte array is kept as
     * given, so later changes to that array show up in the next encoding.
     */
    public DERObject toASN1Object() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(new DERPrintableString(idn));
        v.add(new DERBitString(random));
        return new DERSequence(v);
    }
}
