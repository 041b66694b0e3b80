/*
 * Sends a QR login request whose endpoint depends on the user variant. request copies the incoming
 * AuthParam and sets the group domain. For _CYROLOR it clears the key secret and encData and
 * replaces the key name with the user ID encrypted by AuthParam's own encrypt. Eight fields are
 * then sent.
 */
package kr.go.evlaria.blockchain.simpleauthlib.network.protocol;

import android.content.Context;
import android.util.Log;

import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.data.AuthParam;
import kr.go.evlaria.blockchain.simpleauthlib.network.protocol.common.IResponse;

public class ReqCertQRLogin
  extends ReqCert
{
  public ReqCertQRLogin(IAuth._USER _USER, Context context, IResponse handler) {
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

  
  /**
   * _CYROLOR selects _REQ_WE_CERT_QR_LOGIN and every other variant selects _REQ_SA_CERT_QR_LOGIN.
   * Both URL() and the final request call use this value.
   */
  protected IAuth._REQUEST Request() {
    if (this._USER_2 == IAuth._USER._CYROLOR) {
      return IAuth._REQUEST._REQ_WE_CERT_QR_LOGIN;
    }
    return IAuth._REQUEST._REQ_SA_CERT_QR_LOGIN;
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
    
    this._GenKey = "";
    
    newParam.GBDomain(this._USER_2.Domain());
    
    if (this._USER_2 == IAuth._USER._CYROLOR) {
      newParam.KeySecret("");
      newParam.encData("");
      // Encrypts with newParam's own encrypt rather than an AuthCryptor keyed from a digest, so
      // _GenKey stays "".
      newParam.KeyName(newParam.encrypt(param.UserID()));
    } 
    
    // Sends eight fields in the ReqCertIssue order but without the group code, which this request
    // never sets.
    String body = jsonBody(new Object[] { newParam
          .PhoneNo(), newParam
          .SAUID(), newParam
          .KeyName(), newParam
          .Domain(), newParam
          .Session(), newParam
          .GBDomain(), newParam
          .KeySecret(), newParam
          .encData() });
    super.request(Request(), body);
  }
}
