/*
 * Bridges a WebView-hosted certificate service and native code. Script-callable methods turn JSON
 * input into requests, add the current certificate sequence number and a key value decrypted from
 * shared preferences, and post them to the WebView as script calls prefixed with the caller name.
 * Replies come back through success and fail, which parse the JSON, update shared fields (last
 * used certificate, sequence number, key token, sign results, certificate info) and notify an
 * optional listener. The sequence number is held in memory or, in last-used mode, in shared
 * preferences. It also keys the encrypted key blob, so it must be set before that blob is written
 * or read.
 */
package com.dalleria.ksw;

import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.dalleria.crypto.KSBigInt;
import com.dalleria.crypto.KSHmacSha;
import com.dalleria.crypto.ReqInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * One instance holds the state of one bridge session; error, lastUsedCert, signResults and similar
 * fields are overwritten by each request or reply rather than queued.
 */
public final class RSKSWFinCertManager {
    Context context;
    WebView webView;
    /**
     * Last recorded error; setError, fail, regSimpleKeyToken, signWithSignParams and
     * getSignerCertFromSignedVal overwrite it, and only regSimpleKeyToken resets it to null.
     */
    RSKSWException error;
    RSKSWKeystore keystore = null;
    RSKSWFinCertListener listener = null;
    /**
     * Assigned only when success receives an array reply, and then always to MIXED_SIGN;
     * isSignType reads it.
     */
    String currentType = null;
    /**
     * Filled from issue/renew replies, PKCS1 sign replies, certificate-from-sign replies, or the
     * certificate of the first mixed sign result.
     */
    String lastUsedCert = null;
    String caOrg = "";
    /**
     * Rebuilt by parseCertInfo on every certificate info reply; null until the first such reply
     * arrives.
     */
    Map certInfo = null;
    /**
     * In-memory sequence number; getCertSeqNum ignores it in last-used mode, although
     * setCertSeqNum still updates it there.
     */
    long certSeqNum = 0;
    /**
     * Required by regSimpleKeyToken; set by issue/renew replies and by every RSKSWFinCertSign
     * construction, which can also reset it to null.
     */
    String simpleKeyToken = null;
    String signerCert = null;
    String lastSignedValue = null;
    /**
     * Prefix of every script string sent to the WebView; stays empty until setFinCertSDKCaller
     * gets a non-empty name.
     */
    String callerName = "";
    public final int USE_CERT_MODE_DEFAULT = 0;
    public final int USE_CERT_MODE_LAST_USED = 1;
    /**
     * Compared against USE_CERT_MODE_LAST_USED only, so any value other than 1 behaves like the
     * default mode.
     */
    int saveCertSeqNumMode = 0;
    /**
     * JSON strings collected by addSignParam and sent together by signWithSignParams; only
     * initSignParams empties it.
     */
    ArrayList signParams;
    /**
     * Holds RSKSWFinCertSign objects; sign replies clear it first, while setSignResults appends to
     * what is already there.
     */
    public ArrayList signResults;
    public String myDataSignResult;
    public static final int POLICY_PERSON = 0;
    public static final int POLICY_CORP = 1;

    /**
     * The no-argument Handler binds to the looper of the constructing thread, so the manager must
     * be built on a thread with a looper, normally the UI thread that owns the WebView.
     */
    private final Handler uiHandler = new Handler();

    /**
     * Request type names; each is sent as the script method name and compared with the type field
     * of replies, with startsWith used for the sign types.
     */
    public static String INIT = "";
    public static String MANAGE = "";
    public static String ISSUE = "";
    public static String RENEW = "";
    public static String CMS = "";
    public static String CMS_noUI = "";
    public static String PKCS1 = "";
    public static String PKCS1_noUI = "";
    public static String MIXED_SIGN = "";
    public static String MIXED_SIGN_noUI = "";
    public static String REG_SIMPLE_KEY = "";
    public static String GET_CERT_FROM_SIGN = "";
    public static String GET_CERT_INFO = "";
    public static String MYDATA_SIGN = "";
    public static String MYDATA_SIGN_noUI = "";

    /**
     * Shared prefix of both the shared-preferences key and the keystore alias for the encrypted
     * key blob.
     */
    private static String keyPrefix = "";

    /**
     * getInstance is called first so the library singleton exists for this context before its
     * state is read.
     */
    public static int getLibraryState(Context context) {
        RSKSWLibrary.getInstance(context);
        return RSKSWLibrary.getLibraryState(RSKSWLibrary.fincertFlag);
    }

    public RSKSWFinCertManager(Context context, WebView webView) {
        this(context, webView, null);
    }

    public RSKSWFinCertManager(Context context, WebView webView, RSKSWFinCertListener listener) {
        this.context = context;
        this.webView = webView;
        this.keystore = new RSKSWKeystore(context);
        this.listener = listener;
        signParams = new ArrayList();
        signResults = new ArrayList();
        myDataSignResult = null;

        // A negative state is only logged; construction continues and requests can still be sent.
        int state = getLibraryState(context);
        RSKSWLog.d(KSBigInt.decodeString(""), ReqInfoBean.decodeString("") + state);
        if (state < 0) {
            RSKSWLog.d(KSBigInt.decodeString(""), ReqInfoBean.decodeString(""));
        }
    }

    /**
     * Builds a three-field request from the current sequence number, the token and the value. On a
     * JSON error it returns null, and sendRequest then produces the script call without an
     * argument.
     */
    private String buildRequestJson(String token, String value) {
        JSONObject jObj;
        try {
            jObj = new JSONObject();
            jObj.put(ReqInfoBean.decodeString(""), getCertSeqNum());
            jObj.put(KSBigInt.decodeString(""), token);
            jObj.put(ReqInfoBean.decodeString(""), value);
            return jObj.toString();
        } catch (JSONException e) {
            RSKSWLog.d(KSBigInt.decodeString(""), ReqInfoBean.decodeString(""));
            RSKSWLog.printStackTrace(e);
        }
        return null;
    }

    /**
     * Serializes an error for the script side; when err is an RSKSWFinCertError it is cast so that
     * type's own error2json is used.
     */
    private String errorToJson(RSKSWException err) {
        if (err instanceof RSKSWFinCertError) {
            return ((RSKSWFinCertError)err).error2json();
        } else {
            return err.error2json();
        }
    }

    /**
     * Reads the Base64 blob stored under keyPrefix plus the sequence number and decrypts it with
     * an alias that also ends in the given value. Decryption therefore recovers the stored token
     * only with the same sequence number and the same short value used when saving. Returns null
     * when the keystore throws or yields nothing.
     */
    private String loadDecryptedKey(String prefix) {
        byte[] encVal;
        byte[] original;

        String base64EncVal = RSKSWUtils.loadFromSharedPreferences(keyPrefix + getCertSeqNum(), context);
        RSKSWLog.d(KSBigInt.decodeString(""), ReqInfoBean.decodeString("") + base64EncVal);
        encVal = null;
        original = null;
        try {
            encVal = RSKSWUtils.decode(base64EncVal, 2);
            original = keystore.decryptRSA(keyPrefix + getCertSeqNum() + KSBigInt.decodeString("") + prefix, encVal);
        } catch (RSKSWException e) {
            RSKSWLog.printStackTrace(e);
        }
        if (original == null) {
            return null;
        }
        // Built with the platform charset, which mirrors the getBytes call used when the blob was
        // encrypted.
        String base64Original = new String(original);
        RSKSWLog.d(ReqInfoBean.decodeString(""), KSBigInt.decodeString(""));
        return base64Original;
    }

    /**
     * Replaces the map instead of merging into it, and stores the raw reply object next to the
     * extracted fields. If the third extraction throws, the map keeps the raw object plus two
     * fields, and successGetCertInfo is not called.
     */
    private void parseCertInfo(JSONObject jObj) {
        certInfo = new HashMap();
        certInfo.put(KSBigInt.decodeString(""), jObj);
        try {
            certInfo.put(ReqInfoBean.decodeString(""), jObj.isNull(KSBigInt.decodeString("")) ? 0 : jObj.getLong(ReqInfoBean.decodeString("")));
            certInfo.put(KSBigInt.decodeString(""), jObj.isNull(ReqInfoBean.decodeString("")) ? null : jObj.getString(KSBigInt.decodeString("")));
            certInfo.put(ReqInfoBean.decodeString(""), jObj.isNull(KSBigInt.decodeString("")) ? null : jObj.getString(ReqInfoBean.decodeString("")));
            certInfo.put(KSBigInt.decodeString(""), jObj.isNull(ReqInfoBean.decodeString("")) ? null : jObj.getString(KSBigInt.decodeString("")));
            certInfo.put(ReqInfoBean.decodeString(""), jObj.isNull(KSBigInt.decodeString("")) ? null : jObj.getString(ReqInfoBean.decodeString("")));
            // 콜백을 호출한다.
            if (listener != null) {
                listener.successGetCertInfo();
            }
        } catch (JSONException e) {
            RSKSWLog.printStackTrace(e);
        }
    }

    /**
     * Encrypts the token bytes under an alias made from the prefix, sequence number and value,
     * then stores the Base64 result under prefix plus sequence number. An earlier blob for the
     * same sequence number is replaced. Both failures use code -2100, and the sequence check runs
     * only after encryption.
     */
    private void saveEncryptedSimpleKey(String keyToken, String value) throws RSKSWException {
        RSKSWLog.d(KSBigInt.decodeString(""), ReqInfoBean.decodeString(""));
        byte[] encVal;

        encVal = keystore.encryptRSA(keyPrefix + getCertSeqNum() + KSBigInt.decodeString("") + value, keyToken.getBytes());

        if (encVal == null) {
            throw new RSKSWFinCertError(-2100, ReqInfoBean.decodeString(""));
        }

        if (getCertSeqNum() <= 0) {
            throw new RSKSWFinCertError(-2100, KSBigInt.decodeString(""));
        }
        String encStr = RSKSWUtils.encode(encVal, 2);
        RSKSWUtils.saveToSharedPreferences(keyPrefix + getCertSeqNum(), encStr, context);
    }

    /**
     * setSignParam may change certSeqNum as a side effect before the enriched string is queued.
     */
    @JavascriptInterface
    public void addSignParam(String type, String json) {
        String updatedJson = setSignParam(type, json);
        signParams.add(updatedJson);
    }

    /**
     * Only records the error; callers that must notify the listener or the script do so
     * themselves.
     */
    void setError(int errCode, String addInfo) {
        error = new RSKSWException(errCode, addInfo);
    }

    /**
     * Always uses the callerName field, so setFinCertSDKCaller must run before requests if a
     * prefix is needed.
     */
    void sendRequest(String type, String json) {
        dispatchToWebView(callerName, type, json);
    }

    /**
     * Builds one of three script strings. A null method name delivers a result to the caller (used
     * by dispatchResult), a non-null parameter calls the method with that argument, and otherwise
     * the method is called with no argument. It runs through uiHandler because evaluateJavascript
     * must be called on the WebView's thread.
     */
    class WebViewUpdater implements Runnable {
        private String callerName;
        private String methodName;
        private String paramInJson;

        WebViewUpdater(String callerName, String methodName, String paramInJson) {
            this.callerName = callerName; this.methodName = methodName; this.paramInJson = paramInJson;
        }

        public void run() {
            if (methodName == null) {
                RSKSWLog.d("", callerName + KSBigInt.decodeString("") + paramInJson + ReqInfoBean.decodeString(""));
                webView.evaluateJavascript(callerName + KSBigInt.decodeString("") + paramInJson + ReqInfoBean.decodeString(""), null);
            } else if (paramInJson != null) {
                RSKSWLog.d("", callerName + KSBigInt.decodeString("") + methodName + ReqInfoBean.decodeString("") + paramInJson);
                RSKSWLog.d("", callerName + KSBigInt.decodeString("") + methodName + ReqInfoBean.decodeString("") + paramInJson);
                webView.evaluateJavascript(callerName + KSBigInt.decodeString("") + methodName + ReqInfoBean.decodeString("") + paramInJson + KSBigInt.decodeString(""), null);
            } else {
                webView.evaluateJavascript(callerName + ReqInfoBean.decodeString("") + methodName + KSBigInt.decodeString(""), null);
            }
        }
    }

    /**
     * Returns at once; the handler runs posted updates in the order they were posted.
     */
    void dispatchToWebView(String callerName, String methodName, String paramInJson) {
        uiHandler.post(new WebViewUpdater(callerName, methodName, paramInJson));
    }

    /**
     * bErrorDialog only picks which suffix is added to the caller name; a null method name selects
     * the result-delivery form in WebViewUpdater.
     */
    void dispatchResult(String result, boolean bErrorDialog) {
        dispatchToWebView(callerName + (bErrorDialog ? ReqInfoBean.decodeString("") : KSBigInt.decodeString("")),
                null, result);
    }

    /**
     * CMS and PKCS1 match by prefix so their no-UI variants count too, while MIXED_SIGN must match
     * exactly; a null type is never a sign type.
     */
    boolean isSignType() {
        if (currentType == null) {
            return false;
        } else if (currentType.startsWith(CMS) ||
                currentType.startsWith(PKCS1) ||
                currentType.equals(MIXED_SIGN)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Called from the script with the raw error text; the error is recorded and passed to the
     * listener but not sent back to the WebView.
     */
    @JavascriptInterface
    public void fail(String val) {
        RSKSWLog.d(KSBigInt.decodeString(""), ReqInfoBean.decodeString("") + val);

        RSKSWFinCertError err = new RSKSWFinCertError(val);
        error = err;

        if (listener != null) {
            listener.fail(err);
        }
    }

    public String getCaOrg() {
        return caOrg;
    }

    public Map getCertInfo() {
        return certInfo;
    }

    /**
     * The reply comes back through success under GET_CERT_INFO and is stored by parseCertInfo.
     */
    @JavascriptInterface
    public void getCertInfo(String subjectDn) {
        try {
            JSONObject jObj = new JSONObject();
            jObj.put(KSBigInt.decodeString(""), subjectDn);
            sendRequest(GET_CERT_INFO, jObj.toString());
        } catch (JSONException e) {
            RSKSWLog.d(ReqInfoBean.decodeString(""), KSBigInt.decodeString(""));
            RSKSWLog.printStackTrace(e);
        }
    }

    @JavascriptInterface
    public long getCertSeqNum() {

        // In last-used mode the value comes from shared preferences, so it survives a new manager
        // instance.
        if(saveCertSeqNumMode == USE_CERT_MODE_LAST_USED) {
            return RSKSWUtils.loadLongFromSharedPreferences(KSBigInt.decodeString(""), context);
        }

        RSKSWLog.d(ReqInfoBean.decodeString(""), KSBigInt.decodeString("") + certSeqNum);
        return certSeqNum;
    }

    public RSKSWException getError() {
        return error;
    }

    public String getLastUsedCert() {
        return lastUsedCert;
    }

    public String getMyDataSignResult() {
        return myDataSignResult;
    }

    /**
     * An out-of-range or negative index returns null instead of throwing.
     */
    public RSKSWFinCertSign getSign(int index) {
        if (signResults != null && signResults.size() > index && index >= 0) {
            return (RSKSWFinCertSign)signResults.get(index);
        } else {
            return null;
        }
    }

    /**
     * An empty or null value fails at once with -1100. Otherwise the request is posted to the
     * handler, and sendRequest posts it again, so it reaches the WebView two handler turns later.
     * The reply sets lastUsedCert in success.
     */
    @JavascriptInterface
    public void getSignerCertFromSignedVal(String signedVal) {
        RSKSWLog.d(ReqInfoBean.decodeString(""), KSBigInt.decodeString("") + signedVal);
        if (signedVal == null || signedVal.length() <= 0) {
            RSKSWFinCertError err = new RSKSWFinCertError(-1100, ReqInfoBean.decodeString(""));
            error = err;
            if(listener != null){
                listener.fail(err);
            }
            return;
        }

        uiHandler.post(new Runnable(){
            @Override
            public void run() {
                try {
                    JSONObject jObj = new JSONObject();
                    jObj.put(RSKSWSidManager.decodeString(""), signedVal);
                    RSKSWLog.d(KSHmacSha.decodeString(""), RSKSWSidManager.decodeString("") + jObj.toString());
                    sendRequest(GET_CERT_FROM_SIGN, jObj.toString());
                }catch(JSONException e){
                    e.printStackTrace();
                }
            }
        });
    }

    public String getSimpleKeyToken() {
        return simpleKeyToken;
    }

    /**
     * Adds the package name, a fixed value and the device's unique id to the caller's JSON. A
     * parse error or a getUniqueId failure only records -8602, with no listener call.
     */
    @JavascriptInterface
    public void initSdk(String json) {
        RSKSWLog.d(KSBigInt.decodeString(""), ReqInfoBean.decodeString("") + json);
        try {
            JSONObject jObj = new JSONObject(json);

            jObj.put(KSBigInt.decodeString(""), context.getPackageName());
            jObj.put(ReqInfoBean.decodeString(""), KSBigInt.decodeString(""));
            jObj.put(ReqInfoBean.decodeString(""), RSKSWUtils.getUniqueId(context));

            sendRequest(INIT, jObj.toString());
        } catch (RSKSWException | JSONException e) {
            RSKSWLog.d(KSBigInt.decodeString(""), ReqInfoBean.decodeString("") + e.getMessage());
            RSKSWLog.printStackTrace(e);
            setError(-8602, null);
        }
    }

    @JavascriptInterface
    public void initSignParams() {
        signParams.clear();
    }

    /**
     * The input is parsed only to check it is valid JSON before it is sent in its re-serialized
     * form.
     */
    @JavascriptInterface
    public void issue(String json) {
        JSONObject jObj;
        try {
            jObj = new JSONObject(json);

            sendRequest(ISSUE, jObj.toString());
        } catch (JSONException e) {
            RSKSWLog.printStackTrace(e);
            setError(-8602, null);
        }
    }

    @JavascriptInterface
    public void manage() {
        sendRequest(MANAGE, null);
    }

    /**
     * Not script-callable; the extra text is sent as the raw parameter without JSON checks.
     */
    public void manage(String addInfo) {
        sendRequest(MANAGE, addInfo);
    }

    /**
     * The null type goes to setSignParam; if parsing fails there, the request is still sent
     * without a parameter.
     */
    @JavascriptInterface
    public void myDataSign(String json, boolean bNoUI) {
        String updatedJson = setSignParam(null, json);

        sendRequest(bNoUI ? MYDATA_SIGN_noUI : MYDATA_SIGN, updatedJson);
    }

    /**
     * Checks run in order and the first failure wins: a stored token from an earlier reply, a key
     * value of exactly one character (for example "12" fails the second check with -8002), and a
     * positive sequence number. Failures go to the listener if set, otherwise to the script. On
     * success the token is stored encrypted before the request is sent, and the reply arrives in
     * success's final branch.
     */
    @JavascriptInterface
    public void regSimpleKeyToken(String keyToken) {
        error = null;

        if (simpleKeyToken == null || simpleKeyToken.length() <= 0) {
            setError(-8002, ReqInfoBean.decodeString(""));
        } else if (keyToken == null || keyToken.length() != 1) {
            setError(-8002, KSBigInt.decodeString(""));
        } else if (getCertSeqNum() <= 0) {
            setError(-8002, ReqInfoBean.decodeString(""));
        }

        if (error != null) {
            RSKSWLog.d(KSBigInt.decodeString(""), ReqInfoBean.decodeString("") + errorToJson(error));
            if(listener != null){
                listener.fail(error);
            }else{
                dispatchResult(errorToJson(error), false);
            }
            return;
        }

        try {
            saveEncryptedSimpleKey(simpleKeyToken, keyToken);
        } catch (RSKSWException e) {
            setError(e.errorCode, e.getMessage());
            if (listener != null) {
                listener.fail(error);
            } else {
                dispatchResult(errorToJson(error), false);
            }
            RSKSWLog.printStackTrace(e);
            return;
        }

        String json = buildRequestJson(simpleKeyToken, keyToken);

        RSKSWLog.d(KSBigInt.decodeString(""), ReqInfoBean.decodeString("") + json);
        sendRequest(REG_SIMPLE_KEY, json);
    }

    /**
     * When the marker key is present, the stored token is decrypted with the key value from the
     * JSON and added. If decryption gives null or empty text, the request goes out without it.
     */
    @JavascriptInterface
    public void renew(String json) {
        JSONObject jObj;
        try {
            jObj = new JSONObject(json);

            if (jObj.has(ReqInfoBean.decodeString(""))) {
                String keyToken = jObj.getString(KSBigInt.decodeString(""));
                String origSimpleKeyVal = loadDecryptedKey(keyToken);
                if (origSimpleKeyVal != null && origSimpleKeyVal.length() > 0) {
                    jObj.put(ReqInfoBean.decodeString(""), origSimpleKeyVal);
                }
            }

            RSKSWLog.d(KSBigInt.decodeString(""), ReqInfoBean.decodeString("") + jObj.toString());
            sendRequest(RENEW, jObj.toString());
        } catch (JSONException e) {
            RSKSWLog.printStackTrace(e);
            setError(-8602, null);
        }
    }

    /**
     * In last-used mode the value is also saved to shared preferences; the field is always
     * updated, so switching back to default mode keeps the latest number.
     */
    @JavascriptInterface
    public void setCertSeqNum(long certSeqNum) {
        RSKSWLog.d(KSBigInt.decodeString(""), ReqInfoBean.decodeString("") + certSeqNum);

        if(saveCertSeqNumMode == USE_CERT_MODE_LAST_USED) {
            RSKSWUtils.saveLongToSharedPreferences(KSBigInt.decodeString(""), certSeqNum, context);
        }

        this.certSeqNum = certSeqNum;
    }

    /**
     * A null or empty name is ignored and the previous prefix kept.
     */
    public void setFinCertSDKCaller(String callerName){
        if(callerName != null && callerName.length() > 0){
            this.callerName = callerName;
        }
    }

    public void setSaveCertSeqNumMode(int saveCertSeqNumMode){
        this.saveCertSeqNumMode = saveCertSeqNumMode;
    }

    /**
     * The type argument is not read. If the marker key is present, a sequence number in the JSON
     * is stored, or else the current one is added when it is positive. Then the stored token is
     * decrypted with the JSON's key value and added. Returns the enriched JSON, or null with error
     * -8602 on a parse failure.
     */
    @JavascriptInterface
    public String setSignParam(String type, String json) {
        JSONObject jObj;
        try {
            jObj = new JSONObject(json);

            if (jObj.has(ReqInfoBean.decodeString(""))) {
                if (jObj.has(KSBigInt.decodeString(""))) {
                    // 전달된 인증서 순번을 저장한다.
                    setCertSeqNum(jObj.getLong(ReqInfoBean.decodeString("")));
                } else if (getCertSeqNum() > 0) {
                    jObj.put(KSBigInt.decodeString(""), getCertSeqNum());
                }
                String keyToken = jObj.getString(ReqInfoBean.decodeString(""));
                String simpleKeyVal = loadDecryptedKey(keyToken);
                if (simpleKeyVal != null && simpleKeyVal.length() > 0) {
                    jObj.put(KSBigInt.decodeString(""), simpleKeyVal);
                }
            }

            RSKSWLog.d(ReqInfoBean.decodeString(""), KSBigInt.decodeString("") + jObj.toString());

            return jObj.toString();
        } catch (JSONException e) {
            RSKSWLog.printStackTrace(e);
            setError(-8602, null);
        }
        return null;
    }

    /**
     * Appends without clearing, and each wrapped object may change certSeqNum and simpleKeyToken
     * through the RSKSWFinCertSign constructor.
     */
    public void setSignResults(ArrayList signResults) {
        int i;
        for (i = 0; i < signResults.size(); i++) {
            RSKSWFinCertSign sign = new RSKSWFinCertSign((JSONObject)signResults.get(i));
            this.signResults.add(sign);
        }
    }

    public void setSimpleKeyToken(String keyToken) {
        this.simpleKeyToken = keyToken;
    }

    /**
     * Exact match against the known request names, skipping any name that is null.
     */
    private static boolean isRequestType(String type) {
        String[] types = {INIT, MANAGE, ISSUE, RENEW, CMS, CMS_noUI, PKCS1, PKCS1_noUI,
                MIXED_SIGN, MIXED_SIGN_noUI, REG_SIMPLE_KEY, GET_CERT_FROM_SIGN, GET_CERT_INFO,
                MYDATA_SIGN, MYDATA_SIGN_noUI};
        for (String t : types) {
            if (t != null && t.equals(type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * An unknown type records -8002 and returns without notifying the listener or the script.
     */
    @JavascriptInterface
    public void sign(String type, String paramInJson) {
        if (!isRequestType(type)) {
            setError(-8002, null);
            return;
        }
        String updatedJson = setSignParam(type, paramInJson);
        RSKSWLog.d(ReqInfoBean.decodeString(""), KSBigInt.decodeString("") + updatedJson);

        sendRequest(type, updatedJson);
    }

    /**
     * Returns 0 once the request is sent, -8002 with a message when nothing is queued, and -8602
     * when a queued string is not a JSON object. For example, two queued params become an array of
     * two objects. The queue is not cleared after sending, so a second call resends the same set
     * unless initSignParams runs first.
     */
    @JavascriptInterface
    public int signWithSignParams(boolean noUI) {
        int returnValue = 0;
        String sigParam = null;

        if (signParams.size() <= 0) {
            returnValue = -8002;
            sigParam = ReqInfoBean.decodeString("");
        } else {
            JSONArray signParam;
            try {
                signParam = new JSONArray();
                Iterator i = signParams.iterator();
                while (i.hasNext()) {
                    String tmp = (String)i.next();
                    JSONObject jObj = new JSONObject(tmp);
                    signParam.put(jObj);
                }
                RSKSWLog.d(KSBigInt.decodeString(""), ReqInfoBean.decodeString("") + signParam.toString());

                if (noUI) {
                    sendRequest(MIXED_SIGN_noUI, signParam.toString());
                } else {
                    sendRequest(MIXED_SIGN, signParam.toString());
                }
                return 0;
            } catch (JSONException e) {
                RSKSWLog.printStackTrace(e);

                returnValue = -8602;
                sigParam = null;
            }

        }

        setError(returnValue, sigParam);

        return returnValue;

    }

    /**
     * The reply's shape picks the path: an array means mixed sign results, and an object is routed
     * by its type field.
     */
    @JavascriptInterface
    public void success(String val) {
        RSKSWLog.d(KSBigInt.decodeString(""), ReqInfoBean.decodeString("") + val);

        try {
            JSONArray jArray;
            Object json = new JSONTokener(val).nextValue();
            if (json instanceof JSONArray) {
                jArray = new JSONArray(val);
                currentType = MIXED_SIGN;
                signResults.clear();
                myDataSignResult = null;
                int i;
                for (i = 0; i < jArray.length(); i++) {
                    RSKSWFinCertSign sign = new RSKSWFinCertSign(jArray.getJSONObject(i));
                    signResults.add(sign);
                }
                // When the first result has no certificate, a lookup is started from its first
                // signature. successSign then fires before that lookup's reply, so lastUsedCert
                // may still hold an older value at that moment.
                if (signResults.size() > 0) {
                    RSKSWFinCertSign firstResult = (RSKSWFinCertSign)signResults.get(0);
                    if (firstResult.getCert() == null) {
                        getSignerCertFromSignedVal(firstResult.getSign(0));
                    } else {
                        lastUsedCert = firstResult.getCert();
                    }
                }
                if (listener != null) {
                    listener.successSign();
                }
            } else if (json instanceof JSONObject){
                JSONObject jObj = new JSONObject(val);
                String type = jObj.getString(KSBigInt.decodeString(""));

                if (type.equals(INIT)) {
                    if (listener != null) {
                        listener.successInit();
                    }
                } else if (type.startsWith(CMS) ||
                        type.startsWith(PKCS1)) {
                    signResults.clear();
                    myDataSignResult = null;
                    RSKSWFinCertSign sign = new RSKSWFinCertSign(jObj);
                    signResults.add(sign);
                    if (type.startsWith(CMS)) {
                        getSignerCertFromSignedVal((String)sign.signValues.get(0));
                    } else if (type.startsWith(PKCS1)) {
                        lastUsedCert = sign.getCert();
                    }
                    if (listener != null) {
                        listener.successSign();
                    }
                } else if (type.startsWith(MYDATA_SIGN)) {
                    signResults.clear();
                    myDataSignResult = val;
                    if (jObj.has(ReqInfoBean.decodeString(""))) {
                        String signedVal = jObj.getJSONArray(KSBigInt.decodeString("")).getJSONObject(0).getString(ReqInfoBean.decodeString(""));
                        getSignerCertFromSignedVal(signedVal);
                    }
                    if (listener != null) {
                        listener.successMyDataSign();
                    }
                } else if (type.equals(ISSUE) ||
                        type.equals(RENEW)) {
                    lastUsedCert = jObj.isNull(KSBigInt.decodeString("")) ? null : jObj.getString(ReqInfoBean.decodeString(""));

                    long tmpCertSeqNum = jObj.isNull(KSBigInt.decodeString("")) ? 0 : jObj.getLong(ReqInfoBean.decodeString(""));
                    if (tmpCertSeqNum > 0) {
                        setCertSeqNum(tmpCertSeqNum);
                    }

                    RSKSWLog.d(KSBigInt.decodeString(""), ReqInfoBean.decodeString("") + getCertSeqNum());

                    if (jObj.has(KSBigInt.decodeString("")) && !jObj.isNull(ReqInfoBean.decodeString(""))){
                        simpleKeyToken = jObj.getString(KSBigInt.decodeString(""));
                        RSKSWLog.d(ReqInfoBean.decodeString(""), KSBigInt.decodeString(""));
                    }
                } else  if (type.equals(GET_CERT_FROM_SIGN)) {
                    lastUsedCert = jObj.isNull(ReqInfoBean.decodeString("")) ? null : jObj.getString(KSBigInt.decodeString(""));
                    if (listener != null) {
                        listener.successGetCertFromSign();
                    }
                } else if(type.equals(GET_CERT_INFO)) {
                    parseCertInfo(jObj);
                } else {
                    if (listener != null) {
                        listener.successRegSimpleKeyToken();
                    }
                }
            }
        } catch (JSONException e) {
            RSKSWLog.printStackTrace(e);
        }
    }

    /**
     * An inner class, so each construction writes to the outer manager: a positive sequence number
     * replaces the stored one, and the key token is always replaced. If the signature array is
     * missing, the constructor stops with signValues empty and every later field null, and the key
     * token stays unchanged.
     */
    public final class RSKSWFinCertSign {
        String keyToken;
        String hashAlgorithm;
        ArrayList signValues;
        ArrayList hashes;
        String rValue;
        String cert;

        public RSKSWFinCertSign(JSONObject jObj) {
            try {
                long sequnceNum = jObj.isNull(KSBigInt.decodeString("")) ? 0 : jObj.getLong(KSBigInt.decodeString(""));
                if (sequnceNum > 0) {
                    setCertSeqNum(sequnceNum);
                }

                RSKSWLog.d(KSBigInt.decodeString(""), KSBigInt.decodeString("") + getCertSeqNum());

                int i;
                signValues = new ArrayList();

                JSONArray tmp = jObj.getJSONArray(KSBigInt.decodeString(""));
                for (i = 0; i < tmp.length(); i++) {
                    signValues.add(tmp.get(i).toString());
                }

                keyToken = jObj.isNull(KSBigInt.decodeString("")) ? null : jObj.getString(KSBigInt.decodeString(""));
                // Runs even when the reply has no token, which resets the manager's stored token
                // to null.
                setSimpleKeyToken(keyToken);

                rValue = jObj.isNull(KSBigInt.decodeString("")) ? null : jObj.getString(KSBigInt.decodeString(""));
                hashes = new ArrayList();

                // Hashes are optional; without them the list stays empty and getHash returns null.
                JSONArray tmpArr = jObj.isNull(KSBigInt.decodeString("")) ? null : jObj.getJSONArray(KSBigInt.decodeString(""));
                if (tmpArr != null) {
                    for (i = 0; i < tmpArr.length(); i++) {
                        hashes.add(tmpArr.get(i).toString());
                    }
                }

                hashAlgorithm = jObj.isNull(KSBigInt.decodeString("")) ? null : jObj.getString(KSBigInt.decodeString(""));
                cert = jObj.isNull(KSBigInt.decodeString("")) ? null : jObj.getString(KSBigInt.decodeString(""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public String getCert() {
            return cert;
        }

        /**
         * Like getSign, an out-of-range index returns null instead of throwing.
         */
        public String getHash(int index) {
            if (hashes != null && hashes.size() > index && index >= 0) {
                return (String)hashes.get(index);
            } else {
                return null;
            }
        }

        public String getHashAlgorithm() {
            return hashAlgorithm;
        }

        public String getSign(int index) {
            if (signValues != null && signValues.size() > index && index >= 0) {
                return (String)signValues.get(index);
            } else {
                return null;
            }
        }

        public String getrValue() {
            return rValue;
        }
    }
}
