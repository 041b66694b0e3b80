package com.soltato.dstoolkit.cert;

import com.soltato.dstoolkit.crypto.PublicKey;
import com.soltato.dstoolkit.exception.DSToolkitException;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.util.Date;

/**
 * Wraps raw X.509 bytes. Each getter calls its native routine, then reads the result from one of
 * the public buffer fields, with error text in errBuff.
 */
public class X509Certificate
{
    public byte[] cert;
    public int intBuff;
    public long longBuff;
    public byte[] binBuff;
    public String strBuff;
    public String strBuff2;
    public byte[] errBuff;

    /**
     * X509Certificate 생성자
     *
     * @param cert X.509 형식의 인증서 데이터
     * @throws com.soltato.dstoolkit.exception.DSToolkitException DSToolkit API가 작업에 실패 했을 경우 발생한다.
     */
    public X509Certificate(byte[] cert) throws DSToolkitException
    {
        this.cert = null;
        this.intBuff = 0;
        this.longBuff = 0;
        this.binBuff = null;
        this.strBuff = "";
        this.strBuff2 = "";

        if(cert==null || cert.length==0)
            throw new DSToolkitException("The cert is empty. You must input a value for it.");
        // The array is kept, not copied, so changing it afterwards changes what every later call
        // sees.
        this.cert = cert;
    }

    /**
     * Same KSC5601 decoding as CertPathValidator, with the default charset as fallback.
     */
    private String errBuff2String()
    {
        try{ return new String(errBuff, "KSC5601"); }
        catch(UnsupportedEncodingException e){ return new String(errBuff); }
    }

    /**
     * 인증서 데이터로부터 X509Certificate 개체를 생성한다
     *
     * @param cert 사용자 인증서
     * @throws com.soltato.dstoolkit.exception.DSToolkitException DSToolkit API가 작업에 실패 했을 경우 발생한다.
     */
    public static X509Certificate getInstance(byte[] cert) throws DSToolkitException
    {
        return (new X509Certificate(cert));
    }

    /**
     * 사용자 인증서로부터 AIA(Authority Information Access) 정보를 조회한다.
     *
     * @return AIA(Authority Information Access) 정보
     * @throws com.soltato.dstoolkit.exception.DSToolkitException DSToolkit API가 작업에 실패 했을 경우 발생한다.
     */
    public String getAIA() throws DSToolkitException
    {
        // A result of 0 or below is success, and a positive value is an error described by
        // errBuff. Every getter below follows this rule.
        int res = _getAIA(cert);

        // res is not defined or some error is occurred
        if(res>0) throw new DSToolkitException(errBuff2String());

        // Text results in binBuff are decoded as KSC5601, while strBuff results are returned as
        // they are.
        try{ return new String(binBuff, "KSC5601"); }
        catch(UnsupportedEncodingException e){ return new String(binBuff); }
    }

    /**
     * 사용자 인증서에서 AuthorityKeyID 정보를 추출한다.
     * 
     * @return Authority KeyID
     * @throws com.soltato.dstoolkit.exception.DSToolkitException DSToolkit API가 작업에 실패 했을 경우 발생한다.
     */
    public String getAuthorityKeyID() throws DSToolkitException
    {
        int res = _getAuthorityKeyID(cert);

        // res is not defined or some error is occurred
        if(res>0) throw new DSToolkitException(errBuff2String());

        return strBuff;
    }

    /**
     * 사용자 인증서로부터 CRLDP(CRL Distribution Point) 정보를 조회한다.
     *
     * @return CRLDP(CRL Distribution Point) 정보
     * @throws com.soltato.dstoolkit.exception.DSToolkitException DSToolkit API가 작업에 실패 했을 경우 발생한다.
     */
    public String getCRLDP() throws DSToolkitException
    {
        int res = _getCRLDP(cert);

        // res is not defined or some error is occurred
        if(res>0) throw new DSToolkitException(errBuff2String());

        try{ return new String(binBuff, "KSC5601"); }
        catch(UnsupportedEncodingException e){ return new String(binBuff); }
    }

    /**
     * 클래스에 등록된 인증서 데이터를 바이트배열의 형태로 반환한다.
     *
     * @return X.509 형식의 인증서 데이터
     */
    public byte[] getCert()
    {
        return cert;
    }

    /**
     * 사용자 인증서로부터 Certificate Policy 정보를 조회한다.
     *
     * @param policyInfoOID <font color="#009900">[true/false]</font>: 인증서 정책의 상세 정보 유무
     * @return 사용자 인증서의 인증 정책 정보
     * @throws com.soltato.dstoolkit.exception.DSToolkitException DSToolkit API가 작업에 실패 했을 경우 발생한다.
     */
    public String getCertPolicy(boolean policyInfoOID) throws DSToolkitException
    {
        int res = _getCertPolicy(cert, policyInfoOID);

        // res is not defined or some error is occurred
        if(res>0) throw new DSToolkitException(errBuff2String());

        try{ return new String(binBuff, "KSC5601"); }
        catch(UnsupportedEncodingException e){ return new String(binBuff); }
    }

    /**
     * The String becomes bytes through the platform default charset, so the same idn can give
     * different bytes on devices with different defaults.
     */
    public byte[] getHashedR(String password, byte[] R_0) throws DSToolkitException
    {
        return getHashedR(password.getBytes(), R_0);
    }

    /**
     * 사용자 식별번호와 난수 값으로부터 해시된 R 값을 생성한다.
     *
     * @param password 사용자 식별번호(idn)
     * @param R_0      난수 값
     * @return 생성된 값
     * @throws com.soltato.dstoolkit.exception.DSToolkitException DSToolkit API가 작업에 실패 했을 경우 발생한다.
     */
    public byte[] getHashedR(byte[] password, byte[] R_0) throws DSToolkitException
    {
        // Both inputs must be non-empty. The result is the binBuff array itself, not a copy.
        if(password==null || password.length==0)
            throw new DSToolkitException("The idn is empty. You must input a value for it.");
        if(R_0==null || R_0.length==0)
            throw new DSToolkitException("The random is empty. You must input a value for it.");
        int res = _getHashedR(cert, password, R_0);

        // res is not defined or some error is occurred
        if(res>0)
            throw new DSToolkitException(errBuff2String());

        return binBuff;
    }

    /**
     * 사용자 인증서로부터 IssuerDN 정보를 조회한다.
     *
     * @return 발급자 DN 정보
     * @throws com.soltato.dstoolkit.exception.DSToolkitException DSToolkit API가 작업에 실패 했을 경우 발생한다.
     */
    public String getIssuerDN() throws DSToolkitException
    {
        int res = _getIssuerDN(cert);

        // res is not defined or some error is occurred
        if(res>0) throw new DSToolkitException(errBuff2String());

        try{ return new String(binBuff, "KSC5601"); }
        catch(UnsupportedEncodingException e){ return new String(binBuff); }
    }

    /**
     * 사용자 인증서로부터 해당 인증서에 대한 용도 정보를 확인한다.
     *
     * @return 해당 인증서의 용도 정보
     * @throws com.soltato.dstoolkit.exception.DSToolkitException DSToolkit API가 작업에 실패 했을 경우 발생한다.
     */
    public String getKeyUsage() throws DSToolkitException
    {
        int res = _getKeyUsage(cert);

        // res is not defined or some error is occurred
        if(res>0) throw new DSToolkitException(errBuff2String());

        return strBuff;
    }

    /**
     * 사용자 인증서로부터 인증서 유효기간 만료일을 조회한다.
     *
     * @return 사용자 인증서 만료일
     * @throws com.soltato.dstoolkit.exception.DSToolkitException DSToolkit API가 작업에 실패 했을 경우 발생한다.
     */
    public Date getNotAfter() throws DSToolkitException
    {
        int res = _getNotAfter(cert);

        // res is not defined or some error is occurred
        if(res>0) throw new DSToolkitException(errBuff2String());

        // The native value is in seconds, and multiplying by 1000 gives the milliseconds Date
        // expects, e.g. 1,500,000,000 becomes 1,500,000,000,000.
        return new Date(this.longBuff*1000);
    }

    /**
     * 사용자 인증서로부터 인증서 유효기간 시작일을 조회한다.
     *
     * @return 사용자 인증서 시작일
     * @throws com.soltato.dstoolkit.exception.DSToolkitException DSToolkit API가 작업에 실패 했을 경우 발생한다.
     */
    public Date getNotBefore() throws DSToolkitException
    {
        int res = _getNotBefore(cert);

        // res is not defined or some error is occurred
        if(res>0) throw new DSToolkitException(errBuff2String());

        // Same seconds-to-milliseconds conversion as getNotAfter.
        return new Date(this.longBuff*1000);
    }

    /**
     * 사용자 인증서의 SubjectAltName 본인확인 정보에서 실명 항목을 가져온다.
     *
     * @return RealName 실명
     * @throws com.soltato.dstoolkit.exception.DSToolkitException DSToolkit API가 작업에 실패 했을 경우 발생한다.
     */
    public String getRealName() throws DSToolkitException
    {
        int res = _getSubjectAltName_IdentifyData_RealName(cert);

        // res is not defined or some error is occurred
        if(res>0) throw new DSToolkitException(errBuff2String());

        try{ return new String(binBuff, "KSC5601"); }
        catch(UnsupportedEncodingException e){ return new String(binBuff); }
    }

    /**
     * 사용자 인증서로부터 일련번호를 조회한다.
     *
     * @return 해당 인증서의 고유 일련번호 정보
     * @throws com.soltato.dstoolkit.exception.DSToolkitException DSToolkit API가 작업에 실패 했을 경우 발생한다.
     */
    public BigInteger getSerialNumber() throws DSToolkitException
    {
        int res = _getSerialNumber(cert);

        // res is not defined or some error is occurred
        if(res>0) throw new DSToolkitException(errBuff2String());

        // binBuff is read as a big-endian two's-complement number. For example, {0x01, 0x00} gives
        // 256, and a first byte of 0x80 or more gives a negative value.
        return new BigInteger(binBuff);
    }

    /**
     * 사용자 인증서로부터 서명 알고리즘을 조회한다.
     *
     * @return 해당 인증서의 서명 알고리즘
     * @throws com.soltato.dstoolkit.exception.DSToolkitException DSToolkit API가 작업에 실패 했을 경우 발생한다.
     */
    public String getSigAlgName() throws DSToolkitException
    {
        int res = _getSigAlgName(cert);

        // res is not defined or some error is occurred
        if(res>0) throw new DSToolkitException(errBuff2String());

        return strBuff;
    }

    /**
     * 사용자 인증서로부터 SubjectAltName 정보를 조회한다.
     *
     * @return 해당 사용자 인증서의 대체 이름 정보
     * @throws com.soltato.dstoolkit.exception.DSToolkitException DSToolkit API가 작업에 실패 했을 경우 발생한다.
     */
    public String getSubjectAltName() throws DSToolkitException
    {
        int res = _getSubjectAltName(cert);

        // res is not defined or some error is occurred
        if(res>0) throw new DSToolkitException(errBuff2String());

        try{ return new String(binBuff, "KSC5601"); }
        catch(UnsupportedEncodingException e){ return new String(binBuff); }
    }

    /**
     * 사용자 인증서로부터 SubjectDN 정보를 조회한다.
     *
     * @return 사용자 DN 정보
     * @throws com.soltato.dstoolkit.exception.DSToolkitException DSToolkit API가 작업에 실패 했을 경우 발생한다.
     */
    public String getSubjectDN() throws DSToolkitException
    {
        int res = _getSubjectDN(cert);

        // res is not defined or some error is occurred
        if(res>0) throw new DSToolkitException(errBuff2String());

        try{ return new String(binBuff, "KSC5601"); }
        catch(UnsupportedEncodingException e){ return new String(binBuff); }
    }

    /**
     * 사용자 인증서에서 Subject Key ID 정보를 추출한다.
     * 
     * @return Subject KeyID
     * @throws com.soltato.dstoolkit.exception.DSToolkitException DSToolkit API가 작업에 실패 했을 경우 발생한다.
     */
    public String getSubjectKeyID() throws DSToolkitException
    {
        int res = _getSubjectKeyID(cert);

        // res is not defined or some error is occurred
        if(res>0) throw new DSToolkitException(errBuff2String());

        return strBuff;
    }

    /**
     * 사용자 인증서로부터 유저의 공개키 정보를 추출한다.
     *
     * @return 해당 사용자 인증서의 공개키와 알고리즘 정보
     * @throws com.soltato.dstoolkit.exception.DSToolkitException DSToolkit API가 작업에 실패 했을 경우 발생한다.
     */
    public PublicKey getSubjectPublicKeyInfo() throws DSToolkitException
    {
        int res = _getSubjectPublicKeyInfo(cert);

        // res is not defined or some error is occurred
        if(res>0) throw new DSToolkitException(errBuff2String());

        // strBuff, strBuff2 and binBuff all come from the one native call and are passed to
        // PublicKey in that order.
        return new PublicKey(strBuff, strBuff2, binBuff);
    }

    /**
     * 사용자 인증서로부터 인증서 버전 정보를 조회한다.
     *
     * @return 해당 인증서의 버전 정보 (integer)
     * @throws com.soltato.dstoolkit.exception.DSToolkitException DSToolkit API가 작업에 실패 했을 경우 발생한다.
     */
    public int getVersion() throws DSToolkitException
    {
        int res = _getVersion(cert);

        // res is not defined or some error is occurred
        if(res>0) throw new DSToolkitException(errBuff2String());

        // Returns intBuff exactly as the native call left it, with no mapping.
        return this.intBuff;
    }

    /**
     * Same default-charset conversion as getHashedR(String, byte[]).
     */
    public void verifyVID(String password, byte[] vid) throws DSToolkitException
    {
        verifyVID(password.getBytes(), vid);
    }

    /**
     * 빈 식별번호로 사용자 인증서의 VID 값과의 유효성을 검증한다.
     *
     * @param vid 검증에 사용할 난수 값
     * @throws com.soltato.dstoolkit.exception.DSToolkitException DSToolkit API가 작업에 실패 했을 경우 발생한다.
     */
    public void verifyVID(byte[] vid) throws DSToolkitException
    {
        // Passes an empty idn straight to the native check, skipping the non-empty checks of the
        // two-argument form. vid is not checked here either.
        int res = _verifyVID(cert,"".getBytes(),vid);

        // res is not defined or some error is occurred
        if(res>0) throw new DSToolkitException(errBuff2String());
    }

    /**
     * 사용자 식별번호와 사용자 인증서의 VID 값과의 유효성을 검증한다.
     *
     * @param password 사용자 식별번호(idn)
     * @param vid 검증에 사용할 난수 값
     * @throws com.soltato.dstoolkit.exception.DSToolkitException DSToolkit API가 작업에 실패 했을 경우 발생한다.
     */
    public void verifyVID(byte[] password, byte[] vid) throws DSToolkitException
    {
        if(password==null || password.length==0)
            throw new DSToolkitException("The idn is empty. You must input a value for it.");
        if(vid==null || vid.length==0)
            throw new DSToolkitException("The random is empty. You must input a value for it.");
        int res = _verifyVID(cert,password,vid);

        // res is not defined or some error is occurred
        if(res>0) throw new DSToolkitException(errBuff2String());
    }

    //Native Method
    private native int _getAIA(byte[] cert);
    private native int _getAuthorityKeyID(byte[] cert);
    private native int _getCRLDP(byte[] cert);
    private native int _getCertPolicy(byte[] cert, boolean policyInfoOID);
    private native int _getHashedR(byte[] cert, byte[] password, byte[] R_0);
    private native int _getIssuerDN(byte[] cert);
    private native int _getKeyUsage(byte[] cert);
    private native int _getNotAfter(byte[] cert);
    private native int _getNotBefore(byte[] cert);
    private native int _getSerialNumber(byte[] cert);
    private native int _getSigAlgName(byte[] cert);
    private native int _getSubjectAltName(byte[] cert);
    private native int _getSubjectAltName_IdentifyData_RealName(byte[] cert);
    private native int _getSubjectDN(byte[] cert);
    private native int _getSubjectKeyID(byte[] cert);
    private native int _getSubjectPublicKeyInfo(byte[] cert);
    private native int _getVersion(byte[] cert);
    private native int _verifyVID(byte[] cert, byte[] password, byte[] vid);
}
