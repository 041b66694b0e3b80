/*
 * Base dialog fragment for the authentication screens. It picks a method (fingerprint, face, PIN
 * or pattern) and opens the matching input or biometric dialog. It checks what the user enters
 * against the values held in the HSimpleAuth singleton and records the choice. It also sends
 * certificate requests and shows result modals. The view's user and group are mirrored into that
 * singleton, so every view shares them. Before opening an input dialog, the view sets its METHOD
 * so the dialog and the fail-count logic know which flow is running.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.fragment.common;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import kr.go.evlaria.blockchain.simpleauthlib.biometrics.IAuthentication;
import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.data.AuthDB_AES256;
import kr.go.evlaria.blockchain.simpleauthlib.data.AuthParam;
import kr.go.evlaria.blockchain.simpleauthlib.handler.HSimpleAuth;
import kr.go.evlaria.blockchain.simpleauthlib.handler.ISimpleAuth;
import kr.go.evlaria.blockchain.simpleauthlib.network.protocol.ReqCertIssue;
import kr.go.evlaria.blockchain.simpleauthlib.network.protocol.ReqCertLogin;
import kr.go.evlaria.blockchain.simpleauthlib.network.protocol.ReqCertPasswd;
import kr.go.evlaria.blockchain.simpleauthlib.network.protocol.ReqCertQRLogin;
import kr.go.evlaria.blockchain.simpleauthlib.network.protocol.ReqCertRevoke;
import kr.go.evlaria.blockchain.simpleauthlib.network.protocol.common.IResponse;
import kr.go.evlaria.blockchain.simpleauthlib.utils.StringUtils;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.DialogBiometrics;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.DialogInputPIN;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.DialogInputPINNew;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.DialogInputPattern;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.DialogInputPatternNew;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common.AbstractDialogAuth;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common.AbstractDialogBiometric;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common.IDialog;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal.ModalAuthChangeCompletion;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal.ModalAuthChangeCompletion2;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal.ModalAuthDeleteCompletion;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal.ModalAuthError;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal.ModalAuthErrorConnect;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal.ModalAuthErrorConnectServer;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal.ModalAuthInfoInconsistency;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal.ModalAuthIssueCompletion;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal.ModalAuthIssueCompletion2;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal.ModalAuthLoginCompletion;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal.ModalAuthQRLoginCompletion;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal.ModalAuthSelectCompletion;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal.ModalAuthUnregistered1;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal.ModalStatusLogin;
import kr.go.evlaria.blockchain.simpleauthlib.view.keypad.IKeypad;
import kr.go.evlaria.blockchain.simpleauthlib.view.pattern.IPattern;

/**
 * Acts as the callback target for biometric dialogs, keypads, pattern pads and network responses.
 * Subclasses override only the hooks they need.
 */
public abstract class AbstractView extends AbstractDialogFragment
   implements AbstractDialogBiometric.IBiometrics, IKeypad, IPattern, IResponse {
  /**
   * Stays null until a subclass passes a view type through VIEW or setType. It is handed to every
   * input dialog this class opens.
   */
  private IAuth._VIEW     mViewType   = null;
  /**
   * Set just before a dialog opens. It names the flow: registration, login, authentication or use,
   * combined with the modality.
   */
  private IAuth._METHOD   mAuthMethod = IAuth._METHOD._NONE;
  /**
   * The setter also writes this value into HSimpleAuth, so it and the singleton should stay in
   * step.
   */
  private IAuth._GROUP    mGroupType;
  private IAuth._USER     mUserType;
  /**
   * May be null. Every callback site checks for null before calling it.
   */
  private ISimpleAuth     mListener   = null;

  /**
   * Calling setType here writes _NONE user and group into the shared HSimpleAuth instance.
   * Constructing any view therefore clears whatever an earlier view stored there.
   */
  public AbstractView() {
    super();
    Listener(null);
    setType(IAuth._USER._NONE, IAuth._GROUP._NONE, null, IAuth._METHOD._NONE);
  }
  public AbstractView(FragmentActivity activity) {
    super(activity);
    Listener(null);
    setType(IAuth._USER._NONE, IAuth._GROUP._NONE, null, IAuth._METHOD._NONE);
  }
  /**
   * The listener is stored before setType runs, though setType does not use it.
   */
  public AbstractView(FragmentActivity activity, ISimpleAuth listener) {
    super(activity);
    Listener(listener);
    setType(IAuth._USER._NONE, IAuth._GROUP._NONE, null, IAuth._METHOD._NONE);
  }

  protected IAuth._GROUP GROUP() {
    return mGroupType;
  }
  /**
   * Forwards to the singleton so that request and dialog code reading HSimpleAuth sees the same
   * group.
   */
  protected void GROUP(IAuth._GROUP group) {
    mGroupType = group;
    HSimpleAuth.Instance().GROUP(group);
  }
  public ISimpleAuth Listener() {
    return mListener;
  }
  public void Listener(ISimpleAuth listener) {
    mListener = listener;
  }
  protected IAuth._METHOD METHOD() {
    return mAuthMethod;
  }
  protected void METHOD(IAuth._METHOD value) {
    mAuthMethod = value;
  }
  protected IAuth._USER USER() {
    return mUserType;
  }
  /**
   * Forwards to the singleton, just as the group setter does.
   */
  protected void USER(IAuth._USER user) {
    mUserType = user;
    HSimpleAuth.Instance().USER(user);
  }
  protected IAuth._VIEW VIEW() {
    return mViewType;
  }
  protected void VIEW(IAuth._VIEW view) {
    mViewType = view;
  }

  protected void closeView() {
    this.dismiss();
  }
  /**
   * The listener hears the result before the fragment is dismissed. A null listener just
   * dismisses.
   */
  protected void closeView(ISimpleAuth._RESULT result) {
    if (Listener() != null) Listener().onResult(this, result);
    this.dismiss();
  }
  /**
   * Choices 1 to 4 map to the four base modalities. Any other value is used directly as an ordinal
   * into the enum, so choice 0 returns the first constant. A value at or beyond the constant count
   * throws ArrayIndexOutOfBoundsException.
   */
  protected IAuth._METHOD getAuthType(int choice) {
    switch (choice) {
      case 1:
        return IAuth._METHOD._FINGER;
      case 2:
        return IAuth._METHOD._FACE;
      case 3:
        return IAuth._METHOD._PIN;
      case 4:
        return IAuth._METHOD._PATTERN;
      default:
        return IAuth._METHOD.values()[choice];
    }
  }
  @Override
  protected void onBackPressed() {
    if (Listener() != null) Listener().onBackPressed(this);
    this.dismiss();
    Log.w(AbstractView.class.getSimpleName(), "onBackPressed() !!!!!!!!!!!!");
  }
  @Override
  public boolean BiometricStage(Object sender, IAuthentication._BIOMETRICS_STAGE stage) {
    return true;
  }
  @Override
  public void onBiometricError(Object sender, IAuthentication._ERROR_CODE code, CharSequence error) {
    Log.w(AbstractView.class.getSimpleName(), "onBiometricError(" + code + ") " + error);
    AbstractDialogAuth dialog = (AbstractDialogAuth)sender;
    setFailCount(dialog.Method(), false);
  }
  @Override
  public void onBiometricFailed(Object sender) {
    Log.w(AbstractView.class.getSimpleName(), "onBiometricFailed() ");
    AbstractDialogAuth dialog = (AbstractDialogAuth)sender;
    setFailCount(dialog.Method(), false);
  }
  @Override
  public void onBiometricStatus(Object sender, IAuthentication._BIOMETRIC_STATUS status) {
    Log.w(AbstractView.class.getSimpleName(), "onBiometricStatus() " + status);
  }
  @Override
  public void onBiometricSucceeded(Object sender, String authData) {
    Log.w(AbstractView.class.getSimpleName(), "onBiometricSucceeded() " + authData);
    AbstractDialogAuth dialog = (AbstractDialogAuth)sender;
    setFailCount(dialog.Method(), true);
  }
  @Override
  protected boolean onCreateView(Bundle savedInstanceState, View view) {
      return onCreateView(view);
  }
  protected boolean onCreateView(View view) {
    return true;
  }
  @Override
  protected void onCaptureResult(ActivityResult result) {
    super.onCaptureResult(result);
    if (result != null && result.getResultCode() == Activity.RESULT_CANCELED) {  // user cancelled the capture
      if (Listener() != null) Listener().onBackPressed(this);
    }
  }
  @Override
  public void onKeyBack(Object sender) {
  }
  @Override
  public void onKeyClear(Object sender) {
  }
  @Override
  public void onKeyComplete(Object sender, ArrayList<Integer> keys) {
    if(sender != null && keys != null) {
      AbstractDialogAuth dialog = (AbstractDialogAuth)sender;
      resEquals(dialog, HSimpleAuth.Instance().Pin(), StringUtils.getIntegerString(keys));
    } else {
      if (Listener() != null) Listener().onPrevious(this);
      this.dismiss();
    }
  }
  @Override
  public boolean onPatternComplete(Object sender, ArrayList<Integer> keys) {
    if(sender != null && keys != null) {
      AbstractDialogAuth dialog = (AbstractDialogAuth)sender;
      resEquals(dialog, HSimpleAuth.Instance().Pattern(), StringUtils.getIntegerString(keys));
    } else {
      if (Listener() != null) Listener().onPrevious(this);
      this.dismiss();
    }
    return true;
  }
  @Override
  public void onPatternProgress(Object sender, ArrayList keys) {
  }
  @Override
  public void onPatternStarted(Object sender) {
  }
  @Override
  public void onResponse(Object sender, IAuth._REQUEST request, IAuth.Result result) {
    HSimpleAuth.Instance().setRequest(request);
    HSimpleAuth.Instance().setResult(result);
  }
  /**
   * This view is passed as the IResponse, so the server's answer comes back through onResponse.
   * The USER in effect at call time picks the user type.
   */
  protected void reqIssue(AuthParam param) {
    ReqCertIssue req = new ReqCertIssue(USER(), getContext(), this);
    req.request(param);
  }
  /**
   * Same pattern as reqIssue, using the login request class.
   */
  protected void reqLogin(AuthParam param) {
    ReqCertLogin req = new ReqCertLogin(USER(), getContext(), this);
    req.request(param);
  }
  protected void reqPasswd(AuthParam param) {
    ReqCertPasswd req = new ReqCertPasswd(USER(), getContext(), this);
    req.request(param);
  }
  /**
   * Same pattern, using the QR login request class.
   */
  protected void reqQRLogin(AuthParam param) {
    ReqCertQRLogin req = new ReqCertQRLogin(USER(), getContext(), this);
    req.request(param);
  }
  /**
   * Same pattern, using the revoke request class.
   */
  protected void reqRevoke(AuthParam param) {
    ReqCertRevoke req = new ReqCertRevoke(USER(), getContext(), this);
    req.request(param);
  }
  /**
   * comp is the stored secret and must not be null, or equals throws NullPointerException. The
   * boolean from setFailCount equals the comparison result, so callers can use the return value
   * directly.
   */
  protected boolean resEquals(AbstractDialogAuth dialog, String comp, String input) {
    boolean result = comp.equals(input);
    return setFailCount(dialog.Method(), result);
  }
  /**
   * Only the four base modalities change the singleton's choice. Any other method constant, such
   * as _REG_PIN, leaves it as it was.
   */
  protected void setAuthChoice(IAuth._METHOD choice) {
    switch (choice){
      case _FINGER:
        HSimpleAuth.Instance().Choice(IAuth._METHOD._FINGER);
        break;
      case _FACE:
        HSimpleAuth.Instance().Choice(IAuth._METHOD._FACE);
        break;
      case _PIN:
        HSimpleAuth.Instance().Choice(IAuth._METHOD._PIN);
        break;
      case _PATTERN:
        HSimpleAuth.Instance().Choice(IAuth._METHOD._PATTERN);
        break;
    }
  }
  protected void setAuthChoice(IAuth._METHOD choice, String value) {
    // Changes the database item fetched from the singleton and writes it back with Update. The
    // choice ordinal is stored even for non-base methods, but the value is saved only for the four
    // base ones. For example, _PIN with value "1234" sets Choice to _PIN's ordinal and Pin to
    // "1234" before the update.
    AuthDB_AES256.DBItem item = HSimpleAuth.Instance().DBItem();
    item.Choice(choice.ordinal());
    switch (choice){
      case _FINGER:
        item.Finger(value);
        break;
      case _FACE:
        item.Face(value);
        break;
      case _PIN:
        item.Pin(value);
        break;
      case _PATTERN:
        item.Pattern(value);
        break;
    }
    HSimpleAuth.Instance().Update(item);
  }
  /**
   * Unlike setAuthChoice with a value, this only changes the singleton's in-memory fields and
   * calls no Update.
   */
  protected void setAuthData(IAuth._METHOD type, String data) {
    switch (type){
      case _FINGER:
        HSimpleAuth.Instance().Finger(data);
        break;
      case _FACE:
        HSimpleAuth.Instance().Face(data);
        break;
      case _PIN:
        HSimpleAuth.Instance().Pin(data);
        break;
      case _PATTERN:
        HSimpleAuth.Instance().Pattern(data);
        break;
    }
  }
  // the fail count is reset on success, and on any registration attempt
  protected boolean setFailCount(IAuth._METHOD method, boolean result) {
    if (!result) {
      switch (method) {
        case _REG_FINGER:
        case _REG_FACE:
        case _REG_PIN:
        case _REG_PATTERN:
        case _REG_BIOMETRICS:
          break;
        default:
          return result;
      }
    }
    HSimpleAuth.Instance().FailCount(0);
    return result;
  }
  /**
   * The result argument is ignored; the method always returns the Param already held by
   * HSimpleAuth.
   */
  protected AuthParam setParam(IAuth.Result result) {
    return HSimpleAuth.Instance().Param();
  }

  /**
   * User and group go first because their setters update the singleton. View and method only
   * change this instance.
   */
  protected void setType(IAuth._USER user, IAuth._GROUP group, IAuth._VIEW view, IAuth._METHOD type) {
    USER(user);
    GROUP(group);
    VIEW(view);
    METHOD(type);
  }
  protected void showAuthChangeCompletion() {
    ModalAuthChangeCompletion dialog = new ModalAuthChangeCompletion(getContext());
    dialog.show();
  }
  protected void showAuthChangeCompletion2() {
    ModalAuthChangeCompletion2 dialog = new ModalAuthChangeCompletion2(getContext());
    dialog.show();
  }
  protected void showAuthDeleteCompletion() {
    ModalAuthDeleteCompletion dialog = new ModalAuthDeleteCompletion(getContext());
    dialog.show();
  }
  protected void showAuthError(String message) {
    ModalAuthError dialog = new ModalAuthError(getContext(), message);
    dialog.show();
  }
  /**
   * This overload takes a numeric code; the next takes a string for the same modal.
   */
  protected void showAuthErrorConnect(int code) {
    ModalAuthErrorConnect dialog = new ModalAuthErrorConnect(getContext(), code);
    dialog.show();
  }
  protected void showAuthErrorConnect(String data) {
    ModalAuthErrorConnect dialog = new ModalAuthErrorConnect(getContext(), data);
    dialog.show();
  }
  protected void showAuthErrorConnectServer() {
    ModalAuthErrorConnectServer dialog = new ModalAuthErrorConnectServer(getContext());
    dialog.show();
  }
  /**
   * METHOD must be set before showBiometrics, because the biometric dialog receives METHOD() when
   * it is built.
   */
  protected void showAuthFace() {
    METHOD(IAuth._METHOD._AUTH_FACE);
    showBiometrics();
  }
  protected void showAuthFinger() {
    METHOD(IAuth._METHOD._AUTH_FINGER);
    showBiometrics();
  }
  protected void showAuthInfoInconsistency() {
    ModalAuthInfoInconsistency dialog = new ModalAuthInfoInconsistency(getContext());
    dialog.show();
  }
  protected void showAuthInfoInconsistency(IDialog callback) {
    ModalAuthInfoInconsistency dialog = new ModalAuthInfoInconsistency(getContext(), callback);
    dialog.show();
  }
  protected void showAuthIssueCompletion() {
    ModalAuthIssueCompletion dialog = new ModalAuthIssueCompletion(getContext());
    dialog.show();
  }
  protected void showAuthIssueCompletion2() {
    ModalAuthIssueCompletion2 dialog = new ModalAuthIssueCompletion2(getContext());
    dialog.show();
  }
  /**
   * Uses the modality stored in the singleton. A stored value outside the four base ones opens
   * nothing.
   */
  protected void showAuthLogin() { showAuthLogin(HSimpleAuth.Instance().Choice()); }
  /**
   * Maps each base modality to its login variant. The flow is the same as showAuthentication, but
   * the methods are tagged _LOGIN_ instead of _AUTH_.
   */
  protected void showAuthLogin(IAuth._METHOD choice) {
    switch (choice){
      case _FINGER:
        showLoginFinger();
        break;
      case _FACE:
        showLoginFace();
        break;
      case _PIN:
        showLoginPIN();
        break;
      case _PATTERN:
        showLoginPattern();
        break;
    }
  }
  protected void showAuthLoginCompletion() {
    ModalAuthLoginCompletion dialog = new ModalAuthLoginCompletion(getContext());
    dialog.show();
  }
  protected void showAuthLoginCompletion(IDialog callback) {
    ModalAuthLoginCompletion dialog = new ModalAuthLoginCompletion(getContext(), callback);
    dialog.show();
  }
  /**
   * PIN and pattern dialogs are not handed METHOD directly, but it is still set first, so this
   * view's state matches the flow when the keypad callback arrives.
   */
  protected void showAuthPIN() {
    METHOD(IAuth._METHOD._AUTH_PIN);
    showInputPIN();
  }
  protected void showAuthPattern() {
    METHOD(IAuth._METHOD._AUTH_PATTERN);
    showInputPattern();
  }
  protected void showAuthQRLoginCompletion() {
    ModalAuthQRLoginCompletion dialog = new ModalAuthQRLoginCompletion(getContext());
    dialog.show();
  }
  protected void showAuthQRLoginCompletion(IDialog callback) {
    ModalAuthQRLoginCompletion dialog = new ModalAuthQRLoginCompletion(getContext(), callback);
    dialog.show();
  }
  protected void showAuthSelectCompletion() {
    ModalAuthSelectCompletion dialog = new ModalAuthSelectCompletion(getContext());
    dialog.show();
  }
  protected void showAuthUnregistered_1() {
    ModalAuthUnregistered1 dialog = new ModalAuthUnregistered1(getContext());
    dialog.show();
  }
  /**
   * Reads the choice from HSimpleAuth, so setAuthChoice has to run first for the right dialog to
   * appear.
   */
  protected void showAuthentication() { showAuthentication(HSimpleAuth.Instance().Choice()); }
  protected void showAuthentication(IAuth._METHOD choice) {
    switch (choice){
      case _FINGER:
        showAuthFinger();
        break;
      case _FACE:
        showAuthFace();
        break;
      case _PIN:
        showAuthPIN();
        break;
      case _PATTERN:
        showAuthPattern();
        break;
    }
  }
  protected void showBiometrics() {
    // The activity, not just the context, is passed along with this view twice, as owner and as
    // the biometric callback target.
    DialogBiometrics dialog = new DialogBiometrics(getActivity(), this, VIEW(), METHOD(), this);
    dialog.show();
  }
  protected void showInputPIN() {
    DialogInputPIN dialog = new DialogInputPIN(getContext(), USER(), VIEW(), this);
    dialog.show();
  }
  /**
   * The _New dialog variants are the ones the registration flow uses, through showRegPIN and
   * showRegPattern.
   */
  protected void showInputPINNew() {
    DialogInputPINNew dialog = new DialogInputPINNew(getContext(), USER(), VIEW(), this);
    dialog.show();
  }
  protected void showInputPattern() {
    DialogInputPattern dialog = new DialogInputPattern(getContext(), USER(), VIEW(), this);
    dialog.show();
  }
  protected void showInputPatternNew() {
    DialogInputPatternNew dialog = new DialogInputPatternNew(getContext(), USER(), VIEW(), this);
    dialog.show();
  }
  /**
   * Returns without showing anything when the fragment has no context, such as after it has been
   * detached.
   */
  protected void showIssueCompletion() {
    if (getContext() == null) return;
    AbstractView owner = this;
    // Confirm is the only path that reports _CERTIFICATE_ISSUED_COMPLETION; back, close and
    // previous just close the view. The sender given to onResult is this anonymous callback, not
    // the view.
    ModalAuthIssueCompletion dialog = new ModalAuthIssueCompletion(getContext(), new IDialog() {
      @Override
      public void onBackPressed(Object sender) {
        owner.closeView();
      }
      @Override
      public void onClickClose(Object sender) {
        owner.closeView();
      }
      @Override
      public void onClickConfirm(Object sender) {
        if (owner.Listener() != null) owner.Listener().onResult(this, ISimpleAuth._RESULT._CERTIFICATE_ISSUED_COMPLETION);
        owner.closeView();
      }
      @Override
      public void onPrevious(Object sender) {
        owner.closeView();
      }
    });
    dialog.show();
  }
  /**
   * Same shape as showIssueCompletion, but confirm reports _LOGIN_SUCCESS.
   */
  protected void showLoginCompletion() {
    if (getContext() == null) return;
    AbstractView owner = this;
    ModalAuthLoginCompletion dialog = new ModalAuthLoginCompletion(getContext(), new IDialog() {
      @Override
      public void onBackPressed(Object sender) {
        owner.closeView();
      }
      @Override
      public void onClickClose(Object sender) {
        owner.closeView();
      }
      @Override
      public void onClickConfirm(Object sender) {
        if (owner.Listener() != null) owner.Listener().onResult(this, ISimpleAuth._RESULT._LOGIN_SUCCESS);
        owner.closeView();
      }
      @Override
      public void onPrevious(Object sender) {
        owner.closeView();
      }
    });
    dialog.show();
  }
  protected void showLoginFace() {
    METHOD(IAuth._METHOD._LOGIN_FACE);
    showBiometrics();
  }
  protected void showLoginFinger() {
    METHOD(IAuth._METHOD._LOGIN_FINGER);
    showBiometrics();
  }
  protected void showLoginPIN() {
    METHOD(IAuth._METHOD._LOGIN_PIN);
    showInputPIN();
  }
  protected void showLoginPattern() {
    METHOD(IAuth._METHOD._LOGIN_PATTERN);
    showInputPattern();
  }
  /**
   * Same shape again; confirm reports _QR_LOGIN_SUCCESS.
   */
  protected void showQRLoginCompletion() {
    if (getContext() == null) return;
    AbstractView owner = this;
    ModalAuthQRLoginCompletion dialog = new ModalAuthQRLoginCompletion(getContext(), new IDialog() {
      @Override
      public void onBackPressed(Object sender) {
        owner.closeView();
      }
      @Override
      public void onClickClose(Object sender) {
        owner.closeView();
      }
      @Override
      public void onClickConfirm(Object sender) {
        if (owner.Listener() != null) owner.Listener().onResult(this, ISimpleAuth._RESULT._QR_LOGIN_SUCCESS);
        owner.closeView();
      }
      @Override
      public void onPrevious(Object sender) {
        owner.closeView();
      }
    });
    dialog.show();
  }
  protected void showRegFace() {
    METHOD(IAuth._METHOD._REG_FACE);
    showBiometrics();
  }
  protected void showRegFinger() {
    METHOD(IAuth._METHOD._REG_FINGER);
    showBiometrics();
  }
  /**
   * Registration uses the new-PIN dialog rather than the plain input dialog.
   */
  protected void showRegPIN() {
    METHOD(IAuth._METHOD._REG_PIN);
    showInputPINNew();
  }
  protected void showRegPattern() {
    METHOD(IAuth._METHOD._REG_PATTERN);
    showInputPatternNew();
  }
  /**
   * Like the other no-argument forms, it dispatches on the choice stored in the singleton.
   */
  protected void showRegister() { showRegister(HSimpleAuth.Instance().Choice());}
  protected void showRegister(IAuth._METHOD choice) {
    // Resets the fail count before any dialog opens, even when the choice matches no case and
    // nothing is shown.
    HSimpleAuth.Instance().FailCount(0);
    switch (choice){
      case _FINGER:
        showRegFinger();
        break;
      case _FACE:
        showRegFace();
        break;
      case _PIN:
        showRegPIN();
        break;
      case _PATTERN:
        showRegPattern();
        break;
    }
  }
  protected void showStatusLogin() {
    ModalStatusLogin dialog = new ModalStatusLogin(getContext());
    dialog.show();
  }
  protected void showStatusLogin(IDialog callback) {
    ModalStatusLogin dialog = new ModalStatusLogin(getContext(), callback);
    dialog.show();
  }
  /**
   * Same dispatch as showAuthentication, but it tags the flow with _USE_ methods and has no
   * overload that reads the stored choice.
   */
  protected void showUseAuthentication(IAuth._METHOD choice) {
    switch (choice){
      case _FINGER:
        showUseFinger();
        break;
      case _FACE:
        showUseFace();
        break;
      case _PIN:
        showUsePIN();
        break;
      case _PATTERN:
        showUsePattern();
        break;
    }
  }
  protected void showUseFace() {
    METHOD(IAuth._METHOD._USE_FACE);
    showBiometrics();
  }
  protected void showUseFinger() {
    METHOD(IAuth._METHOD._USE_FINGER);
    showBiometrics();
  }
  /**
   * _USE_PIN is not a registration method, so a wrong PIN here leaves the fail count unchanged.
   */
  protected void showUsePIN() {
    METHOD(IAuth._METHOD._USE_PIN);
    showInputPIN();
  }
  protected void showUsePattern() {
    METHOD(IAuth._METHOD._USE_PATTERN);
    showInputPattern();
  }
}
