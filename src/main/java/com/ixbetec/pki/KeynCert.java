package com.ixbetec.pki;

import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;

public class KeynCert {
	public static enum CertType {
	    NONE, SIGN, KM 
	}
	private byte[] capubs_der;
	public static final int CERT_SIGN = 1;  // 서명용인증서
	public static final int CERT_KM = 2;    // 등급용인증서
	public static enum Field {
		VERSION,
		SERIAL,
		SIGNATURE_ALGID,
		ISSUER,
		SUBJECT,
		PUBLIC_KEY_ALGID,
		VALID_FROM,
		VALID_TO,
		SIGNATURE,
		SUBJECT_ALT_NAME,
		KEY_USAGE,
		EXT_KEY_USAGE,
		POLICY,
		POLICY_MAPPING,
		BASIC_CONSTRAINT,
		POLICY_CONSTRAINT,
		DISTRIBUTION_POINT,
		AUTHORITY_KEY_ID,
		SUBJECT_KEY_ID,
		PUBLIC_KEY
	};
	
	
	private String errorMsg;

	private String signX509File =null ;
	private String kmX509File = null;
	private String signP8File = null;
	private String kmP8File = null;
	private long signX509 = 0, kmX509 = 0;
	private long signP8inf = 0, kmP8inf = 0;

	private byte[] signDer = null, kmDer = null;

	private String capubs_filename = null;
	private long capubs = 0;

	private String subject = null, issuer = null;
	private String subject_euckr = null;
	private String issuer_euckr = null;
	private String subject_cn, issuer_cn;
	private String real_name = "";
	private
	String serial_hex;
	private String valid_from,valid_to;

	private byte   vid_rand[] = null;
	private byte   p12[] = null;

	private long ck = 0;

	private CrldpExt crldp[] = null;
	private AuthInfoExt aia = null;
	private String ski = null;
	private AuthKIExt aki = null;
	private PolicyInfoExt cps[] = null;

	private int reasonCode = -1;	// 인증서 폐지 사유

	private native int cert_free_();
	private native int key_free_();
	private native int ck_free_();

	private native int setWithP12_(byte[] p12, String password);
	private native int loadCertFile(int type, String filename);
	private native int loadKeyFile(int type, String filename, String password);
	private native int loadCertBase64(int type, String cert);
	private native int loadCertBinary(int type, byte[] pCert); 
	private native int loadCaPubs(String capubs_filename);
	
	private native int exportP12_(String cn, String p12Password);
	private native int checkVID_(String serial, byte[] rand);
	private native int isvalid_();

	private static native void initIDs();
	private static final Exception UnsupportedEncodingException;
	static {
		initIDs();
		UnsupportedEncodingException = null;
	}
	
	public KeynCert(String[] x509, String[] p8, String capubs) throws UnsupportedEncodingException
	{
		if( x509[0] != null && x509[0].length() > 0 ) {
			signX509File = x509[0];
			loadCertFile(CertType.SIGN.ordinal(), x509[0]);
		if(subject != null) subject_euckr = new String(subject.getBytes("UTF-8"), "EUC-KR");
		if(issuer != null) issuer_euckr = new String(issuer.getBytes("UTF-8"), "EUC-KR");	}
		if( p8[0] != null && p8[0].length() > 0 )
	    	signP8File = p8[0];
		if( x509[1] != null && x509[1].length() > 0 ) {
			kmX509File = x509[1];
			loadCertFile(CertType.KM.ordinal(), x509[1]);
	    }
		if( p8[1] != null && p8[1].length() > 0 )
	    	kmP8File = p8[1];
		if( capubs.length() > 0 ) {
			this.capubs_filename = capubs;
			loadCaPubs(capubs);
		}
	}
	
	public KeynCert( String x509filename ) throws Exception
	{
		kmX509File = x509filename;
		int err = loadCertFile(CertType.KM.ordinal(), x509filename);
		if( err == 3 )
			throw new FileNotFoundException(x509filename);
		if( err == 2 )
			throw new Exception("decoding error");
		
		if(subject != null) subject_euckr = new String(subject.getBytes("UTF-8"), "EUC-KR");
		if(issuer != null) issuer_euckr = new String( issuer.getBytes("UTF-8"), "EUC-KR");
		
		
	}

	public KeynCert()
	{

	}
	
	public boolean checkVID(String vid)
	{
		if (vid_rand == null || vid_rand.length < 1)
		{
			errorMsg=new String("cert does not have VID");
			return false;
		} 
		return (checkVID_(vid, vid_rand) == 0)?true:false;
	}

	/**
	 * 개인키를 Decrypt 한다.
	 * @param password 개인키 비밀번호
	 * @return 성공-0 에러-0 이외의 값
	 */
	public int decryptKeyFile( String password )
	{
		int err = 0;
		if( signP8inf == 0 && signP8File != null )
			err = loadKeyFile(CertType.SIGN.ordinal(), signP8File, password);
		if( err != 0 ) return err;
		if( kmP8inf == 0 && kmP8File != null )
			err = loadKeyFile(CertType.KM.ordinal(), kmP8File, password);
		return err;
	}

	/**
	 * PKCS #12 형태로 서명용과 등급발급용 정보를 Export 한다.
	 * @param p12passwd PKCS #12 형태의 비밀번호
	 * @return 성공 - PKCS #12 형태의 Base64값	실패-빈 문자열
	 */
	public String exportP12(String p12passwd)
	{
		String rc = "";
		if( decryptKeyFile(p12passwd) != 0 ) return rc;
		int ret = exportP12_(subject_cn, p12passwd);
		if( ret != 0 ) return rc;
		rc = PKISession.b64encode(p12);
		return rc;
	}

	/**
	 * PKCS #12 형태로 서명용과 등급발급용 정보를 Export 한다.
	 * @param keyPass 개인키 비밀번호
	 * @param p12passwd PKCS #12 형태의 비밀번호
	 * @return 성공 - PKCS #12 형태의 Base64값	실패-빈 문자열
	 */
	public String exportP12( String keyPass, String p12passwd )
	{
		String rc = "";
		if( signP8inf == 0 && signP8File != null && signP8File.length()>0 )
			if( decryptKeyFile(keyPass) != 0 ) return rc;
		int ret = exportP12_(subject_cn, p12passwd);
		if( ret != 0 ) return rc;
		rc = PKISession.b64encode(p12);
		return rc;
	}

	@Override
	public void finalize() throws Throwable {
		cert_free_();
		key_free_();
		ck_free_();
		super.finalize();
	}

	public int getAiaCnt() { return (aia!=null)?aia.count():0; }

	public String getAiaValue( int idx )
	{
		return (aia!=null)?aia.getLocation(idx):"";
	}
	
	/**
	 * 구간 미정의
	 * @return
	 */
	public String getCategory() {
		String cat = null;
		 
		if(cps == null) return cat;
		cat =PkiStringDB.getPolicy(cps[0].getPolicyID());
		
		return cat;
	}

	public String getCertInfo(Field cset) {
		return null;
	}

	public String getCrldp( int idx )
	{
		if( idx >= crldp.length ) return "";
		return ( crldp[idx].dp.length() > 0 )?crldp[idx].dp:"";
	}

	public int getCrldpCnt() { return crldp.length; }
	/**
	 * 에러 메시지를 반환한다.
	 */
	public String getError() { return errorMsg; }

	/**
	 * 인증서 발급기관명을 반환한다.
	 * @param ksc5601 EUC-KR(KSC5601)로
	 * @return
	 */
	public String getIssuer(boolean ksc5601)  throws UnsupportedEncodingException{
		String issuer_rc = null;
		
		if(ksc5601){
			if(issuer_euckr == null)  issuer_euckr = new String( issuer.getBytes("UTF-8"), "EUC-KR");
			issuer_rc =issuer_euckr;
		}else
			issuer_rc = issuer;
		return issuer_rc;
	}

	/**
	 * 발급자 아이디를 반환한다.
	 * @return
	 */
	public String getIssuerCN() { return issuer_cn; }

	/**
	 * 발급자를 알수 있는 아이디를 반환한다.
	 * @return
	 */
	public String getIssuerCNName() {
		String issuer_id = null;
		
		issuer_id =PkiStringDB.getIssuer(issuer_cn);
		
		return issuer_id; 
	}

	/**
	 * 구간 미정의
	 * @return
	 */
	public String getPolicyOID()
	{
		return (cps!=null)?(cps.length > 0?cps[0].getPolicyID():null):null;
	}
	 
	/**
	 * 구간 미정의
	 * @return
	 */
	public String getPolicyQuali() {
		String qual = "";
		int cnt = cps[0].getQualifiersNum();
		for( int i = 0; i < cnt; i++ )
			qual += cps[0].getQualifier(i) + '\n';
		return qual;
	}
	
	public String getRealName() {
		return real_name;
	}

	/**
	 * 시리얼번호를 ASCII를 반환합니다.
	 * @return
	 */
	public String getSerial()
	{
		return serial_hex;
	}

	public String getSki()
	{
		return ski;
	}
	/**
	 * 인증서 사용자 이름을 반환한다.
	 * @param ksc5601 EUC-KR(KSC5601)로
	 * @return
	 */
	public String getSubject(boolean ksc5601)  throws UnsupportedEncodingException {
		String subject_rc = null;
		if(ksc5601){
			if(subject_euckr == null)  subject_euckr = new String( subject.getBytes("UTF-8"), "EUC-KR");
			subject_rc =subject_euckr;
		}else
			subject_rc = subject;
		return subject_rc;
	}

	/**
	 * 사용자를 구별 할 수 있는 아이디를 반환한다.
	 * @return
	 */
	public String getSubjectCN() { return subject_cn; }
	/**
	 * 구간 미정의
	 * @return
	 */
	public String getVIDRand() {
		return new String(vid_rand);
	}

	/**
	 * 인증서 유효기간 시작 연/월/일 정보를 반환한다.
	 * @return
	 */
	public String getValidFrom()
	{
		return valid_from;
	}

	/**
	 * 인증서 유효기간 종료 연/월/일 정보를 반환한다.
	 * @return
	 */
	public String getValidTo()
	{
		return valid_to;
	}
	
	
	public boolean	isValid() {
		return (isvalid_() == 0)?true:false;
	}
	
	/**
	 * Base64 형태로 된 인증서를 설정한다.
	 * @param type
	 * @param bcert
	 * @return
	 */
	public int setBase64Cert(int type, String bcert)
	{
		return loadCertBase64(type, bcert);
	}

	/**
	 * Binary 형태로 된 인증서를 설정한다.
	 * @param type
	 * @param signDer
	 * @return
	 */
	public int setCertBinary(int type, byte[] signDer)
	{
		return loadCertBinary(type, signDer);
	}

	/**
	 * PKCS#12 형태의 데이터를 가지고 인증서 정보를 설정한다.
	 * @param p12data PKCS#12 형태의 데이터
	 * @param p12passwd PKCS#12 형태의 비밀번호
	 * @return
	 */
	public int setWithP12(String p12data, String p12passwd)
	{
		p12 = PKISession.b64decode(p12data);
		return setWithP12_(p12, p12passwd);
	}

	/**
	 * PKCS#12 형태의 데이터를 가지고 인증서 정보를 설정한다.
	 * @param p12data PKCS#12 형태의 데이터
	 * @param p12passwd PKCS#12 형태의 비밀번호
	 * @return
	 */
	public int setWithP12(byte[] p12data, String p12passwd)
	{
		return setWithP12_(p12data, p12passwd);
	}

}
