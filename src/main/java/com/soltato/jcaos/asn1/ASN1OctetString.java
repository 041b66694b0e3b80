/*
 * Base of OCTET STRING values. getInstance returns an existing instance or null as is, and
 * otherwise converts its input into a DEROctetString.
 */
package com.soltato.jcaos.asn1;

public abstract class ASN1OctetString extends ASN1Object {
    protected ASN1OctetString(org.bouncycastle.asn1.ASN1OctetString value) {
        super(value);
    }

    public static ASN1OctetString getInstance(Object o) {
        if (o == null || o instanceof ASN1OctetString) {
            return (ASN1OctetString) o;
        }
        return new DEROctetString(org.bouncycastle.asn1.ASN1OctetString.getInstance(toBC(o)));
    }

    public static ASN1OctetString getInstance(DERTaggedObject o, boolean explicit) {
        // explicit picks whether the tag wraps a full OCTET STRING encoding or replaces the OCTET
        // STRING tag itself.
        return new DEROctetString(org.bouncycastle.asn1.ASN1OctetString.getInstance(o.tagged(), explicit));
    }

    public byte[] getOctets() {
        return ((org.bouncycastle.asn1.ASN1OctetString) value).getOctets();
    }
}
