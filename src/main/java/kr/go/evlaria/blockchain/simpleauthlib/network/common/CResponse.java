/*
 * Holds the string fields of a server response, each bound to a JSON key through Gson's
 * @SerializedName. Each field has a getter and a setter of the same name. set copies every field
 * from another instance and backs the copy constructor. toJson, toJsonPrinting and toLog turn an
 * object back into JSON for sending or logging. get parses a JSON string into IAuth.Result, and
 * encode/decode delegate to Base64Util.
 */
package kr.go.evlaria.blockchain.simpleauthlib.network.common;

import android.os.Environment;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.utils.Base64Util;

public class CResponse
  implements Serializable
{
  public CResponse() {}

  
  /**
   * Relies on set, which returns early for a null argument, so copying from null leaves every
   * field null.
   */
  public CResponse(CResponse copy) {
    set(copy);
  }

  
  public String Code() {
    return this._code;
  }
  
  public void Code(String code) {
    this._code = code;
  }
  
  public String DDay() {
    return this._dday;
  }
  
  public void DDay(String dday) {
    this._dday = dday;
  }
  
  public String Domain() {
    return this._domain;
  }
  
  public void Domain(String domain) {
    this._domain = domain;
  }
  
  public String Error() {
    return this._error;
  }
  
  public void Error(String error) {
    this._error = error;
  }
  
  public String GBCode() {
    return this._gb_code;
  }
  
  public void GBCode(String gb_code) {
    this._gb_code = gb_code;
  }
  
  public String GBDomain() {
    return this._gb_domain;
  }
  
  public void GBDomain(String gb_domain) {
    this._gb_domain = gb_domain;
  }
  
  public String KeyName() {
    return this._keyname;
  }
  
  public void KeyName(String keyname) {
    this._keyname = keyname;
  }
  
  public String KeySecret() {
    return this._keysecret;
  }
  
  public void KeySecret(String keysecret) {
    this._keysecret = keysecret;
  }
  
  public String Message() {
    return this._message;
  }
  
  public void Message(String message) {
    this._message = message;
  }
  
  public String Msg() {
    return this._msg;
  }
  
  public void Msg(String msg) {
    this._msg = msg;
  }
  
  public String Path() {
    return this._path;
  }
  
  public void Path(String path) {
    this._path = path;
  }
  
  public String PhoneNo() {
    return this._phone_no;
  }
  
  public void PhoneNo(String phone_no) {
    this._phone_no = phone_no;
  }
  
  public String QRData() {
    return this._qrdata;
  }
  
  public void QRData(String qrdata) {
    this._qrdata = qrdata;
  }
  
  public String RtnCode() {
    return this._rtn_code;
  }
  
  public void RtnCode(String rtn_code) {
    this._rtn_code = rtn_code;
  }

  
  /**
   * The getter is spelled SAUID and the setter SAUid; both work on _sauid, which is serialized
   * under the key "sauid".
   */
  public String SAUID() {
    return this._sauid;
  }
  
  public void SAUid(String sauid) {
    this._sauid = sauid;
  }
  
  /**
   * Session() and Session(String) work on _sessionid, which travels under the JSON key
   * "sessionId".
   */
  public String Session() {
    return this._sessionid;
  }
  
  public void Session(String session) {
    this._sessionid = session;
  }
  
  public String Status() {
    return this._status;
  }
  
  public void Status(String status) {
    this._status = status;
  }
  
  public String Timestamp() {
    return this._timestamp;
  }
  
  public void Timestamp(String timestamp) {
    this._timestamp = timestamp;
  }

  
  public String Url() {
    return this._url;
  }
  
  public void Url(String url) {
    this._url = url;
  }

  
  public String decode(String value) {
    return Base64Util.decode(value);
  }

  
  public String encode(String value) {
    return Base64Util.encode(value);
  }

  
  /**
   * Builds a new Gson on every call. The result is null when value is null, empty, or not valid
   * JSON; in the invalid case the JsonSyntaxException is logged and swallowed. Callers must
   * therefore null-check the return value.
   */
  public IAuth.Result get(String value) {
    Gson gson = (new GsonBuilder()).create();
    IAuth.Result result = null;

    
    try {
      result = gson.<IAuth.Result>fromJson(value, IAuth.Result.class);
    }
    catch (JsonSyntaxException e) {
      
      Log.e("CResponse", "IAuth.Result Excetipn :: " + e.getMessage());
    } 
    
    return result;
  }
  
  /**
   * Returns the external storage root path from Environment; it does not read or change the _path
   * field.
   */
  public String getPath() {
    return Environment.getExternalStorageDirectory().getPath();
  }
  
  /**
   * A null rhs leaves this object unchanged. The copy runs field by field, so any new field added
   * to the class must also be added to this list, or copies will silently drop it.
   */
  public void set(CResponse rhs) {
    if(rhs == null){
      return;
    }
    
    
    Url(rhs.Url());
    Timestamp(rhs.Timestamp());
    Status(rhs.Status());
    Error(rhs.Error());
    Message(rhs.Message());
    Path(rhs.Path());
    Code(rhs.Code());
    PhoneNo(rhs.PhoneNo());
    SAUid(rhs.SAUID());
    KeyName(rhs.KeyName());
    Domain(rhs.Domain());
    Session(rhs.Session());
    GBCode(rhs.GBCode());
    GBDomain(rhs.GBDomain());
    KeySecret(rhs.KeySecret());
    RtnCode(rhs.RtnCode());
    QRData(rhs.QRData());
    DDay(rhs.DDay());
    Msg(rhs.Msg());
  }
  
  public String toJson() {
    return toJson(this);
  }


  
  /**
   * Serializes any object, not only this one, with default Gson settings, under which null fields
   * are left out of the output.
   */
  public String toJson(Object response) {
    return (new Gson()).toJson(response);
  }
  
  public String toJsonPrinting() {
    return toJsonPrinting(this);
  }


  
  /**
   * Produces the same JSON as toJson(Object), but indented across several lines so it reads well
   * in logs.
   */
  public String toJsonPrinting(Object response) {
    return (new GsonBuilder()).setPrettyPrinting().create().toJson(response);
  }

  
  /**
   * Calls toLog with a fixed default title. The result is the title, a newline, and then the
   * pretty-printed JSON of this object.
   */
  public String toLog() {
    return toLog("IResponse.Result");
  }


  
  public String toLog(String log) {
    return log + "\n" + toJsonPrinting(this);
  }
  
  /**
   * Gson uses these key names both when parsing and when serializing. Changing a key string
   * changes the wire format, while renaming the Java field does not.
   */
  @SerializedName("URL")
    protected String _url;
  @SerializedName("message")
    protected String _message; @SerializedName("code")
    protected String _code; @SerializedName("timestamp")
    protected String _timestamp; @SerializedName("path")
    protected String _path; @SerializedName("phone_number")
    protected String _phone_no; @SerializedName("sauid")
    protected String _sauid; @SerializedName("keyname")
    protected String _keyname; @SerializedName("domain")
    protected String _domain; @SerializedName("gbCode")
    protected String _gb_code; @SerializedName("gbDomain")
    protected String _gb_domain; @SerializedName("keysecret")
    protected String _keysecret; @SerializedName("error")
    protected String _error; @SerializedName("status")
    protected String _status; @SerializedName("msg")
    protected String _msg; @SerializedName("dday")
    protected String _dday; @SerializedName("rtnCode")
    protected String _rtn_code; @SerializedName("sessionId")
    protected String _sessionid; @SerializedName("qrdata")
    protected String _qrdata;
}
