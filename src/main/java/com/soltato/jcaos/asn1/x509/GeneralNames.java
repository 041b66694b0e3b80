/*
 * Exposes a GeneralNames sequence as a count plus index access, wrapping each library GeneralName
 * in the project's GeneralName on request.
 */
package com.soltato.jcaos.asn1.x509;

import com.soltato.jcaos.asn1.ASN1Structure;

public class GeneralNames extends ASN1Structure {
    GeneralNames(org.bouncycastle.asn1.x509.GeneralNames bc) {
        super(bc);
    }

    public static GeneralNames getInstance(Object o) {
        if (o == null || o instanceof GeneralNames) {
            return (GeneralNames) o;
        }
        return new GeneralNames(org.bouncycastle.asn1.x509.GeneralNames.getInstance(bc(o)));
    }

    public int size() {
        return ((org.bouncycastle.asn1.x509.GeneralNames) bc).getNames().length;
    }

    public GeneralName getName(int i) {
        // Wraps the i-th library entry with the package-private constructor; i must be below
        // size().
        return new GeneralName(((org.bouncycastle.asn1.x509.GeneralNames) bc).getNames()[i]);
    }
}
