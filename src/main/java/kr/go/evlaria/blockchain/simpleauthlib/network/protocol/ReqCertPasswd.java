/*
 * Sends a certificate-password request. request copies the incoming AuthParam, sets the group
 * domain from the user variant and the group code to "S", and clears encData for _CYROLOR. It then
 * serializes nine fields in the same order as ReqCertIssue and sends them as _REQ_CERT_PASSWD.
 */
package kr.go.evlaria.blockchain.simpleauthlib.network.protocol;

import android.content.Context;
import android.util.Log;

import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.data.AuthParam;
import kr.go.evlaria.blockchain.simpleauthlib.network.protocol.common.IResponse;

public class ReqCertPasswd
  extends ReqCert
{
  public ReqCertPasswd(IAuth._USER _USER, Context context, IResponse handler) {
    super(_USER, context, handler);
  }


  
  public String KeyName() {
    return super.KeyName();
  }
  
  public String Msg() {
    return super.Msg();
  }

  
  protected IAuth._REQUEST Request() {
    return IAuth._REQUEST._REQ_CERT_PASSWD;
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
    if (rhs != null) {
      Log.i(getClass().getName(), "onResponse() -\n" + rhs.toLog(Req.Title()));
    }
    onResponse(this, Req, rhs);
  }

  
  public void request(AuthParam param) {
    AuthParam newParam = new AuthParam(param);
    
    // This request derives no key, so _GenKey stays "" after the call, and the length logged below
    // is 0.
    this._GenKey = "";
    
    newParam.GBDomain(this._USER_2.Domain());
    // The group code here is "S", where ReqCertIssue sends "N".
    newParam.GBCode("S");
    
    if (this._USER_2 == IAuth._USER._CYROLOR) {
      newParam.encData("");   
    }

    String SAUID = param.decrypt(param.SAUID());
    String KeyName;
    if(this._USER_2 == IAuth._USER._CYROLOR){
    	KeyName = param.UserID();
    } else{
    	KeyName = param.decrypt(param.KeyName());
    }
    
    String keysecret = param.decrypt(param.KeySecret());
    String Session = decode(param.Session());
    
    Log.d(getClass().getName(), "request()1 - [" + keysecret.length() + "]=>[" + this._GenKey.length() + "]\n    Session : " + Session);

    
    // The body uses the same nine-field order as ReqCertIssue, taken from newParam.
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
    super.request(Request(), body);
  }
}
