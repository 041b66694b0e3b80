package com.soltato.jcaos.ocsp;

import com.soltato.jcaos.asn1.DERTaggedObject;
import com.soltato.jcaos.asn1.ocsp.RevokedInfoData;

/** CertStatus ::= CHOICE { good [0] IMPLICIT NULL, revoked [1] IMPLICIT RevokedInfo, unknown [2] IMPLICIT NULL } */
public class CertStatus {
    public static final int GOOD = 0;
    public static final int REVOKED = 1;
    public static final int UNKNOWN = 2;

    public DERTaggedObject certStatus;

    public CertStatus(DERTaggedObject certStatus) {
        this.certStatus = certStatus;
    }

    public static CertStatus getInstance(Object o) {
        return o instanceof CertStatus ? (CertStatus) o : new CertStatus(DERTaggedObject.getInstance(o));
    }

    /** 0 good, 1 revoked, 2 unknown. */
    public int getStatus() {
        return certStatus.getTagNo();
    }

    /** The revocation time and reason, or null when the certificate is not revoked. */
    public RevokedInfo getRevokedInfo() {
        if (getStatus() != REVOKED) {
            return null;
        }
        return new RevokedInfo(RevokedInfoData.getInstance(com.soltato.jcaos.asn1.ASN1Sequence.getInstance(certStatus, false)));
    }
}
