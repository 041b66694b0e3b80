/*
 * Parses a login QR string of the form QRLOGIN|domains|timestamp|session|id_codes and derives
 * readable values from it. set(String) splits the string into the inner QRCode, builds a cipher
 * from the session part, decrypts the domains part into a domain code and name, and Base64-decodes
 * the id_codes part twice into a key name and municipality. The cipher exists only after a
 * successful set. Before that, encrypt and decrypt hit the null cipher, log the exception they
 * catch and return their input.
 */
package kr.go.evlaria.blockchain.simpleauthlib.data;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import kr.go.evlaria.blockchain.simpleauthlib.security.AuthCryptor;
import kr.go.evlaria.blockchain.simpleauthlib.utils.Base64Util;

public class BlockchainQRCode implements Serializable {
	protected AuthCryptor _Crypto;
	/**
	 * Parsed parts of the last QR string; _QRData keeps the string exactly as given.
	 */
	protected QRCode      _QRCode;
	protected String      _QRData;
	
	protected String _Domain;
	protected String _DomainCode;
	protected String _KeyName;
	protected String _Municipality;
	
// QR Code ==========================================================
    public class QRCode {
		@SerializedName("domains")
		protected String _domains;
		@SerializedName("id_codes")
		protected String _id_codes;
		@SerializedName("session")
		protected String _session;
		@SerializedName("tag")
		protected String _tag;
		@SerializedName("timestamp")
		protected String _timestamp;
    	
    	public QRCode() {
    		this.empty();
    	}
    	
    	public QRCode(String iStr) {
    		this.set(iStr);
    	}
    	
    	public String Domains() {
    		return _domains;
    	}
    	
    	public String IDCodes() {
    		return _id_codes;
    	}
    	
    	public String Session() {
    		return _session;
    	}
    	    	
    	public String Tag() {
    		return _tag;
    	}
    	
    	public String Timestamp() {
    		return _timestamp;
    	}
    	
    	public void empty() {
    		_tag       = "";
    		_domains   = "";
    		_timestamp = "";
    		_session   = "";
    		_id_codes   = "";
    	}
    	
    	public boolean set(String iQRCode) {
    		this.empty();
    		
    		// String.split drops trailing empty parts, so "QRLOGIN|d|t|s|" yields four parts and
    		// id_codes stays empty.
    		return ((iQRCode != null) && (iQRCode.length() > 0))
    			? this.set(iQRCode.split("\\|"))
    			: false;
    	}
    	
    	// Format: QRLOGIN|domains|timestamp|session|id_codes
    	public boolean set(String[] iStrs) {
    		// Parts not reached keep the empty strings set by empty() in set(String); calling this
    		// overload directly keeps whatever values were there.
    		if((iStrs == null) || (iStrs.length <= 0))  return false;
    		
    		_tag = iStrs[0];
    		// A wrong tag returns false with _tag already holding it and the other parts
    		// untouched.
    		if(_tag.compareTo("QRLOGIN") != 0) {
    			Log.e("BlockchainQRCode", "TAG ERROR !!! ");
    			
    			return false;
    		}
    		
    		// The cases fall through on purpose. "QRLOGIN|d|t|s" sets session "s", timestamp "t"
    		// and domains "d". More than five parts matches no case, so the method returns false.
    		switch(iStrs.length) {
    		case 5 : _id_codes = iStrs[4];
    		case 4 : _session  = iStrs[3];
    		case 3 : _timestamp = iStrs[2];
    		case 2 : _domains  = iStrs[1];
    		case 1 : break;
    		default: return false;
    		};
    		
    		return true;
    	}
    	
    	/**
    	 * Always writes five parts, so empty trailing parts leave trailing bars that split drops
    	 * on the next parse.
    	 */
    	public String toQRCode() {
    		return _tag       + "|"
			     + _domains   + "|"
 				 + _timestamp + "|"
    		     + _session   + "|"
    		     + _id_codes;
    	}
    }
	
// Construction =====================================================
	public BlockchainQRCode() {
		_QRCode      = new QRCode();
		_QRData      = "";
		_Domain      = "";
		_DomainCode  = "";
		_KeyName     = "";
		_Municipality = "";
	}
	
	public BlockchainQRCode(String iStr) {
		this();
		this.set(iStr);
	}	
	
// Attributes =======================================================
	public AuthCryptor Crypto() {
		return _Crypto;
	}
		 
	public String Domain() {
		return _Domain;
	}
	
	public String DomainCode() {
		return _DomainCode;
	}
	
	public String Domains() {
		return _QRCode.Domains();
	}
	protected void Domains(String iStr) {
		// Decrypted text is "code|base64name". "C01|<Base64 of name>" gives DomainCode "C01" and
		// Domain as the decoded name. If decryption fails, both become empty.
		try {
			// Needs _Crypto built from the same QR's session, which set(String) does before
			// calling this.
			iStr = ((iStr != null) && !iStr.isEmpty()) ? _Crypto.decrypt(iStr) : iStr;
		} catch (Exception e) {
			Log.e("BlockchainQRCode", "Domains() - ");
			iStr = null;
		}
		if((iStr != null) && !iStr.isEmpty()) {
			String[] lData = iStr.split("\\|");
			
			// With one part, e.g. "C01", only DomainCode is set and Domain becomes empty.
			_Domain     = (lData.length > 0x01) ? Base64Util.decode(lData[0x01]) : "";
			_DomainCode = (lData.length > 0x00) ? lData[0x00] : "";
		}
		else {
			_Domain     = "";
			_DomainCode = ""; 
		} 
	}
	
	public String IDCodes() {
		return _QRCode.IDCodes();
	}
	protected void IDCodes(String iStr) {
		// Decoded twice; "K|M" gives KeyName "K" and Municipality "M", and text with no bar
		// becomes the key name alone.
		iStr = Base64Util.decode(Base64Util.decode(iStr));
		if((iStr != null) && !iStr.isEmpty()) {
			String[] lData = iStr.split("\\|");
			
			_Municipality = (lData.length > 0x01) ? lData[0x01] : "";
			_KeyName      = (lData.length > 0x00) ? lData[0x00] : "";
		}
		else {
			_Municipality = "";
			_KeyName      = ""; 
		} 
	}
	
	public String KeyName() {
		return _KeyName;
	}
	
	public String Municipality() {
		return _Municipality;
	}
		
	public String QRCode() {
		return _QRData;
	}
	
	public String Session() {
		return _QRCode.Session();
	}
	
	public String Tag() {
		return _QRCode.Tag();
	}
	
	public String Timestamp() {
		return _QRCode.Timestamp();
	}
	
	public String decrypt(String iStr) {
		String lStr = iStr;
		
		if((lStr != null) && (lStr.length() > 0)) {
			try {
				lStr = _Crypto.decrypt(lStr);
			} catch (Exception e) {
				Log.e("BlockchainQRCode", "decrypt() - ");
		}	}
		
		return lStr;
	}
	
	public void empty() {
		// Clears the raw string and parsed parts but keeps the cipher and the derived domain,
		// code, key name and municipality.
		_QRData = "";
		_QRCode.empty();
	}
	
	public String encrypt(String iStr) {
		String lStr = iStr;
		
		if((lStr != null) && (lStr.length() > 0)) {
			try {
				lStr = _Crypto.encrypt(lStr);
			} catch (Exception e) {
				Log.e("BlockchainQRCode", "encrypt() - ");
		}	}
		
		return lStr;
	}
	
	public BlockchainQRCode fromJson(String iJson) {
		BlockchainQRCode lBQRCode = null;
		
		if(iJson != null) {
			GsonBuilder lBuilder = new GsonBuilder();
			Gson        lGson    = lBuilder.create();

			lBQRCode = (BlockchainQRCode)lGson.fromJson(iJson, BlockchainQRCode.class);			
		}
		
		return lBQRCode;						
	}
	
	public boolean set(String iJson) {
		// Stored before validation, so QRCode() returns even a rejected string; on rejection the
		// cipher and derived values keep their previous state.
		_QRData = iJson;
		if(!_QRCode.set(iJson))  return false;
		
		// The cipher must exist before Domains decrypts with it on the next line.
		_Crypto = new AuthCryptor(_QRCode.Session());
	
		this.Domains(_QRCode.Domains());
		this.IDCodes(_QRCode.IDCodes());
		
		return true;		
	}
	
	public String toJson() {
		// Serializes only the five parsed parts, not the derived values.
		return this.toJson(_QRCode);
	}
	
	public String toJson(Object iObj) {
		Gson gson = new Gson();
		
		return gson.toJson(iObj);
	}
	
	public String toJsonPrinting(Object iObj) {
		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		return gson.toJson(iObj);
	}

	/**
	 * Logs raw and derived values at debug level, showing the session only as asterisks.
	 */
	public void toLog() {
		Log.d("BlockchainQRCode", "toLog() - \n"
								// 원본 데이터 (세션 키는 가림)
								+ "  Domains      : [" + this.Domains()     + "]" + "\n" 
								+ "  Timestamp    : [" + this.Timestamp()   + "]" + "\n" 
								+ "  Session      : [" + "****"             + "]" + "\n" 
								+ "  IDCodes      : [" + this.IDCodes()     + "]" + "\n" 
								// 분석된 데이터
								+ "  Domain       : [" + this.Domain()      + "]" + "\n" 
								+ "  DomainCode   : [" + this.DomainCode()  + "]" + "\n" 
								+ "  KeyName      : [" + this.KeyName()     + "]" + "\n" 
								+ "  Municipality : [" + this.Municipality() + "]"
								);
	}
}
