/*
 * OCTET STRING value built either from raw octets or from the DER encoding of another value, which
 * it then carries as its content.
 */
package com.soltato.jcaos.asn1;

public class DEROctetString extends ASN1OctetString {
    DEROctetString(org.bouncycastle.asn1.ASN1OctetString value) {
        super(value);
    }

    public DEROctetString(byte[] octets) {
        super(new org.bouncycastle.asn1.DEROctetString(octets));
    }

    public DEROctetString(DEREncodable obj) {
        super(new org.bouncycastle.asn1.DEROctetString(obj.getDERObject().getDEREncoded()));
    }
}
