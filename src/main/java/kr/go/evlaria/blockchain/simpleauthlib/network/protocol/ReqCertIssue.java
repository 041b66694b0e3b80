/*
 * Sends a certificate-issue request. request copies the incoming AuthParam, sets the group domain
 * from the user variant and the group code to "N", then branches on the variant. For _CYROLOR it
 * clears domain, key secret and encData, and replaces phone number, SAUID and key name with values
 * encrypted under a key derived from the SAUID and user ID. For other variants the fields are sent
 * as supplied. Nine fields are then serialized into the body and sent as _REQ_CERT_ISSUE.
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

public class ReqCertIssue
  extends ReqCert
{
  public ReqCertIssue(IAuth._USER _USER, Context context, IResponse handler) {
    super(_USER, context, handler);
  }


  
  /**
   * These public overrides widen the protected accessors of ReqCert, so callers holding this
   * request can read the response fields after it completes.
   */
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
    return IAuth._REQUEST._REQ_CERT_ISSUE;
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

  
  protected void onResponse(IAuth._REQUEST Req, IAuth.Result rhs) {
    super.onResponse(Req, rhs);
    // After the base class logs the result, passes this request as the first argument to the
    // inherited three-argument onResponse.
    onResponse(this, Req, rhs);
  }

  
  public void request(AuthParam param) {
    // The setters below rewrite newParam, while the plaintext values are read through the original
    // param.
    AuthParam newParam = new AuthParam(param);
    
    // Clears any key left from an earlier call, so only the _CYROLOR branch leaves a non-empty
    // _GenKey.
    this._GenKey = "";
    
    newParam.GBDomain(this._USER_2.Domain());
    newParam.GBCode("N");
    
    if (this._USER_2 == IAuth._USER._CYROLOR) {
      newParam.Domain("");
      newParam.KeySecret("");
      newParam.encData("");
      
      // The phone number and SAUID are decrypted with param's own decrypt, and the user ID is used
      // as it is.
      String PhoneNo = param.decrypt(param.PhoneNo());
      String SAUID = param.decrypt(param.SAUID());
      String KeyName = param.UserID();
      // the encryption key is derived from the SAUID and the user id
      String Session = UniqueID.SHA256(SAUID + KeyName);
      // The same digest is used twice: its encodeXOR form becomes the AuthCryptor key here, and
      // its Base64 form is sent as the session field further down.
      this._GenKey = Base64Util.encodeXOR(Session);
      
      AuthCryptor crypto = new AuthCryptor(this._GenKey);

      
      // Logs only the lengths of the digest and of the derived key, not their contents.
      Log.d(getClass().getName(), "request() 1 - [" + Session.length() + "]=>[" + this._GenKey.length() + "]");

      
      // Each field is encrypted on its own. If encryption throws, only that field is sent as "",
      // the other fields are still tried, and the request still goes out.
      try {
        newParam.PhoneNo(crypto.encrypt(PhoneNo)); }
      catch (Exception e) {
        
        Log.e("ReqCertIssue", "request() - ");
        newParam.PhoneNo("");
      } 
      try {
        newParam.SAUID(crypto.encrypt(SAUID)); }
      catch (Exception e) {
        
        Log.e("ReqCertIssue", "request() - ");
        newParam.SAUID("");
      } 
      try {
        newParam.KeyName(crypto.encrypt(KeyName)); }
      catch (Exception e) {
        
        Log.e("ReqCertIssue", "request() - ");
        newParam.KeyName("");
      } 
      
      newParam.Session(Base64Util.encode(Session));
      
      Log.d(getClass().getName(), "request() 2 - \n  PhoneNo : " + newParam.PhoneNo() + "\n    SAUID : " + newParam.SAUID() + "\n  KeyName : " + newParam.KeyName() + "\n   Domain : " + newParam.Domain() + "\n  Session : " + newParam.Session());
    }
    else {
      
      String PhoneNo = newParam.decrypt(newParam.PhoneNo());
      String SAUID = newParam.decrypt(newParam.SAUID());
      String KeyName = newParam.decrypt(newParam.KeyName());
      String Domain = newParam.decrypt(newParam.Domain());
      String encData = newParam.decrypt(newParam.encData());
      String Session = Base64Util.decode(newParam.Session());
      
      Log.d(getClass().getName(), "request() 3 - \n  encData : " + encData + "\n   Domain : " + Domain + "\n  Session : " + Session);
    } 
    
    // The body order is phone number, SAUID, key name, domain, session, group code, group domain,
    // key secret, encData. ReqCertPasswd uses the same order, and ReqCertQRLogin uses it without
    // the group code.
    String body = jsonBody(new Object[] { newParam
          .PhoneNo(), newParam
          .SAUID(), newParam
          .KeyName(), newParam
          .Domain(), newParam
          .Session(), newParam
          .GBCode(), newParam
          .GBDomain(), newParam
          .KeySecret(), newParam
          .encData() });

    
    // The request kind passed here, _REQ_CERT_ISSUE, is also the one URL() builds its path from.
    super.request(Request(), body);
  }
}
