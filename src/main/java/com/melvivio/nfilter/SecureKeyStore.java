package com.melvivio.nfilter;

import android.app.Activity;
import android.util.Log;

import com.melvivio.nfilter.util.NFAsyncTask;
import com.melvivio.nfilter.util.NFilterLOG;

public class SecureKeyStore {

    private CryptoEngine crypto = null;

    // Timeout, session key and data key
    private int timeoutMs = 300000;
    private byte[] sessionKey = null;
    private byte[] dataKey = null;

    // Internal key pair
    private byte[][] keyTable;

    private Activity activity;
    private void logDebug(String tag, String message) {
        StringBuilder sb = new StringBuilder();
        String PARAM_ = NameTable.decodeXor("");
        Log.d(sb.insert(0, PARAM_).append(tag).append(ObfuscatedStrings.decode("")).toString(), message);
    }

    public SecureKeyStore(Activity activity){
        this.activity = activity;
        crypto = new CryptoEngine();
    }


    /**
     * 비밀 키를 제거 한다.
     */
    public void release(){
        crypto.release();
        keyTable[0] = null;
        keyTable[1] = null;
        keyTable = null;
        sessionKey = null;
        crypto = null;
    }

    /**
     * 비밀 Key 타이머 시간을 설정한다.
     *
     * @param msTimeout  (밀리 세컨드)   30초 이면 30 * 1000
     */
    public void setTimeout(int msTimeout) {
        this.timeoutMs = msTimeout;
    }

    /**
     * Salt 데이터 를 Base64 로 인코딩된 스트리크를 등록한다.
     * @param sSaltKey  Base64 인코딩된 스트리크 문자열
     */
    public void setDataKey(String sSaltKey) {
        this.dataKey = crypto.base64Decode(sSaltKey);
    }


    /**
     * 비밀키 획득 을 위한 세션을 생성한다.
     *
     */
    public void initKeys(){
        NFilterLOG.i(NameTable.decodeXor(""),
                new StringBuilder().insert(0, ObfuscatedStrings.decode("")).append(crypto.base64Encode(sessionKey)).toString());

        keyTable = crypto.generateKeypair();

        // =================================================
        // 공유키 산출
        // =================================================
        crypto.deriveSession(sessionKey, keyTable[1]);
    }

    /**
     * 입력 문자열을 Cipher(암호화) 된 스트링으로 반환한다.
     * @param sValue 암호화 대상 문자열
     * @return Base64 인코딩 문자스트링
     */
    public String encodeString(String sValue) {
        return crypto.base64Encode(crypto.encryptWithKey(sValue.getBytes()));
    }


    /**
     * 입력 바이트 배열을 Cipher(암호화) 된 스트링으로 반환한다.
     *
     * @param value 바이트 데이터
     * @return Base64 인코딩 문자스트링
     */
    public String encodeBytes(byte[] value) {
        return crypto.base64Encode(crypto.encryptWithKey(value));
    }


    /**
     * 서버에서 전달된 공개키 문자열을 등록한다.
     * @param sPublicKey 공개키
     */
    public void setSessionKey(String sPublicKey) {
        this.sessionKey = crypto.base64Decode(sPublicKey);
    }


    /**
     * 비동기로 서버에서 공개키를 Fetch 한다.
     * @param sPublicUrl  서버 호출 URL
     * @return  성공여부
     */
    public boolean fetchPublicKey(String sPublicUrl){

        boolean result = false;
        NFAsyncTask asyncTask = new NFAsyncTask();
        asyncTask.execute(sPublicUrl);
        try {

            while (asyncTask.getPublicKey() == null) {
                Thread.sleep(100);
            }

            if(!asyncTask.getPublicKey().equals(""))
            {
                sessionKey = crypto.base64Decode(asyncTask.getPublicKey());

                result =true;
            }
            else
            {
                result = false;
            }

        }catch (Exception e){
            NFilterLOG.i(NameTable.decodeXor(""),
                    new StringBuilder().insert(0, ObfuscatedStrings.decode("")).append(e).toString());
            result = false;
        }

        return result;
    }


    // =================================================

    /**
     * Base64 디코딩된 키 스트링을 키 테이블에서 등록한다.
     * @param plain Base64 디코딩된 키 스트링
     */
    public void loadKey(byte[] plain) {
        crypto.setKey(plain);
    }


    /**
     * 세션 키를 생성하여 등록한다.
     * @return 생성 성공여부
     */
    public boolean loadSessionKey() {

        byte[] rsaKey = null;
        rsaKey = crypto.generateKeypair()[0];

        if (rsaKey != null) {
            sessionKey = rsaKey;
        } else {
            return false;
        }

        return true;
    }


    /**
     * 세션 공개 키 문자스트링을 반환한다.
     * @return  Base64 인코딩된 스트링
     */
    public String getSessionString(){
        return crypto.base64Encode(sessionKey);
    }


    /**
     * Salt 데이터 문자스트링을 반환한다.
     * @return Base64 인코딩된 스트링
     */
    public String getDataKeyString(){
        return crypto.base64Encode(dataKey);
    }


    /**
     * 공유키 산출에 사용된 개인 키 문자스트링을 반환한다.
     * @return Base64 인코딩된 스트링
     */
    public String getKeyString() {
        return crypto.base64Encode(keyTable[0]);
    }

    // =================================================
    /**
     * 세션을 생성한 후 보안키를 발생한다.
     * @param nIndex  인덱스
     * @return 보안키
     */
    public byte[] fetchBlock(int nIndex){
        initKeys();
        return crypto.genKeyPermutation(nIndex);
    }

    /**
     * 보안키를 생성한다.
     * @param nIndex 인덱스
     * @return 생성된 보안키
     */
    public byte[] genKeyPermutation(int nIndex) {
        return crypto.genKeyPermutation(nIndex);
    }


    /**
     * 라이브러리 내부에서 사용하는 데이터 변수들을 클리어한다.
     */
    public void clear(){
        crypto.resetSeed();
    }


    /**
     * 라이브러리 내부에서 사용하는 데이터 변수들중 특정값을 클리어한다.
     */
    public void clearState(){
        crypto.decrementSeed(17);
    }


    // =================================================


    /**
     * 키패드를 위한 난수를 생성한다.
     * @param nIndex 인덱스
     * @return 난수
     */
    public byte[] genPermutation(int nIndex) {
        return crypto.genPermutation(nIndex);
    }


    /**
     * tag 값에 따른 임의의 키보드 값을 랜덤한 순서로 반환한다.
     * @param nTag 렌덤값을 구분할 tag 값
     * @param nSize 크기
     * @return  해당 tag별 random 값
     */
    public byte[] getRange(int nTag, int nSize){
        return crypto.genPadString(nTag, nSize);
    }


    /**
     * 입력 Seed 값에 의한 난수를 반환한다.
     * @param seed 입력 Seed 값
     * @param nSize 크기
     * @return 난수
     */
    public byte[] getSlice(int seed, int nSize){
        return crypto.genKeyGapString(seed, nSize);
    }


    /**
     * 입력 Seed 값에 의한 0 ~ 9 까지의 임의의 숫자  난수 배열을 반환한다.
     * 중복숫자가 발생활 수 있다.
     * @param seed 입력 Seed 값
     * @return 0~9 초중 난수
     */
    public int[] getDigits(int seed){
        int[] ret = null;
        byte[] rand = crypto.genRandomFromSeed(seed);
        ret = new int[rand.length];
        for(int nI = 0;nI<rand.length;nI++){
            ret[nI] = (int) ((rand[nI] & 0xFF) % 10);
        }
        return ret;
    }


    /**
     * 입력 Seed 값에 의한 0 ~ 99 까지의 임의의 숫자 난수 배열을 반환한다.
     *
     * @param seed 입력 Seed 값
     * @return 0-99 초중 난수
     */
    public int[] getDigitsMod100(int seed){
        int[] ret = null;
        byte[] rand = crypto.genRandomFromSeed(seed);
        ret = new int[rand.length];
        for(int nI = 0;nI<rand.length;nI++){
            ret[nI] = (int) ((rand[nI] & 0xFF) % 100);
        }
        return ret;
    }

    /**
     * 임의의 바이트 배열을 반환한다.
     * @param seed 입력 Seed 값
     * @return 난수
     */
    public byte[] getChunk(int seed){

        byte[] rand = crypto.genRandomFromSeed(seed);
        return rand;
    }


    /**
     * 입력 Seed 값에 의한 난수 바이트 배열을 변환하여 반환한다.
     *
     * @param seed 입력 Seed 값
     * @return 변환된 바이트 배열
     */
    public byte[] getMappedBytes(int seed){
        byte[] rand = crypto.genRandomFromSeed(seed);
        for(int nI = 0;nI<rand.length;nI++){
            int temp = (((rand[nI] & 0xFF) % 92) + 33);
            rand[nI] = (byte) ((temp >> 24) & 0xFF);
        }
        return rand;
    }

}
