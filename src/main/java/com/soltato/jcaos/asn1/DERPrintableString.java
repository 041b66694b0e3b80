/*
 * PrintableString value, a DERCharacterString whose text comes back through getString. getInstance
 * keeps an existing instance or null, and otherwise converts through BouncyCastle's
 * ASN1PrintableString.
 */
package com.soltato.jcaos.asn1;

public class DERPrintableString extends DERCharacterString {
    DERPrintableString(org.bouncycastle.asn1.ASN1PrintableString value) {
        super(value);
    }

    public DERPrintableString(String string) {
        super(new org.bouncycastle.asn1.DERPrintableString(string));
    }

    public static DERPrintableString getInstance(Object o) {
        if (o == null || o instanceof DERPrintableString) {
            return (DERPrintableString) o;
        }
        return new DERPrintableString(org.bouncycastle.asn1.ASN1PrintableString.getInstance(toBC(o)));
    }
}
