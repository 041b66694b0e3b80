/*
 * Sends a mobile certificate login. request derives a key from the decrypted SAUID plus a key name
 * and encrypts SAUID and key name with it. It sends the digest Base64-encoded as the key secret,
 * so the body has three fields. onResponse logs a non-null result itself and then forwards it to
 * the inherited handler path.
 */
package kr.go.evlaria.blockchain.simpleauthlib.network.protocol;

import android.content.Context;
import android.util.Log;

import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.data.AuthParam;
import kr.go.evlaria.blockchain.simpleauthlib.network.protocol.common.IResponse;
import kr.go.evlaria.blockchain.simpleauthlib.security.AuthCryptor;
import kr.go.evlaria.blockchain.simpleauthlib.utils.Base64Util;
import kr.go.evlaria.blockchain.simpleauthlib.utils.UniqueID;

public class ReqCertLogin
  extends ReqCert
{
  public ReqCertLogin(IAuth._USER _USER, Context context, IResponse handler) {
    super(_USER, context, handler);
  }


  
  public String DDay() {
    return super.DDay();
  }

  
  public String KeyName() {
    return super.KeyName();
  }
  
  public String Msg() {
    return super.Msg();
  }

  
  protected IAuth._REQUEST Request() {
    return IAuth._REQUEST._REQ_CERT_MOBILE_LOGIN;
  }

  
  public String RtnCode() {
    return super.RtnCode();
  }

  
  public String Session() {
    return super.Session();
  }

  
  public String Status() {
    return super.Status();
  }

  
  /**
   * Does not call super.onResponse; it logs here under the runtime class name instead of the fixed
   * "ReqCert" tag.
   */
  protected void onResponse(IAuth._REQUEST Req, IAuth.Result rhs) {
    if (rhs != null) {
      Log.i(getClass().getName(), "onResponse() -\n" + rhs.toLog(Req.Title()));
    }
    onResponse(this, Req, rhs);
  }

  
  public void request(AuthParam param) {
    AuthParam newParam = new AuthParam(param);
    
    this._GenKey = "";
    
    String SAUID = param.decrypt(param.SAUID());
    String KeyName;
    // The key name is the plain user ID for _CYROLOR and the decrypted stored key name for every
    // other variant, and it feeds both the digest and the encrypted KeyName field.
    if(this._USER_2 == IAuth._USER._CYROLOR){
    	KeyName = param.UserID();
    } else{
    	KeyName = param.decrypt(param.KeyName());
    }
    // the encryption key is derived from the SAUID and the key name
    String KeySecret = UniqueID.SHA256(SAUID + KeyName);
    // The digest's encodeXOR form keys the AuthCryptor, and the digest itself is sent
    // Base64-encoded as KeySecret below.
    this._GenKey = Base64Util.encodeXOR(KeySecret);
    
    AuthCryptor crypto = new AuthCryptor(this._GenKey);
    
    Log.d(getClass().getName(), "request()1 - [" + KeySecret.length() + "]=>[" + this._GenKey.length() + "]");


    
    // If encryption of a field throws, that field is sent as "" and the request continues.
    try {
      newParam.SAUID(crypto.encrypt(SAUID)); }
    catch (Exception e) {
      
      Log.e("ReqCertLogin", "request() - ");
      newParam.SAUID("");
    } 
    try {
      newParam.KeyName(crypto.encrypt(KeyName)); }
    catch (Exception e) {
      
      Log.e("ReqCertLogin", "request() - ");
      newParam.KeyName("");
    } 
    
    newParam.KeySecret(Base64Util.encode(KeySecret));
    
    // The body carries only three fields, in the order SAUID, key name, key secret.
    String body = jsonBody(new Object[] { newParam
          .SAUID(), newParam
          .KeyName(), newParam
          .KeySecret() });
    super.request(Request(), body);
  }
}
