/*
 * Wraps a parsed OCSP request and reads its parts. getInstance accepts an existing wrapper, raw
 * DER bytes or any object OCSPRequestData accepts, and the getters then walk its tbsRequest.
 * getRequestList builds one Request per single request, and getNonce looks for the nonce among the
 * request extensions.
 */
package com.soltato.jcaos.ocsp;

import java.util.ArrayList;

import com.soltato.jcaos.asn1.ASN1InputStream;
import com.soltato.jcaos.asn1.ASN1OctetString;
import com.soltato.jcaos.asn1.oid.X509ObjectIdentifiers;
import com.soltato.jcaos.asn1.ocsp.OCSPRequestData;
import com.soltato.jcaos.asn1.x509.Extension;
import com.soltato.jcaos.asn1.x509.Extensions;

/** An OCSP request: its single requests and nonce. */
public class OCSPRequest {
    public OCSPRequestData requestData;

    public OCSPRequest(OCSPRequestData requestData) {
        this.requestData = requestData;
    }

    public static OCSPRequest getInstance(Object o) {
        if (o instanceof OCSPRequest) {
            return (OCSPRequest) o;
        }
        // Raw bytes are read as one ASN.1 object first, and only that first object is parsed.
        if (o instanceof byte[]) {
            return new OCSPRequest(OCSPRequestData.getInstance(new ASN1InputStream((byte[]) o).readObject()));
        }
        return new OCSPRequest(OCSPRequestData.getInstance(o));
    }

    public byte[] getEncoded() {
        return requestData.getDEREncoded();
    }

    /** The Request of each certificate asked about. */
    public ArrayList getRequestList() {
        ArrayList list = new ArrayList();
        for (int i = 0; i < requestData.getTbsRequest().size(); i++) {
            list.add(new Request(requestData.getTbsRequest().getRequest(i)));
        }
        return list;
    }

    /** The nonce extension's value, or null. */
    public byte[] getNonce() {
        Extensions extensions = requestData.getTbsRequest().getRequestExtensions();
        Extension nonce = extensions == null ? null : extensions.findExtension(X509ObjectIdentifiers.id_pkix_ocsp_nonce);
        // Having no extensions and having no nonce both give null; a found extension's octets are
        // passed through BasicOCSPResponse.nonceOctets rather than returned as they stand.
        return nonce == null ? null : BasicOCSPResponse.nonceOctets(nonce.getValue().getOctets());
    }
}
