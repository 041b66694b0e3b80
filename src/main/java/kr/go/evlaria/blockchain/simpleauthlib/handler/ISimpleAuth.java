/*
 * Callback contract passed as the data argument to HSimpleAuth's Show methods. Each callback
 * receives the object that raised it as caller, and onResult also carries a single _RESULT value.
 */
package kr.go.evlaria.blockchain.simpleauthlib.handler;

public interface ISimpleAuth {
  enum _RESULT {
    _NONE,
    _OK,
    _CANCEL,
    _CLOSE,
    _LOGIN_SUCCESS,
    _LOGIN_FAILED,
    _QR_LOGIN_SUCCESS,
    _QR_LOGIN_FAILED,
    _CERTIFICATE_ISSUED,
    _CERTIFICATE_NOT_ISSUED,
    _CERTIFICATE_ISSUED_COMPLETION,
    _INVALID_QR_CODE,
    _AUTHENTICATION_CANCELED,
    _ERROR_CONNECT,
    _ERROR_CONNECT_SERVER,
    _MAX
  }

  
  void onBackPressed(Object caller);
  
  void onResult(Object caller, _RESULT result);
  
  void onPrevious(Object caller);
}
