package com.dalleria.ksw;

import android.content.Context;

import com.dalleria.crypto.KSHex;
import com.dalleria.crypto.KSNative;
import com.dalleria.crypto.KSRand;
import com.dalleria.crypto.KSW_EncDecCrypto;

import java.util.ArrayList;

/** 
 * Sid 및 암복호화 관련 데이터 관리자 클래스
 * sid,키,초기화백터 등 중요데이터 보호용 클래스
 */
public final class RSKSWSidManager {
	/** encParam SID인덱스 상수값 */ 
	public static final int SID = 0;
	/** encParam IV인덱스 상수값 */
	public static final int IV = 1;
	/** encParam KEY인덱스 상수값 */
	public static final int KEY = 2;
	/** encParam MACKEY인덱스 상수값 */
	public static final int MACKEY = 3;
	/** encParam DUMMY인덱스 상수값 */	
	public static final int DUMMY = 4;
	/**	encParam 값을 암복호화 해주는 인스턴스 */
	private KSW_EncDecCrypto crypto = null;
	/**	암호화한 encParam을 담고있는 ArrayList */
	private ArrayList encParams = null;
	/** RSKSWSidManager 인스턴스 변수 */
	private static RSKSWSidManager instance = null;
	
	/** 
	 * 생성자<br>
	 * @param	context Context
	 */
	private RSKSWSidManager(Context context) throws RSKSWException{
		crypto = new KSW_EncDecCrypto(context);
	}
	
	
	// 10바이트 난수를 대문자 hex 문자열로 반환한다 (length는 사용하지 않음)
	private String generateRandomHex(int length) throws RSKSWException {
		byte[] pbyRandom = new KSRand().getRand(10);
		return KSHex.encodeUpper(pbyRandom);		
	}
	
	/**
	 * 상용화용 라이브러리에서 복호화시 사용할 문자열 복호화 메서드<br>
	 * @param	str	복호화할 문자열
	 * @return	복호화한 문자열
	 */
	public static String decodeText(String str){
		String decodedText = null;
		char[] rArray = new char[str.length()];
		for(int i=rArray.length-1;i>=0;i--){
			rArray[i] = (char)(str.charAt(i) ^ 0x68);
			if(--i >= 0) rArray[i] = (char)(str.charAt(i) ^ 0x27);			
		}
		decodedText = new String(rArray);
		return decodedText;
	}

	/** decodeText under the names the library's callers use. */
	public static String decodeString(String str){
		return decodeText(str);
	}

	public static String decode(String str){
		return decodeText(str);
	}

	public static String decryptString(String str){
		return decodeText(str);
	}

	/**
	 * RSKSWSidManager의 인스턴스를 반환한다.<br>
	 * @param	context Context
	 * @return	RSKSWSidManager의 유일한 인스턴스
	 */
	public static RSKSWSidManager getInstance(Context context){
		synchronized(RSKSWSidManager.class){
			if(instance == null) {
				try {
					instance = new RSKSWSidManager(context);
				} catch (RSKSWException e) {
					instance = null;
					e.printStackTrace();
				}
			}
			return instance;
		}		
	}
	/**
	 * 체인인증서 검증<br>
	 * @param	cert 인증서
	 * @param	chainCert 체인인증서
	 * @return 검증 결과값
	 */
	public static int verifyChainCert(byte[] cert, byte[] chainCert) {
		return KSNative.getInstance().KSVerifyChain(cert, cert.length, chainCert, chainCert.length);
	}
		
	
	/**
	 * encParams에서 파라미터를 삭제한다.<br>
	 * @return	삭제 성공여부
	 */
	public boolean deleteSid(String sid){
		if(encParams == null || encParams.isEmpty() || encParams.get(SID) == null || ((byte[])encParams.get(SID)).length == 0 ) return true;
		if(sid.equalsIgnoreCase(new String(crypto.simpleDec((byte[])encParams.get(SID))))){
			encParams.removeAll(encParams);
			return true;
		}

		return false;
	}
	
	/**
	 * 임의의 Sid를 생성하여 리턴한다
	 * @param sid 사용하지 않음
	 * @return 생성된 sid String값
	 */	
	public String generateSid(String sid) throws RSKSWException{
		return generateRandomHex(10);
	}
	/**
	 * encParams ArrayList를 반환한다.<br>
	 * @return	encParams ArrayList
	 */
	public ArrayList getEncParams(String sid) {
		ArrayList dataList = new ArrayList();		
		if(encParams == null || encParams.size() <= 0) return dataList;
		byte[] data = null;		
		for(int i=0 ; i< encParams.size() ; i++) {
			data = crypto.simpleDec((byte[])encParams.get(i));
			if(i == 0 && sid.compareToIgnoreCase(new String(data)) != 0) { return null; }
			dataList.add(data);
		}
		return dataList;		
	}
	/**
	 * 보안을 위해 리스트를 리셋한다.
	 */
	public void reset() {
		if(encParams != null) encParams.removeAll(encParams);
	}
	/**
	 * encParams ArrayList를 설정한다.<br>
	 * @param	encParams 전체파라미터(sid, iv, key, mac키, dummy)
	 */
	public void setEncParams(String sid, byte[] iv, byte[] key, byte[] mKey, byte[] dummy){
		if(encParams == null) encParams = new ArrayList();
		else{
			encParams.removeAll(encParams);
		}
		encParams.add(crypto.simpleEnc(sid.getBytes()));
		encParams.add(crypto.simpleEnc(iv));
		encParams.add(crypto.simpleEnc(key));
		encParams.add(crypto.simpleEnc(mKey));
		encParams.add(crypto.simpleEnc(dummy));
	}

}
