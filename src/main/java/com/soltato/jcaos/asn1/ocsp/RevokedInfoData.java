/*
 * Wraps a parsed Bouncy Castle RevokedInfo and returns its revocation time and optional reason in
 * this library's types.
 */
package com.soltato.jcaos.asn1.ocsp;

import com.soltato.jcaos.asn1.ASN1Structure;
import com.soltato.jcaos.asn1.DERGeneralizedTime;
import com.soltato.jcaos.asn1.DERInteger;

/** RevokedInfo ::= SEQUENCE { revocationTime GeneralizedTime, revocationReason [0] EXPLICIT CRLReason OPTIONAL } */
public class RevokedInfoData extends ASN1Structure {
    RevokedInfoData(org.bouncycastle.asn1.ocsp.RevokedInfo bc) {
        super(bc);
    }

    public static RevokedInfoData getInstance(Object o) {
        if (o == null || o instanceof RevokedInfoData) {
            return (RevokedInfoData) o;
        }
        return new RevokedInfoData(org.bouncycastle.asn1.ocsp.RevokedInfo.getInstance(bc(o)));
    }

    public DERGeneralizedTime getRevocationTime() {
        return DERGeneralizedTime.getInstance(((org.bouncycastle.asn1.ocsp.RevokedInfo) bc).getRevocationTime());
    }

    public DERInteger getRevocationReason() {
        // The reason is an optional [0] part, so the Bouncy Castle getter can give null.
        org.bouncycastle.asn1.x509.CRLReason reason = ((org.bouncycastle.asn1.ocsp.RevokedInfo) bc).getRevocationReason();
        // When present, the enumerated code, for example 1 for keyCompromise, becomes a
        // DERInteger; otherwise null is returned.
        return reason == null ? null : new DERInteger(reason.getValue());
    }
}
