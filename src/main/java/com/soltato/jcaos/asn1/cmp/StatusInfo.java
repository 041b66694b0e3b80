/*
 * Wraps a Bouncy Castle PKIStatusInfo in the inherited bc field and exposes its status, status
 * text and failure bits as this library's types. When building, the Bouncy Castle constructor is
 * chosen by whether status text is given. When reading, each field is converted again on every
 * call.
 */
package com.soltato.jcaos.asn1.cmp;

import com.soltato.jcaos.asn1.ASN1Structure;
import com.soltato.jcaos.asn1.DERBitString;
import com.soltato.jcaos.asn1.DERInteger;

/** PKIStatusInfo ::= SEQUENCE { status PKIStatus, statusString PKIFreeText OPTIONAL, failInfo PKIFailureInfo OPTIONAL } */
public class StatusInfo extends ASN1Structure {
    StatusInfo(org.bouncycastle.asn1.cmp.PKIStatusInfo bc) {
        super(bc);
    }

    public StatusInfo(int status, PKIFreeText statusString) {
        // With no status text the one-argument form is used, so the status info carries only the
        // status.
        super(statusString == null ? new org.bouncycastle.asn1.cmp.PKIStatusInfo(org.bouncycastle.asn1.cmp.PKIStatus.getInstance(status))
                : new org.bouncycastle.asn1.cmp.PKIStatusInfo(org.bouncycastle.asn1.cmp.PKIStatus.getInstance(status),
                        org.bouncycastle.asn1.cmp.PKIFreeText.getInstance(bc(statusString))));
    }

    public static StatusInfo getInstance(Object o) {
        if (o == null || o instanceof StatusInfo) {
            return (StatusInfo) o;
        }
        return new StatusInfo(org.bouncycastle.asn1.cmp.PKIStatusInfo.getInstance(bc(o)));
    }

    private org.bouncycastle.asn1.cmp.PKIStatusInfo value() {
        return (org.bouncycastle.asn1.cmp.PKIStatusInfo) bc;
    }

    public DERInteger getStatus() {
        return new DERInteger(value().getStatus());
    }

    public PKIFreeText getStatusString() {
        // Returns null when the status text is absent; otherwise the Bouncy Castle text goes
        // through PKIFreeText.getInstance, which converts it rather than returning it as it is.
        return value().getStatusString() == null ? null : PKIFreeText.getInstance(value().getStatusString());
    }

    public DERBitString getFailInfo() {
        return value().getFailInfo() == null ? null : DERBitString.getInstance(value().getFailInfo());
    }
}
