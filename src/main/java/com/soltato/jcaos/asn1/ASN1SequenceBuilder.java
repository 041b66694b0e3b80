package com.soltato.jcaos.asn1;

/** A SEQUENCE made of the parts it is given; absent (null) parts are left out. */
public abstract class ASN1SequenceBuilder extends ASN1Encodable {
    protected final ASN1EncodableVector parts = new ASN1EncodableVector();

    protected void addPart(DEREncodable part) {
        if (part != null) {
            parts.add(part);
        }
    }

    /** part under an implicit ([explicit=false]) or explicit context tag. */
    protected void addTagged(boolean explicit, int tagNo, DEREncodable part) {
        if (part != null) {
            parts.add(new DERTaggedObject(explicit, tagNo, part));
        }
    }

    public DERObject toASN1Object() {
        return new DERSequence(parts);
    }
}
