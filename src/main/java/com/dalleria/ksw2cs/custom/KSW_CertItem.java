/*
 * Wraps one library certificate as a string-keyed map of display values (expiry date, issuer
 * organisation, expired flag, subject and issuer CN, policy, subject DN and raw notAfter), while
 * keeping the certificate object itself for later signing or deletion.
 */
package com.dalleria.ksw2cs.custom;

import com.dalleria.ksw.RSKSWCertificate;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class KSW_CertItem extends HashMap<String, Object>{
    public static final String DN = "dn";
    public static final String EXPIREDIMG = "expiredImg";
    public static final String EXPIREDTIME = "expiredTime";
    public static final String ISSUERNAME = "issuerName";
    public static final String ISSUER_CN = "issuerCn";
    public static final String NOT_AFTER = "notAfter";
    public static final String POLICY = "policy";
    public static final String SUBJECT_CN = "subjectCn";
    private static final long serialVersionUID = 1;
    boolean selectable = true;
    public RSKSWCertificate userCert;
    public String userCertPath;

    public KSW_CertItem(RSKSWCertificate currentCert) throws UnsupportedEncodingException {
        this.userCert = currentCert;
        // The expiry-date and issuer entries get Korean display labels in front; every other entry
        // holds the library value unchanged.
        put(EXPIREDTIME, "만료일 : " + currentCert.getNotAfterDate());
        put(ISSUERNAME, "발급자 : " + currentCert.getIssuerOrg());
        put(EXPIREDIMG, currentCert.isExpired());
        put(SUBJECT_CN, currentCert.getSubjectCn());
        put(POLICY, currentCert.getPolicy());
        put(ISSUER_CN, currentCert.getIssuerCn());
        // These literal keys equal DN and NOT_AFTER, so lookups by those constants find these
        // values.
        put("dn", currentCert.getSubjectDn());
        put("notAfter", currentCert.getNotAfter());
    }

    public RSKSWCertificate getCertItem() {
        return this.userCert;
    }
}
