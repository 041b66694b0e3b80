/*
 * Adapts a Bouncy Castle PKIFreeText to ASN1Structure: fromObject returns an existing wrapper as
 * is or builds one through the library's getInstance, and size() reports how many strings the
 * sequence holds.
 */
package com.soltato.jcaos.asn1.text;

import com.soltato.jcaos.asn1.ASN1Structure;

/** PKIFreeText ::= SEQUENCE OF UTF8String, as written into a CMP header. */
public class PKIFreeText extends ASN1Structure {
    PKIFreeText(org.bouncycastle.asn1.cmp.PKIFreeText bc) {
        super(bc);
    }

    public static PKIFreeText fromObject(Object o) {
        return o instanceof PKIFreeText ? (PKIFreeText) o : new PKIFreeText(org.bouncycastle.asn1.cmp.PKIFreeText.getInstance(bc(o)));
    }

    public int size() {
        return ((org.bouncycastle.asn1.cmp.PKIFreeText) bc).size();
    }
}
