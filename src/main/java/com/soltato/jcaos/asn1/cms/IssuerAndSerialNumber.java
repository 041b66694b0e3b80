/*
 * Identifies a certificate by its issuer name and serial number, parsed from and encoded as a
 * two-element sequence in that order.
 */
package com.soltato.jcaos.asn1.cms;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.DERInteger;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.asn1.x509.Name;

public class IssuerAndSerialNumber extends ASN1Encodable {
    private final Name issuer;
    private final DERInteger serialNumber;

    public IssuerAndSerialNumber(Name issuer, DERInteger serialNumber) {
        this.issuer = issuer;
        this.serialNumber = serialNumber;
    }

    /**
     * Wraps a BigInteger serial as a DERInteger, so both constructors store the same form.
     */
    public IssuerAndSerialNumber(Name issuer, java.math.BigInteger serialNumber) {
        this(issuer, new DERInteger(serialNumber));
    }

    public static IssuerAndSerialNumber getInstance(Object o) {
        if (o == null || o instanceof IssuerAndSerialNumber) {
            return (IssuerAndSerialNumber) o;
        }
        ASN1Sequence seq = ASN1Sequence.getInstance(o);
        // Element 0 must be the issuer name and element 1 the serial integer; any further elements
        // are not read.
        return new IssuerAndSerialNumber(Name.getInstance(seq.getObjectAt(0)), DERInteger.getInstance(seq.getObjectAt(1)));
    }

    public Name getIssuer() {
        return issuer;
    }

    public DERInteger getSerialNumber() {
        return serialNumber;
    }

    /**
     * Encodes the issuer first, matching the order that getInstance reads.
     */
    public DERObject toASN1Object() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(issuer);
        v.add(serialNumber);
        return new DERSequence(v);
    }
}
