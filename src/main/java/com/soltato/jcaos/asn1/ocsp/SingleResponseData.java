/*
 * Wraps one parsed Bouncy Castle SingleResponse and returns its CertID, status choice and update
 * times in this library's types.
 */
package com.soltato.jcaos.asn1.ocsp;

import com.soltato.jcaos.asn1.ASN1Structure;
import com.soltato.jcaos.asn1.DERGeneralizedTime;
import com.soltato.jcaos.asn1.DERTaggedObject;

/** SingleResponse ::= SEQUENCE { certID, certStatus, thisUpdate, nextUpdate [0] OPTIONAL, singleExtensions [1] OPTIONAL } */
public class SingleResponseData extends ASN1Structure {
    SingleResponseData(org.bouncycastle.asn1.ocsp.SingleResponse bc) {
        super(bc);
    }

    public static SingleResponseData getInstance(Object o) {
        if (o == null || o instanceof SingleResponseData) {
            return (SingleResponseData) o;
        }
        return new SingleResponseData(org.bouncycastle.asn1.ocsp.SingleResponse.getInstance(bc(o)));
    }

    private org.bouncycastle.asn1.ocsp.SingleResponse value() {
        return (org.bouncycastle.asn1.ocsp.SingleResponse) bc;
    }

    public CertIdData getCertId() {
        return CertIdData.getInstance(value().getCertID());
    }

    /** certStatus: [0] good, [1] revoked (RevokedInfo), [2] unknown. */
    public DERTaggedObject getCertStatus() {
        // The status comes back as the tagged choice itself, so callers pick the case by its tag
        // number; good and unknown carry only a NULL.
        return DERTaggedObject.getInstance(part(value().getCertStatus()));
    }

    public DERGeneralizedTime getThisUpdate() {
        // thisUpdate is required, so no null check is made.
        return DERGeneralizedTime.getInstance(value().getThisUpdate());
    }

    public DERGeneralizedTime getNextUpdate() {
        // Null when the optional nextUpdate is absent; the Bouncy Castle getter is called twice.
        return value().getNextUpdate() == null ? null : DERGeneralizedTime.getInstance(value().getNextUpdate());
    }
}
