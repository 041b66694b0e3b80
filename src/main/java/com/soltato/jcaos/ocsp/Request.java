/*
 * Wraps one entry of an OCSP request list, built from decoded RequestData or from DER bytes, and
 * exposes the certificate identifier it asks about.
 */
package com.soltato.jcaos.ocsp;

import com.soltato.jcaos.asn1.ASN1InputStream;
import com.soltato.jcaos.asn1.ocsp.RequestData;

/***************************************************************************************
 * <p/>
 * <p> Request Class</p>
 * <p/>
 * <p> </p>
 *
 ***************************************************************************************/

public class Request  {
    public RequestData requestData;

    /*****************************************************************************************
     * @param reqData
     */
    public Request(RequestData reqData) {
        this.requestData = reqData;
    }

    /*****************************************************************************************
     * @param reqData
     */
    public Request(byte[] reqData) {
        this(RequestData.getInstance(
            (new ASN1InputStream(reqData)).readObject()));
    }

    /*****************************************************************************************
     * @param objData
     * @return Request
     */
    public static Request getInstance(Object objData) {
        // Accepts raw bytes or RequestData. Unlike OCSPResponse and SingleResponse, an existing
        // Request is not passed back: like null, it raises IllegalArgumentException.
        if(objData instanceof byte[]) {
            return new Request((byte[])objData);
        } else if(!(objData instanceof RequestData)) {
            throw new IllegalArgumentException("unknown object.");
        }
        return new Request((RequestData)objData);
    }

    /*****************************************************************************************
     * @param reqData
     * @return Request
     */
    public static Request getInstance(byte[] reqData) {
        return new Request(reqData);
    }

    /*****************************************************************************************
     * @return CertID
     */
    public CertID getReqCert() {
        // Each call builds a new CertID wrapper around the same underlying data.
        return new CertID(requestData.getCertId());
    }
}
