/*
 * Wraps a CertificatePolicies extension parsed by Bouncy Castle. It gives the policy OIDs by
 * index, and for each policy a Qualifiers object that keeps the CPS URI and the text of the user
 * notice.
 */
package com.soltato.jcaos.x509;

import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.x509.PolicyInformation;
import org.bouncycastle.asn1.x509.PolicyQualifierId;
import org.bouncycastle.asn1.x509.PolicyQualifierInfo;
import org.bouncycastle.asn1.x509.UserNotice;

/** CertificatePolicies: the policy ids with their CPS URI and user notice. */
public class X509CertificatePolicies {
    public org.bouncycastle.asn1.x509.CertificatePolicies policies;

    public X509CertificatePolicies(byte[] encoded) {
        policies = org.bouncycastle.asn1.x509.CertificatePolicies.getInstance(encoded);
    }

    public int size() {
        return policies.getPolicyInformation().length;
    }

    public String getPolicyIdentifier(int i) {
        return policies.getPolicyInformation()[i].getPolicyIdentifier().getId();
    }

    /** The qualifiers of policy i, or null. */
    public Qualifiers getPolicyQualifiers(int i) {
        PolicyInformation information = policies.getPolicyInformation()[i];
        // A policy without qualifiers gives null, not an empty Qualifiers object.
        return information.getPolicyQualifiers() == null ? null : new Qualifiers(information.getPolicyQualifiers());
    }

    /**
     * Holds at most one CPS URI and one explicit text. Either value is null when no qualifier of
     * that kind is present.
     */
    public static class Qualifiers {
        private String cpsUri;
        private String explicitText;

        Qualifiers(ASN1Sequence qualifiers) {
            // Qualifiers of any other kind are skipped. If a kind appears more than once, the last
            // one overwrites the earlier ones.
            for (int i = 0; i < qualifiers.size(); i++) {
                PolicyQualifierInfo info = PolicyQualifierInfo.getInstance(qualifiers.getObjectAt(i));
                if (info.getPolicyQualifierId().equals(PolicyQualifierId.id_qt_cps)) {
                    // This takes the text of the CPS string through its toString.
                    cpsUri = info.getQualifier().toString();
                } else if (info.getPolicyQualifierId().equals(PolicyQualifierId.id_qt_unotice)) {
                    UserNotice notice = UserNotice.getInstance(info.getQualifier());
                    // A notice that has only a notice reference and no explicit text leaves
                    // explicitText as null.
                    explicitText = notice.getExplicitText() == null ? null : notice.getExplicitText().getString();
                }
            }
        }

        public String getCPSuri() {
            return cpsUri;
        }

        public String getUserNotice_ExplicitText() {
            return explicitText;
        }
    }
}
