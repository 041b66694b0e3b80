/*
 * Reads an X.509 basicConstraints value through Bouncy Castle, giving the cA flag as a new
 * DERBoolean and the optional path length as a DERInteger.
 */
package com.soltato.jcaos.asn1.x509;

import com.soltato.jcaos.asn1.ASN1Structure;
import com.soltato.jcaos.asn1.DERBoolean;
import com.soltato.jcaos.asn1.DERInteger;

public class BasicConstraints extends ASN1Structure {
    BasicConstraints(org.bouncycastle.asn1.x509.BasicConstraints bc) {
        super(bc);
    }

    public static BasicConstraints getInstance(Object o) {
        if (o == null || o instanceof BasicConstraints) {
            return (BasicConstraints) o;
        }
        return new BasicConstraints(org.bouncycastle.asn1.x509.BasicConstraints.getInstance(bc(o)));
    }

    /**
     * cA is DEFAULT FALSE in X.509, so a value without the field reports false.
     */
    public DERBoolean getCA() {
        return new DERBoolean(((org.bouncycastle.asn1.x509.BasicConstraints) bc).isCA());
    }

    /**
     * pathLenConstraint is optional. A null from the library means no limit was encoded and is
     * returned as null.
     */
    public DERInteger getPathLenConstraint() {
        java.math.BigInteger length = ((org.bouncycastle.asn1.x509.BasicConstraints) bc).getPathLenConstraint();
        return length == null ? null : new DERInteger(length);
    }
}
