/*
 * Bridges a WebView page to certificate storage, signing and end-to-end encryption. The
 * @JavascriptInterface methods take requests from page script and run them through MagicXSign or
 * MagicSE2. Most report failure by returning null or false and recording a code and message in the
 * static iLastError and sLastError, which the page reads back with getLastErr and
 * getLastErrString. Media settings, the Android context and the last error are static, so every
 * instance shares them. E2E calls need a server certificate from e2e_setServerCert, from which a
 * session is derived and kept per instance or in one static slot. A certificate move starts a
 * MagicMRSWeb worker and then polls its static state, answering the page by loading javascript:
 * URLs into mWebView.
 */
package com.soltato.xsignweb;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.soltato.e2e.MagicSE2;
import com.soltato.jcaos.exception.AlreadyExistSignerException;
import com.soltato.magicxsign.MagicXSign;
import com.soltato.magicxsign.MagicXSign_Exception;
import com.soltato.magicxsign.util.MakeIrosSign;

import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instance state is limited to the WebView, the activity, the per-instance E2E session, the
 * pending server certificate, the derived decrypt key, the move start time and the root
 * certificate bytes; every other field is static and shared across instances and threads.
 */
public class XSignWebPlugin
{
    /**
     * Result codes stored in iLastError. XSIGN_OK (0) means success, and the boolean entry points
     * return iLastError == 0. The ranges group the causes: 1xx for a missing context, input or
     * server certificate, 2xx for E2E failures, 3xx and 5xx for signing and listing, and 6xx for
     * index, delete and password-change failures.
     */
    public static final int 	XSIGN_OK							= 0;
    public static final int 	XSIGN_ERR_SYSTEM_CONTEXT_NULL		= 110;
    public static final int 	XSIGN_ERR_INPUT_NULL				= 120;
    public static final int 	XSIGN_ERR_SERVERCERT_NULL			= 130;
    public static final int 	XSIGN_ERR_PKI_ERR					= 300;
    public static final int 	XSIGN_ERR_PKI_NO_CERT				= 320;
    public static final int 	XSIGN_ERR_PKI_WRONGPASSWORD			= 330;
    public static final int 	XSIGN_ERR_PKI_INPUT_WRONG			= 310;
    public static final int		XSIGN_ERR_PKI_SIGN 					= 340;
    public static final int		XSIGN_ERR_PKI_RANDOM				= 350;
    public static final int		XSIGN_ERR_PKI_SAMECERT				= 360;
    public static final int		XSIGN_ERR_PKI_JAVAERROR				= 500;
    public static final int		XSIGN_ERR_PKI_RESULT_NULL			= 510;
    public static final int		XSIGN_ERR_E2E						= 210;
    public static final int		XSIGN_ERR_PKI_CERT_INDEX_OVER		= 610;
    public static final int		XSIGN_ERR_PKI_CERT_DEL				= 620;
    public static final int		XSIGN_ERR_PKI_CERT_DEL_EXECEPRION	= 630;
    public static final int		XSIGN_ERR_PKI_CERT_CHANGEPASSWORD	= 650;
    public static final int		XSIGN_ERR_PKI_CERT_CHANGEPASSWORD_EXECEPRION = 660;
    public static final int		XSIGN_ERR_NSHC_ERR					= 900;

    /**
     * Codes 820, 840, 850 and 860 reach the page as the first argument of callback_return. Code
     * 860 is also stored in iLastError by mrs_certmove and mrs_stopcertmove.
     */
    public static final int		XSIGN_ERR_MRS_INIT					= 800;
    public static final int		XSIGN_ERR_MRS_GET_CERT				= 820;
    public static final int		XSIGN_ERR_MRS_MAKE_AUTH_CODE		= 810;
    public static final int		XSIGN_ERR_MRS_SAVE_CERT				= 830;
    public static final int		XSIGN_ERR_MRS_STOP					= 840;
    public static final int		XSIGN_ERR_MRS_TIMEOUT				= 850;
    public static final int		XSIGN_ERR_MRS_EXECEPRION			= 860;


    public final static String	XSIGN_JAVASCRIPT_BRIDGE	= "XSignWebPluginJSConnector";

    /**
     * Each option flag occupies a single distinct bit, so several can be combined into one int
     * with bitwise OR.
     */
    public static final int		XSIGN_PKI_OPT_NONE			= 0x00000000;
    public static final int		XSIGN_PKI_OPT_USE_PKCS7		= 0x00000001;
    public static final int		XSIGN_PKI_OPT_USE_CONTENT_INFO	= 0x00000002;
    public static final int		XSIGN_PKI_OPT_NO_CONTENT 		= 0x00000004;
    public static final int		XSIGN_PKI_OPT_SET_CAPUBS		= 0x00000008;
    public static final int		XSIGN_PKI_OPT_SIGNGATE			= 0x00000020;


    /**
     * Shared by all instances. Constructors overwrite it only with a non-null argument, so a later
     * null leaves the earlier context in place. Every MagicXSign.Init call and MagicSE2
     * construction uses it. The E2E methods refuse to run with code 110 while it is null.
     */
    public static Context gSystemContext;

    /**
     * When set, checkMRSThread polls by hopping to this activity's UI thread; when null, it falls
     * back to a Handler with a 1000 ms delay.
     */
    public Activity lActivity = null;
    /**
     * Receives the javascript: URLs that report certificate-move progress and results to the page.
     */
    public WebView mWebView = null;

    /**
     * Last failure code and message, shared by every instance and thread. Only the boolean entry
     * points reset iLastError to XSIGN_OK before working; the others leave an earlier value in
     * place when they succeed, so read it right after a null or false return.
     */
    public static int 	iLastError;
    public static String sLastError;

    /**
     * Media settings passed to every MEDIA_Load call in this class as the PKI type, key type,
     * storage and path arguments. Changing them affects all later operations of all instances.
     */
    public static int		iKeyType		= 1;
    public static int		iStorage		= 0;
    /**
     * 15 is 1 + 2 + 4 + 8, the sum of the four values setPKIType can assign. Any setPKIType call
     * narrows it to one of them.
     */
    public static int		iPKIType		= 15;	// Default All
    public static String	sSDCardPath		= "/sdcard";
    /**
     * Used as the envelope type for makesigndata by pki_makeSign, pki_makeSign_NSHC and the
     * pki_makeSignAndVidRandom variants.
     */
    public static int		iSignType		= 2;
    /**
     * Gates print output. It starts true, so logging stays on until setDebugMode(false) is called.
     */
    public static boolean	bDebug			= true;

    public	static String	sVersion		= " 1.4.3";


    /**
     * Chooses where the E2E session lives: false uses this instance's e2eSession, true uses
     * e2eSessionStatic, shared by all instances. Switching does not copy the value across, so
     * getE2ESession then reads the other slot.
     */
    public static boolean 	bUseStaticSession;
    public static String 	e2eSessionStatic;		// static
    public String 			e2eSession		= null;

    /**
     * Server certificate waiting to be turned into a session. e2e_encrypt consumes it and sets it
     * back to null after a successful encryption.
     */
    public String			sServerCert		= null;
    /**
     * Milliseconds since the epoch when mrs_certmove began polling. checkMRSThread gives up once
     * more than 310000 ms have passed since then.
     */
    public long				lMRSStartTime	= 0;
    /**
     * Key derived by nshc_SetPublicKey from a page-supplied public key. nshc_Decrypt reads it, so
     * it must be set first.
     */
    public String			sNSHCKey		= null;

    // E2E 세션키 생성 시 서버 인증서 검증에 사용하는 Root CA 인증서
    public byte[] byRootCert = {48, -126, 3, 91, 48, -126, 2, 67, -96, 3, 2, 1, 2, 2, 1, 1, 48, 13, 6, 9, 42, -122, 72,
            -122, -9, 13, 1, 1, 11, 5, 0, 48, 93, 49, 11, 48, 9, 6, 3, 85, 4, 6, 19, 2, 75, 82, 49, 22, 48, 20, 6, 3,
            85, 4, 10, 12, 13, 68, 114, 101, 97, 109, 83, 101, 99, 117, 114, 105, 116, 121, 49, 18, 48, 16, 6, 3, 85, 4,
            11, 12, 9, 77, 97, 103, 105, 99, 83, 69, 118, 50, 49, 34, 48, 32, 6, 3, 85, 4, 3, 12, 25, 68, 114, 101, 97,
            109, 83, 101, 99, 117, 114, 105, 116, 121, 32, 114, 111, 111, 116, 67, 65, 32, 50, 48, 52, 56, 48, 30, 23,
            13, 49, 49, 48, 56, 50, 57, 48, 50, 51, 49, 49, 48, 90, 23, 13, 51, 54, 48, 56, 50, 57, 48, 50, 51, 49, 49,
            48, 90, 48, 93, 49, 11, 48, 9, 6, 3, 85, 4, 6, 19, 2, 75, 82, 49, 22, 48, 20, 6, 3, 85, 4, 10, 12, 13, 68,
            114, 101, 97, 109, 83, 101, 99, 117, 114, 105, 116, 121, 49, 18, 48, 16, 6, 3, 85, 4, 11, 12, 9, 77, 97,
            103, 105, 99, 83, 69, 118, 50, 49, 34, 48, 32, 6, 3, 85, 4, 3, 12, 25, 68, 114, 101, 97, 109, 83, 101, 99,
            117, 114, 105, 116, 121, 32, 114, 111, 111, 116, 67, 65, 32, 50, 48, 52, 56, 48, -126, 1, 34, 48, 13, 6, 9,
            42, -122, 72, -122, -9, 13, 1, 1, 1, 5, 0, 3, -126, 1, 15, 0, 48, -126, 1, 10, 2, -126, 1, 1, 0, -45, -73,
            109, 116, -113, 9, 99, 61, -41, -117, 81, 41, -31, 22, -115, -122, 33, 31, 19, -107, 123, 62, -101, -63,
            -24, -60, 125, -47, 100, -31, -120, 102, 60, -90, 20, -87, -54, -12, -26, -120, -71, -62, -104, -124, 77,
            -44, -87, 78, -67, 7, -126, 45, -28, 63, 13, 2, 7, 126, 67, -69, 127, 89, -68, 44, -64, 111, 111, -10, -98,
            -65, -39, 87, 34, 56, 110, -108, 26, 85, -28, -107, 104, -74, 10, -33, 96, -89, -17, 28, 121, -112, -32,
            -37, -117, 43, 30, -58, 78, 1, -55, -17, -65, 8, -76, 116, -34, -66, 115, -51, 9, -77, 43, 78, -73, 92,
            -107, -65, -63, 88, -3, 115, -81, 97, 68, -116, 91, 66, -70, 33, -124, 0, -68, 119, 66, -13, -6, -33, -95,
            -47, -86, 56, 60, 15, -56, -119, -12, -82, -124, -30, -8, 12, -63, 124, 47, 124, 67, -3, 28, -14, 83, -99,
            106, -69, 11, -63, -38, 55, -16, 54, -69, 115, 29, 122, 115, 97, 108, -107, 77, -89, -13, -93, -25, 46, -21,
            53, -120, -106, -34, -93, 52, 98, -44, -115, 109, 108, 29, 56, 108, 84, -80, 95, -10, -103, -71, 99, 46, 21,
            61, -75, -101, -104, -13, -64, 55, 125, -1, 97, 25, 32, -15, 4, -93, 10, -87, 36, -65, -34, 70, -91, -3, 84,
            73, -9, 26, 19, -67, -21, -7, -105, -42, 47, -27, 1, 59, 77, 39, -124, 64, 31, -79, -26, -10, 117, 106, -52,
            47, 41, 2, 3, 1, 0, 1, -93, 38, 48, 36, 48, 18, 6, 3, 85, 29, 19, 1, 1, -1, 4, 8, 48, 6, 1, 1, -1, 2, 1, 0,
            48, 14, 6, 3, 85, 29, 15, 1, 1, -1, 4, 4, 3, 2, 2, 4, 48, 13, 6, 9, 42, -122, 72, -122, -9, 13, 1, 1, 11, 5,
            0, 3, -126, 1, 1, 0, 51, -4, -47, 82, 3, -69, 9, -96, -7, 92, -51, -105, 3, 33, -41, -75, 28, 82, -4, 80,
            113, -101, 1, -44, -36, -106, -16, -122, 33, 96, 15, 97, 70, 0, -123, 12, 126, 24, -81, 81, 62, 124, -58, 6,
            36, -113, 96, 10, 107, -55, -121, 72, 52, 111, -42, -81, 30, -94, -85, 93, 124, -40, -3, 115, -121, 104,
            -72, 5, -71, 79, 25, -11, 18, 4, -8, -44, -70, -85, -45, -86, -124, -17, -79, -91, 23, -27, -7, -28, -81,
            123, 12, 99, -104, -15, 64, -91, -99, -118, 36, 115, -87, -121, -18, -51, -100, 18, 34, 89, -59, -24, 22,
            -39, 108, -93, 87, 0, 80, 16, 63, 127, 122, -80, -94, -25, 9, -50, -59, -102, -47, 63, -11, 6, 15, -124,
            -92, -27, -62, -14, 110, -92, 45, -99, 46, 90, -32, 0, -19, -62, 75, 67, 39, -63, 17, -123, 18, -46, 110,
            -82, -62, -5, 19, -116, 1, 7, -64, 74, -50, -112, 57, -121, 29, 39, -85, -61, 83, 105, 76, 67, 44, -30, 43,
            55, 99, 70, 31, -15, -32, 32, 5, 33, -49, -63, 31, 31, 86, -44, 96, 115, 9, 119, 90, 84, -31, 79, 84, 33,
            -44, -45, 35, 61, -20, 117, 41, -111, -49, -6, -96, -39, 89, 49, 105, -87, 62, -42, -103, -46, -12, 127, 55,
            -121, 52, 98, -103, -97, 124, 71, 54, 100, -66, -71, 2, 108, 16, -42, -22, -110, 54, -52, -42, -30, 36, -57,
            4, 106, -59, 89};



    /**
     * Constructor
     * @param SystemContext : Android System Context
     */

    public XSignWebPlugin(Context SystemContext, Activity activity, WebView CurWebView)
    {
        // A null context keeps whatever context an earlier instance stored in the static field.
        if (SystemContext != null) {
            gSystemContext = SystemContext;
        }

        // Without an activity, lActivity keeps its null initial value and move polling uses a
        // Handler instead.
        if (activity != null) {
            lActivity = activity;
        }

        print("---------------------------------------");
        print("- XSignWebPlugin Init" );
        print("---------------------------------------");

        // Only the per-instance session is cleared; a static session survives the construction of
        // a new plugin.
        e2eSession 		= null;
        sServerCert		= null;
        mWebView		= CurWebView;
    }

    public XSignWebPlugin(Context SystemContext, WebView CurWebView)
    {
        if (SystemContext != null) {
            gSystemContext = SystemContext;
        }

        // This form takes no activity, so checkMRSThread uses the Handler branch unless
        // setActivity is called later.
        lActivity = null;

        print("---------------------------------------");
        print("- XSignWebPlugin Init" );
        print("---------------------------------------");

        e2eSession 		= null;
        sServerCert		= null;
        mWebView		= CurWebView;

    }

    public void setActivity(Activity curActivity)
    {
        // Can be called after construction to switch move polling to the activity's UI thread;
        // passing null switches back to the Handler branch.
        lActivity = curActivity;
    }

    public static void NSHC_setCoworkCode(String sCode)
    {
        // Passes the code straight to NshcNFilterDecrypt. It is static and touches no field of
        // this class.
        NshcNFilterDecrypt.setCoworkCode(sCode);
    }

    private byte[] nshc_Decrypt(String sEncodeData) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        // Decrypts a page-supplied encoded password, using sNSHCKey as the key bytes in the
        // default charset. nshc_SetPublicKey must run first: with sNSHCKey still null, getBytes
        // throws, and each caller turns that into XSIGN_ERR_PKI_ERR.
        byte[] bOut = null;
        NshcNFilterDecrypt nshcDeTmp = new NshcNFilterDecrypt();

        bOut = nshcDeTmp.AES_Decode(sEncodeData, sNSHCKey.getBytes());

        return bOut;
    }

    private void nshc_SetPublicKey(String sPubkey) throws NoSuchAlgorithmException
    {
        // Replaces the stored key on every call, so each _NSHC entry point sets it from its own
        // sNshcPubkey argument right before decrypting.
        NshcNFilterDecrypt nshcTmp = new NshcNFilterDecrypt();

        sNSHCKey = nshcTmp.makeNshcEncKey(sPubkey);
    }

    public static void print(String str)
    {
        // Writes to standard output only while bDebug is true, and catches any exception so a
        // logging failure does not propagate to the caller.
        try{
            if (bDebug)
                System.out.println(str);
        }catch(Exception e){
            e.printStackTrace();
            System.out.println("[print] ["+e.getMessage()+"]");
        }
    }

    public static void setDebugMode(boolean mode)
    {
        // Changes the static flag, so logging switches for every instance at once.
        bDebug = mode;
    }

    /**
     * 설명 : PKI 타입을 설정한다. (NPKI, PPKI, GPKI, MPKI)
     * @return 0
     */
    public static int setPKIType( String sType )
    {
        // Mapping is case-insensitive: NPKI or null gives 1, GPKI gives 2, PPKI gives 4, MPKI
        // gives 8. Any other string falls back to 1, so an unknown name selects NPKI without an
        // error. The method returns 0 in every case.
        print("[XSignWebPlugin][pki_setPKIType]["+ sType +"]");
        try
        {
            if( sType == null || "NPKI".equalsIgnoreCase(sType) )
            {
                iPKIType = 1;
            }
            else if( "PPKI".equalsIgnoreCase(sType) )
            {
                iPKIType = 4;
            }
            else if( "GPKI".equalsIgnoreCase(sType) )
            {
                iPKIType = 2;
            }
            else if( "MPKI".equalsIgnoreCase(sType) )
            {
                iPKIType = 8;
            }
            else	// 그 외에는 NPKI
            {
                iPKIType = 1;
            }
        }
        catch( Exception e )
        {
            e.printStackTrace();
            iPKIType = 1;
        }

        return 0;
    }

    /**
     * 설명 : SD카드 Path를 설정한다.
     * @return 0
     */
    public static int setSDCardPath( String sPath )
    {
        print("[XSignWebPlugin][pki_setSDCardPath]["+ sPath +"]");
        try
        {
            // A null path restores the default /sdcard; any other value is stored as given,
            // without checking that it exists. The return value is always 0.
            if( sPath == null )
            {
                sSDCardPath = "/sdcard";
            } else {
                sSDCardPath = sPath;
            }
        }
        catch( Exception e )
        {
            e.printStackTrace();
            sSDCardPath = "/sdcard";
        }
        return 0;
    }

    public static void setSignType(int iType)
    {
        // Static setter. The new value becomes the envelope type for every later signing call that
        // reads iSignType.
        iSignType = iType;
    }

    public int setKeyType(int iType)
    {
        // An instance method writing a static field, so it changes the key type for all instances.
        // It echoes the value back.
        iKeyType = iType;
        return iType;
    }

    public int setStorage(int iType)
    {
        // Same pattern as setKeyType. The value also goes to the MagicMRSWeb worker that
        // mrs_certmove starts.
        iStorage = iType;
        return iType;
    }

    @JavascriptInterface
    public boolean setUseStaticSession(boolean bUse)
    {
        // Callable from page script. The flag is static, so one page's choice applies to every
        // plugin instance.
        bUseStaticSession = bUse;
        return bUse;
    }

    public String getE2ESession()
    {
        // Returns the session from the slot chosen by bUseStaticSession; null means no session has
        // been derived yet or it was reset. The session is logged only as **** or null, so its
        // value stays out of the log.
        if (bDebug) {
            String sSession = bUseStaticSession ? e2eSessionStatic : e2eSession;
            print("[XSIGN][getE2ESession] UseStatic["+ bUseStaticSession +"]["+ (sSession != null ? "****" : null) +"]");
        }

        if (bUseStaticSession) {
            return e2eSessionStatic;
        }
        return e2eSession;
    }

    public void setE2ESession(String sSessionData)
    {
        // Writes only to the slot currently selected; the other slot keeps its old value.
        if (bUseStaticSession) {
            e2eSessionStatic = sSessionData;
            print("[XSIGN][setE2ESession] Static True, sSessionData["+ (sSessionData != null ? "****" : null) +"]");
        } else {
            e2eSession = sSessionData;
            print("[XSIGN][setE2ESession] Static False, sSessionData["+ (sSessionData != null ? "****" : null) +"]");
        }
    }



    /**
     * 설명 : SessionKey를 강제 Clear 시킨다.
     */
    public void resetE2ESession()
    {
        // Because setE2ESession picks the slot, this clears only the session for the current
        // bUseStaticSession mode.
        setE2ESession(null);
    }

    /**
     * 설명 : 서버로부터 전달받은 인증서를 설정한다.
     * @params [e2e_setServerCert][CERT]
     * @return 0
     */
    @JavascriptInterface
    public int e2e_setServerCert( String sCert )
    {
        print("[XSignWebPlugin][e2e_setServerCert]["+ sCert +"]");
        // Session clear
        resetE2ESession( );
        // The session is cleared before the new certificate is stored, so the next e2e_encrypt
        // passes a null previous session when it derives a key from this certificate. The method
        // always returns 0.
        sServerCert	= sCert;

        return 0;
    }

    /**
     * 설명 : Session Key 유효성 체크
     * @params [e2e_checkSession]
     * @return VALID : 0, INVALID : 1
     */
    @JavascriptInterface
    public int e2e_checkSession( )
    {
        // Only presence is checked: any non-null session counts as valid (0) and null gives 1. The
        // session value itself is not tested.
        print("[XSignWebPlugin][checkSession]["+ (getE2ESession() != null ? "****" : null) +"]");
        return getE2ESession() != null ? 0 : 1;
    }

    /**
     * 설명 : E2E 암호화를 처리한다.
     * @params [e2e_encrypt]
     * @return SUCC : 암호문, FAIL : null  [getLastErr()]
     */
    @JavascriptInterface
    public String e2e_encrypt( String sPlain )
    {
        print("[XSignWebPlugin][e2e_encrypt]["+ (sPlain != null ? "****" : null) +"]");
        print("[XSignWebPlugin][e2e_encrypt:sServerCert]["+ sServerCert +"]");

        // Preconditions are checked in this order: context (110), plaintext (120), then a usable
        // session source (130). Each failure returns null with the code and message set.
        if (gSystemContext == null) {
            iLastError 	= XSIGN_ERR_SYSTEM_CONTEXT_NULL;
            sLastError	= "[E2E:ENC] 시스템 정보가 없습니다";
            return null;
        }

        if( sPlain == null ) {
            iLastError	= XSIGN_ERR_INPUT_NULL;
            sLastError	= "[E2E:ENC] 암호 원문이 없습니다";
            return null;
        }

        // Without a pending certificate, the call can go on only in static-session mode with a
        // session already present. Trace: after a successful encryption sServerCert is null, so in
        // per-instance mode the next call fails with 130 until e2e_setServerCert is called again;
        // in static mode it reuses e2eSessionStatic.
        if (sServerCert == null) {
            if (getE2ESession() == null) {
                iLastError 	= XSIGN_ERR_SERVERCERT_NULL;
                sLastError	= "[E2E:ENC] 서버인증서가 없습니다";
                return null;
            }

            // session이 있으면.. 그냥 암호화 해서 리턴한다..
            if (!bUseStaticSession) {
                iLastError 	= XSIGN_ERR_SERVERCERT_NULL;
                sLastError	= "[E2E:ENC] 서버인증서가 없습니다.";
                return null;
            }
        }

        try
        {
            // A new MagicSE2 is built on each call; the only state carried between calls is the
            // session string.
            MagicSE2	se2 = new MagicSE2(gSystemContext);

            //--- Reset Session Key on Update Server Certification
            if (sServerCert != null) {
                // With a pending certificate, the session is derived from that certificate, the
                // current session and byRootCert before encrypting. Right after e2e_setServerCert,
                // the current session passed in is null.
                this.setE2ESession(se2.MagicSE_MakeSessionKey(sServerCert, getE2ESession(), byRootCert));
            }


            print("[XSignWebPlugin][e2e_encrypt:SessionKey]["+ (getE2ESession() != null ? "****" : null) +"]");

            // Plaintext bytes use the default charset. The ciphertext string is returned just as
            // MagicSE_EncData produces it.
            String sResult = se2.MagicSE_EncData( getE2ESession(), sPlain.getBytes());
            print("[XSignWebPlugin][e2e_encrypt:EncData]["+ sResult +"]");

            //--- Reset Server Certification on Make Session Key
            if (sServerCert != null) {
                // After encrypting, the session is derived once more from the same certificate,
                // this time with the session just used as input, and then the certificate is
                // dropped. Later encrypt and decrypt calls use this second session until a new
                // certificate arrives.
                this.setE2ESession(se2.MagicSE_MakeSessionKey(sServerCert, getE2ESession(), byRootCert));
                sServerCert		= null;
            }

            return sResult;
        }
        catch( Exception e )
        {
            // Any exception clears the session. After a failure, the page must call
            // e2e_setServerCert again unless a certificate is still pending.
            e.printStackTrace();
            iLastError	= XSIGN_ERR_E2E;
            sLastError	= "[E2E:ENC] 오류\n"+ e.getMessage();
            System.out.println("[XSignWebPlugin][e2e_encrypt:EncData][Error:"+ e.getMessage() +"]");
            // SessionKey Clear
            resetE2ESession( );
            return null;
        }
    }

    /**
     * 설명 : E2E 복호화를 처리한다.
     * @params [e2e_decrypt]
     * @return SUCC : 복호문, FAIL : null  [getLastErr()]
     */
    @JavascriptInterface
    public String e2e_decrypt( String sEnc )
    {
        print("[XSignWebPlugin][e2e_decrypt]["+ sEnc +"]");

        if (gSystemContext == null) {
            iLastError 	= XSIGN_ERR_SYSTEM_CONTEXT_NULL;
            sLastError	= "[E2E:DEC] 시스템 정보가 없습니다";
            return null;
        }

        // Strings shorter than two characters are rejected with 120, so both empty and
        // one-character input fail here.
        if( sEnc == null || sEnc.length() < 2 ) {
            iLastError	= XSIGN_ERR_INPUT_NULL;
            sLastError	= "[E2E:DEC] 암호 스트링이 없습니다";
            return null;
        }

        // Proceeds when either a session or a pending certificate exists, but only the session is
        // handed to MagicSE_DecData. Decryption never turns the certificate into a key.
        if (getE2ESession() == null && sServerCert == null) {
            iLastError 	= XSIGN_ERR_SERVERCERT_NULL;
            sLastError	= "[E2E:DEC] 서버인증서가 없습니다";
            return null;
        }

        try{
            MagicSE2	se2 = new MagicSE2(gSystemContext);
            byte[] res = se2.MagicSE_DecData( getE2ESession(), sEnc);
            // Decrypted bytes are decoded as UTF-8.
            return new String(res, "utf-8");
        }catch( Exception e ){
            // As in e2e_encrypt, a failure clears the session, so the next encryption needs a
            // server certificate again.
            e.printStackTrace();
            iLastError	= XSIGN_ERR_E2E;
            sLastError	= "[E2E:DEC] 오류\n"+ e.getMessage();

            // SessionKey Clear
            resetE2ESession();
            return null;
        }
    }

    /**
     * 설명 : 에러 메시지를 수신한다.
     * @params [getLastErrString]
     * @return SUCC : 에러메시지
     */
    @JavascriptInterface
    public String getLastErrString( )
    {
        // Message paired with the last code. It is static, so it may come from a call made through
        // another instance.
        return sLastError;
    }

    /**
     * 설명 : 에러 코드를 수신한다.
     * @params [getLastErr]
     * @return SUCC : 에러코드
     */
    @JavascriptInterface
    public int getLastErr( )
    {
        // Read this after a null or false return; the value is one of the XSIGN_ERR_ constants
        // above.
        return iLastError;
    }



    /**
     * 설명 : 기기에 설치된 모든 인증을 조회한다.
     * @params [pki_getcertlist]
     * @return SUCC : 인증서 목록(JSON), FAIL : null  [getLastErr()]
     */
    @JavascriptInterface
    public String pki_getcertlist( String sCertOption )
    {
        // sCertOption is a JSON array of attribute names, for example ["name","end"]. The result
        // is a JSON array string holding one object per readable certificate, each with those
        // keys.
        JSONArray certInfo = null;

        try
        {
            certInfo = getCertInfo( sCertOption );
            // An empty list is reported as failure 320 rather than returned as an empty JSON
            // array.
            if (certInfo.length() == 0)
            {
                iLastError	= XSIGN_ERR_PKI_NO_CERT;
                sLastError	= "[PKI] 인증서가 없습니다";
                return null;
            }
        }
        catch(Exception e)
        {
            if(bDebug)
                e.printStackTrace();

            // Any exception from getCertInfo, including a malformed sCertOption, becomes code 500
            // with the exception message.
            iLastError	= XSIGN_ERR_PKI_JAVAERROR;
            sLastError	= "[PKI:List] 오류\n"+ e.getMessage();

            return null;
        }

        return certInfo.toString();
    }



    // 저장된 인증서마다 요청한 속성을 조회한다.
    public JSONArray getCertInfo(String sCertOption) throws JSONException
    {
        // Opens its own MagicXSign, loads the media with the static settings and walks every
        // stored certificate. The unload and Finish in finally run on both the normal path and the
        // rethrow path.
        MagicXSign	sign = new MagicXSign();
        byte[] 		certTmp;

        JSONArray rsltCertInfo;
        JSONArray rsltCertInfoObject = null;
        try{
            // Parsing happens inside the try, so a malformed option string still passes through
            // the finally block before the exception reaches the caller.
            rsltCertInfoObject =  new JSONArray(sCertOption);

            // Init uses 0 here, as in all media operations except pki_certdel and the standalone
            // getcertdata path, which use 300.
            sign.Init( gSystemContext, 0 );
            sign.MEDIA_Load(iPKIType, 3, iKeyType, iStorage, sSDCardPath);

            rsltCertInfo = new JSONArray();

            // The count is read once, and each index below it is tried.
            int x = sign.MEDIA_GetCertCount();

            for (int i = 0; i < x; i++)
            {
                int[] refCertIndex = new int[1];

                certTmp = sign.MEDIA_ReadCert(i, iKeyType, refCertIndex);
                // Slots whose certificate reads back null or empty are skipped, so position k in
                // the returned array need not be media index k. The signing methods take the media
                // index.
                if (certTmp == null || certTmp.length <= 0)
                    continue;

                // The loaded sign object is passed in, so getcertdata reuses it rather than
                // opening its own.
                rsltCertInfo.put(getcertdata(sign , certTmp , rsltCertInfoObject));
            }

            if(bDebug)
                print("- ["+rsltCertInfo.toString().length()+"]["+rsltCertInfo.toString()+"]");

        } catch(Exception e){
            e.printStackTrace();
            throw e;
        } finally {
            sign.MEDIA_UnLoad();
            sign.Finish();
        }
        return rsltCertInfo;
    }

    /**
     * Builds one JSON object for certTmp, with one key per requested attribute name, in request
     * order; names with no matching branch are ignored. Passing sign == null makes it create, Init
     * (with 300) and Finish its own MagicXSign, which is how the certificate-move path calls it.
     */
    public JSONObject getcertdata(MagicXSign sign, byte certTmp[], JSONArray rsltCertInfoObject)
    {
        JSONObject rsltCertInfoObject2	= new JSONObject();
        MagicXSign	curSign =  sign;

        try{
            if(sign == null)
            {
                curSign = new MagicXSign();
                curSign.Init( gSystemContext, 300 );
            }

            // This call passes the certificate bytes with true before the loop. Most lookups
            // inside the loop pass null and rely on it, so it must stay ahead of the loop.
            curSign.CERT_GetAttribute(certTmp , 1, true);
            for (int j = 0; j < rsltCertInfoObject.length(); j++)
            {
                try {
                    // 인증서 버전
                    if("ver".equals(rsltCertInfoObject.get(j)))
                    {
                        String sVer = curSign.CERT_GetAttribute(certTmp , 1, false);

                        if (sVer != null) {
                            rsltCertInfoObject2.put("ver", sVer);
                            if(bDebug)
                                print("[ver]["+ sVer +"]");
                        }

                    } else if("oidname".equals(rsltCertInfoObject.get(j))) {
                        // oidname and policyid both read attribute 14: oidname runs it through
                        // ParsePolicy.ParseOID, while policyid keeps the raw value.
                        String sOID = curSign.CERT_GetAttribute(null , 14, false);

                        if (sOID != null) {
                            rsltCertInfoObject2.put("oidname", ParsePolicy.ParseOID(sOID));
                            if(bDebug)
                                print("[oidname]["+ ParsePolicy.ParseOID(sOID) +"]");
                        }

                    } else if("issuer".equals(rsltCertInfoObject.get(j))) {
                        String sIssuerdn = curSign.CERT_GetAttribute(null , 3, false);
                        if (sIssuerdn != null)
                        {
                            // issuer keeps only the o= component of attribute 3, while issuedn
                            // below stores the whole value.
                            String sIssuerO	= ParsePolicy.GetDataFormString("o=", sIssuerdn);

                            rsltCertInfoObject2.put("issuer", sIssuerO);
                            if(bDebug)
                                print("[issuer]["+ sIssuerO +"]");
                        }

                    } else if("name".equals(rsltCertInfoObject.get(j))) {
                        // name prefers attribute 17. When that is null or empty, it falls back to
                        // the cn= component of attribute 6.
                        String sSubject = curSign.CERT_GetAttribute(null , 17, false);
                        if (sSubject != null && sSubject.length() > 0) {

                            rsltCertInfoObject2.put("name", sSubject);
                            if(bDebug)
                                print("[name]["+ sSubject +"]");
                        } else {
                            sSubject = curSign.CERT_GetAttribute(null , 6, false);
                            if (sSubject != null)
                            {
                                rsltCertInfoObject2.put("name", ParsePolicy.GetDataFormString("cn=", sSubject) );
                                if(bDebug)
                                    print("[name]["+ ParsePolicy.GetDataFormString("cn=", sSubject)+"]");
                            }
                        }

                    } else if("sn".equals(rsltCertInfoObject.get(j))) {
                        String sSerialNumber = curSign.CERT_GetAttribute(null , 2, false);
                        if (sSerialNumber != null)
                        {
                            rsltCertInfoObject2.put("sn", sSerialNumber);
                            if(bDebug)
                                print("[sn]["+ sSerialNumber +"]");
                        }

                    } else if("issuedn".equals(rsltCertInfoObject.get(j))) {
                        String sIssuerdn = curSign.CERT_GetAttribute(null , 3, false);
                        if (sIssuerdn != null)
                        {
                            rsltCertInfoObject2.put("issuedn", sIssuerdn);
                            if(bDebug)
                                print("[issuedn]["+ sIssuerdn +"]");
                        }

                    } else if("start".equals(rsltCertInfoObject.get(j))) {
                        String sStartDate = curSign.CERT_GetAttribute(null , 4, false);
                        if (sStartDate != null)
                        {
                            rsltCertInfoObject2.put("start", sStartDate);
                            if(bDebug)
                                print("[start]["+ sStartDate +"]");
                        }

                    } else if("end".equals(rsltCertInfoObject.get(j))) {
                        String sEndDate = curSign.CERT_GetAttribute(null , 5, false);
                        if (sEndDate != null)
                        {
                            rsltCertInfoObject2.put("end", sEndDate);
                            if(bDebug)
                                print("[end]["+ sEndDate +"]");
                        }

                    } else if("subjdn".equals(rsltCertInfoObject.get(j))) {
                        // subjdn passes the certificate bytes again with true, unlike the
                        // neighbouring lookups.
                        String sSubjDN = curSign.CERT_GetAttribute(certTmp , 6, true);		// Whole DN
                        if (sSubjDN != null)
                        {
                            rsltCertInfoObject2.put("subjdn", sSubjDN);
                            if(bDebug)
                                print("[subjdn]["+ sSubjDN +"]");
                        }

                    } else if("pubkeyalgo".equals(rsltCertInfoObject.get(j))) {
                        String sPublicKeyAlgorithm = curSign.CERT_GetAttribute(null , 7, false);
                        if (sPublicKeyAlgorithm != null)
                        {
                            rsltCertInfoObject2.put("pubkeyalgo", sPublicKeyAlgorithm);
                            if(bDebug)
                                print("[pubkeyalgo]["+ sPublicKeyAlgorithm +"]");
                        }

                    } else if("pubkey".equals(rsltCertInfoObject.get(j))) {
                        String sPublicKey = curSign.CERT_GetAttribute(null , 8, false);
                        if (sPublicKey != null)
                        {
                            rsltCertInfoObject2.put("pubkey", sPublicKey);
                            if(bDebug)
                                print("[pubkey]["+ sPublicKey +"]");
                        }

                    } else if("aia".equals(rsltCertInfoObject.get(j))) {
                        String sAIA = curSign.CERT_GetAttribute(null , 9, false);
                        if (sAIA != null)
                        {
                            rsltCertInfoObject2.put("aia", sAIA);
                            if(bDebug)
                                print("[aia]["+ sAIA +"]");
                        }

                    } else if("aki".equals(rsltCertInfoObject.get(j))) {
                        String sAKI = curSign.CERT_GetAttribute(null , 10, false);
                        if (sAKI != null)
                        {
                            rsltCertInfoObject2.put("aki", sAKI);
                            if(bDebug)
                                print("[aki]["+ sAKI +"]");
                        }

                    } else if("ski".equals(rsltCertInfoObject.get(j))) {
                        String sSKI = curSign.CERT_GetAttribute(null , 11, false);
                        // There is no null check here, but org.json's put removes the key when the
                        // value is null, so a missing ski is still left out of the object.
                        rsltCertInfoObject2.put("ski", sSKI);
                        if(bDebug)
                            print("[ski]["+ sSKI +"]");

                    } else if("keyuse".equals(rsltCertInfoObject.get(j))) {
                        String sKeyUsage = curSign.CERT_GetAttribute(null , 12, false);
                        if (sKeyUsage != null)
                        {
                            rsltCertInfoObject2.put("keyuse", sKeyUsage);
                            if(bDebug)
                                print("[keyuse]["+ sKeyUsage +"]");
                        }

                    } else if("policy".equals(rsltCertInfoObject.get(j))) {
                        String sPolicyOID = curSign.CERT_GetAttribute(null , 13, false);
                        if (sPolicyOID != null)
                        {
                            rsltCertInfoObject2.put("policy", sPolicyOID);
                            if(bDebug)
                                print("[policy]["+ sPolicyOID +"]");
                        }

                    } else if("policyid".equals(rsltCertInfoObject.get(j))) {
                        String sOID = curSign.CERT_GetAttribute(null , 14, false);
                        if (sOID != null)
                        {
                            rsltCertInfoObject2.put("policyid", sOID);
                            if(bDebug)
                                print("[policyid]["+ sOID +"]");
                        }

                    } else if("subaltname".equals(rsltCertInfoObject.get(j))) {
                        String sSubAltName = curSign.CERT_GetAttribute(null , 15, false);
                        if (sSubAltName != null)
                        {
                            rsltCertInfoObject2.put("subaltname", sSubAltName);
                            if(bDebug)
                                print("[subaltname]["+ sSubAltName +"]");
                        }

                    } else if("crl".equals(rsltCertInfoObject.get(j))) {
                        String sCRLDP = curSign.CERT_GetAttribute(null , 16, false);
                        if (sCRLDP != null)
                        {
                            rsltCertInfoObject2.put("crl", sCRLDP);
                            if(bDebug)
                                print("[crl]["+ sCRLDP +"]");
                        }
                    }
                } catch(Exception e){
                    // 조회에 실패한 항목은 공백으로 채운다
                    try {
                        // A failed lookup stores a single space under the requested name, so the
                        // page sees the key with a blank value instead of finding it missing.
                        rsltCertInfoObject2.put(""+rsltCertInfoObject.get(j), " ");
                        e.printStackTrace();

                        if(bDebug)
                            print("- [Error][getCertInfo]["+e.getMessage()+"]");
                    } catch (Exception exx) {
                        exx.printStackTrace();
                        // If even that put fails, the loop stops and the object is returned with
                        // whatever was gathered so far.
                        break;
                    }
                }
            }
        } catch(Exception e){
            // Errors outside the per-key handling are only logged; the caller still receives the
            // partly filled object.
            e.printStackTrace();
        }

        // Only an object created here is finished; a caller-supplied sign stays open for the
        // caller to unload and finish.
        if (sign == null) {
            if(bDebug)
                print("- getcertdata XSIGN NULL1 ["+ curSign +"]");
            curSign.Finish();
            if(bDebug)
                print("- getcertdata XSIGN NULL2 ["+ curSign +"]");
        }

        if(bDebug)
            print("- getcertdata Resultlen ["+rsltCertInfoObject2.length()+"]");

        return rsltCertInfoObject2;
    }


    // iLastError가 Setting됨
    public byte[] getCert (int iIndex, int iCertKeyType)
    {
        byte[]		refCertTmp = null;
        MagicXSign	sign = new MagicXSign();

        try {
            // Loads media with the static iKeyType but reads the certificate with iCertKeyType.
            // Failure returns null with 310 for an index at or past the count, 330 for library
            // error 2004, and 340 otherwise.
            sign.Init( gSystemContext, 0 );
            sign.MEDIA_Load(iPKIType, 3, iKeyType, iStorage, sSDCardPath);

            // 데이터 체크
            if( iIndex >= sign.MEDIA_GetCertCount() ){
                iLastError	= XSIGN_ERR_PKI_INPUT_WRONG;
                sLastError	= "[PKI] 인증서 Index 오류";
                return null;
            }

            // Passes null where getCertInfo passes a one-element int array as the third argument.
            refCertTmp = sign.MEDIA_ReadCert(iIndex, iCertKeyType, null);

        } catch (MagicXSign_Exception e) {
            e.printStackTrace();
            System.out.println("- Err Code["+e.getErrorCode()+"]");
            System.out.println("- Err Msg ["+e.getErrorMessage()+"]");

            // 인증서 비밀번호 오류
            if( e.getErrorCode() == 2004 ){
                iLastError	= XSIGN_ERR_PKI_WRONGPASSWORD;
                sLastError	= "[PKI] 인증서 비밀번호 오류";
            }
            else {
                iLastError	= XSIGN_ERR_PKI_SIGN;
                sLastError	= "[PKI:"+ e.getErrorCode() +"] 오류\n"+ e.getErrorMessage();
            }
            return null;

        } catch (Exception e) {
            e.printStackTrace();
            iLastError	= XSIGN_ERR_PKI_SIGN;
            sLastError	= "[PKI] 오류\n"+ e.getMessage();
            return null;

        } finally {
            try{
                // Media is unloaded and the library finished on every path; an error from that
                // cleanup is only logged.
                sign.MEDIA_UnLoad();
                sign.Finish();
            }catch(MagicXSign_Exception e){
                e.printStackTrace();
            }
        }

        return refCertTmp;
    }

    public byte[] getCertKey (int iIndex, int iCertKeyType)
    {
        // Shortcut that passes no password to the three-argument form.
        return getCertKey(iIndex, iCertKeyType, null);
    }

    // iLastError가 Setting됨
    public byte[] getCertKey (int iIndex, int iCertKeyType, byte [] pwd)
    {
        MagicXSign	sign = new MagicXSign();

        byte [] bPriKey = null;

        // Same load, index check and error mapping as getCert, but returns the bytes from
        // MEDIA_ReadPriKey for the slot.
        try {
            sign.Init( gSystemContext, 0 );
            sign.MEDIA_Load(iPKIType, 3, iKeyType, iStorage, sSDCardPath);
            if( iIndex >= sign.MEDIA_GetCertCount() ){
                iLastError	= XSIGN_ERR_PKI_INPUT_WRONG;
                sLastError	= "[PKI] 인증서 Index 오류";
                return null;
            }
            bPriKey = sign.MEDIA_ReadPriKey(iIndex, iCertKeyType);
        } catch (MagicXSign_Exception e) {
            e.printStackTrace();
            System.out.println("- Err Code["+e.getErrorCode()+"]");
            System.out.println("- Err Msg ["+e.getErrorMessage()+"]");

            // 인증서 비밀번호 오류
            if( e.getErrorCode() == 2004 ){
                iLastError	= XSIGN_ERR_PKI_WRONGPASSWORD;
                sLastError	= "[PKI] 인증서 비밀번호 오류";
            }
            else {
                iLastError	= XSIGN_ERR_PKI_SIGN;
                sLastError	= "[PKI:"+ e.getErrorCode() +"] 오류\n"+ e.getErrorMessage();
            }
            return null;

        } catch (Exception e) {
            e.printStackTrace();
            iLastError	= XSIGN_ERR_PKI_SIGN;
            sLastError	= "[PKI] 오류\n"+ e.getMessage();

            return null;

        } finally {
            try{
                sign.MEDIA_UnLoad();
                sign.Finish();
            }catch(MagicXSign_Exception e){
                e.printStackTrace();
            }
        }

        return bPriKey;
    }



    // iLastError가 Setting됨
    @JavascriptInterface
    public String pki_makeSignAndVidRandom_NSHC(int iIndex, String sNshcEncodeData, String sSignText, String sNshcPubkey)
    {
        // Produces {"sign": base64 CMS signature, "vidrandom": base64 VID random} from one
        // encrypted password. Failures inside makesigndata or makeviddata keep the code those
        // helpers set; decryption failures and unexpected exceptions become 300.
        String	sSignBased		= null;
        String	sVidRandomBased	= null;

        byte[]	tmpPWD			= null;
        byte[]	tmpPWD2			= null;

        try{
            if( bDebug ){
                print("- makesign Start");
                print("- PlainText ["+ sSignText +"]");
                print("- CertIndex ["+ iIndex +"]");
                print("- CertPassword NSHC Encrypted ["+ sNshcEncodeData +"]");
            }
            try {
                // Set NSHC Public Key
                nshc_SetPublicKey( sNshcPubkey );
                // The password is decrypted twice into separate buffers because the first is
                // zeroed right after signing, while the VID step still needs the plain bytes.
                tmpPWD 	= nshc_Decrypt(sNshcEncodeData);
                tmpPWD2	= nshc_Decrypt(sNshcEncodeData);
            } catch(Exception e) {
                iLastError	= XSIGN_ERR_PKI_ERR;
                sLastError	= "[NSHC:Nfilter] nSaferDecrypt 오류\n"+ e.getMessage();
                return null;
            }

            // Signing uses iSignType as the envelope type; a null result already carries the code
            // set by makesigndata.
            byte[] result = makesigndata(iIndex, sSignText, tmpPWD, iSignType);

            if( result == null )
            {
                if(bDebug)
                    print("[XSIGN][pki_makeSignAndVidRandom] SignData NULL");
                return null;	// iLastError Setting
            }

            // Clear Password
            for (int i = 0; i < tmpPWD.length; i++)
                tmpPWD[i] = 0;

            MagicXSign sign = new MagicXSign();
            // This MagicXSign is used only for BASE64_Encode and is never given Init.
            sSignBased = sign.BASE64_Encode(result);

            if( sSignBased == null )
            {
                if(bDebug)
                    print("[XSIGN][pki_makeSignAndVidRandom] SignData NULL");
                return null;	// iLastError Setting
            }

            // VID는 별도로 복호화한 비밀번호 사본으로 생성
            sVidRandomBased = makeviddata(iIndex, tmpPWD2);

            // Clear Password
            for (int i = 0; i < tmpPWD2.length; i++)
                tmpPWD2[i] = 0;

            if( sVidRandomBased == null )
            {
                if(bDebug)
                    print("[XSIGN][pki_makeSignAndVidRandom] VID NULL");
                return null;	// iLastError Setting
            }
        } catch(Exception e) {
            e.printStackTrace();
            iLastError	= XSIGN_ERR_PKI_ERR;
            sLastError	= "[PKI:SignV] 오류\n"+ e.getMessage();

            return null;
        }

        // Both strings are non-null at this point, so the object holds both keys unless put
        // throws.
        JSONObject resultJSON = new JSONObject();
        try{
            resultJSON.put("sign", sSignBased);
            resultJSON.put("vidrandom", sVidRandomBased);
        } catch (JSONException e) {
            e.printStackTrace();
            iLastError	= XSIGN_ERR_PKI_ERR;
            sLastError	= "[PKI:SignV] 오류2\n"+ e.getMessage();

            return null;
        }
        return resultJSON.toString();
    }



    // iLastError가 Setting됨
    @JavascriptInterface
    public String pki_makeSignAndVidRandom(int iIndex, byte[] pwd, String sSignText)
    {
        // A null or empty password returns null before any work, without setting iLastError or
        // sLastError.
        if (null == pwd || pwd.length == 0)
        {
            print("input password is null!!");
            return null;
        }

        String	sSignBased		= null;
        String	sVidRandomBased	= null;

        // Preserver Original Password
        byte[] pwdBackup = new byte [pwd.length];
        // The copy is taken before signing, so makeviddata receives the bytes exactly as the
        // caller passed them, whatever the signing call does to pwd.
        System.arraycopy(pwd, 0, pwdBackup, 0, pwdBackup.length);	// Copy Original

        try{
            byte[] result = makesigndata(iIndex, sSignText, pwd, iSignType);

            if( result == null )
            {
                if(bDebug)
                    print("[XSIGN][pki_makeSignAndVidRandom] SignData NULL");
                return null;	// iLastError Setting
            }

            MagicXSign sign = new MagicXSign();
            sSignBased = sign.BASE64_Encode(result);

            if( sSignBased == null )
            {
                if(bDebug)
                    print("[XSIGN][pki_makeSignAndVidRandom] SignData NULL");
                return null;	// iLastError Setting
            }

            // VID는 원본 비밀번호 사본으로 생성
            sVidRandomBased = makeviddata(iIndex, pwdBackup);
            if( sVidRandomBased == null )
            {
                if(bDebug)
                    print("[XSIGN][pki_makeSignAndVidRandom] VID NULL");
                return null;	// iLastError Setting
            }

        } catch(Exception e) {
            e.printStackTrace();
            iLastError	= XSIGN_ERR_PKI_ERR;
            sLastError	= "[PKI:SignV] 오류\n"+ e.getMessage();

            return null;
        }

        JSONObject resultJSON = new JSONObject();

        try{
            resultJSON.put("sign", sSignBased);
            resultJSON.put("vidrandom", sVidRandomBased);
        } catch (JSONException e) {
            e.printStackTrace();
            iLastError	= XSIGN_ERR_PKI_ERR;
            sLastError	= "[PKI:SignV] 오류2\n"+ e.getMessage();

            return null;
        }
        return resultJSON.toString();
    }

    /**
     * Same flow as the three-argument form, plus an "idn" entry holding VIDPassword converted to a
     * String in the default charset. The VID itself is built from the copy of pwd, not from
     * VIDPassword.
     */
    @JavascriptInterface
    public String pki_makeSignAndVidRandom(int iIndex, byte[] pwd, byte[] VIDPassword, String sSignText)
    {
        String	sSignBased		= null;
        String	sVidRandomBased	= null;

        // Preserver Original Password
        byte[] pwdBackup = new byte [pwd.length];
        System.arraycopy(pwd, 0, pwdBackup, 0, pwdBackup.length);	// Copy Original

        try{
            byte[] result = makesigndata(iIndex, sSignText, pwd, iSignType);

            if( result == null )
            {
                print("[XSIGN][pki_makeSignAndVidRandom] SignData NULL");
                return null;	// iLastError Setting
            }

            MagicXSign sign = new MagicXSign();
            sSignBased = sign.BASE64_Encode(result);

            if( sSignBased == null )
            {
                print("[XSIGN][pki_makeSignAndVidRandom] SignData NULL");
                return null;	// iLastError Setting
            }

            // VID는 원본 비밀번호 사본으로 생성
            sVidRandomBased = makeviddata(iIndex, pwdBackup);
            if( sVidRandomBased == null )
            {
                print("[XSIGN][pki_makeSignAndVidRandom] VID NULL");
                return null;	// iLastError Setting
            }

        } catch(Exception e) {
            e.printStackTrace();
            iLastError	= XSIGN_ERR_PKI_ERR;
            sLastError	= "[PKI:SignV] 오류\n"+ e.getMessage();

            return null;
        }

        JSONObject resultJSON = new JSONObject();

        try{
            resultJSON.put("sign", sSignBased);
            resultJSON.put("vidrandom", sVidRandomBased);
            resultJSON.put("idn", new String(VIDPassword));
        } catch (JSONException e) {
            e.printStackTrace();
            iLastError	= XSIGN_ERR_PKI_ERR;
            sLastError	= "[PKI:SignV] 오류2\n"+ e.getMessage();

            return null;
        }
        return resultJSON.toString();
    }

    /**
     * Decrypts one password with the key from sNshcPubkey and returns the base64 VID random as a
     * plain string, not JSON. The decrypted bytes are zeroed once makeviddata returns.
     */
    @JavascriptInterface
    public String pki_makeVIDRandom_NSHC(int iIndex, String sNshcEncodeData, String sNshcPubkey)
    {
        try{
            if( bDebug )
            {
                print("- makesign Start");
                print("- CertIndex ["+ iIndex +"]");
                print("- CertPassword NSHC Encrypted ["+ sNshcEncodeData +"]");
            }

            byte[] tmpPWD = null;
            try {
                // Set NSHC Public Key
                nshc_SetPublicKey( sNshcPubkey );
                tmpPWD = nshc_Decrypt((sNshcEncodeData));
            } catch(Exception e) {
                iLastError	= XSIGN_ERR_PKI_ERR;
                sLastError	= "[NSHC:Nfilter] nSaferDecrypt 오류\n"+ e.getMessage();

                return null;
            }

            // A null from makeviddata is returned as is, keeping the code it set.
            String rslt =  makeviddata(iIndex, tmpPWD);

            // Clear Password
            for (int i = 0; i < tmpPWD.length; i++)
            {
                tmpPWD[i] = 0;
            }

            return rslt;
        } catch(Exception e) {
            e.printStackTrace();
            iLastError	= XSIGN_ERR_PKI_ERR;
            sLastError	= "[PKI:VID] 오류\n"+ e.getMessage();

            return null;
        }
    }

    @JavascriptInterface
    public String pki_makeVIDRandom(int iIndex, byte[] pwd)
    {
        try{
            // Plain-password form: the caller's array goes straight to makeviddata and is not
            // cleared here.
            String rslt = makeviddata(iIndex, pwd);

            return rslt;
        } catch(Exception e) {
            e.printStackTrace();
            iLastError	= XSIGN_ERR_PKI_ERR;
            sLastError	= "[PKI:VID] 오류\n"+ e.getMessage();

            return null;
        }
    }

    /**
     * Returns the bare base64 signature string, while pki_makeSign wraps the same kind of value in
     * {"sign": ...}. Page code must handle the two shapes differently.
     */
    @JavascriptInterface
    public String pki_makeSign_NSHC(int iIndex, String sNshcEncodeData, String sSignText, String sNshcPubkey)
    {
        byte[] nshc_out = null;
        try{
            print("- makesign Start");
            print("- PlainText ["+ sSignText +"]");
            print("- CertIndex ["+ iIndex +"]");
            print("- CertPassword NSHC Encrypted ["+ sNshcEncodeData +"]");

            try {
                // Set NSHC Public Key
                nshc_SetPublicKey( sNshcPubkey );
                nshc_out = nshc_Decrypt(sNshcEncodeData);
            }
            catch(Exception e)
            {
                iLastError	= XSIGN_ERR_PKI_ERR;
                sLastError	= "[NSHC:Nfilter] nSaferDecrypt 오류\n"+ e.getMessage();

                return null;
            }

            // A null signature returns null and keeps the code makesigndata set.
            byte[] result = makesigndata(iIndex, sSignText, nshc_out, iSignType);
            if( result == null )
                return null;

            MagicXSign sign = new MagicXSign();
            String sSignBased = sign.BASE64_Encode(result);

            // Clear Password
            for (int i = 0; i < nshc_out.length; i++)
            {
                nshc_out[i] = 0;
            }

            return sSignBased;

        } catch(Exception e) {
            e.printStackTrace();
            iLastError	= XSIGN_ERR_PKI_ERR;
            sLastError	= "[PKI:Sign] 오류\n"+ e.getMessage();

            return null;
        }

    }

    @JavascriptInterface
    public String pki_makeSign(int iIndex, byte[] pwd, String sSignText)
    {
        try{
            // Signs sSignText with the password bytes as given and returns {"sign": base64}. A
            // null from makesigndata passes through with its code.
            byte[] result = makesigndata(iIndex, sSignText, pwd, iSignType);
            if( result == null )
                return null;

            MagicXSign sign = new MagicXSign();
            String sSignBased = sign.BASE64_Encode(result);

            JSONObject resultJSON = new JSONObject();

            try{
                resultJSON.put("sign", sSignBased);
            } catch (JSONException e) {
                e.printStackTrace();
                iLastError	= XSIGN_ERR_PKI_ERR;
                sLastError	= "[PKI:SignV] 오류2\n"+ e.getMessage();

                return null;
            }
            return resultJSON.toString();
        } catch(Exception e) {
            e.printStackTrace();
            iLastError	= XSIGN_ERR_PKI_ERR;
            sLastError	= "[PKI:Sign] 오류\n"+ e.getMessage();

            return null;
        }
    }

    // sSignText는 BASE64로 인코딩된 서명 원문
    @JavascriptInterface
    public String pki_makeSign_UCPID(int iIndex, byte[] pwd, String sSignText)
    {
        // Unlike pki_makeSign, sSignText here is base64 and is decoded to raw bytes before
        // signing, so binary content can be signed.
        try{
            MagicXSign	sign = new MagicXSign();
            // The MagicXSign that decodes the input is never given Init; the same object then
            // encodes the result.
            byte[] result = makesigndata_ucpid(iIndex, sign.BASE64_Decode(sSignText), pwd, iSignType);
            if( result == null )
                return null;

            String sSignBased = sign.BASE64_Encode(result);

            JSONObject resultJSON = new JSONObject();

            try{
                resultJSON.put("sign", sSignBased);
            } catch (JSONException e) {
                e.printStackTrace();
                iLastError	= XSIGN_ERR_PKI_ERR;
                sLastError	= "[PKI:SignV] 오류2\n"+ e.getMessage();

                return null;
            }
            return resultJSON.toString();
        } catch(Exception e) {
            e.printStackTrace();
            iLastError	= XSIGN_ERR_PKI_ERR;
            sLastError	= "[PKI:Sign] 오류\n"+ e.getMessage();

            return null;
        }
    }

    //Iros 공인인증서 addsign 메소드
    @JavascriptInterface
    public String pki_iros_addsign(int iIndex, byte[] pwd, String sSignText)
    {
        try{
            // The certificate and private key at iIndex are both read with key type 1. The result
            // is returned as {"irosaddsign": base64}.
            byte[] refCert 		= getCert(iIndex, 1);
            byte[] refPriKey 	= getCertKey(iIndex, 1, pwd);

            // Only a missing private key stops here; getCert and getCertKey have already set the
            // code.
            if( refPriKey == null )
                return null;

            MakeIrosSign irosSignMake = new MakeIrosSign();
            MagicXSign sign = new MagicXSign();

            // sSignText is base64-decoded and handed to addSign with the certificate, password and
            // private key, and the returned bytes are base64-encoded.
            String sSignBased   = sign.BASE64_Encode(irosSignMake.addSign(refCert, pwd, refPriKey, sign.BASE64_Decode(sSignText)));

            JSONObject resultJSON = new JSONObject();

            try{
                resultJSON.put("irosaddsign", sSignBased);
            } catch (JSONException e) {
                e.printStackTrace();
                iLastError	= XSIGN_ERR_PKI_ERR;
                sLastError	= "[PKI:IrosAddSign] 오류2\n"+ e.getMessage();

                return null;
            }
            return resultJSON.toString();
        } catch (AlreadyExistSignerException e) {
            iLastError = XSIGN_ERR_PKI_SAMECERT;
            sLastError = "[PKI:IrosAddSign] 서명에 인증서가 존재합니다";
        } catch(Exception e) {
            e.printStackTrace();
            iLastError	= XSIGN_ERR_PKI_ERR;
            sLastError	= "[PKI:IrosAddSign] 오류\n"+ e.getMessage();

            return null;
        }
        return null;
    }

    //Iros 공인인증서 makeSign 메소드
    @JavascriptInterface
    public String pki_iros_makesign(int iIndex, String pwd, String strPdfName, String strPdfData)
    {
        try{
            print("[XSIGN][pki_iros_makesign] Start");
            print("- CertIndex ["+ iIndex +"]");
            print("- CertPassword ["+ (pwd != null ? "****" : null) +"]");
            print("- PDFNAME ["+ strPdfName +"]");
            // strPdfData is dereferenced in this log line, so a null value ends in the catch with
            // 300.
            print("- PDFDATA ["+ strPdfData.length() +"]["+ strPdfData +"]");

            byte[] refCert		= getCert(iIndex, 1);
            // The String password is turned into bytes with the default charset, for both the key
            // read and makeSign.
            byte[] refPriKey 	= getCertKey(iIndex, 1, pwd.getBytes());

            if( refPriKey == null )
                return null;

            MakeIrosSign irosSignMake = new MakeIrosSign();
            MagicXSign sign = new MagicXSign();

            String sSignBased = null;

            // strPdfData is base64-decoded twice: once for this length log and again for signing
            // with strPdfName. The result is returned as {"irossign": base64}.
            print("- PDF Byte ["+sign.BASE64_Decode(strPdfData).length+"]");
            sSignBased = sign.BASE64_Encode(irosSignMake.makeSign(refCert, pwd.getBytes(), refPriKey, sign.BASE64_Decode(strPdfData), strPdfName));


            JSONObject resultJSON = new JSONObject();

            try{
                resultJSON.put("irossign", sSignBased);
            } catch (JSONException e) {
                e.printStackTrace();
                iLastError	= XSIGN_ERR_PKI_ERR;
                sLastError	= "[PKI:IrosSign] 오류2\n"+ e.getMessage();

                return null;
            }
            System.out.println("JSON ["+ resultJSON.toString() +"]");
            return resultJSON.toString();
        } catch(Exception e) {
            e.printStackTrace();
            iLastError	= XSIGN_ERR_PKI_ERR;
            sLastError	= "[PKI:IrosSign] 오류\n"+ e.getMessage();

            return null;
        }
    }

    @JavascriptInterface
    public String pki_makeSign_signature(int iIndex, byte[] pwd, String sSignText)
    {
        // Returns the JSON from makesigndata_signature, {"sign": base64, "cert": base64}, or null.
        // It sets no error code of its own.
        JSONObject result = null;
        try{
            result = makesigndata_signature(iIndex, sSignText, pwd);
            // After a library failure the helper returns an object without "sign". org.json's get
            // throws JSONException for a missing key, so that case also ends in the catch and
            // returns null, leaving the helper's code in iLastError.
            if( result == null || result.get("sign") == null)
                return null;
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }
        return result.toString();
    }

    /**
     * Shared signer for the pki_makeSign family. It loads media with the static settings, checks
     * iIndex against the count (310), then builds a CMS signature over the text bytes in the
     * default charset with CMS_SignData(iEnvelopType, iIndex, pwd, text). On failure it returns
     * null with iLastError set: 330 for library code 2004, 340 otherwise.
     */
    public byte[] makesigndata(int iIndex, String sSignText, byte[] pwd, int iEnvelopType)
    {
        byte[] 		result = null;
        MagicXSign	sign = new MagicXSign();

        try {
            sign.Init( gSystemContext, 0 );
            sign.MEDIA_Load(iPKIType, 3, iKeyType, iStorage, sSDCardPath);

            // 데이터 체크
            if( iIndex >= sign.MEDIA_GetCertCount() ){
                iLastError	= XSIGN_ERR_PKI_INPUT_WRONG;
                sLastError	= "[PKI] 인증서 Index 오류";
                return null;
            }

            result = sign.CMS_SignData(iEnvelopType, iIndex, pwd, sSignText.getBytes());

        } catch (MagicXSign_Exception e) {
            e.printStackTrace();
            System.out.println("- Err Code["+e.getErrorCode()+"]");
            System.out.println("- Err Msg ["+e.getErrorMessage()+"]");

            // 인증서 비밀번호 오류
            if( e.getErrorCode() == 2004 ){
                iLastError	= XSIGN_ERR_PKI_WRONGPASSWORD;
                sLastError	= "[PKI] 인증서 비밀번호 오류";
            }
            else {
                iLastError	= XSIGN_ERR_PKI_SIGN;
                sLastError	= "[PKI:"+ e.getErrorCode() +"] 오류\n"+ e.getErrorMessage();
            }
            return null;

        } catch (Exception e) {
            e.printStackTrace();
            iLastError	= XSIGN_ERR_PKI_SIGN;
            sLastError	= "[PKI] 오류\n"+ e.getMessage();
            return null;

        } finally {
            try{
                sign.MEDIA_UnLoad();
                sign.Finish();
            }catch(MagicXSign_Exception e){
                e.printStackTrace();
            }
        }
        return result;
    }


    /**
     * Same structure and error mapping as makesigndata, but it signs the given raw bytes and
     * passes the literal 2 as the envelope type to CMS_SignData.
     */
    public byte[] makesigndata_ucpid(int iIndex, byte[] iUCPID, byte[] pwd, int iEnvelopType)
    {
        byte[] 		result = null;
        MagicXSign	sign = new MagicXSign();

        try {
            sign.Init( gSystemContext, 0 );
            sign.MEDIA_Load(iPKIType, 3, iKeyType, iStorage, sSDCardPath);

            // 데이터 체크
            if( iIndex >= sign.MEDIA_GetCertCount() ){
                iLastError	= XSIGN_ERR_PKI_INPUT_WRONG;
                sLastError	= "[PKI] 인증서 Index 오류";
                return null;
            }

            result = sign.CMS_SignData(2, iIndex, pwd, iUCPID);

        } catch (MagicXSign_Exception e) {
            e.printStackTrace();
            System.out.println("- Err Code["+e.getErrorCode()+"]");
            System.out.println("- Err Msg ["+e.getErrorMessage()+"]");

            // 인증서 비밀번호 오류
            if( e.getErrorCode() == 2004 ){
                iLastError	= XSIGN_ERR_PKI_WRONGPASSWORD;
                sLastError	= "[PKI] 인증서 비밀번호 오류";
            }
            else {
                iLastError	= XSIGN_ERR_PKI_SIGN;
                sLastError	= "[PKI:"+ e.getErrorCode() +"] 오류\n"+ e.getErrorMessage();
            }
            return null;

        } catch (Exception e) {
            e.printStackTrace();
            iLastError	= XSIGN_ERR_PKI_SIGN;
            sLastError	= "[PKI] 오류\n"+ e.getMessage();
            return null;

        } finally {
            try{
                sign.MEDIA_UnLoad();
                sign.Finish();
            }catch(MagicXSign_Exception e){
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Reads the certificate and private key at iIndex with key type 1, signs the text bytes with
     * CRYPTO_SignData, and puts the base64 signature and certificate into a JSON object. A bad
     * index returns null; library failures return the object built so far, which then lacks
     * "sign".
     */
    public JSONObject makesigndata_signature(int iIndex, String sSignText, byte[] pwd)
    {
        byte[] 		result = null;
        MagicXSign	sign = new MagicXSign();
        JSONObject	curResult = null;

        try{
            curResult	= new JSONObject();
            sign.Init( gSystemContext, 0 );
            sign.MEDIA_Load(iPKIType, 3, iKeyType, iStorage, sSDCardPath);

            // 데이터 체크
            if( iIndex >= sign.MEDIA_GetCertCount() ){
                iLastError	= XSIGN_ERR_PKI_INPUT_WRONG;
                sLastError	= "[PKI] 인증서 Index 오류";
                return null;
            }

            byte[] sPublicKey = sign.MEDIA_ReadCert(iIndex, 1, null);

            byte[] sPrivateKey = sign.MEDIA_ReadPriKey(iIndex, 1);

            // Text bytes use the default charset, as in makesigndata.
            result = sign.CRYPTO_SignData(sPublicKey, sPrivateKey, pwd, sSignText.getBytes());

            curResult.put("sign",	sign.BASE64_Encode(result));
            curResult.put("cert",	sign.BASE64_Encode(sPublicKey));

        } catch (MagicXSign_Exception e) {
            e.printStackTrace();
            System.out.println("- Err Code["+e.getErrorCode()+"]");
            System.out.println("- Err Msg ["+e.getErrorMessage()+"]");

            // 인증서 비밀번호 오류
            if( e.getErrorCode() == 2004 ){
                iLastError	= XSIGN_ERR_PKI_WRONGPASSWORD;
                sLastError	= "[PKI] 인증서 비밀번호 오류";
            }
            else {
                iLastError	= XSIGN_ERR_PKI_SIGN;
                sLastError	= "[PKI:"+ e.getErrorCode() +"] 오류\n"+ e.getErrorMessage();
            }
            return curResult;

        } catch (Exception e) {
            e.printStackTrace();
            iLastError	= XSIGN_ERR_PKI_SIGN;
            sLastError	= "[PKI] 오류\n"+ e.getMessage();
            return curResult;

        } finally {
            try{
                sign.MEDIA_UnLoad();
                sign.Finish();
            }catch(MagicXSign_Exception e){
                e.printStackTrace();
            }
        }
        return curResult;
    }

    /**
     * Reads the private key at iIndex, passes it with the password to VID_GetRandom, and returns
     * the result base64-encoded. Failure returns null with 310 for a bad index, 330 for error
     * 2004, and 350 otherwise.
     */
    public String makeviddata(int iIndex, byte[] pwd)
    {
        MagicXSign	sign = new MagicXSign();
        byte[] ridn = null;
        String sVidRandomBased = null;

        try{
            sign.Init( gSystemContext, 0 );
            sign.MEDIA_Load(iPKIType, 3, iKeyType, iStorage, sSDCardPath);

            // 데이터 체크
            if( iIndex >= sign.MEDIA_GetCertCount() ){
                iLastError	= XSIGN_ERR_PKI_INPUT_WRONG;
                sLastError	= "[PKI] 인증서 Index 오류";
                return sVidRandomBased;	// null
            }

            // The private key is read with the static iKeyType, while makesigndata_signature reads
            // with the literal 1.
            byte[] privatKey = sign.MEDIA_ReadPriKey(iIndex, iKeyType);

            ridn = sign.VID_GetRandom(privatKey, pwd);

            sVidRandomBased = sign.BASE64_Encode(ridn);

        } catch (MagicXSign_Exception e) {
            e.printStackTrace();
            System.out.println("- Err Code["+e.getErrorCode()+"]");
            System.out.println("- Err Msg ["+e.getErrorMessage()+"]");

            // 인증서 비밀번호 오류
            if( e.getErrorCode() == 2004 ){
                iLastError	= XSIGN_ERR_PKI_WRONGPASSWORD;
                sLastError	= "[PKI] 인증서 비밀번호 오류";
            }
            else {
                iLastError	= XSIGN_ERR_PKI_RANDOM;
                sLastError	= "[PKI:"+ e.getErrorCode() +"] 오류\n"+ e.getErrorMessage();
            }

            return null;

        } catch (Exception e) {
            iLastError	= XSIGN_ERR_PKI_RANDOM;
            sLastError	= "[PKI] 오류\n"+ e.getMessage();
            e.printStackTrace();
            return null;
        } finally {
            try{
                sign.MEDIA_UnLoad();
                sign.Finish();
            }catch(MagicXSign_Exception e){
                e.printStackTrace();
            }
        }
        return sVidRandomBased;
    }

    /**
     * Decrypts the old and new passwords with the key from sNshcPubkey, then calls
     * MEDIA_ChangePassword on the slot. iLastError is reset first, so the boolean result reflects
     * only this call: 610 for a bad index, 650 when the library returns false, 330 for error 2004,
     * 660 for other failures, and 300 when decryption fails.
     */
    @JavascriptInterface
    public boolean pki_certchagepassword_NSHC( int iIndex, String sOldEncodePWD, String sNewEncodePWD, String sNshcPubkey )
    {
        print("[XSIGN][pki_certchagepassword] Start");
        iLastError	= XSIGN_OK;

        try {
            print("[XSIGN][pki_certchagepassword] Index ["+ iIndex +"]");
            print("[XSIGN][pki_certchagepassword] Old NSHC Encrypt ["+ sOldEncodePWD +"]");
            print("[XSIGN][pki_certchagepassword] New NSHC Encrypt ["+ sNewEncodePWD +"]");

            byte[] 		tmpOldPWD;
            byte[] 		tmpNewPWD;

            try {
                // Set NSHC Public Key
                nshc_SetPublicKey( sNshcPubkey );
                tmpOldPWD = nshc_Decrypt(sOldEncodePWD);
                tmpNewPWD = nshc_Decrypt(sNewEncodePWD);
            }
            catch(Exception e) {
                iLastError	= XSIGN_ERR_PKI_ERR;
                sLastError	= "[NSHC:Nfilter] nSaferDecrypt 오류\n"+ e.getMessage();

                return false;
            }

            MagicXSign	sign = new MagicXSign();

            try {
                sign.Init( gSystemContext, 0 );
                sign.MEDIA_Load(iPKIType, 3, iKeyType, iStorage, sSDCardPath);

                // 데이터 체크
                if( iIndex >= sign.MEDIA_GetCertCount() ){
                    // Only the code is set on this path, not sLastError.
                    iLastError	= XSIGN_ERR_PKI_CERT_INDEX_OVER;
                } else {
                    // Both decrypted buffers are zeroed right after the change call returns,
                    // before its result is examined.
                    boolean bResult = sign.MEDIA_ChangePassword( iIndex, tmpOldPWD, tmpNewPWD );

                    // Clear Password
                    for (int i = 0; i < tmpOldPWD.length; i++)
                    {
                        tmpOldPWD[i] = 0;
                    }
                    // Clear Password
                    for (int i = 0; i < tmpNewPWD.length; i++)
                    {
                        tmpNewPWD[i] = 0;
                    }

                    if( !bResult ){
                        iLastError	= XSIGN_ERR_PKI_CERT_CHANGEPASSWORD;	// CHANGE PASSWORD FAIL
                    }
                }
            } catch (MagicXSign_Exception e) {
                if( e.getErrorCode() == 2004 ){
                    iLastError	= XSIGN_ERR_PKI_WRONGPASSWORD;
                    sLastError	= "[XSIGN] 인증서 비밀번호 오류";
                }
                else {
                    iLastError	= XSIGN_ERR_PKI_CERT_CHANGEPASSWORD_EXECEPRION;
                    sLastError	= "[XSIGN:"+ e.getErrorCode() +"] 오류\n"+ e.getErrorMessage();
                }
            } catch (Exception e) {
                e.printStackTrace();

                iLastError	= XSIGN_ERR_PKI_CERT_CHANGEPASSWORD_EXECEPRION;
                sLastError	= "[PKI] 오류\n"+ e.getMessage();
            } finally {
                sign.MEDIA_UnLoad();
                sign.Finish();
            }
        } catch( Exception e ) {
            e.printStackTrace();
            iLastError	= XSIGN_ERR_PKI_CERT_CHANGEPASSWORD_EXECEPRION;
            sLastError	= "[PKI] 오류2\n"+ e.getMessage();
        }

        return iLastError == 0;
    }

    @JavascriptInterface
    public boolean pki_certchagepassword( int iIndex, byte[] oldPWD, byte[] newPWD )
    {
        // Plain-byte form of the password change, with the same codes. It returns straight from
        // inside the try, and the finally block still unloads the media on those returns.
        print("[XSIGN][pki_certchagepassword] Start");
        iLastError	= XSIGN_OK;

        try {
            MagicXSign	sign = new MagicXSign();

            try {
                sign.Init( gSystemContext, 0 );
                sign.MEDIA_Load(iPKIType, 3, iKeyType, iStorage, sSDCardPath);

                // 데이터 체크
                if( iIndex >= sign.MEDIA_GetCertCount() )
                {
                    iLastError	= XSIGN_ERR_PKI_CERT_INDEX_OVER;
                    return false;
                }

                boolean bResult = sign.MEDIA_ChangePassword( iIndex, oldPWD, newPWD );
                if( !bResult )
                {
                    iLastError	= XSIGN_ERR_PKI_CERT_CHANGEPASSWORD;	// CHANGE PASSWORD FAIL
                    sLastError	= "[XSIGN] 인증서 비밀번호 변경 오류";
                    return false;
                }

                return true;
            } catch(MagicXSign_Exception e) {
                if( e.getErrorCode() == 2004 ){
                    iLastError	= XSIGN_ERR_PKI_WRONGPASSWORD;
                    sLastError	= "[XSIGN] 인증서 비밀번호 오류";
                } else {
                    iLastError	= XSIGN_ERR_PKI_CERT_CHANGEPASSWORD_EXECEPRION;
                    sLastError	= "[XSIGN:"+ e.getErrorCode() +"] 오류\n"+ e.getErrorMessage();
                }
            } catch( Exception e ) {
                e.printStackTrace();

                iLastError	= XSIGN_ERR_PKI_CERT_CHANGEPASSWORD_EXECEPRION;
                sLastError	= "[PKI] 오류\n"+ e.getMessage();
            } finally {
                sign.MEDIA_UnLoad();
                sign.Finish();
            }
        } catch( Exception e ) {
            e.printStackTrace();
            iLastError	= XSIGN_ERR_PKI_CERT_CHANGEPASSWORD_EXECEPRION;
            sLastError	= "[PKI] 오류2\n"+ e.getMessage();
        }

        // Reached only after a caught exception has set a non-zero code, so the result here is
        // false.
        return iLastError == 0;
    }

    @JavascriptInterface
    public boolean pki_certdel( int iIndex )
    {
        // Deletes the certificate at iIndex from the loaded media, initialising the library with
        // 300 rather than 0. Codes are 610 for a bad index, 620 when MEDIA_DeleteCertificate
        // returns false, and 630 for exceptions.
        iLastError	= XSIGN_OK;
        try
        {
            print("[XSIGN][pki_certdel] CertIndex ["+ iIndex +"]");

            MagicXSign	sign = new MagicXSign();

            try {
                sign.Init( gSystemContext, 300 );
                sign.MEDIA_Load(iPKIType, 3, iKeyType, iStorage, sSDCardPath);

                // 데이터 체크
                if( iIndex >= sign.MEDIA_GetCertCount() )
                {
                    iLastError	= XSIGN_ERR_PKI_CERT_INDEX_OVER;
                    sLastError	= "[PKI] 인증서 Index 오류";
                    return false;
                }

                boolean bResult = sign.MEDIA_DeleteCertificate( iIndex );
                print("[XSIGN][pki_certdel] Del Result ["+ bResult +"]");
                if( !bResult )
                {
                    iLastError	= XSIGN_ERR_PKI_CERT_DEL;
                    sLastError	= "[PKI] 인증서 삭제 오류";
                    return false;
                }

                return true;
            } catch(MagicXSign_Exception e) {
                iLastError	= XSIGN_ERR_PKI_CERT_DEL_EXECEPRION;
                sLastError	= "[XSIGN:"+ e.getErrorCode() +"] 오류\n"+ e.getErrorMessage();
            } catch( Exception e ) {
                e.printStackTrace();
                iLastError	= XSIGN_ERR_PKI_CERT_DEL_EXECEPRION;
                sLastError	= "[PKI] 오류\n"+ e.getMessage();
            } finally {
                sign.MEDIA_UnLoad();
                sign.Finish();
            }
        } catch( Exception e ) {
            e.printStackTrace();
            iLastError	= XSIGN_ERR_PKI_CERT_DEL_EXECEPRION;
            sLastError	= "[PKI] 오류\n"+ e.getMessage();
        }
        if(bDebug)
            print("[XSIGN][pki_certdel] iLastError ["+ iLastError +"]");

        // Reached only after a caught exception has set a non-zero code, so the result here is
        // false.
        return iLastError == 0;
    }


    @JavascriptInterface
    public boolean mrs_certmove( String sNo, String sIP, int iPort, String sID, String sCertOption )
    {
        print("[XSIGN][mrs_makecode] Start");
        // Starts a certificate move and returns at once: true only means the worker started. The
        // outcome arrives later through javascript: callbacks that checkMRSThreadProcess loads
        // into mWebView.
        iLastError = XSIGN_OK;

        try
        {
            print("[XSIGN][mrs_makecode] sIP ["+ sIP +"]");
            print("[XSIGN][mrs_makecode] iPort ["+ iPort +"]");
            print("[XSIGN][mrs_makecode] sID ["+ sID +"]");
            print("[XSIGN][mrs_makecode] sNo ["+ sNo +"]");
            print("[XSIGN][mrs_makecode] sCertOption ["+ sCertOption +"]");

            // init is a static call, so these settings are not tied to the worker object created
            // next.
            MagicMRSWeb.init(sIP, iPort, sID, sNo, sCertOption);

            MagicMRSWeb ttCheckAuthnoThread = new MagicMRSWeb();
            // The worker receives the static storage setting as it is at this moment.
            ttCheckAuthnoThread.setStorage(iStorage);
            ttCheckAuthnoThread.Start();

            // The timeout clock starts after the worker has started, and polling begins right
            // away.
            lMRSStartTime = System.currentTimeMillis();
            checkMRSThread();
        }
        catch( Exception e )
        {
            e.printStackTrace();
            iLastError	= XSIGN_ERR_MRS_EXECEPRION;
            sLastError	= "[MRS] 오류\n"+ e.getMessage();
        }

        return iLastError == 0;
    }




    /**
     * Schedules one more run of checkMRSThreadProcess unless more than 310000 ms (310 s) have
     * passed since lMRSStartTime; in that case it reports code 850 to the page through
     * callback_return and stops. The chain continues only because checkMRSThreadProcess calls back
     * here in its waiting states.
     */
    @SuppressWarnings("deprecation")
    public void checkMRSThread()
    {
        // TimeOut
        if (System.currentTimeMillis() - lMRSStartTime > 310000 )
        {
            System.out.println("[XSIGN][MRSThred] TimeOut");
            mWebView.loadUrl("javascript:XSignWebViewPlugin.callback_return('850','[MRS] 인증서 이동 시간 초과')");
            return;
        }

        if (lActivity != null)
        {
            // With an activity, a short-lived thread immediately posts the check to the UI thread
            // so the WebView calls happen there. This branch adds no delay between polls.
            new Thread(new Runnable() {
                public void run()
                {
                    lActivity.runOnUiThread(new Runnable()
                    {
                        public void run()
                        {
                            print("[XSIGN][MRSThred] runOnUiThread ["+ MagicMRSWeb.iMRSStat +"]["+ MagicMRSWeb.iResult +"]");
                            checkMRSThreadProcess();
                        }
                    });
                }
            }).start();
        }
        else
        {
            // new Handler() binds to the Looper of the thread calling this method, so the check
            // runs on that thread after 1000 ms. This branch needs a thread with a Looper, such as
            // the UI thread.
            Handler mHandler = new Handler();

            mHandler.postDelayed(new Runnable() {
                public void run() {
                    print("[XSIGN][MRSThred] postDelayed ["+ MagicMRSWeb.iMRSStat +"]["+ MagicMRSWeb.iResult +"]");
                    checkMRSThreadProcess();
                }
            }, 1000);
        }
    }

    /**
     * Acts on the static MagicMRSWeb.iMRSStat. The two waiting states and MAKECODE schedule
     * another poll; MOVE_END and ERROR report to the page and end the chain, and any other state
     * ends it silently through default.
     */
    public void checkMRSThreadProcess()
    {
        // 인증서 이동 웹 팝업 상태 모니터링
        switch( MagicMRSWeb.iMRSStat )
        {
            case MagicMRSWeb.MAGICMRS_STAT_WAITTING:
            {
                checkMRSThread();
            }
            break;


            case MagicMRSWeb.MAGICMRS_STAT_MOVE_END:	// 이동된 인증서 수신
            {
                print("[XSIGN][MRSThred]  ["+ MagicMRSWeb.byCert.length +"]["+ MagicMRSWeb.CERT_OPTION +"]");
                try
                {
                    // CERT_OPTION is parsed as a JSON array of attribute names, as sCertOption is
                    // in getCertInfo.
                    final JSONArray array = new JSONArray(MagicMRSWeb.CERT_OPTION);

                    // Passing null makes getcertdata open and finish its own MagicXSign for the
                    // moved certificate bytes.
                    JSONObject res = getcertdata(null, MagicMRSWeb.byCert, array );
                    print("[XSIGN][MRSThred] Moved Cert ["+ res.toString() +"]");
                    print("[XSIGN][MRSThred] Moved Cert ["+ URLEncoder.encode(res.toString(), "UTF-8") +"]");

                    // The result JSON is URL-encoded so it fits inside a single-quoted JavaScript
                    // string. URLEncoder turns spaces into '+', so the page must decode with that
                    // in mind. Code 0 marks success.
                    mWebView.loadUrl("javascript:XSignWebViewPlugin.callback_return("+ XSIGN_OK +",'"+ URLEncoder.encode(res.toString(), "UTF-8")+"')");
                }
                catch( Exception e )
                {
                    System.out.println("[XSIGN][MRSThred] Err ["+ e.getMessage() +"]");
                    // JSONObject.quote escapes the message into one double-quoted literal, so
                    // quotes in an exception message do not end the script argument early.
                    mWebView.loadUrl("javascript:XSignWebViewPlugin.callback_return('"+ XSIGN_ERR_MRS_EXECEPRION +"',"+ JSONObject.quote("인증서 이동 오류2["+ e.getMessage() +"]") +")");
                }
            }
            break;


            case MagicMRSWeb.MAGICMRS_STAT_CERTWATTING:
            {
                checkMRSThread();
            }
            break;


            case MagicMRSWeb.MAGICMRS_STAT_MAKECODE:	// 인증코드 생성
            {
                // The next poll is queued before the state changes, but it runs on this same
                // thread only after this method returns, by which time the state is CERTWATTING.
                // So the auth code is pushed to the page once.
                checkMRSThread();

                print("[XSIGN][MRSThred] get Auth Code ["+ MagicMRSWeb.m_AuthCode +"]");

                try
                {
                    // The code is converted to a string and quoted, so the page's mrs_getauthcode
                    // receives it as a single JavaScript string.
                    mWebView.loadUrl("javascript:XSignWebViewPlugin.mrs_getauthcode("+ JSONObject.quote(String.valueOf(MagicMRSWeb.m_AuthCode)) +")");
                    MagicMRSWeb.iMRSStat = MagicMRSWeb.MAGICMRS_STAT_CERTWATTING;
                }
                catch( Exception e )
                {
                    System.out.println("[XSIGN][MRSThred] MAGICMRS_STAT_MAKECODE Err ["+ e.getMessage() +"]");
                    e.printStackTrace();
                    mWebView.loadUrl("javascript:XSignWebViewPlugin.callback_return('"+ XSIGN_ERR_MRS_EXECEPRION +"',"+ JSONObject.quote("인증서 이동 오류1["+ e.getMessage() +"]") +")");
                    // If loadUrl threw, the state stays MAKECODE, so the poll already queued above
                    // sees MAKECODE again and retries sending the code.
                    return;
                }
            }
            break;


            case MagicMRSWeb.MAGICMRS_STAT_ERROR:	// 오류
            {
                print("[XSIGN][MRSThred] Err ["+ MagicMRSWeb.iMRSStat +"]["+ MagicMRSWeb.iResult +"]");
                try
                {
                    // Worker result 104 maps to 840 and 107 to 850. Any other result is reported
                    // as 820 with the raw value in the message; for example, 105 gives '[MRS:105]
                    // ...'.
                    if( MagicMRSWeb.iResult == 104 )	// 사용자 중지
                    {
                        mWebView.loadUrl("javascript:XSignWebViewPlugin.callback_return('"+ XSIGN_ERR_MRS_STOP +"','[MRS] 인증서 이동 중지')");
                        print("[XSIGN][MRSThred] Err Stop");
                    }
                    else if( MagicMRSWeb.iResult == 107 )	// 시간 초과
                    {
                        mWebView.loadUrl("javascript:XSignWebViewPlugin.callback_return('"+ XSIGN_ERR_MRS_TIMEOUT +"','[MRS] 인증서 이동 시간 초과')");
                    }
                    else
                    {
                        mWebView.loadUrl("javascript:XSignWebViewPlugin.callback_return('"+ XSIGN_ERR_MRS_GET_CERT +"','[MRS:"+ MagicMRSWeb.iResult +"] 인증서 이동 오류')");
                    }
                }
                catch( Exception e )
                {
                    System.out.println("[XSIGN][MRSThred] MAGICMRS_STAT_ERROR Err ["+ e.getMessage() +"]");
                    e.printStackTrace();
                    mWebView.loadUrl("javascript:XSignWebViewPlugin.callback_return('"+ XSIGN_ERR_MRS_EXECEPRION +"',"+ JSONObject.quote("인증서 이동 오류3["+ e.getMessage() +"]") +")");
                    return;
                }
            }
            break;


            default:
            break;
        }
    }



    @SuppressWarnings("deprecation")
    @JavascriptInterface
    public boolean mrs_stopcertmove()
    {
        print("[XSIGN][mrs_stopcertmove] Start");

        iLastError = XSIGN_OK;

        try
        {
            // Asks the worker's static phone object to stop; a null object or any exception
            // becomes 860. Polling is not stopped here and keeps reading iMRSStat until a final
            // state or the timeout.
            MagicMRSWeb.m_magicMRSPhone.MagicMRSPhone_StopAPI(0);
        }
        catch( Exception e )
        {
            e.printStackTrace();
            iLastError	= XSIGN_ERR_MRS_EXECEPRION;
            sLastError	= "[MRS] 오류\n"+ e.getMessage();
        }

        return iLastError == 0;
    }



};
