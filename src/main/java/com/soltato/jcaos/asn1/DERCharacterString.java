/*
 * Common base of the character string types; the text is read through BouncyCastle's ASN1String.
 */
package com.soltato.jcaos.asn1;

import org.bouncycastle.asn1.ASN1String;

/** Any ASN.1 character string. */
public class DERCharacterString extends ASN1Object {
    protected DERCharacterString(org.bouncycastle.asn1.ASN1Primitive value) {
        super(value);
    }

    public static DERCharacterString getInstance(Object o) {
        if (o == null || o instanceof DERCharacterString) {
            return (DERCharacterString) o;
        }
        // The cast throws ClassCastException when the input is not a string type, e.g. an INTEGER
        // that wraps to DERInteger.
        return (DERCharacterString) wrap(toBC(o));
    }

    public String getString() {
        return ((ASN1String) value).getString();
    }

    public String toString() {
        return getString();
    }
}
