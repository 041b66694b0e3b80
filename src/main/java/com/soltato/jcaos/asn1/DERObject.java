/*
 * Wrapper over a BouncyCastle ASN1Primitive and the base of the jcaos ASN.1 value types. wrap
 * turns a parsed primitive into the most specific jcaos class by testing types in order. toBC goes
 * the other way, from jcaos values, BouncyCastle values or DER bytes. The subclasses' getInstance
 * methods convert their input through toBC.
 */
package com.soltato.jcaos.asn1;

import java.io.IOException;

import org.bouncycastle.asn1.*;

/** An ASN.1 value held as its BouncyCastle primitive; wrap() gives the matching jcaos type. */
public class DERObject extends ASN1Encodable {
    /**
     * The held primitive; subclasses cast it to their own BouncyCastle type.
     */
    protected ASN1Primitive value;

    protected DERObject(ASN1Primitive value) {
        this.value = value;
    }

    public DERObject toASN1Object() {
        // A DERObject is its own ASN.1 form, which ends the toASN1Object and getDERObject chain.
        return this;
    }

    public ASN1Primitive toBC() {
        return value;
    }

    public byte[] getEncoded() throws IOException {
        return value.getEncoded(ASN1Encoding.DER);
    }

    public String toString() {
        return value.toString();
    }

    public static DERObject wrap(ASN1Primitive p) {
        if (p == null) {
            return null;
        }
        // The order matters: the specific string types are tested before the generic ASN1String
        // check, so a UTF8String becomes DERUTF8String rather than DERCharacterString.
        if (p instanceof ASN1Integer) return new DERInteger((ASN1Integer) p);
        if (p instanceof ASN1ObjectIdentifier) return new DERObjectIdentifier((ASN1ObjectIdentifier) p);
        if (p instanceof org.bouncycastle.asn1.ASN1OctetString) return new DEROctetString((org.bouncycastle.asn1.ASN1OctetString) p);
        if (p instanceof ASN1BitString) return new DERBitString((ASN1BitString) p);
        if (p instanceof org.bouncycastle.asn1.ASN1Sequence) return new DERSequence((org.bouncycastle.asn1.ASN1Sequence) p);
        if (p instanceof org.bouncycastle.asn1.ASN1Set) return new DERSet((org.bouncycastle.asn1.ASN1Set) p);
        if (p instanceof org.bouncycastle.asn1.ASN1TaggedObject) return new DERTaggedObject((org.bouncycastle.asn1.ASN1TaggedObject) p);
        if (p instanceof ASN1UTCTime) return new DERUTCTime((ASN1UTCTime) p);
        if (p instanceof ASN1GeneralizedTime) return new DERGeneralizedTime((ASN1GeneralizedTime) p);
        if (p instanceof ASN1UTF8String) return new DERUTF8String((ASN1UTF8String) p);
        if (p instanceof ASN1PrintableString) return new DERPrintableString((ASN1PrintableString) p);
        if (p instanceof ASN1IA5String) return new DERIA5String((ASN1IA5String) p);
        // Other string types, e.g. BMPString, fall back to the generic character string.
        if (p instanceof ASN1String) return new DERCharacterString(p);
        if (p instanceof ASN1Boolean) return new DERBoolean((ASN1Boolean) p);
        if (p instanceof ASN1Null) return new NullValue();
        // Anything unmatched, e.g. an ENUMERATED, stays a plain DERObject.
        return new DERObject(p);
    }

    /** The BouncyCastle form of a jcaos value, a BouncyCastle value or DER bytes. */
    public static ASN1Primitive toBC(Object o) {
        if (o == null) {
            return null;
        }
        if (o instanceof DEREncodable) {
            // jcaos values are first reduced to their DERObject, so composite types are built into
            // their primitive here.
            return ((DEREncodable) o).getDERObject().toBC();
        }
        if (o instanceof org.bouncycastle.asn1.ASN1Encodable) {
            return ((org.bouncycastle.asn1.ASN1Encodable) o).toASN1Primitive();
        }
        if (o instanceof byte[]) {
            try {
                return ASN1Primitive.fromByteArray((byte[]) o);
            } catch (IOException e) {
                // Malformed bytes come out as IllegalArgumentException rather than IOException.
                throw new IllegalArgumentException("bad encoding: " + e.getMessage());
            }
        }
        throw new IllegalArgumentException("unknown object: " + o.getClass().getName());
    }
}
