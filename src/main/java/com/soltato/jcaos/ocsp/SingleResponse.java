/*
 * Wraps one certificate's entry in an OCSP response: its CertID, status, update times and, when
 * revoked, revocation details reached through CertStatus and RevokedInfo. The revocation accessors
 * check the status choice tag first and throw ParsingException when the certificate is not
 * revoked. The class also holds a static counter that OCSPRequestGenerator advances after building
 * signed requests.
 */
package com.soltato.jcaos.ocsp;

import com.soltato.jcaos.asn1.ASN1InputStream;
import com.soltato.jcaos.asn1.ocsp.SingleResponseData;
import com.soltato.jcaos.exception.ParsingException;

import java.text.ParseException;
import java.util.Date;

/***************************************************************************************
 * <p/>
 * <p> SingleResponse Class</p>
 * <p/>
 * <p> </p>
 *
 ***************************************************************************************/

public class SingleResponse {
    public SingleResponseData responseData;
    /**
     * Static, so one value is shared by the whole process. It is written by OCSPRequestGenerator's
     * signing generate when ASN1Encodable.counterMode is non-zero, and nothing in this class reads
     * it.
     */
    public static int counter;
    /*****************************************************************************************
     * @param sresponseData
     */
    public SingleResponse(SingleResponseData sresponseData) {
        this.responseData = sresponseData;
    }

    /*****************************************************************************************
     * @param sresponseData
     */
    public SingleResponse(byte[] sresponseData) {
        this(SingleResponseData.getInstance(
            (new ASN1InputStream(sresponseData)).readObject()));
    }

    /*****************************************************************************************
     * @param sresponseData
     * @return SingleResponse
     */
    public static SingleResponse getInstance(Object sresponseData) {
        // Bytes are parsed, an existing SingleResponse is returned as is, and SingleResponseData
        // is wrapped. Anything else, including null, raises IllegalArgumentException.
        if(sresponseData instanceof byte[]) {
            return new SingleResponse((byte[])sresponseData);
        } else if(sresponseData instanceof SingleResponse) {
            return (SingleResponse)sresponseData;
        }
        else if(!(sresponseData instanceof SingleResponseData)) {
            throw new IllegalArgumentException("unknown object.");
        }
        return new SingleResponse((SingleResponseData)sresponseData);
    }

    public static SingleResponse getInstance(byte[] sresponseData) {
        return new SingleResponse(sresponseData);
    }

    /*****************************************************************************************
     * @return SingleResponseData
     */
    public SingleResponseData getSingleResponseData() {
        return responseData;
    }


    /*****************************************************************************************
     * @return byte[]
     */
    public byte[] getEncoded() {
        return responseData.getDEREncoded();
    }

    /*****************************************************************************************
     * @return int
     */
    public int getStatus2() {
        // CertStatus decodes the cert status choice into the status code returned here.
        return CertStatus.getInstance(responseData.getCertStatus()).getStatus();
    }

    /*****************************************************************************************
     * @return java.util.Date
     */
    public Date getRevocationTime2() throws ParsingException, ParseException {
        // Tag 1 is the revoked alternative of the cert status choice, next to 0 for good and 2 for
        // unknown. It is the only alternative that carries RevokedInfo.
        if(responseData.getCertStatus().getTagNo() == 1) {
            return CertStatus.getInstance(responseData.getCertStatus()).getRevokedInfo().getRevocationTime();
        } else {
            throw new ParsingException("The certificate is not revoked.");
        }
    }

    public int getRevocationReason2() throws ParsingException {
        // Same tag check as the time accessor. For a revoked certificate with no reason encoded,
        // RevokedInfo returns -1.
        if(responseData.getCertStatus().getTagNo() == 1) {
            return CertStatus.getInstance(responseData.getCertStatus()).getRevokedInfo().getRevocationReason();
        } else {
            throw new ParsingException("The certificate is not revoked.");
        }
    }

    /*****************************************************************************************
     * @return java.util.Date
     */
    public Date getThisUpdate() throws ParseException {
        return responseData.getThisUpdate().getDate();
    }

    /*****************************************************************************************
     * @return java.util.Date
     */
    public Date getNextUpdate() throws ParseException {
        // nextUpdate is optional, so null means the responder gave no next-update time.
        if(responseData.getNextUpdate() == null) {
            return null;
        }

        return responseData.getNextUpdate().getDate();
    }

    /*****************************************************************************************
     * @return CertID
     */
    public CertID getCertID() {
        // Each call wraps the same CertId data in a new CertID object.
        return new CertID(responseData.getCertId());
    }

    /*****************************************************************************************
     * @return CertStatus
     */
    public CertStatus getCertStat() {
        return CertStatus.getInstance(responseData.getCertStatus());
    }
}
