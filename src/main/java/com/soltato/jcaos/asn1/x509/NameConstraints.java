/*
 * Reads the permitted and excluded subtrees of an X.509 nameConstraints value, keeping only the
 * base GeneralName of each subtree.
 */
package com.soltato.jcaos.asn1.x509;

import com.soltato.jcaos.asn1.ASN1Structure;

public class NameConstraints extends ASN1Structure {
    NameConstraints(org.bouncycastle.asn1.x509.NameConstraints bc) {
        super(bc);
    }

    public static NameConstraints getInstance(Object o) {
        if (o == null || o instanceof NameConstraints) {
            return (NameConstraints) o;
        }
        return new NameConstraints(org.bouncycastle.asn1.x509.NameConstraints.getInstance(bc(o)));
    }

    public GeneralName[] getPermittedSubtrees() {
        return names(((org.bouncycastle.asn1.x509.NameConstraints) bc).getPermittedSubtrees());
    }

    public GeneralName[] getExcludedSubtrees() {
        return names(((org.bouncycastle.asn1.x509.NameConstraints) bc).getExcludedSubtrees());
    }

    private static GeneralName[] names(org.bouncycastle.asn1.x509.GeneralSubtree[] trees) {
        // An absent subtree list from the library yields an empty array, never null. Each
        // subtree's minimum and maximum are dropped, so callers see only the base names.
        GeneralName[] out = new GeneralName[trees == null ? 0 : trees.length];
        for (int i = 0; i < out.length; i++) {
            out[i] = new GeneralName(trees[i].getBase());
        }
        return out;
    }
}
