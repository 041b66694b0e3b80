/*
 * OBJECT IDENTIFIER value held as BouncyCastle's ASN1ObjectIdentifier. Its dotted string form
 * drives toString, equals and hashCode.
 */
package com.soltato.jcaos.asn1;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

public class DERObjectIdentifier extends ASN1Object {
    DERObjectIdentifier(ASN1ObjectIdentifier value) {
        super(value);
    }

    public DERObjectIdentifier(String id) {
        // The id is the dotted form, e.g. "1.2.3"; BouncyCastle rejects a malformed one.
        super(new ASN1ObjectIdentifier(id));
    }

    public static DERObjectIdentifier getInstance(Object o) {
        if (o == null || o instanceof DERObjectIdentifier) {
            return (DERObjectIdentifier) o;
        }
        return new DERObjectIdentifier(ASN1ObjectIdentifier.getInstance(toBC(o)));
    }

    public String getId() {
        return ((ASN1ObjectIdentifier) value).getId();
    }

    public String toString() {
        return getId();
    }

    /** Also equal to the dotted string of the same identifier. */
    public boolean equals(Object o) {
        if (o instanceof String) {
            return getId().equals(o);
        }
        return o instanceof DERObjectIdentifier && getId().equals(((DERObjectIdentifier) o).getId());
    }

    public int hashCode() {
        // Hashes the dotted string to match equals, which compares ids rather than encodings.
        return getId().hashCode();
    }
}
