/*
 * Holds a list of items of one type in insertion order and encodes them as a DER SET; the
 * subclasses supply the getInstance methods that parse a SET and fill the list.
 */
package com.soltato.jcaos.asn1.cms;

import java.util.ArrayList;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.DEREncodable;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERSet;

/** A SET OF items of one type. */
public abstract class ASN1SetOf<T extends DEREncodable> extends ASN1Encodable {
    protected final ArrayList<T> items = new ArrayList<T>();

    public void add(T item) {
        items.add(item);
    }

    public T get(int i) {
        return items.get(i);
    }

    public int size() {
        return items.size();
    }

    /**
     * A new SET is built from the current items on each call, so items added later appear in the
     * next encoding.
     */
    public DERObject toASN1Object() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        for (T item : items) {
            v.add(item);
        }
        return new DERSet(v);
    }
}
