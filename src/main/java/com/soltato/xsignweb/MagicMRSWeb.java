/*
 * Runs on a background thread that obtains an auth code from a remote server through
 * MagicMRSPhone, then receives a certificate and private key and stores them with MagicXSign. The
 * static init must set the server address, port, ID and phone number before Start. Progress is
 * published through static fields that other code polls: iMRSStat, m_AuthCode and byCert. Every
 * failure sets iMRSStat to MAGICMRS_STAT_ERROR, stores a code in XSignWebPlugin.iLastError, and
 * ends the thread.
 */
package com.soltato.xsignweb;

import android.os.Handler;

import com.soltato.magicxsign.MagicXSign;
import com.soltato.magicxsign.MagicXSign_Exception;
import com.soltato.mobile.MagicMRSPhone.MagicMRSPhone;

public class MagicMRSWeb implements Runnable {

	/**
	 * Values assigned to iMRSStat by run: WAITTING at start, MAKECODE once the auth code is ready,
	 * MOVE_END after storing, and ERROR on any failure.
	 */
	public static final int MAGICMRS_STAT_NOT_WORK 		= 0;
	public static final int MAGICMRS_STAT_WAITTING 		= 100;
	public static final int MAGICMRS_STAT_MAKECODE 		= 200;
	public static final int MAGICMRS_STAT_CERTWATTING 	= 300;

	public static final int MAGICMRS_STAT_MOVE_END 		= 500;

	public static final int MAGICMRS_STAT_ERROR 		= 999;

	//------------------------------------------------
	// 인증서 전달 방식
	//------------------------------------------------
	//
	// MRS 서버 정보 설정
	//
	public static String 	PHONE_NO 	= " ";
	public static String 	SERVER_IP 	= " "; //서비스 서버 IP
	public static int 		SERVER_PORT = 10001; //서비스 서버 포트
	public static String 	SERVER_ID 	= " "; //서비스 서버 ID
	public static String 	CERT_OPTION;


	/**
	 * Storage medium index passed to MEDIA_Load and MEDIA_WriteCertAndPriKey; set through
	 * setStorage.
	 */
	public int iStorage=0;

	/**
	 * Last return code from a MagicMRSPhone call; it is static, so all instances share it.
	 */
	public static int   	iResult;
	public static int   	iMRSStat;

	public static MagicMRSPhone m_magicMRSPhone;
	/**
	 * The signing certificate, set only after it has been written and the medium unloaded, and
	 * only for usage 1 or 3.
	 */
	public static byte[] 		byCert;
	/**
	 * Auth code as three dash-separated groups of four characters; valid once iMRSStat reaches
	 * MAKECODE.
	 */
	public static String 		m_AuthCode;


	/**
	 * run reads these static values, so this must be called before Start.
	 */
	public static void init( String sIP, int nPort, String sID, String sNumber, String sCertOption  ) {
		PHONE_NO     = sNumber;
		SERVER_IP    = sIP;
		SERVER_PORT  = nPort;
		SERVER_ID    = sID;
		CERT_OPTION  = sCertOption;
	}



	/**
	 * Returns at once; the work runs on the new thread, and callers poll iMRSStat for the outcome.
	 */
	public void Start() {
		Thread thread = new Thread(this);
		thread.start();
	}

	public void printDebug(String strDebug){
		XSignWebPlugin.print(strDebug);
	}


	/**
	 * The steps run in a fixed order: engine init, phone init, host info, user info, auth code,
	 * certificate usage, then writing the key pairs. Each step returns on failure, so no later
	 * step runs.
	 */
	public void run() {

		iMRSStat = MAGICMRS_STAT_WAITTING;

		MagicXSign magicXSign = new MagicXSign();
		try{
			magicXSign.Init(XSignWebPlugin.gSystemContext, 300);
		}catch ( Exception e )
		{
			printDebug("- XSIGN 초기화 오류 ------------[" + e + "]");

			e.printStackTrace();
			iMRSStat = MAGICMRS_STAT_ERROR;
			XSignWebPlugin.iLastError = XSignWebPlugin.XSIGN_ERR_MRS_INIT;
			return;
		}

		try
		{


			// MRS 서버 정보 설정
			m_magicMRSPhone = new MagicMRSPhone();

			// MRS 초기화
			printDebug("MagicMRSPhone_Init Start");
			iResult = m_magicMRSPhone.MagicMRSPhone_Init(XSignWebPlugin.gSystemContext);
			printDebug("MagicMRSPhone_Init End, Ret="+iResult);

			if (iResult != 0)
			{
				iMRSStat = MAGICMRS_STAT_ERROR;
				XSignWebPlugin.iLastError = XSignWebPlugin.XSIGN_ERR_MRS_MAKE_AUTH_CODE;
				return;
			}

			// MRS 서버정보 설정
			printDebug("MagicMRSPhone_SetHostInfo Start");
			iResult = m_magicMRSPhone.MagicMRSPhone_SetHostInfo(SERVER_IP, SERVER_PORT);
			printDebug("MagicMRSPhone_SetHostInfo End, Ret="+iResult);
			if (iResult != 0)
			{
				m_magicMRSPhone.MagicMRSPhone_UnInit();
				iMRSStat = MAGICMRS_STAT_ERROR;
				XSignWebPlugin.iLastError = XSignWebPlugin.XSIGN_ERR_MRS_MAKE_AUTH_CODE;

				return;
			}

			// MRS 사용자 정보 설정
			printDebug("MagicMRSPhone_SetHostInfo Start");
			iResult = m_magicMRSPhone.MagicMRSPhone_SetUserInfo(PHONE_NO, PHONE_NO, 10001, SERVER_ID);
			printDebug("MagicMRSPhone_SetUserInfo End, Ret="+iResult);

			if (iResult != 0)
			{
				m_magicMRSPhone.MagicMRSPhone_UnInit();
				iMRSStat = MAGICMRS_STAT_ERROR;
				XSignWebPlugin.iLastError = XSignWebPlugin.XSIGN_ERR_MRS_MAKE_AUTH_CODE;
				return;
			}

			// 인증코드 추출
			printDebug("MagicMRSPhone_GetAuthCode Start");
			String sAuthCode = m_magicMRSPhone.MagicMRSPhone_GetAuthCode();
			printDebug("MagicMRSPhone_GetAuthCode End ");

			if (sAuthCode == null)
			{
				iResult = m_magicMRSPhone.MagicMRSPhone_GetErrCode();
				printDebug("MagicMRSPhone_GetAuthCode End, Ret="+iResult);

				m_magicMRSPhone.MagicMRSPhone_UnInit();
				iMRSStat = MAGICMRS_STAT_ERROR;
				XSignWebPlugin.iLastError = XSignWebPlugin.XSIGN_ERR_MRS_MAKE_AUTH_CODE;
				return;
			}
			printDebug("MagicMRSPhone_GetAuthCode End, Authcode="+sAuthCode);

			iMRSStat = MAGICMRS_STAT_MAKECODE;
			// The auth code must have at least 12 characters; "123456789012" becomes
			// "1234-5678-9012". A shorter code throws inside the try, and the catch below then
			// turns the status into ERROR.
			m_AuthCode = sAuthCode.substring(0, 4) + "-" + sAuthCode.substring(4, 8) + "-" + sAuthCode.substring(8, 12);

		} catch (Exception exception) {
			exception.printStackTrace();
			// Checked for null because the MagicMRSPhone constructor itself can throw.
			if (m_magicMRSPhone != null) m_magicMRSPhone.MagicMRSPhone_UnInit();
			iMRSStat = MAGICMRS_STAT_ERROR;
			XSignWebPlugin.iLastError = XSignWebPlugin.XSIGN_ERR_MRS_MAKE_AUTH_CODE;
			return;
		}


		int iCertUseage = 0;
		printDebug("MagicMRSPhone_GetCertUsage Start");

		try{
			// -1 signals failure, and GetErrCode supplies the detail.
			iCertUseage = m_magicMRSPhone.MagicMRSPhone_GetCertUsage();
			if (iCertUseage == -1)
			{
				iResult = m_magicMRSPhone.MagicMRSPhone_GetErrCode();
				printDebug("- MagicMRSPhone_GetCertUsage Err Ret [" + iResult + "]\n");

				m_magicMRSPhone.MagicMRSPhone_UnInit();
				iMRSStat = MAGICMRS_STAT_ERROR;
				XSignWebPlugin.iLastError = XSignWebPlugin.XSIGN_ERR_MRS_GET_CERT;
				return;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			m_magicMRSPhone.MagicMRSPhone_UnInit();
			iMRSStat = MAGICMRS_STAT_ERROR;
			XSignWebPlugin.iLastError = 810;
			return;
		}

		printDebug("MagicMRSPhone_GetAuthCode End, CertUsage="+iCertUseage);

		// Usage 1 or 3 stores the signing pair and 2 or 3 stores the KM pair, so 3 stores both.
		// Any other value stores nothing and still ends at MOVE_END.
		if (iCertUseage == 1 || iCertUseage == 3)
		{
			try
			{
				byte[] mrsCert 	= m_magicMRSPhone.MagicMRSPhone_GetSignCert();
				byte[] mrsPri 	= m_magicMRSPhone.MagicMRSPhone_GetSignPri();

				// 수신한 인증서와 개인키를 저장매체에 기록
				magicXSign.MEDIA_Load(15, 3, 1, iStorage, "/sdcard");
				magicXSign.MEDIA_WriteCertAndPriKey(mrsCert, mrsPri, iStorage);
				magicXSign.MEDIA_UnLoad();

				byCert = mrsCert;
			} catch (Exception exception) {
				try {
					magicXSign.MEDIA_UnLoad();
				} catch (MagicXSign_Exception e2) {
					e2.printStackTrace();
				}

				printDebug("- 인증서 저장 오류 ------------[" + exception + "]");

				exception.printStackTrace();
				m_magicMRSPhone.MagicMRSPhone_UnInit();
				iMRSStat = MAGICMRS_STAT_ERROR;
				XSignWebPlugin.iLastError = XSignWebPlugin.XSIGN_ERR_MRS_SAVE_CERT;
				return;
			}
		}

		if (iCertUseage == 2 || iCertUseage == 3)
		{
			// KM Cert, Pri 추출
			try{
			byte[] key_MGMTCert = m_magicMRSPhone.MagicMRSPhone_GetKmCert();
			byte[] key_MGMTPri = m_magicMRSPhone.MagicMRSPhone_GetKmPri();

			magicXSign.MEDIA_Load(15, 3, 1, iStorage, "/sdcard");
			magicXSign.MEDIA_WriteCertAndPriKey(key_MGMTCert, key_MGMTPri, iStorage);
			magicXSign.MEDIA_UnLoad();
			 }catch ( Exception e )
			 {
					try {
						magicXSign.MEDIA_UnLoad();
					} catch (MagicXSign_Exception e2) {
						e2.printStackTrace();
					}

					printDebug("- 인증서 저장 오류 ------------[" + e + "]");

					e.printStackTrace();
					m_magicMRSPhone.MagicMRSPhone_UnInit();
					iMRSStat = MAGICMRS_STAT_ERROR;
					XSignWebPlugin.iLastError = XSignWebPlugin.XSIGN_ERR_MRS_SAVE_CERT;
					return;
			 }
		}

		// MRS 해제

		printDebug("MagicMRSPhone_UnInit Start");

		// Reached only on success; each error path before it returns after its own cleanup.
		m_magicMRSPhone.MagicMRSPhone_UnInit();

		printDebug("MagicMRSPhone_UnInit End");

		iMRSStat=MAGICMRS_STAT_MOVE_END;

	}

	/**
	 * Posts itself every 1000 ms on a Handler bound to the calling thread's Looper, so it must be
	 * called on a thread that has one. Each run does nothing but reschedule.
	 */
	public void runThread()
	{
		Handler mhandler = new Handler();
		mhandler.postDelayed(new Runnable() {
			public void run() {
				runThread();
			}
		}, 1000); // 1초에 한번씩 실행한다.
	}
	/**
	 * Returns the value passed in.
	 */
	public int  setStorage( int iStorage)
	{
		this.iStorage=iStorage;
		return iStorage;
	}

	/**
	 * Uses the object that run created, so it must be called after run has got that far.
	 */
	public void stop()
	{
		// MRS(인증서수신) 쓰레드 중단 요청
		m_magicMRSPhone.MagicMRSPhone_StopAPI(0x00);
	}

}
