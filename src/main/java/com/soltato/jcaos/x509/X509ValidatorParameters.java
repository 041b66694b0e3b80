/*
 * A mutable holder of the settings X509CertPathValidator reads. By default it has no trust
 * anchors, a null date, no policies, and the policy check switched off.
 */
package com.soltato.jcaos.x509;

import java.util.ArrayList;
import java.util.Date;

/** What a certificate path is validated against: trust anchors, the date, acceptable policies. */
public class X509ValidatorParameters {
    /**
     * The validator compares each entry with the path root by DER encoding, so every entry must be
     * an X509Certificate.
     */
    public ArrayList trustAnchors = new ArrayList();
    public Date validationDate;
    public String[] policies;
    /**
     * The policy check runs only when this is true and policies is non-null. It then applies only
     * to the last certificate of the path.
     */
    public boolean explicitPolicyRequired;

    public ArrayList getTrustAnchors() {
        return trustAnchors;
    }

    public void setTrustAnchors(ArrayList trustAnchors) {
        this.trustAnchors = trustAnchors;
    }

    /** The date to validate at; null means now. */
    public Date getValidationDate() {
        return validationDate;
    }

    public void setValidationDate(Date validationDate) {
        this.validationDate = validationDate;
    }

    public String[] getPolicies() {
        return policies;
    }

    public void setPolicies(String[] policies) {
        this.policies = policies;
    }

    public boolean isExplicitPolicyRequired() {
        return explicitPolicyRequired;
    }

    public void setExplicitPolicyRequired(boolean explicitPolicyRequired) {
        this.explicitPolicyRequired = explicitPolicyRequired;
    }
}
