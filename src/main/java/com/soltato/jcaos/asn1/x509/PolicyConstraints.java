/*
 * Reads the two optional skip counts of an X.509 policyConstraints value, returning each as a
 * DERInteger or as null when the field is absent.
 */
package com.soltato.jcaos.asn1.x509;

import com.soltato.jcaos.asn1.ASN1Structure;
import com.soltato.jcaos.asn1.DERInteger;

public class PolicyConstraints extends ASN1Structure {
    PolicyConstraints(org.bouncycastle.asn1.x509.PolicyConstraints bc) {
        super(bc);
    }

    public static PolicyConstraints getInstance(Object o) {
        if (o == null || o instanceof PolicyConstraints) {
            return (PolicyConstraints) o;
        }
        return new PolicyConstraints(org.bouncycastle.asn1.x509.PolicyConstraints.getInstance(bc(o)));
    }

    public DERInteger getRequireExplicitPolicy() {
        // The library names this getter requireExplicitPolicyMapping. It holds the
        // requireExplicitPolicy count, and null means the field was not encoded.
        java.math.BigInteger v = ((org.bouncycastle.asn1.x509.PolicyConstraints) bc).getRequireExplicitPolicyMapping();
        return v == null ? null : new DERInteger(v);
    }

    public DERInteger getInhibitPolicyMapping() {
        java.math.BigInteger v = ((org.bouncycastle.asn1.x509.PolicyConstraints) bc).getInhibitPolicyMapping();
        return v == null ? null : new DERInteger(v);
    }
}
