package com.soltato.jcaos.asn1.x509;

import com.soltato.jcaos.asn1.ASN1Structure;
import com.soltato.jcaos.asn1.DEREncodable;

/** A GeneralName: its tag (0 otherName, 1 rfc822Name, 2 dNSName, 4 directoryName, 6 URI, ...) and value. */
public class GeneralName extends ASN1Structure {
    GeneralName(org.bouncycastle.asn1.x509.GeneralName bc) {
        super(bc);
    }

    /** A directoryName. */
    public GeneralName(Name name) {
        super(new org.bouncycastle.asn1.x509.GeneralName(org.bouncycastle.asn1.x500.X500Name.getInstance(bc(name))));
    }

    /** A name of the given tag given as text (1 rfc822Name, 2 dNSName, 4 directoryName, 6 URI, ...). */
    public GeneralName(int tagNo, String name) {
        super(new org.bouncycastle.asn1.x509.GeneralName(tagNo, name));
    }

    public static GeneralName getInstance(Object o) {
        if (o == null || o instanceof GeneralName) {
            return (GeneralName) o;
        }
        return new GeneralName(org.bouncycastle.asn1.x509.GeneralName.getInstance(bc(o)));
    }

    public int getTagNo() {
        return ((org.bouncycastle.asn1.x509.GeneralName) bc).getTagNo();
    }

    public DEREncodable getName() {
        return part(((org.bouncycastle.asn1.x509.GeneralName) bc).getName());
    }
}
