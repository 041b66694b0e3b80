/*
 * Gives callers one shared SimpleAuth object. Callers get it from Instance(), set it up with one
 * of the Create overloads, open the QR login, manager or signup view, and release it with
 * Destroy(). Each method passes its arguments straight to the matching superclass method, so all
 * state lives in SimpleAuth and this class adds none.
 */
package kr.go.evlaria.blockchain.simpleauthlib.handler;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.data.SimpleAuth;
import kr.go.evlaria.blockchain.simpleauthlib.view.cyrolor.AuthManager;
import kr.go.evlaria.blockchain.simpleauthlib.view.cyrolor.ViewQRLogin;
import kr.go.evlaria.blockchain.simpleauthlib.view.cyrolor.ViewSignup;

public class HSimpleAuth
  extends SimpleAuth
{
  /**
   * The constructor is private and the holder class below supplies the only object, so Instance()
   * is the only way to obtain one.
   */
  private HSimpleAuth() {}
  
  public static HSimpleAuth Instance() {
    return _Holder._INSTANCE;
  }
  
  public boolean CertificateIssued() {
    return super.CertIssued();
  }

  
  /**
   * This overload passes an explicit null listener and no _USER argument to the superclass.
   */
  public void Create(Context context) {
    super.Create(context, (ISimpleAuth)null);
  }

  
  /**
   * This overload passes a _USER variant but no listener, again as an explicit null.
   */
  public void Create(Context context, IAuth._USER _USER) {
    super.Create(context, _USER, (ISimpleAuth)null);
  }
  
  public void Create(Context context, IAuth._USER _USER, ISimpleAuth simpleAuth) {
    super.Create(context, _USER, simpleAuth);
  }
  
  public void Create(Context context, ISimpleAuth simpleAuth) {
    super.Create(context, simpleAuth);
  }
  
  public void Destroy() {
    super.Destroy();
  }
  
  public ViewQRLogin ShowLogin(String domain, String url, Boolean pin_no, FragmentActivity act, ISimpleAuth data) {
    return super.ShowQRLogin(domain, url, pin_no, act, data);
  }
  
  public AuthManager ShowManager(String domain, FragmentActivity act, ISimpleAuth data) {
    return super.ShowManager(domain, act, data);
  }
  
  
  public ViewSignup ShowSignup(String domain, FragmentActivity act, ISimpleAuth data) {
    return super.ShowSignup(domain, act, data);
  }
  
  
  /**
   * Java initialises the nested class only when _INSTANCE is first read, which creates the object
   * lazily. Class-initialisation locking ensures that concurrent first calls all receive the same
   * object.
   */
  private static class _Holder
  { public static final HSimpleAuth _INSTANCE = new HSimpleAuth(); }
}
