/*
 * BOOLEAN value with shared TRUE and FALSE constants. getInstance converts other inputs through
 * BouncyCastle.
 */
package com.soltato.jcaos.asn1;

import org.bouncycastle.asn1.ASN1Boolean;

public class DERBoolean extends ASN1Object {
    public static final DERBoolean FALSE = new DERBoolean(false);
    public static final DERBoolean TRUE = new DERBoolean(true);

    DERBoolean(ASN1Boolean value) {
        super(value);
    }

    public DERBoolean(boolean value) {
        // Goes through ASN1Boolean.getInstance rather than a constructor, so it holds
        // BouncyCastle's shared true or false instance.
        super(ASN1Boolean.getInstance(value));
    }

    public static DERBoolean getInstance(Object o) {
        if (o == null || o instanceof DERBoolean) {
            return (DERBoolean) o;
        }
        return new DERBoolean(ASN1Boolean.getInstance(toBC(o)));
    }

    public boolean isTrue() {
        return ((ASN1Boolean) value).isTrue();
    }
}
