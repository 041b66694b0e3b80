/*
 * Reads an OtherName sequence: element 0 holds its type OID, and element 1 holds the tagged value,
 * which is returned unwrapped or parsed as IdentifyData.
 */
package com.soltato.jcaos.x509;

import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.DEREncodable;
import com.soltato.jcaos.asn1.DERObjectIdentifier;
import com.soltato.jcaos.asn1.DERTaggedObject;
import com.soltato.jcaos.asn1.identify.IdentifyData;

/** OtherName ::= SEQUENCE { type-id OBJECT IDENTIFIER, value [0] EXPLICIT ANY } */
public class X509OtherName {
    public ASN1Sequence otherName;

    public X509OtherName(DEREncodable otherName) {
        // The input must be a SEQUENCE with at least the type OID, or the getters fail.
        this.otherName = ASN1Sequence.getInstance(otherName);
    }

    public String getTypeId() {
        return DERObjectIdentifier.getInstance(otherName.getObjectAt(0)).getId();
    }

    public DEREncodable getValue() {
        // This strips the [0] tag and returns the object inside it.
        return DERTaggedObject.getInstance(otherName.getObjectAt(1)).getObject();
    }

    /** The KISA identifyData (real name and VID). */
    public IdentifyData getIdentifyData() {
        return IdentifyData.getInstance(getValue());
    }
}
