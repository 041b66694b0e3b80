package com.soltato.jcaos.asn1;

/** A structure held as its BouncyCastle form; the jcaos types wrap its parts. */
public abstract class ASN1Structure extends ASN1Encodable {
    protected final org.bouncycastle.asn1.ASN1Encodable bc;

    protected ASN1Structure(org.bouncycastle.asn1.ASN1Encodable bc) {
        this.bc = bc;
    }

    public DERObject toASN1Object() {
        return DERObject.wrap(bc.toASN1Primitive());
    }

    /** The DER value of a part, or null. */
    protected static DERObject part(org.bouncycastle.asn1.ASN1Encodable p) {
        return p == null ? null : DERObject.wrap(p.toASN1Primitive());
    }

    protected static org.bouncycastle.asn1.ASN1Primitive bc(Object o) {
        return DERObject.toBC(o);
    }
}
