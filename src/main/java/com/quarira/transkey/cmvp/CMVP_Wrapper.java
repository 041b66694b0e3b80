package com.quarira.transkey.cmvp;

import android.content.Context;

public class CMVP_Wrapper {
	// 멤버 변수
	private TransKeyCMVP transKey = null;
	/**
	 * Eager singleton with a private constructor, so all callers share one TransKeyCMVP.
	 */
	private static CMVP_Wrapper instance = new CMVP_Wrapper();
	private Boolean initialized = false;

	/**
	 * mode and blockSize are passed unchanged to every encrypt and decrypt call.
	 */
	static private int mode = 2;
	static private int blockSize = 16;

	private CMVP_Wrapper() {
		if (transKey == null) {
			transKey = new TransKeyCMVP();
		}
	}

	public static CMVP_Wrapper getInstance(){
		return instance;
	}
	
	public byte[] GenerateSecureKey(){      
	        return transKey.GenerateSeedKey();
	      }
	
	/**
	 * Big-endian: {0x01, 0x02} gives 258. With four bytes the top bit lands in the sign bit, so
	 * the result can be negative. Any other length returns 0.
	 */
	public int byteArrayToInt(byte[] b) {  
		int result = 0;  
		if (b.length != 4) {
			if (b.length != 2) {
				return 0;	
			}
			else {
				result = b[0] & 0xFF;  
				result = result << 8 | (b[1] & 0xFF);  
				return result;
			}
		}
		else {
			result = b[0] & 0xFF;  
			result = result << 8 | (b[1] & 0xFF);  
			result = result << 8 | (b[2] & 0xFF);  
			result = result << 8 | (b[3] & 0xFF);  
			return result;
		}
	}
	/**
	 * 문자열 데이터를 복호화 하기 위해 사용되는 메소드 
	 *encData : 암호화된 데이터 
	 *encType : 사용되는 암호화 알고리즘 
	 *keyByte : 생성된 keyByte 
	*/
	public byte[] decryptData(byte encData[],int encType,byte keyByte[]){
		return transKey.decryptData(encData, encType, mode, keyByte, blockSize);
	}
	
	/**
	 * 문자열 데이터를 암호화하기 위해 사용되는 메소드 
	 * data : 원본 데이터 
	 * encType : 사용되는 암호화 알고리즘 keyByte : 생성된 keyByte 
	 */
	public byte[] encryptData(byte data[],int encType,byte keyByte[]) throws NullPointerException{
		return transKey.encryptData(data, encType, mode, keyByte, blockSize);
	}
	/**
	 * 파라메터로 받은 byte size 만큼 안전하게 Random한 데이터 생성 
	 * randomData : byte 배열 return 
	 */
	public byte[] getRandomData(int nSize){
		return transKey.getRandom(nSize);
	}

	
	/**
	 * Integer 값의 Random 데이터값 생성 
	 * randomValue : integer 형 return 
	 */
	public int getRandomIntData(int nSize) {
		int randomValue = 0;
		randomValue = byteArrayToInt(transKey.getRandom(4));
		randomValue = randomValue & Integer.MAX_VALUE;
		// nSize is the exclusive upper bound, not a byte count. Zero throws ArithmeticException.
		randomValue = randomValue%nSize;
		return randomValue;
	}

	/**
	 * 환경을 생성하기 위해 사용하는 메소드 
	 * InitModule 결과가 1이면 환경 생성 성공 
	 */
	public Boolean initilze_Module(Context context){
		String strMsg = transKey.getInitMessage(context);
		
		// A failed call also clears an earlier success.
		int InitModule = transKey.InitModule(strMsg);
		if( InitModule == 1 )
			initialized = true;
		else
			initialized = false;
		
		return initialized;
	}
	
	public Boolean isInitialized() {
		return this.initialized;
	}
}
