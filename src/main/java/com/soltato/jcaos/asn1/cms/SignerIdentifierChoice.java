/*
 * Holds a signer identifier as one of two alternatives and converts between them and their
 * encoding. getInstance tells the alternatives apart by whether the value is tagged. toASN1Object
 * writes the same distinction back: an untagged IssuerAndSerialNumber, or an implicitly tagged [0]
 * OCTET STRING.
 */
package com.soltato.jcaos.asn1.cms;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1OctetString;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.DEREncodable;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERTaggedObject;

/** SignerIdentifier ::= CHOICE { issuerAndSerialNumber, subjectKeyIdentifier [0] } */
public class SignerIdentifierChoice extends ASN1Encodable {
    private final DEREncodable identifier;

    public SignerIdentifierChoice(IssuerAndSerialNumber issuerAndSerialNumber) {
        this.identifier = issuerAndSerialNumber;
    }

    public SignerIdentifierChoice(ASN1OctetString subjectKeyIdentifier) {
        this.identifier = subjectKeyIdentifier;
    }

    public static SignerIdentifierChoice getInstance(Object o) {
        if (o == null || o instanceof SignerIdentifierChoice) {
            return (SignerIdentifierChoice) o;
        }
        // Brings the input to this package's DERObject form so the tagged test below works for any
        // accepted input type.
        DERObject value = DERObject.wrap(DERObject.toBC(o));
        // The tag number is not checked. Any tagged value is read as an implicit OCTET STRING, and
        // any untagged value must be a SEQUENCE.
        if (value instanceof DERTaggedObject) {
            return new SignerIdentifierChoice(ASN1OctetString.getInstance((DERTaggedObject) value, false));
        }
        return new SignerIdentifierChoice(IssuerAndSerialNumber.getInstance(ASN1Sequence.getInstance(value)));
    }

    /** The IssuerAndSerialNumber or the subject key identifier OCTET STRING. */
    public DEREncodable getIdentifier() {
        return identifier;
    }

    /** The IssuerAndSerialNumber or the SubjectKeyIdentifier. */
    public DEREncodable getValue() {
        if (identifier instanceof IssuerAndSerialNumber) {
            return identifier;
        }
        // A new SubjectKeyIdentifier is built from the octets on each call.
        return new com.soltato.jcaos.asn1.x509.SubjectKeyIdentifier(((ASN1OctetString) identifier).getOctets());
    }

    public DERObject toASN1Object() {
        if (identifier instanceof IssuerAndSerialNumber) {
            return identifier.getDERObject();
        }
        return new DERTaggedObject(false, 0, identifier);
    }
}
