/*
 * Wraps a decoded OCSP response: it reports the status code, unwraps the response bytes into a
 * BasicOCSPResponse and hands signature checks to that object. Both byte-based creation paths
 * parse DER and pass the result to the data constructor. getResponse is the one place response
 * bytes are read, so verify and other callers share the same parsing rules.
 */
package com.soltato.jcaos.ocsp;

import com.soltato.jcaos.DebugLogger;
import com.soltato.jcaos.asn1.ASN1InputStream;
import com.soltato.jcaos.asn1.ocsp.OCSPResponseData;
import com.soltato.jcaos.asn1.oid.X509ObjectIdentifiers;
import com.soltato.jcaos.exception.NotExistSignerCertException;
import com.soltato.jcaos.exception.ParsingException;
import com.soltato.jcaos.exception.VerifyException;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;

/***************************************************************************************
 * <p/>
 * <p> OCSPResponse Class</p>
 * <p/>
 * <p> </p>
 *
 ***************************************************************************************/

public class OCSPResponse {
    /**
     * Decoded response structure that every accessor reads from.
     */
    public OCSPResponseData responseData;
    public boolean debugEnabled = false;

    /*****************************************************************************************
     * @param orData
     */
    public OCSPResponse(OCSPResponseData orData) {
       this.responseData = orData;
       this.debugEnabled = DebugLogger.isEnabled();
    }

    /*****************************************************************************************
     * @param respData
     */
    public OCSPResponse(byte[] respData) {
        // Parses the bytes, then delegates to the data constructor, which already reads the debug
        // flag; the second assignment stores the same value.
        this(OCSPResponseData.getInstance(
            (new ASN1InputStream(respData)).readObject()));
        this.debugEnabled = DebugLogger.isEnabled();
    }

    /*****************************************************************************************
     * @param obj
     */
    public static OCSPResponse getInstance(Object obj) {
        // An OCSPResponseData is wrapped and an existing OCSPResponse is returned unchanged.
        // Anything else, null included, raises IllegalArgumentException, since instanceof is false
        // for null.
        if(obj instanceof OCSPResponseData) {
            return new OCSPResponse((OCSPResponseData)obj);
        } else if (!(obj instanceof OCSPResponse)) {
            throw new IllegalArgumentException("unknown object.");
        }
        return (OCSPResponse)obj;
    }

    /*****************************************************************************************
     * @param respData
     */
    public static OCSPResponse getInstance(byte[] respData) {
        return new OCSPResponse(respData);
    }

    public byte[] getEncoded() {
        return responseData.getDEREncoded();
    }

    /*****************************************************************************************
     * @return OCSPResponseData
     */
    public OCSPResponseData getResponseData() {
        return responseData;
    }

    /*****************************************************************************************
     * @return Response
     */
    public Response getResponse() throws ParsingException {
        // responseBytes is optional in OCSP and is absent for non-successful statuses, so null
        // here means there is nothing to unwrap.
        if(responseData.getResponseBytes() == null) {
            return null;
        }
        byte[] response = responseData.getResponseBytes().getResponse().getOctets();
        if (debugEnabled) {
            DebugLogger.enter((Object) OCSPResponse.class , "getResponse");
            DebugLogger.log(DebugLogger.DEBUG, OCSPResponse.class,
                "getResponse", "(OUT) Response",
                response);
            DebugLogger.exit(OCSPResponse.class, "getResponse");
        }
        // Only the basic response type is understood. Any other type OID raises ParsingException
        // even though its bytes were read.
        if(responseData.getResponseBytes().getResponseType().equals(X509ObjectIdentifiers.id_pkix_ocsp_basic)) {
            return new BasicOCSPResponse(response);
        }
        else {
            throw new ParsingException("Unknown respponseType.");
        }
    }

    /*****************************************************************************************
     * @return int
     */
    public int getResponseStatus() {
        // Values follow the OCSP response status enumeration, where 0 means successful and higher
        // values are error codes.
        if(debugEnabled) {
            DebugLogger.enter((Object) OCSPResponse.class, "getResponseStatus");
            DebugLogger.log(DebugLogger.DEBUG, OCSPResponse.class, "getResponseStatus",
                "(OUT) ResponseStatus", Integer.toString(responseData.getResponseStatus().getValue().intValue()));
            DebugLogger.exit(OCSPResponse.class, "getResponseStatus");
        }

        return responseData.getResponseStatus().getValue().intValue();
    }

    /*****************************************************************************************
     * @exception NotExistSignerCertException
     * @exception ParsingException
     * @exception VerifyException
     */
    public void verify()
            throws NotExistSignerCertException, ParsingException, VerifyException,
            IOException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException,
            SignatureException, InvalidKeySpecException {
        // When there are no response bytes, getResponse returns null, the instanceof test fails,
        // and verify returns without checking any signature.
        Response response = getResponse();
        if (response instanceof BasicOCSPResponse) {
            BasicOCSPResponse basicResp = (BasicOCSPResponse)response;
            basicResp.verifySignature();
        }
    }
}
