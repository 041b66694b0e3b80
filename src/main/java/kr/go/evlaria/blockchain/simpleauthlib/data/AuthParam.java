/*
 * Holds the blockchain request fields in encrypted form, along with a cipher keyed by a session
 * key. Key(String) and Session(String) switch the key directly: the first stores the plain key and
 * its Base64 form in the session field, and the second decodes the session to get the key.
 * set(String) parses a login QR string through BlockchainQRCode, decrypts the stored fields with
 * the old cipher, switches to the QR's session key and encrypts them again. Until a key is set,
 * the cipher is null, so encrypt and decrypt return their input unchanged.
 */
package kr.go.evlaria.blockchain.simpleauthlib.data;

import android.util.Log;

import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.security.AuthCryptor;
import kr.go.evlaria.blockchain.simpleauthlib.utils.Base64Util;

public class AuthParam extends BlockchainParam {
	/**
	 * Cipher built from _CryptoKey. It is null on a fresh instance and rebuilt by Key, Session,
	 * set(String) and by set(AuthParam) when the source has a non-empty key.
	 */
	protected AuthCryptor _Crypto;
	protected IAuth._USER _USER_TYPE = IAuth._USER._NONE;
	protected String      _QR_code   ;
	/**
	 * Plain key whose Base64 form is kept in _session, so the two change together, as Key, Session
	 * and set(String) do.
	 */
	protected String      _CryptoKey;
	
// Construction =====================================================
	public AuthParam() {
		super();
		
		_QR_code    = "";
		_CryptoKey  = "";
		_user_id    = "";
		_session    = "";
		_sauid      = "";
		_phone_no   = "";
		_key_name   = "";
		_enc_data   = "";
		_key_secret = "";
		_gb_code    = "";
		_gb_domain  = "";
	}
	
	public AuthParam(String iQRCode) {
		super();
		
		// _QR_code is not cleared here, so if the QR string is empty or fails to parse it stays
		// null while the inherited fields are empty strings.
		_CryptoKey  = "";
		this.set(iQRCode);
	}
		
	public AuthParam(AuthParam iAP) {
		super();
		
		_CryptoKey  = "";
		this.set(iAP);
	}
		
// Crypto ===========================================================
	private AuthCryptor Crypto() {
		return _Crypto;
	}
		
	private AuthCryptor Crypto(String iKey) {
		_Crypto = new AuthCryptor(iKey);
		
		return _Crypto;
	}
		
	/**
	 * Null or empty input, or a null cipher, returns the input as is; a decryption error is logged
	 * and the input is returned too.
	 */
	private String decrypt(AuthCryptor iCrypto, String iStr) {
		String lStr = iStr;
		
		if((lStr != null) && (lStr.length() > 0) && (iCrypto != null)) {
			try {
				lStr = iCrypto.decrypt(lStr);
			} catch (Exception e) {
				Log.e("AuthParam", "decrypt() - ");
		}	}
		
		return lStr;
	}
	
	/**
	 * Same guards as decrypt, but an encryption error yields an empty string instead of the input,
	 * which makes set(String) fall back to the older value for key name and municipality.
	 */
	private String encrypt(AuthCryptor iCrypto, String iStr) {
		String lStr = iStr;
		
		if((lStr != null) && (lStr.length() > 0) && (iCrypto != null)) {
			try {
				lStr = iCrypto.encrypt(lStr);
			} catch (Exception e) {
				lStr = "";
				Log.e("AuthParam", "encrypt() - ");
		}	}
		
		return lStr;
	}
	
// Attributes =======================================================
	public String CryptoKey() {
		return _CryptoKey;
	}
	
// 기관 도메인
	public String Domain() {
		return super.domain();
	}
	public void Domain(String iStr) {
		super.domain(iStr);
	}
		
// 자치단체 코드	
	public String GBCode() {
		return super.gb_code();
	}
	public void GBCode(String iStr) {
		super.gb_code(iStr);
	}

// 자치단체 도메인
	public String GBDomain() {
		return super.gb_domain();
	}
	public void  GBDomain(String iStr) {
		super.gb_domain(iStr);
	}
	
	public void GBDomain(IAuth._USER iUser) {
		_USER_TYPE = iUser;
		
		// _CYROLOR maps to "P" and _ENIS to "I". Every other type, including _NONE, maps to "T".
		this.GBDomain((_USER_TYPE == IAuth._USER._CYROLOR) ? "P" : (_USER_TYPE == IAuth._USER._ENIS) ? "I" : "T");
	}
	
// 암복화 키	
	public void Key(String iKey) {		
		_CryptoKey = iKey;
		_session   = this.encode(iKey);
		
		this.Crypto(_CryptoKey);
	}
	
// 키이름
	public String KeyName() {
		return super.key_name();
	}
	public void KeyName(String iStr) {
		super.key_name(iStr);
	}
		
// keysecret
	public String KeySecret() {
		return super.key_secret();
	}
	public void KeySecret(String iStr) {
		super.key_secret(iStr);
	}
		
// 전화번호 
	public String PhoneNo() {
		return super.phone_no();
	}
	public void PhoneNo(String iStr) {
		super.phone_no(iStr);
	}
		
// QR 코드	
	public String QRCode() {
		return _QR_code;
	}
	
	public void QRCode(String iQRCode) {
		this.set(iQRCode);
	}
		
// SAUID
	public String SAUID() {
		return super.sauid();
	}
	public void SAUID(String iStr) {
		super.sauid(iStr);
	}
		
	@Override
	public String UserID() {
		return super.UserID();
	}
	public void UserID(String iStr) {
		super.user_id(iStr);
	}
	
// 세션(Base64 인코딩된 Key)
	public String Session() {
		return super.session();
	}
	public void Session(String iStr) {
		super.session(iStr);
		
		// Reverse of Key(String): the session is Base64-decoded to recover the plain key the
		// cipher is built from.
		_CryptoKey = decode(iStr);
		this.Crypto(_CryptoKey);
	}
		
	public String decode(String iStr) {
		return Base64Util.decode(iStr);
	}
	
	public String decrypt(String iStr) {
		return decrypt(this.Crypto(), iStr);
	}
	
	public String encData() {
		return super.enc_data();
	}
	public void encData(String iStr) {
		super.enc_data(iStr);
	}
		
	public String encode(String iStr) {
		return Base64Util.encode(iStr);
	}
	
	public String encrypt(String iStr) {
		return encrypt(this.Crypto(), iStr);
	}
	
	public void set(AuthParam iAP) {
		if(iAP == null)  return;
		
		// Fields are copied in their stored encrypted form with no re-encryption, so this object
		// ends up holding the source's ciphertext.
		_USER_TYPE = iAP._USER_TYPE;
		_QR_code   = iAP._QR_code;
		
		// An empty or null source key leaves this object's key and cipher as they were.
		if((iAP._CryptoKey != null) && (iAP._CryptoKey.length() > 0)) {
			_CryptoKey = iAP._CryptoKey;
			this.Crypto(_CryptoKey);
		}
		
		super.set(iAP);
	}
		
	public void set(IAuth.Result iR) {
		// Only logs the result; no field changes.
		Log.e("AuthParam", "set() - " + iR);
	}
	
	// Re-encrypts the stored values with the session key taken from the QR code
	public boolean set(String iQRCode) {
		if((iQRCode == null) || iQRCode.isEmpty())  return false; 
		
		BlockchainQRCode lBQRCode = new BlockchainQRCode();		
		if(!lBQRCode.set(iQRCode))  return false;
 
		_QR_code = iQRCode;
		lBQRCode.toLog();
		
		// These reads must run before the cipher is replaced below, because the current values are
		// encrypted under the old key and could not be read afterwards.
		String lSauid       = decrypt(_sauid);
		String lPhoneNo     = decrypt(_phone_no);
		String lKeySecret   = decrypt(_key_secret);
		String lKeyName     = decrypt(_key_name);
		String lEncData     = decrypt(_enc_data);
		
		_CryptoKey = lBQRCode.Session();
		this.Crypto(_CryptoKey);
	
		_sauid      = this.encrypt(lSauid);
		_phone_no   = this.encrypt(lPhoneNo);
		_key_secret = this.encrypt(lKeySecret);
		// _domain takes the raw domains part of the QR string, encrypted with the new key, not the
		// decoded Domain(); the previous domain is not kept.
		_domain     = this.encrypt(lBQRCode.Domains());
		// Same Base64 session form that Key(String) writes.
		_session    = Base64Util.encode(_CryptoKey);
		
		_key_name   = this.encrypt(lBQRCode.KeyName());
		_enc_data   = this.encrypt(lBQRCode.Municipality());
		
		// An empty key name or municipality in the QR encrypts to an empty string, so the value
		// decrypted earlier is encrypted again under the new key and kept.
		if((_key_name == null) || (_key_name.isEmpty()))
			_key_name = this.encrypt(lKeyName);
		
		if((_enc_data == null) || (_enc_data.isEmpty()))
			_enc_data = this.encrypt(lEncData);
		
		return true;
	}
}
