package com.soltato.jcaos.asn1.x509;

import java.util.ArrayList;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1Set;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERSet;

/** SET OF AttributeTypeAndValue. */
public class RelativeDistinguishedName extends ASN1Encodable {
    private final ArrayList<AttributeTypeAndValue> values = new ArrayList<AttributeTypeAndValue>();

    public RelativeDistinguishedName() {
    }

    public static RelativeDistinguishedName getInstance(Object o) {
        if (o == null || o instanceof RelativeDistinguishedName) {
            return (RelativeDistinguishedName) o;
        }
        ASN1Set set = ASN1Set.getInstance(o);
        RelativeDistinguishedName out = new RelativeDistinguishedName();
        for (int i = 0; i < set.size(); i++) {
            out.add(AttributeTypeAndValue.getInstance(set.getObjectAt(i)));
        }
        return out;
    }

    public void add(AttributeTypeAndValue value) {
        values.add(value);
    }

    public AttributeTypeAndValue get(int i) {
        return values.get(i);
    }

    public int size() {
        return values.size();
    }

    public DERObject toASN1Object() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        for (AttributeTypeAndValue value : values) {
            v.add(value);
        }
        return new DERSet(v);
    }
}
