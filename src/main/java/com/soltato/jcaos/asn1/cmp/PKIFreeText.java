/*
 * Wraps a Bouncy Castle PKIFreeText, a sequence of UTF-8 strings, held in the inherited bc field,
 * and reads its size and entries by delegating to it.
 */
package com.soltato.jcaos.asn1.cmp;

import com.soltato.jcaos.asn1.ASN1Structure;
import com.soltato.jcaos.asn1.DERUTF8String;

/** PKIFreeText ::= SEQUENCE OF UTF8String */
public class PKIFreeText extends ASN1Structure {
    PKIFreeText(org.bouncycastle.asn1.cmp.PKIFreeText bc) {
        super(bc);
    }

    public PKIFreeText(String text) {
        super(new org.bouncycastle.asn1.cmp.PKIFreeText(text));
    }

    /**
     * Returns null or an existing wrapper as it is; any other input is passed through bc(o) and
     * Bouncy Castle's getInstance before being wrapped.
     */
    public static PKIFreeText getInstance(Object o) {
        if (o == null || o instanceof PKIFreeText) {
            return (PKIFreeText) o;
        }
        return new PKIFreeText(org.bouncycastle.asn1.cmp.PKIFreeText.getInstance(bc(o)));
    }

    public static PKIFreeText fromObject(Object o) {
        return getInstance(o);
    }

    public int size() {
        return ((org.bouncycastle.asn1.cmp.PKIFreeText) bc).size();
    }

    public DERUTF8String getStringAt(int i) {
        return DERUTF8String.getInstance(((org.bouncycastle.asn1.cmp.PKIFreeText) bc).getStringAtUTF8(i));
    }
}
