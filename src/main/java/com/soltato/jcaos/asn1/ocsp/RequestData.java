/*
 * Wraps one OCSP Request entry, built from a CertIdData or parsed by getInstance, and returns its
 * CertID.
 */
package com.soltato.jcaos.asn1.ocsp;

import com.soltato.jcaos.asn1.ASN1Structure;

/** Request ::= SEQUENCE { reqCert CertID, singleRequestExtensions [0] EXPLICIT OPTIONAL } */
public class RequestData extends ASN1Structure {
    RequestData(org.bouncycastle.asn1.ocsp.Request bc) {
        super(bc);
    }

    public RequestData(CertIdData certId) {
        // null is passed for the single-request extensions, so only the CertID is encoded.
        super(new org.bouncycastle.asn1.ocsp.Request(org.bouncycastle.asn1.ocsp.CertID.getInstance(bc(certId)), null));
    }

    public static RequestData getInstance(Object o) {
        if (o == null || o instanceof RequestData) {
            return (RequestData) o;
        }
        return new RequestData(org.bouncycastle.asn1.ocsp.Request.getInstance(bc(o)));
    }

    public CertIdData getCertId() {
        return CertIdData.getInstance(((org.bouncycastle.asn1.ocsp.Request) bc).getReqCert());
    }
}
