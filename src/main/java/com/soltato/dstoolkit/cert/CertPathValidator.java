package com.soltato.dstoolkit.cert;

import com.soltato.dstoolkit.exception.DSToolkitException;
import com.soltato.dstoolkit.exception.RevokedCertException;
import com.soltato.dstoolkit.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;

/**
 * <p>PKI 경로/유효성 검증을 위한 기능을 제공하는 클래스</p>
 */
public class CertPathValidator 
{
	/** 전체 경로 검증 (기본) */
	public static final int CERT_VERIFY_FULL_PATH = 1;
	/** 사용자 인증서만 유효성 검증 */
	public static final int CERT_VERIFY_ONLY_USER = 4;
	/** 서명 검증 */
	public static final int CERT_VERIFY_SIGNATURE = 256;
	/** 유효성 검사(시간 검사만) */
	public static final int CERT_VERIFY_VALIDITY = 512;
	/** 서명용 인증서 */
	public static final int CERT_SIGN = 1;
	/** 암호화용 인증서 */
	public static final int CERT_KM = 2;
	
	/** 폐지 여부를 확인하지 않는다. (기본) */
	public static final int REVOKE_CHECK_NONE = 0;
	/** ARL(Authority Revoke List)을 사용하여 폐지 여부 확인 */
	public static final int REVOKE_CHECK_ARL = 1;
	/** CRL(Certificate Revoke List)을 사용하여 폐지 여부 확인 */
	public static final int REVOKE_CHECK_CRL = 2;
	
	//Variable
	public int verifyRange = 0;
	/**
	 * Flags combine with bitwise OR, so REVOKE_CHECK_ARL | REVOKE_CHECK_CRL is 3. Of the
	 * constructors, only the String one turns revocation checking on.
	 */
	public int revokationCheck = REVOKE_CHECK_NONE;
	public boolean useCache = true;
	public byte[] errBuff;
	
	/**
	 * Both arrays start null: rootCerts through the initializer, caCerts by default. Each is
	 * created on its first add.
	 */
	public String[] caCerts,rootCerts = null;
	/**
	 * Both counts start at 0, and each is the number of filled slots in its array.
	 */
	public int caCertCnt,rootCertCnt = 0;
	/**
	 * The default and int constructors leave this empty. Only validate(int, X509Certificate)
	 * passes it to native code.
	 */
	public String confFilePath = "";

	//Constructor Method
	/**
	 * <p>
	 * CertPathValidator 생성자.<br>
	 * verifyRange의 기본값은 CERT_VERIFY_FULL_PATH이다.
	 * </p>
	 * @see com.soltato.dstoolkit.cert.CertPathValidator#CertPathValidator(int)
	 */
	public CertPathValidator()
	{
		this.verifyRange = CERT_VERIFY_FULL_PATH;
	}
	
	/**
	 * <p>
	 * CertPathValidator 생성자<br>
	 * 검증에 사용할 설정 파일 경로를 지정한다.
	 * </p>
	 * <p>
	 * verifyRange는 CERT_VERIFY_FULL_PATH로 설정된다.<br> 
	 * revokationCheck는 ARL과 CRL을 모두 확인하도록 설정된다.<br>
	 * useCache의 기본값은 true이다.
	 * </p>
	 * @param confFilePath 설정 정보가 존재하는 파일 경로
	 * @throws com.soltato.dstoolkit.exception.DSToolkitException DSToolkit API가 작업에 실패 했을 경우 발생한다.
	 */
	public CertPathValidator(String confFilePath) throws DSToolkitException
	{
	    if(confFilePath==null || confFilePath.length()==0)
	        throw new DSToolkitException("The confFilePath is empty. You must input a value for it.");
	    this.confFilePath = confFilePath;
		this.verifyRange = CERT_VERIFY_FULL_PATH;
		this.revokationCheck = REVOKE_CHECK_ARL | REVOKE_CHECK_CRL;
	}
	
	/**
	 * Leaves revokationCheck at REVOKE_CHECK_NONE and confFilePath empty.
	 */
	public CertPathValidator(int verifyRange)
	{
		this.verifyRange = verifyRange;
	}
	//Method	
    /**
     * addTrustedRootCert()로 추가한 신뢰할 만한 루트 인증서를 기준으로 인증서를 검증한다.
     *
     * @param purpose 용도 (CERT_SIGN, CERT_KM)
     * @param cert 검증할 인증서
     * @throws com.soltato.dstoolkit.exception.DSToolkitException            DSToolkit API가 작업에 실패 했을 경우 발생한다.
     * @throws com.soltato.dstoolkit.exception.RevokedCertException          폐지된 인증서일 경우 발생한다.
     * @throws CertificateExpiredException      만료된 인증서일 경우 발생한다.
     * @throws CertificateNotYetValidException  아직 유효하지 않은 인증서 일 경우 발생한다.
     */
    public void validate(int purpose, X509Certificate cert) throws DSToolkitException, RevokedCertException, CertificateExpiredException, CertificateNotYetValidException
    {
        if(cert==null)
            throw new DSToolkitException("The cert is null. You must input a value for it.");
        
        //Verify Cert
        if(rootCertCnt==0)
        	throw new DSToolkitException("You must set trust root cert.");
        
        // A result of 0 or below passes. A positive code is an error whose text is taken from
        // errBuff.
        int res = _verify(confFilePath, rootCerts, rootCertCnt, verifyRange, useCache, revokationCheck, purpose, cert.getCert());
        // res is not defined or some error is occurred
        if(res>0)
        {
        	// 1525 maps to RevokedCertException and 1518 to one of two time exceptions. Every
        	// other positive code becomes a DSToolkitException.
        	switch(res)
        	{
	            case 1525: //The certificate was revoked.
	            	throw new RevokedCertException(errBuff2String());
	            case 1518: //The certificate does not yet valid. or is expired.
	            	// The message text decides between expired and not yet valid. It is first
	            	// searched for the KSC5601 word below, then for "expired" ignoring case; no
	            	// match means not yet valid.
	            	int i=-1;
	                try
	                {
	                    byte[] tmp = {(byte)(0xb8),(byte)(0xb8),(byte)(0xb7),(byte)(0xe1)}; //'만료'
	                    String exp = new String(tmp,"KSC5601");
	                    i = errBuff2String().indexOf(exp);
	                }
	                catch(UnsupportedEncodingException e)
	                {
	                }
	                // String compare.
	                if(i==-1)
	                	i = errBuff2String().toLowerCase().indexOf("expired");
	                if(i>=0)
	                	throw new CertificateExpiredException(errBuff2String());
	                else
	                	throw new CertificateNotYetValidException(errBuff2String());
	            default:
	            	throw new DSToolkitException(errBuff2String());
        	}
        }
    }
    
    /**
     * addCACert()로 추가한 CA 인증서를 사용하여 인증서를 검증한다.
     * <p>
     * 검증 범위가 CERT_VERIFY_ONLY_USER가 아니면 CA 인증서를 하나 이상 추가해야 한다.
     *
     * @param cert 검증할 인증서
     * @throws com.soltato.dstoolkit.exception.DSToolkitException            DSToolkit API가 작업에 실패 했을 경우 발생한다.
     * @throws com.soltato.dstoolkit.exception.RevokedCertException          폐지된 인증서일 경우 발생한다.
     * @throws CertificateExpiredException      만료된 인증서일 경우 발생한다.
     * @throws CertificateNotYetValidException  아직 유효하지 않은 인증서 일 경우 발생한다.
     */
    public void validate(X509Certificate cert) throws DSToolkitException, RevokedCertException, CertificateExpiredException, CertificateNotYetValidException
    {
        if(cert==null)
            throw new DSToolkitException("The cert is null. You must input a value for it.");
        
        //Verify cert
        if(verifyRange!=CertPathValidator.CERT_VERIFY_ONLY_USER && caCertCnt==0)
        	throw new DSToolkitException("You must set ca cert.");
        	
        // Uses the same result codes and exception mapping as validate(int, X509Certificate). This
        // path ignores revokationCheck, useCache and confFilePath.
        int res = _simpleVerify(verifyRange, caCerts, caCertCnt, cert.getCert());
        // res is not defined or some error is occurred
        if(res>0)
        {
        	switch(res)
        	{
	            case 1525: //The certificate was revoked.
	            	throw new RevokedCertException(errBuff2String());
	            case 1518: //The certificate does not yet valid. or is expired.
	            	int i=-1;
	                try
	                {
	                    byte[] tmp = {(byte)(0xb8),(byte)(0xb8),(byte)(0xb7),(byte)(0xe1)}; //'만료'
	                    String exp = new String(tmp,"KSC5601");
	                    i = errBuff2String().indexOf(exp);
	                }
	                catch(UnsupportedEncodingException e)
	                {
	                }
	                // String compare.
	                if(i==-1)
	                	i = errBuff2String().toLowerCase().indexOf("expired");
	                if(i>=0)
	                	throw new CertificateExpiredException(errBuff2String());
	                else
	                	throw new CertificateNotYetValidException(errBuff2String());
	            default:
	            	throw new DSToolkitException(errBuff2String());
        	}
        }
    }
	
	/**
	 * 검증시 적용할 검증 범위를 선언한다.
	 * @param verRng 검증 범위
	 */
	public void setVerifyRange(int verRng)
	{
		this.verifyRange = verRng;
	}

	/**
	 * validate(int, X509Certificate)에서 경로 검증의 기준으로 사용할 신뢰할 만한 루트 인증서를 추가한다.<br>
	 * 최대 10개까지 추가할 수 있다.
	 * @param cert 신뢰할 만한 루트 인증서
	 * @see #validate(int, X509Certificate)
	 * @throws com.soltato.dstoolkit.exception.DSToolkitException DSToolkit API가 작업에 실패 했을 경우 발생한다.
	 */
	public void addTrustedRootCert(X509Certificate cert) throws DSToolkitException
	{
		if (cert == null)
			throw new DSToolkitException(
					"The rootCert is empty. You must input a value for it.");
		// Created on first use with 10 slots, so the 11th add throws. Certificates are stored
		// Base64-encoded and are not de-duplicated, so a repeated certificate takes another slot.
		if (rootCerts == null) 
		{
			rootCerts = new String[10];
			rootCertCnt = 0;
		}
		
		if (rootCertCnt == rootCerts.length)
			throw new DSToolkitException(
					"Can not appoint trusted root certification authority more than "
							+ rootCerts.length);
		
		Base64 b = new Base64();
		rootCerts[rootCertCnt++] = b.encode(cert.getCert());
	}
	
	/**
	 * validate(X509Certificate)에서 참조할 CA 인증서를 추가한다.<br>
	 * 최대 20개까지 추가할 수 있다.
	 * @param cert 검증을 위해 참조할 CA 인증서
	 * @see #validate(X509Certificate)
	 * @throws com.soltato.dstoolkit.exception.DSToolkitException DSToolkit API가 작업에 실패 했을 경우 발생한다.
	 */
	public void addCACert(X509Certificate cert) throws DSToolkitException
	{
		if (cert == null)
			throw new DSToolkitException(
					"The caCert is empty. You must input a value for it.");
		// Same rules as addTrustedRootCert, but with 20 slots.
		if (caCerts == null) 
		{
			caCerts = new String[20];
			caCertCnt = 0;
		}
		
		if (caCertCnt == caCerts.length)
			throw new DSToolkitException(
					"Can not appoint trusted root certification authority more than "
							+ caCerts.length);
		
		Base64 b = new Base64();
		caCerts[caCertCnt++] = b.encode(cert.getCert());
	}

	/**
	 * Takes REVOKE_CHECK_* values, which can be combined with OR. Only validate(int,
	 * X509Certificate) uses it.
	 */
	public void setRevokationCheck(int checkFlag)
	{
		this.revokationCheck = checkFlag;
	}
	
	/**
	 * validate(int, X509Certificate)에서 캐시를 사용할지 여부를 설정한다.
	 * @param use 캐시 사용 여부
	 */
	public void useCache(boolean use)
	{
		this.useCache = use;
	}

    /**
     * Native messages are decoded as KSC5601, falling back to the platform default charset.
     */
    private String errBuff2String()
    {
        try{ return new String(errBuff, "KSC5601"); }
        catch(UnsupportedEncodingException e){ return new String(errBuff); }
    }
    
	//Native Method
	private native int _verify(String confFilePath, String[] rootCerts, int rootCertCnt, int range, boolean useCache, int revokationCheck, int purpose, byte[] cert);
	private native int _simpleVerify(int verifyRange, String[] certs, int certCnt, byte[] cert);
}
