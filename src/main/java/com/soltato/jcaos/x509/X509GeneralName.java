/*
 * Wraps a jcaos GeneralName, uses its tag number as the name type, and turns the name into text
 * according to that type.
 */
package com.soltato.jcaos.x509;

import com.soltato.jcaos.asn1.DERCharacterString;
import com.soltato.jcaos.asn1.x509.GeneralName;
import com.soltato.jcaos.exception.ParsingException;

/** A GeneralName with its type (0 otherName, 1 rfc822Name, 2 dNSName, 4 directoryName, 6 URI, 7 iPAddress). */
public class X509GeneralName {
    public GeneralName generalName;

    public X509GeneralName(GeneralName generalName) {
        this.generalName = generalName;
    }

    public static X509GeneralName getInstance(Object o) {
        // An object that is already an X509GeneralName is returned as it is. Anything else goes
        // through GeneralName.getInstance.
        return o instanceof X509GeneralName ? (X509GeneralName) o : new X509GeneralName(GeneralName.getInstance(o));
    }

    public GeneralName toASN1Object() {
        return generalName;
    }

    public int getType() {
        return generalName.getTagNo();
    }

    public X509OtherName getOtherName() {
        // Gives null for any name that is not of type 0.
        return getType() == 0 ? new X509OtherName(generalName.getName()) : null;
    }

    /** The name as text: a string value, a DN, or the other name's type id. */
    public String getStringName() throws ParsingException {
        // Types 3, 5, 7 and 8 fall to the default case. For example, the iPAddress octet string 04
        // 04 c0 a8 00 01 becomes "0404c0a80001", which includes its tag and length bytes.
        switch (getType()) {
            case 0:
                return getOtherName().getTypeId();
            case 1:
            case 2:
            case 6:
                return DERCharacterString.getInstance(generalName.getName()).getString();
            case 4:
                // A directoryName is re-encoded and parsed by the package's X500Principal to get
                // its DN string.
                return new X500Principal(generalName.getName().getDERObject().getDEREncoded()).getName();
            default:
                return org.bouncycastle.util.encoders.Hex.toHexString(generalName.getName().getDERObject().getDEREncoded());
        }
    }
}
