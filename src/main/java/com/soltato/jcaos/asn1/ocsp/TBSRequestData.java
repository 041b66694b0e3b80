/*
 * Wraps the to-be-signed part of an OCSP request, built from a requestor name, request list and
 * extensions, or parsed by getInstance. The request list is read by index through size and
 * getRequest, each entry wrapped as RequestData.
 */
package com.soltato.jcaos.asn1.ocsp;

import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1Structure;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.asn1.x509.Extensions;
import com.soltato.jcaos.asn1.x509.GeneralName;

/** TBSRequest ::= SEQUENCE { version [0], requestorName [1] OPTIONAL, requestList, requestExtensions [2] OPTIONAL } */
public class TBSRequestData extends ASN1Structure {
    TBSRequestData(org.bouncycastle.asn1.ocsp.TBSRequest bc) {
        super(bc);
    }

    /**
     * requestorName and requestExtensions may be null and are then left out; a null requestList
     * becomes an empty sequence, so size() gives 0.
     */
    public TBSRequestData(int version, GeneralName requestorName, ASN1EncodableVector requestList, Extensions requestExtensions) {
        super(new org.bouncycastle.asn1.ocsp.TBSRequest(
                requestorName == null ? null : org.bouncycastle.asn1.x509.GeneralName.getInstance(bc(requestorName)),
                org.bouncycastle.asn1.ASN1Sequence.getInstance(bc(new DERSequence(requestList == null ? new ASN1EncodableVector() : requestList))),
                requestExtensions == null ? null : org.bouncycastle.asn1.x509.Extensions.getInstance(bc(requestExtensions))));
    }

    public static TBSRequestData getInstance(Object o) {
        if (o == null || o instanceof TBSRequestData) {
            return (TBSRequestData) o;
        }
        return new TBSRequestData(org.bouncycastle.asn1.ocsp.TBSRequest.getInstance(bc(o)));
    }

    private org.bouncycastle.asn1.ocsp.TBSRequest value() {
        return (org.bouncycastle.asn1.ocsp.TBSRequest) bc;
    }

    /**
     * Counts the requests in the list; valid indexes for getRequest run from 0 to size() - 1.
     */
    public int size() {
        return value().getRequestList().size();
    }

    /**
     * Each call reads the list again and builds a new RequestData wrapper for the element.
     */
    public RequestData getRequest(int i) {
        return RequestData.getInstance(value().getRequestList().getObjectAt(i));
    }

    /**
     * Null when the optional [2] requestExtensions is absent.
     */
    public Extensions getRequestExtensions() {
        return value().getRequestExtensions() == null ? null : Extensions.getInstance(value().getRequestExtensions());
    }
}
