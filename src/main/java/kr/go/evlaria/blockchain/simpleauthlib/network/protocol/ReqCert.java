/*
 * Abstract base for the certificate requests. It stores which _USER variant the request serves and
 * a key string that subclasses derive. It exposes the fields of the inherited _RESULT response,
 * falling back to "" while no result is present. It also builds the URL and the JSON body from the
 * request kind the subclass returns from Request(). Each subclass implements request(AuthParam)
 * and passes its body to the inherited request(kind, body).
 */
package kr.go.evlaria.blockchain.simpleauthlib.network.protocol;

import android.content.Context;
import android.util.Log;

import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.data.AuthParam;
import kr.go.evlaria.blockchain.simpleauthlib.network.protocol.common.IResponse;
import kr.go.evlaria.blockchain.simpleauthlib.network.protocol.request.ReqAuth;

public abstract class ReqCert
  extends ReqAuth
{
  /**
   * Fixed at construction. Subclasses compare it with _USER._CYROLOR to pick a branch and use its
   * Domain() as the group domain.
   */
  protected IAuth._USER _USER_2;
  /**
   * Set to "" here and again at the start of each subclass request(). Only the issue and login
   * requests replace it with a derived key.
   */
  protected String _GenKey;
  
  public ReqCert(IAuth._USER _USER_1, Context context, IResponse handler) {
    super(context, handler);
    
    this._USER_2 = _USER_1;
    this._GenKey = "";
  }


  
  /**
   * Each accessor returns "" until a response has been stored in _RESULT, which keeps callers from
   * hitting a NullPointerException on _RESULT itself.
   */
  protected String Code() {
    return (this._RESULT == null) ? "" : this._RESULT.Code();
  }
  
  protected String DDay() {
    return (this._RESULT == null) ? "" : this._RESULT.DDay();
  }
  
  protected String Domain() {
    return (this._RESULT == null) ? "" : this._RESULT.Domain();
  }
  
  protected String Error() {
    return (this._RESULT == null) ? "" : this._RESULT.Error();
  }
  
  protected String GBCode() {
    return (this._RESULT == null) ? "" : this._RESULT.GBCode();
  }
  
  protected String GBDomain() {
    return (this._RESULT == null) ? "" : this._RESULT.GBDomain();
  }
  
  protected String KeyName() {
    return (this._RESULT == null) ? "" : this._RESULT.KeyName();
  }
  
  protected String KeySecret() {
    return (this._RESULT == null) ? "" : this._RESULT.KeySecret();
  }
  
  protected String Message() {
    return (this._RESULT == null) ? "" : this._RESULT.Message();
  }


  
  protected String Msg() {
    return (this._RESULT == null) ? "" : this._RESULT.Msg();
  }

  
  protected String PhoneNo() {
    return (this._RESULT == null) ? "" : this._RESULT.PhoneNo();
  }

  
  protected String RtnCode() {
    return (this._RESULT == null) ? "" : this._RESULT.RtnCode();
  }

  
  protected String SAUID() {
    return (this._RESULT == null) ? "" : this._RESULT.SAUID();
  }

  
  protected String Session() {
    return (this._RESULT == null) ? "" : this._RESULT.Session();
  }

  
  protected String Status() {
    return (this._RESULT == null) ? "" : this._RESULT.Status();
  }

  
  /**
   * The path depends only on the kind returned by the subclass's Request(), so this shared method
   * targets a different endpoint for each subclass.
   */
  protected String URL() {
    return super.URLPath(Request());
  }

  
  /**
   * Hands the values, in the order given, to the current request kind's Body method, which builds
   * the body string.
   */
  protected String jsonBody(Object... params) {
    return Request().Body(params);
  }

  
  /**
   * A null result is not logged; a non-null one is logged under the request kind's title.
   */
  protected void onResponse(IAuth._REQUEST Req, IAuth.Result rhs) {
    if (rhs != null)
      Log.i("ReqCert", "onResponse() -\n" + rhs.toLog(Req.Title())); 
  }

  
  public abstract void request(AuthParam param);
}
