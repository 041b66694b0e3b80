/*
 * Wraps a distinguished name held as a library X500Name. It can be built from an RDNSequence,
 * parsed through getInstance, or obtained with fromObject, which behaves exactly like getInstance.
 */
package com.soltato.jcaos.asn1.x509;

import com.soltato.jcaos.asn1.ASN1Structure;
import com.soltato.jcaos.asn1.DEREncodable;

/** A distinguished name. */
public class Name extends ASN1Structure {
    Name(org.bouncycastle.asn1.x500.X500Name bc) {
        super(bc);
    }

    public Name(RDNSequence rdnSequence) {
        super(org.bouncycastle.asn1.x500.X500Name.getInstance(bc(rdnSequence)));
    }

    public static Name fromObject(Object o) {
        return getInstance(o);
    }

    public static Name getInstance(Object o) {
        if (o == null || o instanceof Name) {
            return (Name) o;
        }
        return new Name(org.bouncycastle.asn1.x500.X500Name.getInstance(bc(o)));
    }

    /** The RDN sequence. */
    public DEREncodable getName() {
        // Delegates to toASN1Object, so the result is the name's own ASN.1 form rather than a
        // separate RDNSequence object.
        return toASN1Object();
    }
}
