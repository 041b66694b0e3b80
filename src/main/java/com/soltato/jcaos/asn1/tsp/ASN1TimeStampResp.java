/*
 * Wraps an RFC 3161 TimeStampResp, exposing its PKIStatusInfo as the project's CMP StatusInfo and
 * the optional token as a CMS ContentInfo.
 */
package com.soltato.jcaos.asn1.tsp;

import com.soltato.jcaos.asn1.ASN1Structure;
import com.soltato.jcaos.asn1.cmp.StatusInfo;
import com.soltato.jcaos.asn1.cms.ContentInfo;

/** TimeStampResp ::= SEQUENCE { status PKIStatusInfo, timeStampToken ContentInfo OPTIONAL } */
public class ASN1TimeStampResp extends ASN1Structure {
    ASN1TimeStampResp(org.bouncycastle.asn1.tsp.TimeStampResp bc) {
        super(bc);
    }

    public static ASN1TimeStampResp getInstance(Object o) {
        if (o == null || o instanceof ASN1TimeStampResp) {
            return (ASN1TimeStampResp) o;
        }
        return new ASN1TimeStampResp(org.bouncycastle.asn1.tsp.TimeStampResp.getInstance(bc(o)));
    }

    public StatusInfo getStatus() {
        return StatusInfo.getInstance(((org.bouncycastle.asn1.tsp.TimeStampResp) bc).getStatus());
    }

    public ContentInfo getTimeStampToken() {
        org.bouncycastle.asn1.cms.ContentInfo token = ((org.bouncycastle.asn1.tsp.TimeStampResp) bc).getTimeStampToken();
        // RFC 3161 lets a response carry no token, for example when the status is not granted. In
        // that case null is returned directly instead of going through part and
        // ContentInfo.getInstance.
        return token == null ? null : ContentInfo.getInstance(part(token));
    }
}
