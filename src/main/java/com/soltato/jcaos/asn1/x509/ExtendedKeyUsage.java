/*
 * Views an extendedKeyUsage value as an indexed list of key purpose identifiers, backed by the
 * Bouncy Castle sequence it was parsed from.
 */
package com.soltato.jcaos.asn1.x509;

import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.ASN1Structure;
import com.soltato.jcaos.asn1.DERObjectIdentifier;

/** SEQUENCE OF KeyPurposeId. */
public class ExtendedKeyUsage extends ASN1Structure {
    ExtendedKeyUsage(org.bouncycastle.asn1.ASN1Sequence bc) {
        super(bc);
    }

    public static ExtendedKeyUsage getInstance(Object o) {
        if (o == null || o instanceof ExtendedKeyUsage) {
            return (ExtendedKeyUsage) o;
        }
        return new ExtendedKeyUsage(org.bouncycastle.asn1.ASN1Sequence.getInstance(bc(o)));
    }

    public int size() {
        return ((org.bouncycastle.asn1.ASN1Sequence) bc).size();
    }

    /**
     * i runs from 0 to size() - 1. Each call converts the element again, so a loop over all
     * purposes does one conversion per read.
     */
    public DERObjectIdentifier getKeyPurposeId(int i) {
        return DERObjectIdentifier.getInstance(((org.bouncycastle.asn1.ASN1Sequence) bc).getObjectAt(i));
    }
}
