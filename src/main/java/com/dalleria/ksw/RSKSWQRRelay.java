/*
 * Turns a scanned QR string into a certificate and private key fetched from a relay server. The
 * constructor Base64-decodes the QR text, decrypts it natively and parses length-prefixed fields
 * (including an address, an auth number and a key) into qrData. It then calls initFromServer,
 * which posts the auth number and device/app details over HTTPS to that address. The server
 * certificate used for trust can come from an asset, Base64, hex or PEM. The reply's hex payload
 * is decrypted with the QR key and split into cert, key and optionally kmCert and kmKey, which the
 * getters expose once construction succeeds.
 */
package com.dalleria.ksw;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;

import com.dalleria.crypto.KSBase64;
import com.dalleria.crypto.KSBigInt;
import com.dalleria.crypto.KSHex;
import com.dalleria.crypto.KSHmacSha;
import com.dalleria.crypto.KSNative;
import com.dalleria.crypto.KSPem;
import com.dalleria.crypto.KSSeed;
import com.dalleria.crypto.QRByteDataBean;
import com.dalleria.crypto.ReqInfoBean;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.Iterator;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.TrustManagerFactory;

public final class RSKSWQRRelay extends RSKSWCertRelay{
	/**
	 * These selectors are public and non-final, and requestServer compares certEnc against their
	 * current values with equals, so reassigning one changes which certEnc strings are accepted.
	 */
	public static String QRRELAY_ENC_ASSET = "assets";
	public static String QRRELAY_ENC_BASE64 = "base64";
	public static String QRRELAY_ENC_HEX = "hex";
	public static String QRRELAY_ENC_PEM = "";
	protected static final String defaultServerHost = "qrrelay.example";
	/**
	 * The array captures the field values at class initialisation, so later reassignment of a
	 * selector field does not change it.
	 */
	public static String[] QRRELAY_ENC = {QRRELAY_ENC_ASSET, QRRELAY_ENC_BASE64, QRRELAY_ENC_HEX, QRRELAY_ENC_PEM};
	/**
	 * Static but written by every constructor, so the most recent construction sets it for all
	 * instances and for getServerUrl.
	 */
	private static String serverUrl;
	/**
	 * Set only through setPrivateServerUrl; getPrivateServerUrl falls back to defaultServerHost
	 * while it is null.
	 */
	private static String privateServerUrl;
	/**
	 * 복호화된 QR데이터
	 */
	private QRByteDataBean qrData;
	
	/**
	 * 서버로부터 받은 인증서 byte수열
	 */
	private byte[] cert = null;
	/**
	 * 서버로부터 받은 개인키 byte수열
	 */
	private byte[] key = null;

	/**
	 * 서버로부터 받은 km인증서 byte수열
	 */
	private byte[] kmCert = null;
	/**
	 * 서버로부터 받은 km개인키 byte수열
	 */
	private byte[] kmKey = null;

	/**
	 * Kept for requestServer, which opens asset certificates through it.
	 */
	Context context;
	
	/**
	 * 생성자
	 * @param qrData QR데이터
	 * @param absPath 백서버 인증서 경로
	 * @param context Context
	 * @throws RSKSWException
	 */
	public RSKSWQRRelay(String qrData, String absPath, Context context) throws RSKSWException{
		// Uses asset encoding and passes a null server URL, so the QR address is not restricted at
		// the check in initFromServer.
		this(qrData, absPath, context, QRRELAY_ENC_ASSET);
	}

	/**
	 * 생성자
	 * @param qrData QR데이터
	 * @param certPath 백서버 인증서 또는 asset상대경로
	 * @param context Context
	 * @param certEnc 인증서의 인코딩 유형
	 * @throws RSKSWException
	 */
	public RSKSWQRRelay(String qrData, final String certPath, final Context context, String certEnc) throws RSKSWException{

		this(qrData, certPath, context, certEnc, null);
		
	}

	/**
	 * Performs the whole exchange in order: library state check, Base64 decode, native decrypt,
	 * field parse and server request. Any failure throws RSKSWException, and on success the cert
	 * and key fields are filled.
	 */
	public RSKSWQRRelay(String qrData, String certPath, Context context, String certEnc, String serverUrl) throws RSKSWException{
		this.context = context;
		this.serverUrl = serverUrl;
		RSKSWLibrary lib = RSKSWLibrary.getInstance(context);
		// 라이브러리 상태 체크
		int ret = lib.getLibraryState(RSKSWLibrary.emptyFlagC);
		// A negative library state is passed on unchanged as the exception code.
		if(ret < 0) throw new RSKSWException(ret);
			
		// QR데이터 decode & setQrData
		byte[] decQrData;
		try{
			// A null qrData throws NullPointerException here, which the catch maps to -8823 like
			// any other decode failure.
			decQrData = KSBase64.decode(qrData.trim());
		} catch (Exception e){
			throw new RSKSWException(-8823);
		}
		
		// QR데이터 복호화
		int nRet;
		byte[] pbyMessage;
		nRet = 1000;
		// qrdecrypt fills this 1000-byte buffer and returns how many bytes it wrote; any negative
		// return is treated as a decrypt failure.
		pbyMessage = new byte[nRet];

		nRet = KSNative.getInstance().qrdecrypt(pbyMessage, decQrData, decQrData.length, securityLevel);
		if (nRet == -1 || nRet < 0) {			
			throw new RSKSWException(-8823);
		}
		byte[] pbyResult = new byte[nRet];
		// Trims to the reported length so parseQrBytes sees only the plaintext, not the unused
		// tail of the buffer.
		System.arraycopy(pbyMessage, 0, pbyResult, 0, nRet);
		this.qrData = parseQrBytes(pbyResult);
		
		initFromServer(certPath, context, certEnc);
	}

	/**
	 * qr 데이터를 구조체에 값 세팅
	 * @param byData
	 * @return QrByteDataBean
	 */
	private QRByteDataBean parseQrBytes(byte[] byData) {
		// Layout is three single bytes (type, version, service code), then url, authNumber and
		// key, each preceded by a one-byte length. Example: [t,v,s,3,a,b,c,2,x,y,1,k] gives url
		// "abc" (offset 3→7), authNumber "xy" (7→10) and key "k" read from index 11. Input shorter
		// than its own lengths makes arraycopy throw an unchecked exception rather than
		// RSKSWException.
		QRByteDataBean qrDataBean = new QRByteDataBean();
		int offset = 0;
		byte[] temp ;

		// type
		qrDataBean.setType(byData[offset++]);

		// version
		qrDataBean.setVersion(byData[offset++]);

		// serviceCode
		qrDataBean.setServiceCode(byData[offset++]);

		// url
		temp = new byte[byData[offset] & 0xFF];
		System.arraycopy(byData, offset+1, temp, 0, temp.length);
		qrDataBean.setUrl(temp);
		offset = offset+ 1 + temp.length;
	
		// authNumber
		temp = new byte[byData[offset] & 0xFF];
		System.arraycopy(byData, offset + 1, temp, 0, temp.length);
		qrDataBean.setAuthNumber(temp);
		offset = offset+ 1 + temp.length;
		
		// key
		temp = new byte[byData[offset]&0xFF];
		System.arraycopy(byData, offset + 1, temp, 0, temp.length);
		// Offset is not advanced after the key because it is the last field; any trailing bytes
		// are ignored.
		qrDataBean.setKey(temp);
		
		return qrDataBean;
	}
	
	/**
	 * "url데이터" 포멧으로 오는 url데이터를 구조체에 값 세팅
	 * @param urlData
	 * @return
	 */
	private ReqInfoBean parseUrl(String urlData) {
		// Splits at the first delimiter: the address is everything before it. The remainder still
		// begins with that delimiter and is split at a second delimiter into name and value, where
		// value skips exactly one character past the second match. initFromServer overwrites name
		// and value, so only the address is used from this result.
		ReqInfoBean bRet = new ReqInfoBean();
		int nIdx = 0;
		// Null input returns null, even though a bean was already created.
		if ( urlData == null) return null;
		nIdx = urlData.indexOf(KSBigInt.decodeText(""));
		if (nIdx < 0) {
		    bRet.setAddress(urlData);
		} else {
		    bRet.setAddress(urlData.substring(0, nIdx));
		    urlData = urlData.substring(nIdx);
		    nIdx = urlData.indexOf(KSHmacSha.decodeText(""));
		    if (nIdx != -1) {
		        bRet.setName(urlData.substring(0, nIdx));
		        bRet.setValue(urlData.substring(nIdx + 1));
		    }
		}
		if ( bRet.getValue() == null ) bRet.setValue("");
		return bRet;
	}
	
	// AppLabel 구하기
	private static String getAppLabel(Context context){
		String strAppLabel = null;

		ApplicationInfo applicationInfo = context.getApplicationInfo();  
		strAppLabel=(String) context.getPackageManager().getApplicationLabel(applicationInfo);  

		return strAppLabel;	
	}
	// 서버 통신 메서드 구현
	private String requestServer(String param, HashMap params, String certPath, String certEnc) throws RSKSWException{
		String result=null;
		InputStream is=null;
		KeyStore ksTrust = null;

		// 서버인증서 로드
		if (certPath != null) {
			// A null certEnc with a non-null certPath throws NullPointerException here, which is
			// not converted to RSKSWException.
			if (certEnc.equals(QRRELAY_ENC_ASSET)) {
				AssetManager mgr = context.getAssets();
				try {
					is = mgr.open(certPath);
				} catch (IOException e) {
					throw new RSKSWException(-8826);
				}

			} else if (certEnc.equals(QRRELAY_ENC_BASE64)) {
				byte[] tCert = KSBase64.decode(certPath);
				if (tCert == null) {					
					throw new RSKSWException(-8826);
				}				
				is = new ByteArrayInputStream(tCert);
			} else if (certEnc.equals(QRRELAY_ENC_HEX)) {
				byte[] bCert;
				try {
					bCert = KSHex.decode(certPath);
					is = new ByteArrayInputStream(bCert);
				} catch (Exception e) {
					throw new RSKSWException(-8826);				
				}
			} else if (certEnc.equals(QRRELAY_ENC_PEM)) {
				try {
					String encodedCert = new String(certPath);
					byte[] decoded = KSPem.decode(encodedCert);
					is = new ByteArrayInputStream(decoded);
				} catch (Exception e) {
					throw new RSKSWException(-8826);				
				}
			} else {
				throw new RSKSWException(-8826);
			}
			
			try {
				ksTrust = KeyStore.getInstance(KSHmacSha.decodeText(""));
				// The stream is closed only when loading succeeds. Keystore or algorithm problems
				// map to -8837, while certificate parsing and I/O problems map to -8826.
				ksTrust.load(is, KSBigInt.decodeText("").toCharArray() );
				is.close();
			} catch (KeyStoreException e) {	
				e.printStackTrace();
				throw new RSKSWException(-8837);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
				throw new RSKSWException(-8837);
			} catch (CertificateException e) {
				e.printStackTrace();
				RSKSWLog.printStackTrace(e);
				throw new RSKSWException(-8826);
			} catch (IOException e) {
				RSKSWLog.printStackTrace(e);
				throw new RSKSWException(-8826);
			}		
		}


		TrustManagerFactory tmf = null;
		SSLContext context;
		try {
			tmf = TrustManagerFactory
			.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// With ksTrust null (no certPath), TrustManagerFactory.init uses the platform's
			// default trust store instead of the supplied certificate.
			tmf.init(ksTrust);
			context = SSLContext.getInstance(KSHmacSha.decodeText(""));
			// A null key-manager argument means no client certificate is presented.
			context.init(null, tmf.getTrustManagers(), null);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			throw new RSKSWException(-8837);
		} catch (KeyStoreException e) {
			e.printStackTrace();
			throw new RSKSWException(-8837);
		} catch (KeyManagementException e) {
			e.printStackTrace();
			throw new RSKSWException(-8837);
		}

		try {
			HttpsURLConnection urlConnection = null;

			URL url = new URL(param);
			// A non-HTTPS URL makes this cast throw ClassCastException, which matches none of the
			// branches below, so the method returns null and the caller reports -8828.
			urlConnection = (HttpsURLConnection) url.openConnection();
			urlConnection.setSSLSocketFactory(context.getSocketFactory());

			if (urlConnection != null) {
				String query = getQuery(params);

				// 120000 ms gives two minutes each for connecting and for reading.
				urlConnection.setConnectTimeout(120000*1);
				urlConnection.setReadTimeout(120000*1);
				urlConnection.setRequestMethod(KSBigInt.decodeText(""));
				urlConnection.setDoInput(true);
				urlConnection.setDoOutput(true);
				urlConnection.setUseCaches(false);
				if(this.serverUrl==null && ksTrust != null){
					urlConnection.setHostnameVerifier(RSKSWUtils.DO_NOT_VERIFY);
				}
				OutputStream os = urlConnection.getOutputStream();
				// getQuery URL-encodes every key and value, so the body is ASCII and the platform
				// default charset of getBytes does not alter it.
				os.write(query.toString().getBytes());
				os.flush();

				int resCode = urlConnection.getResponseCode();
				switch (resCode) {
				case HttpURLConnection.HTTP_OK:
				case HttpURLConnection.HTTP_CREATED:
					InputStream input = urlConnection.getInputStream();
					InputStreamReader reader = new InputStreamReader(input, KSHmacSha.decodeText(""));
					int n = 0;
					char[] buffer = new char[1024*4];
					StringWriter writer = new StringWriter();
					while (-1 != (n = reader.read(buffer))) writer.write(buffer, 0, n);
					result = writer.toString();
					urlConnection.disconnect();
					return result;
				default:
					break;
				}				
			}
		} catch (Exception e) {
			RSKSWLog.printStackTrace(e);
			// The SSL exceptions and ConnectException are subclasses of IOException, so they must
			// be tested before the generic IOException branch to keep their distinct codes.
			if (e instanceof SSLHandshakeException) {
				throw new RSKSWException(-8825);
			}
			else if (e instanceof SSLPeerUnverifiedException){
				throw new RSKSWException(-8829);
			}
			else if(e instanceof ConnectException){
				throw new RSKSWException(-8829);		
			}
			else if(e instanceof IOException){
				throw new RSKSWException(-8828);	
			}
			else if(e instanceof SocketTimeoutException){
				throw new RSKSWException(-8828);	
			} 
		} 
		return result;
	}
	/**
	 * 서버와 통신하여 인증서와 개인키를 얻어와서 세팅한다.
	 * @param certPath 서버 인증서 또는 asset상대경로
	 * @param context Context		
	 * @param certEnc 인증서의 인코딩 유형
	 * @throws RSKSWException
	 */
	private void initFromServer(String certPath, 
			Context context, String certEnc) throws RSKSWException {
		ReqInfoBean bInfo;
		// The QR url bytes are turned into text using the platform default charset.
		String sPayload = new String(qrData.getUrl());
		bInfo = parseUrl(sPayload);
		// Overwrites whatever parseUrl extracted; only the address from the QR url is kept.
		bInfo.setName(KSHmacSha.decodeText(""));
		bInfo.setValue(new String(qrData.getAuthNumber()));
		HashMap params = new HashMap();
		String strPacker = "";
		String aValue = "";

		if(bInfo.getName() != null){
			params.put(bInfo.getName(), bInfo.getValue());
			// Collects OS release, device model, app label and app version into one string sent
			// alongside the auth number.
			aValue = KSHmacSha.decodeText("") + Build.VERSION.RELEASE
			+ "" + android.os.Build.MODEL
			+ ""
			+ getAppLabel(context) + ""
			+ getAppVersion(context);

			try {
				// getQuery encodes every value again, so the server receives this entry encoded
				// twice.
				strPacker = URLEncoder.encode(aValue, KSBigInt.decodeText(""));
				params.put(KSBigInt.decodeText(""), strPacker);
			} catch (UnsupportedEncodingException e) {
				throw new RSKSWException(-8835);
			}
		}
		
		// When the constructor was given a server URL, the QR address must contain it as a
		// substring, checked before any network call, or -8827 is thrown.
		if(this.serverUrl != null && !bInfo.getAddress().contains(this.serverUrl)){
			throw new RSKSWException(-8827);
		}
	
		String response = requestServer(bInfo.getAddress(), params, certPath, certEnc);
		// Null means a status other than 200 or 201, or an exception that was not classified.
		if (response == null) {
			throw new RSKSWException(-8828);
		}

		// Fewer than two fields is a malformed reply (-8823). Otherwise the first field must match
		// the success marker, or the second field is thrown as the server's error.
		String resParam[] = response.split(KSHmacSha.decodeText(""));
		if (resParam == null || resParam.length < 2) {			
			throw new RSKSWException(-8823);
		}
		
		if(!resParam[0].equals(KSBigInt.decodeText(""))) {			
			throw new RSKSWException(resParam[1]);
		}

		byte[] decPayLoad;

		try {
			decPayLoad = KSHex.decode(resParam[1].trim());			
			decPayLoad = decryptPayload(decPayLoad);
		} catch (RSKSWException e) {			
			throw new RSKSWException(e.errorCode);
		}
		int offset = 0;

		// 상용인증서
		int certLen = ((decPayLoad[offset++] & 0xFF) * 0x100) + (decPayLoad[offset++] & 0xFF);
		cert = new byte[certLen];
		System.arraycopy(decPayLoad, offset, cert, 0, certLen);
		offset += certLen;

		//상용개인키
		int keyLen = ((decPayLoad[offset++] & 0xFF) * 0x100) + (decPayLoad[offset++] & 0xFF);
		key = new byte[keyLen];
		System.arraycopy(decPayLoad, offset, key, 0, keyLen);			
		offset += keyLen;
		// More than 16 bytes left after the key means a km certificate and key pair follows; 16 or
		// fewer remaining bytes are left unread.
		if (decPayLoad.length - offset > 16) {
			//km인증서
			int kmCertLen = ((decPayLoad[offset++] & 0xFF) * 0x100) + (decPayLoad[offset++] & 0xFF);
			kmCert = new byte[kmCertLen];
			System.arraycopy(decPayLoad, offset, kmCert, 0, kmCertLen);
			offset += kmCertLen;
			//km개인키
			int kmKeyLen = ((decPayLoad[offset++] & 0xFF) * 0x100) + (decPayLoad[offset++] & 0xFF);
			kmKey = new byte[kmKeyLen];
			System.arraycopy(decPayLoad, offset, kmKey, 0, kmKeyLen);			
		}
	}
	/**
	 * Decrypts with CBCDecrypt of KSSeed, using the key parsed from the QR and a 16-byte all-zero
	 * IV, and returns a same-length copy of the result.
	 */
	private byte[] decryptPayload(byte[] decPayLoad) throws RSKSWException {
		int blockSize = 16;
		byte[] iv = new byte[blockSize];

		for(int i = 0; i < blockSize; i++){
			iv[i] = 0;
		}

		KSSeed seed = new KSSeed();
		byte[] pResult = seed.CBCDecrypt(decPayLoad, iv, qrData.getKey());

		// A final decrypted byte greater than 16 is rejected with -8302.
		if (pResult[pResult.length - 1] > (byte) blockSize) {
			throw new RSKSWException(-8302);
		}

		byte[] pbyResult = new byte[pResult.length];
		System.arraycopy(pResult, 0, pbyResult, 0, pResult.length);

		return pbyResult;
	}

	/**
	 * Runs the same check as the constructor but returns the code instead of throwing.
	 */
	public static int getLibraryState(Context context) {
		int ret = RSKSWLibrary.getInstance(context) .getLibraryState(RSKSWLibrary.emptyFlagC);
		return ret;
	}
		
	public static String getPrivateServerUrl() {
		return privateServerUrl != null ? privateServerUrl : defaultServerHost;
	}
	
	public static String getServerUrl(){
		return serverUrl;		
	}

	// === private utility 
	// 앱 버전 구하기
	private static String getAppVersion(Context context){
		String strAppVersion = null;
		ApplicationInfo applicationInfo = context.getApplicationInfo();  
		PackageManager packageManager = context.getPackageManager();

		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(applicationInfo.packageName, 0);
			// Produces versionName and versionCode joined by a separator; if the package cannot be
			// found, the literal text "null" is used.
			strAppVersion = packageInfo.versionName + KSBigInt.decodeText("") + packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			strAppVersion = "null";
		}				

		return strAppVersion;	
	}
	
	public static void setPrivateServerUrl(String url) {
		privateServerUrl = url;		
	}
	
	// === accessor/mutator
	/**
	 * 인증서를 반환한다.
	 * @return 인증서
	 */
	public byte[] getCert(){
		// Returns the internal array itself, so callers that modify it change this object's data;
		// it stays null until the constructor finishes parsing.
		return cert==null?null:cert;
	}

	/**
	 * 개인키를 반환한다.
	 * @return 개인키
	 */
	public byte[] getKey(){
		return key==null?null:key;
	}

	/**
	 * km인증서를 반환한다.
	 * @return km인증서
	 */
	public byte[] getKmCert(){
		// Null when the decrypted payload had no km pair after the key.
		return kmCert==null?null:kmCert;
	}

	/**
	 * km개인키를 반환한다.
	 * @return km개인키
	 */
	public byte[] getKmKey(){
		return kmKey==null?null:kmKey;
	}

	/**
	 * Joins URL-encoded key/value pairs in HashMap iteration order, which is unspecified.
	 * firstElement keeps a separator off the front, an empty map yields an empty string, and a
	 * non-String value throws ClassCastException.
	 */
	public String getQuery(HashMap params) throws UnsupportedEncodingException{
		StringBuilder builder = new StringBuilder();
		boolean firstElement = true;
		for(Iterator iterator = params.keySet().iterator(); iterator.hasNext();){
			String key = (String)iterator.next();

			if(firstElement) firstElement = false;
			else builder.append(KSBigInt.decodeText(""));
			builder.append(URLEncoder.encode(key, KSHmacSha.decodeText("")));
			builder.append(KSBigInt.decodeText(""));
			builder.append(URLEncoder.encode(((String) params.get(key)).toString(), KSHmacSha.decodeText("")));
		}

		return builder.toString();
	}

}
