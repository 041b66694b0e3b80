/*
 * Wraps one Bouncy Castle CRL entry and reads its serial number, revocation date and reasonCode
 * extension.
 */
package com.soltato.jcaos.x509;

import java.math.BigInteger;
import java.util.Date;

/** A revoked certificate of a CRL: serial number, revocation date and reason (0 when none is given). */
public class X509CRLEntry {
    public org.bouncycastle.asn1.x509.TBSCertList.CRLEntry entry;

    public X509CRLEntry(org.bouncycastle.asn1.x509.TBSCertList.CRLEntry entry) {
        this.entry = entry;
    }

    public BigInteger getSerialNumber() {
        return entry.getUserCertificate().getValue();
    }

    public Date getRevocationDate() {
        return entry.getRevocationDate().getDate();
    }

    /**
     * Two cases give 0: an entry with no extensions at all, and an entry whose extensions lack a
     * reasonCode.
     */
    public int getReasonCode() {
        if (entry.getExtensions() == null) {
            return 0;
        }
        org.bouncycastle.asn1.x509.Extension reason = entry.getExtensions().getExtension(org.bouncycastle.asn1.x509.Extension.reasonCode);
        // The extension value is read as an ENUMERATED, and intValueExact throws if it does not
        // fit in an int.
        return reason == null ? 0 : org.bouncycastle.asn1.ASN1Enumerated.getInstance(reason.getParsedValue()).intValueExact();
    }
}
