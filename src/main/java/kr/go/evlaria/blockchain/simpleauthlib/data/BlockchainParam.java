/*
 * Carries the ten string fields of a blockchain request, with the JSON names Gson uses for them,
 * and converts to and from JSON. Fields start as empty strings, are copied wholesale by
 * set(BlockchainParam), or are filled by the string constructor from JSON through fromJson.
 * Getters and setters read and write the fields with no transformation; AuthParam adds encryption
 * on top of them.
 */
package kr.go.evlaria.blockchain.simpleauthlib.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BlockchainParam implements Serializable {
	@SerializedName("userid")
	protected String _user_id;
	@SerializedName("sauid")
	protected String _sauid;
	@SerializedName("phone_number")
	protected String _phone_no;
	@SerializedName("keysecret")
	protected String _key_secret;
	@SerializedName("keyname")
	protected String _key_name;
	@SerializedName("domain")
	protected String _domain;		//기관 도메인
	@SerializedName("sessionid")
	protected String _session;
	@SerializedName("gb_code")
	protected String _gb_code;		//자치단체 코드
	@SerializedName("gb_domain")
	protected String _gb_domain;	//자치단체 도메인
	@SerializedName("enc_data")
	protected String _enc_data;
	
	
// Construction =====================================================
	public BlockchainParam() {
		_user_id    = "";
		_sauid      = "";
		_phone_no   = "";
		_key_secret = "";
		_key_name   = "";
		_domain     = "";
		_session    = "";
		_gb_code    = "";
		_gb_domain  = "";
		_enc_data   = "";
	}
	
	public BlockchainParam(String iStr) {
		// A null string makes fromJson return null, which set ignores, so every field stays null
		// rather than empty as in the no-argument constructor.
		this.set(this.fromJson(iStr));
	}
		
	public BlockchainParam(BlockchainParam iBP) {
		this.set(iBP);
	}
		
// Attributes =======================================================
	public String UserID() {
		return _user_id;
	}
	public void user_id(String iStr) {
		_user_id = iStr;
	}
		
	public String domain() {
		return _domain;
	}
	public void domain(String iStr) {
		_domain = iStr;
	}
	
	public String enc_data() {
		return _enc_data;
	}
	public void enc_data(String iStr) {
		_enc_data = iStr;
	}
		
	/**
	 * Returns a new object and leaves this one untouched. The result is of class BlockchainParam
	 * even when called on a subclass, and malformed JSON makes Gson throw JsonSyntaxException.
	 */
	public BlockchainParam fromJson(String iJson) {
		BlockchainParam lBP = null;
		
		if(iJson != null) {
			GsonBuilder lBuilder = new GsonBuilder();
			Gson        lGson    = lBuilder.create();

			lBP = lGson.fromJson(iJson, BlockchainParam.class);			
		}
		
		return lBP;						
	}
	
// 자치단체 코드	
	public String gb_code() {
		return _gb_code;
	}
	public void gb_code(String iStr) {
		_gb_code = iStr;
	}

// 자치단체 도메인
	public String gb_domain() {
		return _gb_domain;
	}
	public void  gb_domain(String iStr) {
		_gb_domain = iStr;
	}
	
// 키이름
	public String key_name() {
		return _key_name;
	}
	public void key_name(String iStr) {
		_key_name = iStr;
	}
		
// keysecret
	public String key_secret() {
		return _key_secret;
	}
	public void key_secret(String iStr) {
		_key_secret = iStr;
	}
	
// 전화번호 
	public String phone_no() {
		return _phone_no;
	}
	public void phone_no(String iStr) {
		_phone_no = iStr;
	}
		
// SAUID
	public String sauid() {
		return _sauid;
	}
	public void sauid(String iStr) {
		_sauid = iStr;
	}
		
// 세션(Base64 인코딩된 Key)	
	public String session() {
		return _session;
	}
	public void session(String iStr) {
		_session = iStr;
	}
		
// Operations =======================================================
	public void set(BlockchainParam iBP) {
		// A null source is ignored; otherwise all ten fields are overwritten, including with nulls
		// held by the source.
		if(iBP == null)  return;
		
		_user_id    = iBP._user_id;
		_phone_no   = iBP._phone_no;
		_sauid      = iBP._sauid;
		_key_secret = iBP._key_secret;
		_key_name   = iBP._key_name;
		_enc_data   = iBP._enc_data;
		_domain     = iBP._domain;
		_session    = iBP._session;
		_gb_code    = iBP._gb_code;
		_gb_domain  = iBP._gb_domain;
	}

// To JSON
	public String toJson() {
		// Gson writes the runtime class, so on a subclass such as AuthParam that class's own
		// non-transient fields also appear, under their Java names.
		return this.toJson(this);
	}
	
// To JSON
	public String toJson(Object iObj) {
		Gson gson = new Gson();
		
		return gson.toJson(iObj);
	}
	
// to JSON Printing
	public String toJsonPrinting(Object iObj) {
		// Same output as toJson(Object) but indented across lines; toLog uses it.
		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		return gson.toJson(iObj);
	}
		
// To Log	
	public String toLog(String iTitle) {
		// Returns the text rather than writing it to a log.
		return iTitle + "\n"
			 + this.toJsonPrinting(this);
	}
}
