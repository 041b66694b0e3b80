package com.dalleria.ksw;

import android.content.Context;
import android.util.Base64;

import com.dalleria.crypto.KSBase64;
import com.dalleria.crypto.KSEnv;
import com.dalleria.crypto.KSHex;
import com.dalleria.crypto.KSHmacSha;
import com.dalleria.crypto.KSNative;
import com.dalleria.crypto.KSRand;
import com.dalleria.crypto.KSSeed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.LongBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * <p>
 * RSKSWChannelEncrypt 클래스는 SEED 채널 암호화 기능을 제공하는 클래스입니다.
 * </p>
 * <p>
 * 베이스64 인코딩 타입으로 채널 암호화 데이터를 송수신할 수 있으며 세션 데이터 삭제 기능을
 * 제공합니다.<br>
 * 빈 생성자 메소드를 제공하지 않으므로 사용자는 {@link #getInstance(Context context)} 메소드를 통해서만
 * 본 클래스의 인스턴스를 얻도록 구현하였습니다. <br>
 * 또한 본 클래스는 Singleton 패턴으로 구현되어 있습니다. 때문에 인스턴스 하나만 생성하여 사용되면 됩니다.<br>
 * 즉, 프로그램 실행 중에 해당 클래스의 인스턴스는 한 번만 생성되어 사용되도록 구현되었습니다.
 * </p>
 */

public final class RSKSWChannelEncrypt {

  /**
   * <p>
   * 채널 암호화 결과 데이터를 BASE64 Encode 하는 플래그입니다.
   * </p>
   */
  public final static int RSKSW_CHE_ENCODING_BASE64 = 1;
  
  /**
   * <p> 
   * SEED 방식의 MAC 길이를 설정합니다.
   * </p>
   */
  private final int macLength = 20;
  
  /**
   * <p> 
   * SEED 방식의 LENGTH 필드 길이를 설정합니다.
   * </p>
   */
  private final int lengthFieldSize = 4;
  
  /**
   * <p> 
   * SEED 방식의 IV 길이를 설정합니다.
   * </p>
   */
  private final int ivLength = 16;
  
  /**
   * <p> 
   * SEED 방식의 대칭키 길이를 설정합니다.
   * </p>
   */
  private final int keyLength = 16;
  
  /**
   * <p> 
   * SEED 방식의 SHA Digest 길이를 설정합니다.
   * </p>
   */
  private final int digestLength = 20;
  
  /**
   * <p> 
   * 채널 암호화 PADDING 길이를 설정합니다.
   * </p>
   */
  private final int paddingBlockSize = 8;
  
  /**
   * <p>
   * 채널 암호화에 사용할 서버 레벨 인증서 설정 버퍼
   * </p>
   */
  private byte[] serverCert = null;
  
  private Context context = null;
  
  /**
   * <p>
   * RSKSWChannelEncrypt 클래스의 단일 인스턴스를 저장하는 정적 변수
   * </p>
   */
  private static RSKSWChannelEncrypt instance = null;
  
  /**
   * <p>
   * 채널 암호화 SEED 키 교환에 사용할 SID 입니다.
   * </p>
   */
  private String sid = "";
  
  private static RSKSWSidManager sidManager;
  
  /**
   * <p>
   * RSKSWChannelEncrypt 생성자
   * </p>
   * <p>
   * 현재 Context 클래스를 매개변수로 받는 생성자입니다.
   * </p>
   * 
   * @param context
   *            현재 Context 클래스 인스턴스
   * @throws RSKSWException
   */
  private RSKSWChannelEncrypt(Context context) throws RSKSWException {
    sidManager = RSKSWSidManager.getInstance(context);
    this.context = context;
  }

  /** 4바이트 빅엔디언 값을 int로 변환합니다. */
  private final int toInt(byte[] b) { 
    return( ( ((int)b[0]) << 24) + ((b[1] & 0xff) << 16) + ((b[2] & 0xff) << 8) + (b[3] & 0xff) );
  }
  
  /** 16진수 문자열을 바이트 배열로 변환합니다. */
  private static byte[] decodeBytes(String str) {
    char[] digits = str.toCharArray();
    byte[] buf = new byte[str.length() / 2];
    int h, l;
    for (int i = 0; i < buf.length; i++) {
      h = digits[2 * i];
      l = digits[2 * i + 1];
      if (h >= '0' && h <= '9') {
        h -= '0';
      } else if (h >= 'a' && h <= 'f') {
        h -= 'a';
        h += 10;
      } else if (h >= 'A' && h <= 'F') {
        h -= 'A';
        h += 10;
      } else {
        throw new RuntimeException();
      }
      if (l >= '0' && l <= '9') {
        l -= '0';
      } else if (l >= 'a' && l <= 'f') {
        l -= 'a';
        l += 10;
      } else if (l >= 'A' && l <= 'F') {
        l -= 'A';
        l += 10;
      } else {
        throw new RuntimeException();
      }
      buf[i] = (byte) (h << 4 | l);
    }
    return buf;
  }
  
  private static int[] decodeInts(String str){
    byte[] buf = decodeBytes(str);
    ByteBuffer bb = ByteBuffer.wrap(buf);
    bb.order(ByteOrder.LITTLE_ENDIAN);
    IntBuffer IntBuf = bb.asIntBuffer();
    int[] IntArray = new int[buf.length/4];
    IntBuf.get(IntArray); 
    return IntArray;
  }
  
  private static long[] decodeLongs(String str){
    byte[] buf = decodeBytes(str);
    ByteBuffer bb = ByteBuffer.wrap(buf);
    bb.order(ByteOrder.LITTLE_ENDIAN);
    LongBuffer LongBuf = bb.asLongBuffer();
    long[] LongArray = new long[buf.length/8];
    LongBuf.get(LongArray); 
    return LongArray;
  }
  
  private static short[] decodeShorts(String str){
    byte[] buf = decodeBytes(str);
    ByteBuffer bb = ByteBuffer.wrap(buf);
    bb.order(ByteOrder.LITTLE_ENDIAN);
    ShortBuffer ShortBuf = bb.asShortBuffer();
    short[] ShortArray = new short[buf.length/2];
    ShortBuf.get(ShortArray); 
    return ShortArray;
  }
  
  private String randomHexSid(int len) throws RSKSWException {
    return KSHex.encodeUpper(new KSRand().getRand(10));
  }
  
  /** MAC, 길이 필드, 암호문 뒤에 붙은 HMAC 값을 검증합니다. */
  private boolean verifyMac(byte[] cipherText, byte[] key, int encryptLength) throws RSKSWException {
    int encryptTotalLength = macLength + lengthFieldSize + encryptLength;
    byte[] target = new byte[encryptTotalLength];
    System.arraycopy(cipherText, 0, target, 0, encryptTotalLength);
    byte[] mac = computeHmac(key, target);
    byte[] macInCipherText = new byte[macLength];
    System.arraycopy(cipherText, encryptTotalLength, macInCipherText, 0, macLength);
    return Arrays.equals(mac, macInCipherText);
  }
  
  private byte[] computeHmac(byte[] key, byte[] data) throws RSKSWException{
    KSHmacSha sha = new KSHmacSha();
    return sha.hmacSha(data, key);
  }
  
  /** 세션 암호화 파라미터와 평문을 차례로 이어 붙입니다. 세 번째 파라미터는 16바이트만 복사합니다. */
  private byte[] buildPayload(
	  byte[] encParams,
      byte[] one, 
      byte[] three, 
      byte[] four, 
      byte[] five, 
      byte[] plainText) {
    int payload = (encParams.length + 
                   one.length + 
                   three.length +
                   four.length +
                   five.length + plainText.length);
    byte[] sPayLoad = new byte[payload];
    int oncePayload = 0;
    System.arraycopy(encParams, 0, sPayLoad, 0, encParams.length);
    oncePayload += encParams.length;
    System.arraycopy(one, 0, sPayLoad, oncePayload, one.length);
    oncePayload += one.length;
    System.arraycopy(three, 0, sPayLoad,  oncePayload, 16);
    oncePayload += three.length;
    System.arraycopy(four, 0, sPayLoad, oncePayload, four.length);
    oncePayload += four.length;
    System.arraycopy(five, 0, sPayLoad, oncePayload, five.length);
    oncePayload += five.length;
    System.arraycopy(plainText, 0, sPayLoad, oncePayload, plainText.length);
    return sPayLoad;
  }
  
  /**
   * <p>
   * 인증서 체인 유효성 검증 함수
   * </p>
   * <p>
   * 매개변수로 받은 인증서 체인을 루트 인증서로 검증합니다.<br/>
   * 루트 인증서가 null이면 앱에 내장한 루트 인증서를 사용합니다.
   * </p>
   * 
   * @param cert
   *            인증서 체인
   * @param root
   *          루트 인증서
   * @return 네이티브 체인 검증 결과 값
   */
  public static int chainVerify(byte[] cert,byte[] root) {
	if(root==null){	
	    root = decodeBytes("3082041e30820306a003020102020900b70c344a75b4f620300d06092a864886f70d01010b05003067310b3009060355040613024b52311d301b060355040a131452616f6e53656375726520436f2e2c204c74642e311a3018060355040b13115175616c697479204173737572616e6365311d301b0603550403131452616f6e53656375726520436f2e2c204c74642e301e170d3133303230373039303632355a170d3433303133313039303632355a3067310b3009060355040613024b52311d301b060355040a131452616f6e53656375726520436f2e2c204c74642e311a3018060355040b13115175616c697479204173737572616e6365311d301b0603550403131452616f6e53656375726520436f2e2c204c74642e30820122300d06092a864886f70d01010105000382010f003082010a0282010100aa07432c52e022ee959599159a092ee401a72dc9c32086638ced188c6e65f21e66ad5c96ebb4e94dac61fc5e5e1f7640898f2504dbcdbdcd0cbe9532763b7528dcd9fbccadfedd49bd9c3417376b5aa5a99bb61397b346878e7442b6e2cc3923e5031d3aa34c873f59ce19a57b85f63d3f226321587d2e4fe8169e40fb0b22d30890f8834c0eb9bfeb166ba28118eff4cb327138bfe9ebf9ca487f7852aef2358064f2905b460b2d8b7b586ea9a4ca904f4ad0217f49df0abde6e3e91f8c86589e0d788c657643fbea5199de1c0261809a71a7e18749332875e9309c70f8d3eb42a432ff38b8d5635c1be76abf199734504a0221c29d4a91188c12b31b5560a70203010001a381cc3081c9301d0603551d0e04160414fcc80cac2a2b83c292568fe8cab861776af0c7323081990603551d2304819130818e8014fcc80cac2a2b83c292568fe8cab861776af0c732a16ba4693067310b3009060355040613024b52311d301b060355040a131452616f6e53656375726520436f2e2c204c74642e311a3018060355040b13115175616c697479204173737572616e6365311d301b0603550403131452616f6e53656375726520436f2e2c204c74642e820900b70c344a75b4f620300c0603551d13040530030101ff300d06092a864886f70d01010b0500038201010070519440789eefe01f0545473a9b14e96847b681d3121a303ca4316b68bd71d441c4e6986c98427d1b3166865420fb4a0461d458ac7dc889ccb3fb7fc388e5feeb036b620590f53c1b4b314ecccad18862557f81c7d63db9ea055b0a0e6d7900452a1fb65a84e9bb9e9e1de45afceebd5b8f66da5d03ca48d77dca387cf5f97a2ed8562c441160a2b084f60003f424781d9113d31fb66b8e5c9e8c9d8cb2c79c4464ada87eac2b441bc3995fcf8f07424b1865a22255147ae9f2528f0ac672c09deff483e9b9d8e0050ed25aa84370f368d9d886076750db9da0dfa2b51fbbb7693f5785adf73054174d3103cd50e1697cda1a4ed7e93f6fdb976c3b239a2c0a");
	}
	
	KSNative native_isp = KSNative.getInstance();
    return native_isp.KSVerifyChain(cert, cert.length, root, root.length);
  }
  
  /**
   * <p>
   * RSKSWChannelEncrypt 단일 클래스 인스턴스 정적 변수인 instance가 NULL일 경우 새로운 인스턴스를 생성한 후 <br>
   * 리턴하며, NULL이 아닐 경우 바로 instance에 참조하고 있는 클래스를 리턴하는 메소드입니다.
   * </p>
   * 
   * @param context
   *            Application Context
   * @return 메소드 정상수행 시 RSKSWChannelEncrypt 클래스 단일 인스턴스가 리턴되며, 에러 발생 시 null값을
   *         리턴합니다.
   */
  public static RSKSWChannelEncrypt getInstance(Context context) {
    synchronized (RSKSWChannelEncrypt.class) {
      if (instance == null) {
        try {
          RSKSWLibrary.getInstance(context);
          int ret = RSKSWLibrary.getLibraryState(RSKSWLibrary.RSKSW_LIB_TYPE_FOR_SERVER);
          if(ret < 0) {
            throw new RSKSWException(ret);
          }
          instance = new RSKSWChannelEncrypt(context);
        } catch (RSKSWException e) {
          instance = null;
          RSKSWLog.printStackTrace(e);
        }
      }
      return instance;
    }
  }
  
  /**
   * <p>
   * 라이브러리 상태값을 리턴하는 메소드입니다.
   * </p>
   * 
   * @param context
   *            Application Context
   * @return 라이브러리 상태값
   */
  public static int getLibraryState(Context context) {
    RSKSWLibrary.getInstance(context);
    return RSKSWLibrary.getLibraryState(RSKSWLibrary.RSKSW_LIB_TYPE_FOR_SERVER);
  }
  
  /**
   * <p>
   * KS 암호 모듈에서 연산 시 사용되는 버퍼 크기를 설정하는 메소드입니다.
   * </p>
   * 
   * @param bufferSize
   *            버퍼 크기
   */
  public static void setBufSize(int bufferSize) {
    KSEnv.setBufSize(bufferSize);
  }
  
  /**
   * <p>
   * 채널 복호화 메소드
   * </p>
   * <p>
   * {@link #setSid(String sid)} 메소드를 통해 SID 값이 설정되어 있어야 합니다.
   * </p>
   * 
   * @param encodeFlag
   *            인코딩 처리 방법 지정 플래그 #RSKSW_CHE_ENCODING_BASE64
   * @param chData
   *            암호화 된 데이터
   * @return 복호화된 데이터
   * @throws RSKSWException
   *             SEED 복호화 오류
   */
  public byte[] decrypt(byte[] chData, int encodeFlag)
      throws RSKSWException {
    synchronized(this) {
      byte[] data = null;
      
      if (chData == null || chData.length == 0) {
        throw new RSKSWException(-8002);
      }
      
      if (encodeFlag > 0) {
        try {
          data = Base64.decode(chData, Base64.DEFAULT);
        } catch (Exception e) {
          throw new RSKSWException(-8903);
        } 
      } else {
        data = chData;
      }
      
      byte[] hMac = new byte[macLength];
      byte[] rBuffer = new byte[lengthFieldSize];
      if (data.length < macLength + lengthFieldSize) {
        throw new RSKSWException(-8820);
      }
      System.arraycopy(data, 0, hMac, 0, macLength);
      System.arraycopy(data, macLength, rBuffer, 0, lengthFieldSize);
      int length = toInt(rBuffer);
      if (length < 0 || length > data.length - 2 * macLength - lengthFieldSize) {
        throw new RSKSWException(-8820);
      }
      
      if(length > Runtime.getRuntime().freeMemory()) {
        System.gc();
      }
      
      byte[] encBuffer = new byte[length];
      System.arraycopy(data, macLength + lengthFieldSize, encBuffer, 0, length);

      ArrayList<byte[]> list = sidManager.getEncParams(sid);
      if (list == null) {
        throw new RSKSWException(-8811);
      }
      
      if(!verifyMac(data, list.get(3), length)) {
        throw new RSKSWException(-8805);
      }
      
      KSSeed seed = new KSSeed();
      byte[] plainText = seed.CBCDecrypt(encBuffer, list.get(1), list.get(2));
      
      int lastValue = plainText[plainText.length - 1] & 0xFF;
      for(int i = 0; i < lastValue; i++) {
        if((plainText[plainText.length - 1 - i] & 0xFF) != lastValue) {
          throw new RSKSWException(-8302);
        }
      }
      
      int paddingLength = plainText.length - lastValue;
      byte[] response = new byte[paddingLength];
      System.arraycopy(plainText, 0, response, 0, paddingLength);
      Arrays.fill(plainText, (byte)0);

      return response;
    }
  }
  
  /**
   * <p>
   * 채널 암호화
   * </p>
   * <p>
   * {@link #setServerCert(byte[] serverCert)} 메소드로 서버 인증서를, {@link #setSid(String sid)} 메소드로
   * SID 값을 설정해야 합니다.
   * </p>
   * 
   * @param encodeFlag
   *          인코딩 처리 방법 지정 플래그
   * @param plainText
   *          평문 text
   * 
   * @return 암호화 된 데이터
   * @throws RSKSWException
   *          KS암호화 라이브러리 예외처리 및 사용자 정의 에러 코드
   */
  public byte[] encrypt(byte[] plainText, int encodeFlag)
      throws RSKSWException {
    synchronized(this) {
      if (serverCert == null) {
        throw new RSKSWException(-8801);
      }
      
      if(sid == null || sid.equals("") || (sid != null && sid.length() != 20)) {
        throw new RSKSWException(-8811);
      }
      
      byte[] encrypt = null;
      
      ArrayList<byte[]> list = sidManager.getEncParams(sid);
      byte[] payload = buildPayload(
                              list.get(0), 
                              list.get(1), 
                              list.get(2), 
                              list.get(3), 
                              list.get(4), 
                              plainText);
  
      try {
        encrypt = KSEnv.cmsEnv(payload, serverCert);
      } catch (RSKSWException e) {
        throw e;
      } finally {
        RSKSWUtils.removeBytes(payload);
      }
      
      if (encodeFlag > 0) {
        try {
          encrypt = KSBase64.encode(encrypt);
        } catch (Exception e) {
          throw new RSKSWException(-8902);
        }
      }
      
      return encrypt;
    }
  }
  
  /**
   * <pre>
   * SID를 생성해주는 메소드입니다.
   * </pre>
   * 
   * @param sid
   *          사용되지 않음
   * 
   * @return 무작위로 생성된 16진수 SID
   * @throws RSKSWException
   *          KS암호화 라이브러리 예외처리 및 사용자 정의 에러 코드
   */
  public String generateSid(String sid) throws RSKSWException {
    return randomHexSid(10);
  }
  
  /**
   * <p>  
   * 채널 암호화에 사용될 서버 레벨 인증서 버퍼를 리턴하는 함수입니다.
   * </p>
   * 
   * @return 서버용 인증서 Buffer
   */
  public byte[] getServerCert() {
    return serverCert;
  }
  
  /**
   * <p>
   * 채널 암호화 SID 값을 리턴하는 함수입니다.
   * </p>
   * 
   * @return 채널 암호화에 사용될 sid 값
   */
  public String getSid() {
    return sid;
  };
  
  /**
   * <p>
   * RSA_OAEP방식의 채널카드 사용 유무를 검사하는 메소드입니다.
   * </p>
   * 
   * @return RSA_OAEP방식이면 true 아니면 false
   */
  public boolean isOaep() {
    return RSKSWCertManager.getInstance(context).isOaep();
  }
  
  /**
   * <p>
   * SID 관리자의 세션 데이터를 초기화하는 함수입니다.
   * </p>
   */
  public void reset() {
    sidManager.reset();
  }
  
  /**
   * <p>
   * RSA_OAEP방식의 채널카드 사용 유무를 설정하는 메소드입니다.
   * </p>
   * 
   * @param isOaep
   *            OAEP방식 사용 유무
   */
  public void setIsOaep(boolean isOaep) {
    RSKSWCertManager.getInstance(context).setIsOaep(isOaep);
  }
  
  /**
   * <p>  
   * 채널암호화에 사용될 서버 레벨 인증서 버퍼를 설정하는 함수입니다.
   * </p>
   * 
   * @param serverCert
   *          서버용 인증서 Buffer
   */
  public void setServerCert(byte[] serverCert) {
    this.serverCert = serverCert;
  }
  
  /**
   * <p>
   * 채널 암호화 알고리즘에서 사용할 채널 암호화 SID를 설정하는 함수입니다.
   * </p>
   * <p>
   * 현재와 다른 SID가 설정되면 해당 SID의 암호화 파라미터를 난수로 새로 생성하여 저장합니다.
   * </p>
   * 
   * @param sid
   *          채널 암호화 sid 값
   */
  public synchronized void setSid(String sid) {
    if(sid != null && !sid.equals(this.sid)) {
      KSRand rand = new KSRand();
      try {
          
        sidManager.setEncParams(
            sid,
            rand.getRand(ivLength),
            rand.getRand(keyLength), 
            rand.getRand(digestLength), 
            new byte[paddingBlockSize]);
        this.sid = sid;
      }catch(RSKSWException e) {
        RSKSWLog.printStackTrace(e);
      }
    }
  }
}
