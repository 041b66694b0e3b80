/*
 * Wraps a Bouncy Castle OCSPRequest, built from a TBSRequestData with or without a signature, or
 * parsed by getInstance. Only the to-be-signed part is read back.
 */
package com.soltato.jcaos.asn1.ocsp;

import com.soltato.jcaos.asn1.ASN1Structure;

/** OCSPRequest ::= SEQUENCE { tbsRequest, optionalSignature [0] EXPLICIT OPTIONAL } */
public class OCSPRequestData extends ASN1Structure {
    OCSPRequestData(org.bouncycastle.asn1.ocsp.OCSPRequest bc) {
        super(bc);
    }

    /**
     * Builds an unsigned request, the same as passing a null signature.
     */
    public OCSPRequestData(TBSRequestData tbsRequest) {
        this(tbsRequest, null);
    }

    /**
     * A null signature is passed on as null, which leaves the optional [0] signature out of the
     * encoding; otherwise it is converted to a Bouncy Castle Signature.
     */
    public OCSPRequestData(TBSRequestData tbsRequest, SignedRequestData signature) {
        super(new org.bouncycastle.asn1.ocsp.OCSPRequest(org.bouncycastle.asn1.ocsp.TBSRequest.getInstance(bc(tbsRequest)),
                signature == null ? null : org.bouncycastle.asn1.ocsp.Signature.getInstance(bc(signature))));
    }

    /**
     * Null and existing wrappers pass through; anything else goes through the Bouncy Castle
     * OCSPRequest parser.
     */
    public static OCSPRequestData getInstance(Object o) {
        if (o == null || o instanceof OCSPRequestData) {
            return (OCSPRequestData) o;
        }
        return new OCSPRequestData(org.bouncycastle.asn1.ocsp.OCSPRequest.getInstance(bc(o)));
    }

    public TBSRequestData getTbsRequest() {
        return TBSRequestData.getInstance(((org.bouncycastle.asn1.ocsp.OCSPRequest) bc).getTbsRequest());
    }
}
