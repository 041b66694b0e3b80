/*
 * Wraps a parsed Bouncy Castle OCSPResponse and exposes its status and optional response bytes.
 * ResponseBytes is a small view that keeps the Bouncy Castle object and converts its type and
 * octets into this library's types on request.
 */
package com.soltato.jcaos.asn1.ocsp;

import com.soltato.jcaos.asn1.ASN1OctetString;
import com.soltato.jcaos.asn1.ASN1Structure;
import com.soltato.jcaos.asn1.DERInteger;
import com.soltato.jcaos.asn1.DERObjectIdentifier;

/** OCSPResponse ::= SEQUENCE { responseStatus ENUMERATED, responseBytes [0] EXPLICIT ResponseBytes OPTIONAL } */
public class OCSPResponseData extends ASN1Structure {
    OCSPResponseData(org.bouncycastle.asn1.ocsp.OCSPResponse bc) {
        super(bc);
    }

    public static OCSPResponseData getInstance(Object o) {
        if (o == null || o instanceof OCSPResponseData) {
            return (OCSPResponseData) o;
        }
        return new OCSPResponseData(org.bouncycastle.asn1.ocsp.OCSPResponse.getInstance(bc(o)));
    }

    private org.bouncycastle.asn1.ocsp.OCSPResponse value() {
        return (org.bouncycastle.asn1.ocsp.OCSPResponse) bc;
    }

    public DERInteger getResponseStatus() {
        // The ENUMERATED status is read as its BigInteger value and rewrapped as a DERInteger, so
        // callers compare numbers, for example 0 for a successful response.
        return new DERInteger(value().getResponseStatus().getValue());
    }

    public ResponseBytes getResponseBytes() {
        // Null means the optional [0] responseBytes is absent; otherwise a new view is built
        // around it on each call.
        return value().getResponseBytes() == null ? null : new ResponseBytes(value().getResponseBytes());
    }

    /** ResponseBytes ::= SEQUENCE { responseType OBJECT IDENTIFIER, response OCTET STRING } */
    public static class ResponseBytes {
        /**
         * Kept as the Bouncy Castle object; each getter converts one field when called.
         */
        private final org.bouncycastle.asn1.ocsp.ResponseBytes bytes;

        ResponseBytes(org.bouncycastle.asn1.ocsp.ResponseBytes bytes) {
            this.bytes = bytes;
        }

        public DERObjectIdentifier getResponseType() {
            return DERObjectIdentifier.getInstance(bytes.getResponseType());
        }

        public ASN1OctetString getResponse() {
            return ASN1OctetString.getInstance(bytes.getResponse());
        }
    }
}
