/*
 * getInstance accepts any convertible input but returns it only when wrap yields a text-string
 * subtype such as DERUTF8String.
 */
package com.soltato.jcaos.asn1;

/** A character string that holds free text (UTF8String and the like). */
public class DERTextString extends DERCharacterString {
    protected DERTextString(org.bouncycastle.asn1.ASN1Primitive value) {
        super(value);
    }

    public static DERTextString getInstance(Object o) {
        if (o == null || o instanceof DERTextString) {
            return (DERTextString) o;
        }
        DERObject value = wrap(toBC(o));
        if (value instanceof DERTextString) {
            return (DERTextString) value;
        }
        // E.g. a PrintableString wraps to DERPrintableString, which is not a text string, so it
        // ends up here.
        throw new IllegalArgumentException("not a text string");
    }
}
