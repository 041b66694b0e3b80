/*
 * Wraps a single X.509 Extension, made of an identifier, a critical flag and an encoded value. It
 * can be built from a dotted identifier string or a DERObjectIdentifier, with either raw value
 * bytes or an ASN.1 object to be DER-encoded. Every public constructor ends in the library's
 * Extension.
 */
package com.soltato.jcaos.asn1.x509;

import com.soltato.jcaos.asn1.ASN1OctetString;
import com.soltato.jcaos.asn1.ASN1Structure;
import com.soltato.jcaos.asn1.DERObjectIdentifier;

public class Extension extends ASN1Structure {
    Extension(org.bouncycastle.asn1.x509.Extension bc) {
        super(bc);
    }

    /**
     * extnValue is the DER encoding of the extension's inner value. It becomes the content of the
     * extnValue OCTET STRING, not the OCTET STRING itself.
     */
    public Extension(String extnId, boolean critical, byte[] extnValue) {
        super(new org.bouncycastle.asn1.x509.Extension(new org.bouncycastle.asn1.ASN1ObjectIdentifier(extnId), critical, extnValue));
    }

    public Extension(com.soltato.jcaos.asn1.DERObjectIdentifier extnId, boolean critical, byte[] extnValue) {
        this(extnId.getId(), critical, extnValue);
    }

    /**
     * The value is DER-encoded first, so this gives the same result as passing those encoded bytes
     * to the byte[] constructor.
     */
    public Extension(com.soltato.jcaos.asn1.DERObjectIdentifier extnId, boolean critical, com.soltato.jcaos.asn1.DEREncodable extnValue) {
        this(extnId.getId(), critical, extnValue.getDERObject().getDEREncoded());
    }

    public static Extension getInstance(Object o) {
        if (o == null || o instanceof Extension) {
            return (Extension) o;
        }
        return new Extension(org.bouncycastle.asn1.x509.Extension.getInstance(bc(o)));
    }

    public DERObjectIdentifier getExtnId() {
        return DERObjectIdentifier.getInstance(((org.bouncycastle.asn1.x509.Extension) bc).getExtnId());
    }

    public boolean isCritical() {
        return ((org.bouncycastle.asn1.x509.Extension) bc).isCritical();
    }

    /**
     * Alias of getValue under the ASN.1 field name.
     */
    public ASN1OctetString getExtnValue() {
        return getValue();
    }

    /** The extnValue OCTET STRING. */
    public ASN1OctetString getValue() {
        return ASN1OctetString.getInstance(((org.bouncycastle.asn1.x509.Extension) bc).getExtnValue());
    }
}
