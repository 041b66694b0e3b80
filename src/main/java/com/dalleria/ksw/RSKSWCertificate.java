package com.dalleria.ksw;

import com.dalleria.crypto.KSHex;
import com.dalleria.crypto.KSHmacSha;
import com.dalleria.crypto.KSNative;
import com.dalleria.crypto.KSPkcs8Util;
import com.dalleria.crypto.KSSha1;
import com.dalleria.crypto.KSSha2;
import com.dalleria.crypto.KSX509Util;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 인증서와 키스토어 정보 저장 및 관련 정보 획득 <br>
 * 인증서 기본 정보 (버젼,alg,발급처,일련번호 등등)
 */
public final class RSKSWCertificate {

	// ===========================================================================
	// Types
	// ===========================================================================

	/**
	 * 인증서 유효성 판별 Mode
	 */
	public static final int RSKSWConstCertExpModeEXPIRED = -1;

	public static final int RSKSWConstCertExpModeALMOST = 0;

	public static final int RSKSWConstCertExpModeNORMAL = 1;


	private String notAfterDate;    // 유효기간 만료일자

	private String subjectCn;       // CN

	public RSKSWPrivateKey[] keys;

	private String issuerCn;        // ISSUER DN의 CN

	private String policy;          // 정책

	protected int state = 0;

	KSX509Util x509Util = null;     // 인증서 유틸 객체

	private byte[] certData;        // 캐쉬된 인증서 데이터

	private String dirPath;			// 스토리지 인증서 패치파일들이 들어있는 디렉토리 패치

	private String certPath;		// 인증서 패치

	private String keyPath;			// 키 패치

	private byte[] certHash;		// 인증서 해시값

	private byte[] keyData;

	// ===========================================================================
	// Construct & Destroy
	// ===========================================================================

	/**
	 * 디렉토리로부터 인증서와 키 경로를 구성하는 생성자
	 * @param certData
	 * @param directory
	 * @throws RSKSWException
	 */
	public RSKSWCertificate(byte[] certData, String directory) throws RSKSWException {
		this.certData = certData;
		this.x509Util = new KSX509Util(certData);
		if (directory != null && directory.length() > 0) {
			this.dirPath = directory;
			if (keyPath == null) keyPath = directory + KSHmacSha.decodeString("");
			if (certPath == null) certPath = directory + RSKSWSidManager.decodeString("");
		}

		// 해시값 계산
		KSSha1 sha = new KSSha1();
		certHash = sha.digest(certData);
	}

	/**
	 * 인증서와 키 경로를 직접 지정하는 생성자
	 *
	 * @param certData 인증서
	 * @param baseDir 디렉토리
	 * @param certFileName 인증서 파일 경로
	 * @param keyFileNmae 키 파일 경로
	 * @throws RSKSWException
	 */
	public RSKSWCertificate(byte[] certData, String baseDir, String certFileName, String keyFileNmae) throws RSKSWException {
		this.certData = certData;
		this.x509Util = new KSX509Util(certData);
		this.dirPath = baseDir;
		this.certPath = certFileName;
		this.keyPath = keyFileNmae;

		// 해시값 계산
		KSSha1 sha = new KSSha1();
		certHash = sha.digest(certData);
	}

	public RSKSWCertificate(byte[] certData, byte[] keyData, String directory) throws RSKSWException {
		this.certData = certData;
		this.keyData = keyData;
		this.x509Util = new KSX509Util(certData);
		if (directory != null && directory.length() > 0) {
			this.dirPath = directory;
		}
		// 해시값 계산
		KSSha1 sha = new KSSha1();
		certHash = sha.digest(certData);
	}

	// ===========================================================================
	// 인증서와 키스토어에 대한 금고 액세스 함수들
	// ===========================================================================

	/**
	 * OID에 해당하는 암호화된 개인키 정보 제거
	 *
	 * @param oid OID
	 * @throws RSKSWException
	 */
	@SuppressWarnings("unused")
	protected byte[] deleteEncryptedPrivateKeyInfo(int oid) 
		throws RSKSWException {
		
		byte[] newKeyData = null;
		
		newKeyData = KSNative.getInstance().delEncryptedPrivateKeyInfo(this.getKeyData(), oid);
		
		return newKeyData;
	}

	/**
	 * 암호화된 개인키 정보 추가
	 *
	 * @param curOid OID
	 * @param newPrivKey 개인키
	 * @param newOid OID
	 * @param newPwd 패스워드
	 * @param refValue
	 * @throws RSKSWException
	 */
	@SuppressWarnings("unused")
	protected byte[] addEncryptedPrivateKeyInfo(int curOid, byte[] newPrivKey, int newOid, byte[] newPwd, String refValue) 
		throws RSKSWException {
		
		byte[] newKeyData = null;
		
		newKeyData = KSNative.getInstance().addEncryptedPrivateKeyInfo(this.getKeyData(), newPrivKey, curOid, newPwd, newOid, refValue);
		
		return newKeyData;
	}

	/**
	 * 키 데이터에 포함된 OID 리스트를 반환
	 * 
	 * @return OID 정수형 리스트
	 * @throws RSKSWException
	 */
	@SuppressWarnings("unused")
	protected int[] getOidList() throws RSKSWException {
		int[] oidList = null;
		
		oidList = KSNative.getInstance().getOidList(this.getKeyData());
		
		return oidList;
	}

	// ===========================================================================
	// private 암호화 키 관련 메소드들 -------------------------------------- 끝
	// ===========================================================================

	// ===========================================================================
	// public functions 인증서의 각종 정보 얻어오는 메소드들 ↓↓
	// ===========================================================================
	
	/**
	 * 사용자가 입력한 비밀번호가 인증서와 매칭되는지 확인
	 * 
	 * @param pwdBuf
	 * @return
	 */
	public boolean checkPassword(byte[] pwdBuf) {
		boolean check = false;
		try {
			check = (new KSPkcs8Util()).checkPwd(this.getKeyData(), pwdBuf);
		} catch (RSKSWException ex) {
			RSKSWLog.printStackTrace(ex);
			check = false;
		}
		return check;
	}

	/**
	 * 인증서의 data 를 반환
	 * 
	 * @return 인증서 바이트 값
	 */
	public byte[] getCertData() {
		String certFilePath = this.getCertPath();
		if (certFilePath != null && this.certData == null) {
			try {
				this.certData = RSKSWUtils.readFile(certFilePath);
			} catch (IOException ex) {
				return null;
			}
		}
		return this.certData;
	}

	/**
	 * 인증서의 해쉬값을 반환
	 * 
	 * @return 해쉬값
	 */
	public String getCertHashHex() {
		return KSHex.encodeLower(this.certHash);
	}

	public String getCertHashHex_sha2() {
		if (this.certData == null) return null;

		KSSha2 libSHA256 = new KSSha2();
		byte[] cert_hash = new byte[32];

		try {
			cert_hash = libSHA256.digest(this.certData);
		} catch (RSKSWException e) {
			e.printStackTrace();
		}

		String keyVal = KSHex.encodeLower(cert_hash);

		return keyVal;
	}

	/**
	 * 바이너리 인증서 파일의 경로 반환<br>
	 * GPKI 인증서가 아니면 디렉토리 경로에 SID 규칙을 적용하여 인증서 이름을 붙임
	 * 
	 * @return 인증서 파일 경로
	 */
	public String getCertPath() {
		try{
			if ((this.certPath == null || this.certPath.contains("")) && !isGPKI()) {
				if (this.dirPath != null && this.dirPath.length() > 0) {
					return this.dirPath + RSKSWSidManager.decodeString("");
				}
			}
		}catch(RSKSWException e){
			return this.certPath;
		}

		return this.certPath;
	}

	/**
	 * 인증서가 보관된 디렉토리의 경로를 반환하는 메소드
	 * 
	 * @return 인증서와 키파일이 보관된 경로
	 */
	public String getDirPath() {
		return this.dirPath;
	}

	/**
	 * E1 데이터 획득
	 * 
	 * @param oid OID
	 * @return E1 데이터, 파일이 없으면 null
	 */
	public byte[] getE1Data(int oid) throws RSKSWException {
		String path = getE1Path(oid);
		if (RSKSWUtils.existFile(path)) {
			try {
				return RSKSWUtils.readFile(path);
			} catch (IOException ex) {
				RSKSWLog.printStackTrace(ex);
				return null;
			}
		}

		return null;
	}

	/**
	 * E1 데이터 패스 반환
	 * 
	 * @param oid OID
	 * @return E1 데이터 패스
	 * @throws RSKSWException oid 가 0 인 경우
	 */
	public String getE1Path(int oid) throws RSKSWException {
		if (oid == 0) {
			throw new RSKSWException(-8076);
		}
		return getPinBioDataPath(oid);
	}

	/**
	 * 인증서의 발급사 DN의 CN 부분만 반환
	 * 
	 * @return 인증서의 발급사 DN의 CN 부분만
	 */
	public String getIssuerCn() {
		this.issuerCn = this.x509Util.getIssuerNameOnly();
		return this.issuerCn;
	}

	/**
	 * 인증서의 발급사 DN 전체를 String으로 반환
	 * 
	 * @return 발급사 DN 문자열
	 */
	public String getIssuerDn() {
		return this.x509Util.getIssuerDn();
	}

	/**
	 * 인증서의 발급사 DN의 O or OU 정보 반환
	 * 
	 * @return 인증서의 발급사 DN의 O or OU 정보
	 */
	public String getIssuerOrg() {
		try {
			this.issuerCn = this.x509Util.getIssuerOrg();
		} catch (UnsupportedEncodingException ex) {
			this.issuerCn = "";
		}
		return this.issuerCn;
	}

	/**
	 * 키 파일을 읽어 키 데이터를 반환
	 * 
	 * @return 키파일 바이트값
	 */
	public byte[] getKeyData() {
		String path = this.getKeyPath();
		byte[] keyData = null;

		if (this.keyData != null) return this.keyData;
		if (RSKSWCertManager.isMultiAuthnrMode(RSKSWCertManager.getCertPwdMode().getId())) {
			path = this.getDirPath() + RSKSWCertManager.MULTI_AUTHNR_KEY_FILE(RSKSWCertManager.getCertPwdMode().getId());
		}

		if (RSKSWUtils.existFile(path)) {
			try {
				keyData = RSKSWUtils.readFile(path);
			} catch (IOException ex) {
				RSKSWLog.printStackTrace(ex);
				keyData = null;
			}
		}

		if (RSKSWCertManager.isKeyInfoByOidMode(RSKSWCertManager.getCertPwdMode().getId())) {
			if (RSKSWCertManager.getOidByCertPwdMode(RSKSWCertManager.getCertPwdMode()) > 0) {
				try {
					keyData = KSNative.getInstance().getEncryptedPrivateKeyInfoByOid(keyData, RSKSWCertManager.getOidByCertPwdMode(RSKSWCertManager.getCertPwdMode()));
					if (keyData != null && keyData.length > 0) return keyData;
				} catch (RSKSWException e) {
					return null;
				}
			}
		}

		return keyData;
	}

	/**
	 * KM 키 데이터 반환
	 */
	public byte[] getKmKeyData() {
		String km_path = null;
		byte[] keyData = null;

		try {
			if (this.isGPKI()) {
				km_path = this.dirPath + RSKSWSidManager.decodeString("") + this.getSubjectCn() + KSHmacSha.decodeString("");
			} else {
				km_path = this.dirPath + RSKSWSidManager.decodeString("");
			}
		} catch (RSKSWException e) {
			e.printStackTrace();
		}

		if (RSKSWUtils.existFile(km_path)) {
			try {
				keyData = RSKSWUtils.readFile(km_path);
			} catch (IOException e) {}
		}

		return keyData;
	}

	/**
	 * KM 인증서 데이터 반환
	 */
	public byte[] getKmCertData() {
		String km_path = null;
		byte[] certData = null;

		try {
			if (this.isGPKI()) {
				km_path = this.dirPath + RSKSWSidManager.decodeString("") + this.getSubjectCn() + KSHmacSha.decodeString("");
			} else {
				km_path = this.dirPath + RSKSWSidManager.decodeString("");
			}
		} catch (RSKSWException e) {
			e.printStackTrace();
		}


		if (RSKSWUtils.existFile(km_path)) {
			try {
				certData = RSKSWUtils.readFile(km_path);
			} catch (IOException e) {}
		}

		return certData;
	}

	/**
	 * private key의 path를 반환
	 * sid 규칙을 통해 생성된 경로 또는 설정한 경로로 반환된다.
	 * 
	 * @return private key의 path
	 */
	public String getKeyPath() {
		try{
			if ((this.keyPath == null || this.keyPath.contains("")) && !isGPKI()) {
				if (this.dirPath != null && this.dirPath.length() > 0) {
					return this.dirPath + KSHmacSha.decodeString("");
				}
			}
		}catch(RSKSWException e){
			return this.keyPath;
		}

		return this.keyPath;
	}

	/**
	 * 유효기간의 말일시를 획득
	 * 
	 * @return 년월일
	 */
	public String getNotAfter() {
		return this.x509Util.getDateAfter(3);
	}

	/**
	 * 유효기간의 말일 시간 반환
	 * 
	 * @return 유효기간의 말일 시간
	 */
	public String getNotAfterDate() {
		this.notAfterDate = this.x509Util.getDateAfter(1);
		return this.notAfterDate;
	}

	/**
	 * 유효기간의 시작시 획득
	 * 
	 * @return 년월일
	 */
	public String getNotBefore() {
		return this.x509Util.getDateBefore(3);
	}

	/**
	 * 이벤트 값에 따른 PIN/생체 데이터 파일 경로 반환
	 *
	 * @param event
	 * @return 생체바이트정보 패스
	 */
	public String getPinBioDataPath(int event) {
		String km_path = this.getDirPath() + KSHmacSha.decodeString("");

		int value = ((event - 25856) & 0xff);
		RSKSWLog.e(RSKSWSidManager.decodeString(""), KSHmacSha.decodeString("")
			+ String.format(RSKSWSidManager.decodeString(""), event, 25856, event - 25856, value));
		if(event == 25865){
			km_path	+= RSKSWSidManager.decodeString("");
		}else {
			km_path	+= String.format(KSHmacSha.decodeString(""), value);
		}

		return km_path;
	}

	/**
	 * 인증서의 정책값 획득, 실패하면 디렉토리 경로로 판단
	 * 
	 * @return 정책값
	 */
	public String getPolicy() {
		try {
			this.policy = this.x509Util.getPolicy();
			if (this.policy == null) {
				throw new Exception();
			}
		} catch (Exception ex) {
			this.policy = dirPath.indexOf("") != -1 ? "" : "";
		}
		return this.policy;
	}

	/**
	 * 인증서의 정책 OID 획득
	 * 
	 * @return 인증서의 정책 OID
	 */
	public String getPolicyOid() {
		return this.x509Util.getPolicyOID();
	}

	/**
	 * 인증서 내의 공개키 바이트 값을 반환
	 * 
	 * @return 공개키 바이트 값
	 */
	public byte[] getPublicKey() {
		return this.x509Util.getSubjectPublicKey_ByteArray();
	}

	/**
	 * 인증서 내 공개키를 Hex 값으로 반환
	 * 
	 * @return 공개키의 Hex 값
	 */
	public String getPublicKeyHex() {
		return KSHex.encodeLower(this.x509Util.getSubjectPublicKey_ByteArray());
	}

	/**
	 * 인증서의 일련번호를 반환
	 * 
	 * @return 인증서의 일련번호
	 */
	public String getSerialNumber() {
		return this.x509Util.getSerialNumberHex();
	}

	/**
	 * 인증서 알고리즘 반환
	 * 
	 * @return 인증서 알고리즘
	 */
	public String getSignatureAlgorithm() {
		return this.x509Util.getSignatureAlgorithm();
	}
	/**
	 * 인증서의 사용자 DN의 CN 부분만 반환
	 * 
	 * @return 인증서의 사용자 DN의 CN 부분만
	 */
	public String getSubjectCn() {
		this.subjectCn = this.x509Util.getSubjectNameOnly();
		return this.subjectCn;
	}

	/**
	 * 사용자 Subject DN 의 String 값 반환
	 * 
	 * @return 사용자 Subject DN 의 String 값
	 */
	public String getSubjectDn() {
		return this.x509Util.getSubjectDn();
	}

	public String getSubjectDnHash() {
		if (this.certData != null) {
			
			byte[] cert_hash;
			KSSha2 sha2 = new KSSha2();
			try {
				cert_hash = sha2.digest(getSubjectDn().getBytes());
				return KSHex.encodeLower(cert_hash);
			} catch (RSKSWException e) {
				RSKSWLog.printStackTrace(e);
			}
		}
		
		return null;
	}

	/**
	 * 인증서 버젼을 String 값으로 반환
	 * 
	 * @return 인증서 버젼을 String 값
	 */
	public String getVersion() {
		return this.x509Util.getVersion();
	}

	/**
	 * 인증서의 VID 메시지 반환
	 * 
	 * @return VID 메시지
	 */
	public byte[] getVid() {
		return this.x509Util.getVidMsg();
	}

	/**
	 * 간편비밀번호 사용 여부 반환
	 * 
	 * @return 간편비밀번호 사용 여부
	 */
	public boolean isBioPin() {
		String e1Path = this.getPinBioDataPath(25865);
		if (e1Path != null) {
			return new File(e1Path).exists();
		}
		return false;
	}

	/**
	 * 인증서의 만료 정보 반환
	 * 
	 * @return 만료 정보
	 * @see RSKSWCertificate#RSKSWConstCertExpModeEXPIRED <br>
	 *      RSKSWCertificate#RSKSWConstCertExpModeALMOST <br>
	 *      RSKSWCertificate#RSKSWConstCertExpModeNORMAL
	 */
	public int isExpired() {
		long expire = 0L;
		long cap_limit = 2678400000L;
		GregorianCalendar date = null;
		final long modulo = (1000l * 60 * 60 * 24);
		int yyyy;
		int mm;
		int dd;
		int hh;
		int mi;
		int ss;
		
		String date_s = this.x509Util.getDateAfter(0);
		
		if (date_s.length() == 15) {
			yyyy = Integer.parseInt(date_s.substring(0,4));
			mm = Integer.parseInt(date_s.substring(4,6)) - 1;
			dd = Integer.parseInt(date_s.substring(6,8));
			hh = Integer.parseInt(date_s.substring(8,10));
			mi = Integer.parseInt(date_s.substring(10,12));
			ss = Integer.parseInt(date_s.substring(12,14));
		} else {
			yyyy = Integer.parseInt(KSHmacSha.decodeString("") + date_s.substring(0,2));
			mm = Integer.parseInt(date_s.substring(2,4)) - 1;
			dd = Integer.parseInt(date_s.substring(4,6));
			hh = Integer.parseInt(date_s.substring(6,8));
			mi = Integer.parseInt(date_s.substring(8,10));
			ss = Integer.parseInt(date_s.substring(10,12));
		}
		
		date = new GregorianCalendar(yyyy, mm, dd);
		date.set(Calendar.HOUR_OF_DAY, hh);
		date.set(Calendar.MINUTE, mi);
		date.set(Calendar.SECOND, ss);
		
		expire = date.getTimeInMillis();
		
		if (hh < 9) { // 9시 이전이면 유효기간은 다음날로 처리
			expire += 86400000l;
		}
		
		long today = (new GregorianCalendar()).getTimeInMillis();
		
		if (expire - today < 0) return RSKSWConstCertExpModeEXPIRED;
		
		// 만료일 당일 23:59:59.999 (UTC+9) 기준으로 남은 기간 계산
		expire = (expire/modulo) * modulo + 54000000 - 1;
		expire = expire - today;
		
		if (expire < cap_limit) return RSKSWConstCertExpModeALMOST;
		
		return RSKSWConstCertExpModeNORMAL;
	}

	/**
	 * GPKI 인증서 여부
	 *
	 * @return
	 * @throws RSKSWException
	 */
	public boolean isGPKI() throws RSKSWException {
		// 인증서 Param 설정
		KSX509Util x509param = new KSX509Util(this.certData);
		// GPKI 인증서 여부 Check
		return x509param.isGPKI();
	}

	/**
	 * 인증서가 인증기관 폴더 하위에 있는지 확인
	 * 
	 * @return true: 인증기관 폴더 하위, false: 인증기관 폴더 하위가 아님
	 */
	public boolean isInIssuerPath() {
		try {
			return this.dirPath.contains(this.getIssuerOrg());
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * 인증서의 키스토어 파일 존재 여부 확인
	 * 
	 * @return true: 존재, false: 찾을 수 없음
	 */
	public boolean isKeyFileExist() {
		String keyPath = getKeyPath();
		if (keyPath == null) return false;
		return (new File(keyPath)).isFile();
	}

	/**
	 * 로컬에서 생성된 키가 존재 여부 반환
	 * 
	 * @return 로컬에서 생성된 키 존재 여부
	 */
	public boolean isLocalBio() {
		File dir = new File(this.dirPath);
		File[] e1files = dir.listFiles();
		if (e1files == null) return false;
		for (int i = 0; i < e1files.length; i++) {
			if (e1files[i].getName().startsWith(KSHmacSha.decodeString(""))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 유효한 인증서 포멧인지 여부 확인 버전, 발급자 DN, Alg, Policy 별도 처리
	 * 
	 * @return 유효한 인증서 포멧이면 true
	 */
	public boolean isValidFormat() {
		try {
			this.getIssuerDn();
			this.getSubjectDn();
			this.getVersion();
			this.getSignatureAlgorithm();
			this.getPolicy();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	// ===========================================================================
	// public functions 인증서 유틸리티 메소드 ↑↑↑
	// ===========================================================================

	// ============================================================
	// RSKSWPrivateKey Class 계층 ↓↓↓
	// ============================================================
	/**
	 * 인증서 내 개인키
	 */
	public final class RSKSWPrivateKey {
		final RSKSWCertificate owner = RSKSWCertificate.this;
		byte[] blob;
		int index;
	}
}
