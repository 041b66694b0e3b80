/*
 * Drives the native npki library on Android. Loading the class loads the library, runs initIDs and
 * passes the external storage path to native code. Each instance keeps CA and root certificates in
 * tables keyed by subject key identifier, and user certificates in a list. The getUser*, getValid*
 * and getVIDRand getters fall back to entry 0 when the index is past the end.
 */
package com.ixbetec.pki;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Vector;

public class NPKI {
	public static native void setLicense(Context context);
	private static native void setSDPath(String path);
	private native int		importP12_(byte[] pPKCS12, String p12Password, String kPassword);
	private static native void	initIDs();
	private native int	scandir();

	private static void setExternalStoragePath()
	{
		File fpath = Environment.getExternalStorageDirectory();
		setSDPath(fpath.getAbsolutePath());
	}

	// JNI 라이브러리 직접 사용하기 위한 클래스
	private Hashtable<String,KeynCert> accCert=null;
	private Hashtable<String,KeynCert> rootCert=null;
	private Vector<KeynCert> userCert=null;
	private int numOfCerts;
	private boolean later = false;	// 인증서 스캔을 나중으로 미루는 경우

	private String errorMsg = "";
	static{
		// The library has to be loaded before initIDs and setSDPath run, because both are native.
		System.loadLibrary("npki");
		initIDs();
		setExternalStoragePath();
	}
	/**
	 * The collections are created before any scan, so getNumOfUser and getKC work even when
	 * useLater is true. In that case nothing is scanned until loadNow is called.
	 */
	public NPKI(boolean useLater)
	{
		accCert=new Hashtable<String, KeynCert>();
		rootCert=new Hashtable<String,KeynCert>();
		userCert=new Vector<KeynCert>();
		later = useLater;
		if( !useLater )
			loadNow();
	}
	
	/**
	 * A missing file is skipped without error. A certificate whose SKI matches an earlier one
	 * replaces it in the table.
	 */
	private void addCaCert(String filename) throws Exception
	{
		File fpath = new File( filename );
		if( !fpath.exists() ) return;

		KeynCert cert = new KeynCert(filename);
		accCert.put(cert.getSki(), cert);	
	}

	/**
	 * Builds an empty KeynCert, fills it from the DER bytes and files it under its SKI.
	 */
	private void addRootCA(int certType, byte[] derCert)
	{
		KeynCert cert = new KeynCert();
		cert.setCertBinary(certType, derCert);
		rootCert.put(cert.getSki(), cert);	
	}

	/**
	 * Only the first certificate file and the first key file are checked for existence. The second
	 * entries and the capubs path are passed to KeynCert as given.
	 */
	private void addUserCert(String x509files[], String keyfiles[], String capubs) throws UnsupportedEncodingException
	{
		File fpath = new File( x509files[0] );
		if( !fpath.exists() ) return;
		fpath = new File( keyfiles[0] );
		if( !fpath.exists() ) return;

		KeynCert cert = new KeynCert(x509files, keyfiles, capubs);
		userCert.add(cert);
	}

	/**
	 * Returns 1 when storage is mounted for read and write, 2 when it is mounted read-only, and 0
	 * for any other state.
	 */
	private int		getExternalStorageStatus()
	{
		String state = Environment.getExternalStorageState();
		int retcode;
		if( Environment.MEDIA_MOUNTED.equals(state) ) {
			retcode = 1;
		    // We can read and write the media
		} else {
			retcode = 0;
			if( Environment.MEDIA_MOUNTED_READ_ONLY.equals(state) )
				retcode = 2;
		    // We can only read the media
		}
		return retcode;
		
	}

	public String exportP12(int idx, String p12passwd)
	{
		return getKC(idx).exportP12(p12passwd);
	}

	public String		getError() { return errorMsg; }

	/**
	 * Returns null rather than throwing when idx is negative or not below the list size.
	 */
	public KeynCert		getKC(int idx) {
		KeynCert rc = null;
		if( idx >= 0 && idx < userCert.size() )
			rc = userCert.elementAt(idx);
		return rc;
	}
	public int			getNumOfUser() { return (userCert!=null && userCert.size()>0)?userCert.size():0; }

	/**
	 * An index at or past the end reads entry 0, so with three certificates an idx of 5 returns
	 * the first issuer. The list must not be empty.
	 */
	public String getUserIssuer(int idx, boolean ksc5601) throws UnsupportedEncodingException
	{
		String rc = null;
		if( idx < userCert.size() )
			rc = userCert.elementAt(idx).getIssuer(ksc5601);
		else
			rc = userCert.elementAt(0).getIssuer(ksc5601);
		return rc;
	}

	public String getUserIssuerCN(int idx)
	{
		String rc = null;
		if( idx < userCert.size() )
			rc = userCert.elementAt(idx).getIssuerCN();
		else
			rc = userCert.elementAt(0).getIssuerCN();
		return rc;
	}

	public String getUserName(int idx)
	{
		String rc = null;
		if( idx < userCert.size() )
			rc = userCert.elementAt(idx).getRealName();
		else
			rc = userCert.elementAt(0).getRealName();
		return rc;
	}

	public String getUserSerial(int idx)
	{
		String	rc = null;
		if( idx < userCert.size() )
			rc = userCert.elementAt(idx).getSerial();
		else
			rc = userCert.elementAt(0).getSerial();
		return rc;
	}

	public String getUserSubject(int idx, boolean ksc5601) throws UnsupportedEncodingException {
		String rc = null;
		if( idx < userCert.size() )
			rc = userCert.elementAt(idx).getSubject(ksc5601);
		else
			rc = userCert.elementAt(0).getSubject(ksc5601);
		return rc;
	}

	public String getUserSubjectCN(int idx) {
		String rc = null;
		if( idx < userCert.size() )
			rc = userCert.elementAt(idx).getSubjectCN();
		else
			rc = userCert.elementAt(0).getSubjectCN();
		return rc;
	}
	public String getVIDRand(int idx)
	{
		String rc = null;
		if( idx < userCert.size() )
			rc = userCert.elementAt(idx).getVIDRand();
		else
			rc = userCert.elementAt(0).getVIDRand();
		return rc;
	}

	public String getValidFrom(int idx)
	{
		String rc = null;
		if( idx < userCert.size() )
			rc = userCert.elementAt(idx).getValidFrom();
		else
			rc = userCert.elementAt(0).getValidFrom();
		return rc;
	}

	public String getValidTo(int idx)
	{
		String rc = null;
		if( idx < userCert.size() )
			rc = userCert.elementAt(idx).getValidTo();
		else
			rc = userCert.elementAt(0).getValidTo();
		return rc;
	}
	/**
	 * Decodes the Base64 string first. The result is true only when the native import returns 0.
	 */
	public boolean importP12(String pKCS12, String p12Password, String kPassword)
	{
		return importP12_(PKISession.b64decode(pKCS12), p12Password, kPassword) == 0;
	}

	public boolean importP12(byte[] pKCS12, String p12Password, String kPassword)
	{
		return importP12_(pKCS12, p12Password, kPassword) == 0;
	}

	/**
	 * Uses the same fallback as the getters, so an out-of-range index decrypts the keys of entry
	 * 0. Returns the code from decryptKeyFile, which is 0 on success.
	 */
	public int loadKey(int idx, String pwd)
	{
		return userCert.elementAt(idx<userCert.size()?idx:0).decryptKeyFile(pwd);
	}

	/**
	 * Returns true only when the native scan returns 0.
	 */
	public boolean loadNow()
	{
		return scandir()==0;
	}

}
