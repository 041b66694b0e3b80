/*
 * Wraps the revocation details of a revoked certificate's entry: the revocation time and an
 * optional reason. It is built from RevokedInfoData or DER bytes, and SingleResponse reaches it
 * through CertStatus.
 */
package com.soltato.jcaos.ocsp;

import com.soltato.jcaos.asn1.ASN1InputStream;
import com.soltato.jcaos.asn1.ocsp.RevokedInfoData;

import java.text.ParseException;
import java.util.Date;

/***************************************************************************************
 * <p/>
 * <p> RevokedInfo Class</p>
 * <p/>
 * <p> </p>
 *
 ***************************************************************************************/

public class RevokedInfo {
    public RevokedInfoData revokedInfoData;

    /*****************************************************************************************
     * @param revokedInfoData
     */
    public RevokedInfo(RevokedInfoData revokedInfoData) {
        this.revokedInfoData = revokedInfoData;
    }

    /*****************************************************************************************
     * @param revokedInfoData
     */
    public RevokedInfo(byte[] revokedInfoData) {
        this(RevokedInfoData.getInstance(
            (new ASN1InputStream(revokedInfoData)).readObject()));
    }

    /*****************************************************************************************
     * @param revInfo
     * @return com.soltato.jcaos.ocsp.RevokedInfo
     */
    public static RevokedInfo getInstance(Object revInfo) {
        // Only RevokedInfoData passes. A byte array held in an Object variable takes this overload
        // and is rejected, while an argument typed byte[] resolves at compile time to the overload
        // below.
        if (!(revInfo instanceof RevokedInfoData)) {
            throw new IllegalArgumentException("unknown object.");
        }
        return new RevokedInfo((RevokedInfoData)revInfo);
    }

    /*****************************************************************************************
     * @param revInfo
     * @return com.soltato.jcaos.ocsp.RevokedInfo
     */
    public static RevokedInfo getInstance(byte[] revInfo) {
        return new RevokedInfo(revInfo);
    }

    /*****************************************************************************************
     * @return byte[]
     */
    public byte[] getEncoded() {
        return revokedInfoData.getDEREncoded();
    }

    /*****************************************************************************************
     * @return int
     */
    public int getRevocationReason() {
        // The reason is optional in the encoding. -1 marks it absent and cannot clash with real
        // CRL reason codes, which start at 0.
        if(revokedInfoData.getRevocationReason() == null)
            return -1;

        // Returns the stored CRL reason code, for example 1 for keyCompromise.
        return revokedInfoData.getRevocationReason().getValue().intValue();
    }

    /*****************************************************************************************
     * @return java.util.Date
     */
    public Date getRevocationTime() throws ParseException {
        // Converts the encoded revocation time to a Date; a ParseException is raised if the stored
        // text cannot be parsed.
        return revokedInfoData.getRevocationTime().getDate();
    }
}
