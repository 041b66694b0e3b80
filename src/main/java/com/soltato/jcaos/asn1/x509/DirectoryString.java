/*
 * Holds a name value as a character string. Values built from text become UTF8String, while parsed
 * ones keep the string object they were read with, and that object is what gets encoded.
 */
package com.soltato.jcaos.asn1.x509;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.DERCharacterString;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERUTF8String;

/** A name value, written as UTF8String. */
public class DirectoryString extends ASN1Encodable {
    private final DERCharacterString value;

    public DirectoryString(String string) {
        this.value = new DERUTF8String(string);
    }

    private DirectoryString(DERCharacterString value) {
        this.value = value;
    }

    public static DirectoryString getInstance(Object o) {
        if (o == null || o instanceof DirectoryString) {
            return (DirectoryString) o;
        }
        // The parsed string object is stored and encoded as it is, with no conversion to
        // UTF8String.
        return new DirectoryString(DERCharacterString.getInstance(o));
    }

    public String getString() {
        return value.getString();
    }

    public DERObject toASN1Object() {
        return value;
    }
}
