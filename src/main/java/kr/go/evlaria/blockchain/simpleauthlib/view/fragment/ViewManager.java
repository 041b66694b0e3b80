/*
 * Picks the next screen, modal or listener callback after each authentication event: button
 * clicks, PIN/pattern/biometric input, QR scan results and server responses. A click goes through
 * onClickAuth and showView to a scan or an authentication dialog. Input is checked in
 * dialogInputResult(dialog, key) and then acted on by dialogInputResult(view, method, key)
 * according to the current VIEW(). Server replies land in onResponse, which picks an error or
 * completion screen. State is shared through the HSimpleAuth singleton (fail count, stored
 * PIN/pattern, choice, temporary QR code, request params) and the base class's VIEW()/METHOD(), so
 * the view must be set before the input that depends on it arrives.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import kr.go.evlaria.blockchain.simpleauthlib.biometrics.IAuthentication;
import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.handler.HAuthDB;
import kr.go.evlaria.blockchain.simpleauthlib.handler.HAuthData;
import kr.go.evlaria.blockchain.simpleauthlib.handler.HSimpleAuth;
import kr.go.evlaria.blockchain.simpleauthlib.handler.ISimpleAuth;
import kr.go.evlaria.blockchain.simpleauthlib.network.protocol.request.ReqAuth;
import kr.go.evlaria.blockchain.simpleauthlib.utils.StringUtils;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common.AbstractDialogAuth;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common.IDialog;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal.ModalAuthBiometricChange;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal.ModalAuthIdCompletion;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal.ModalAuthInputMaxFailCount;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal.ModalAuthInvalidQRCode;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal.ModalDialog;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal.ModalGotoSetting;
import kr.go.evlaria.blockchain.simpleauthlib.view.fragment.common.AbstractViewManager;

/**
 * Subclasses supply showAuthView and showPasswordInput; the rest of the routing is here, built on
 * the base class's screens.
 */
public abstract class ViewManager extends AbstractViewManager {
    /**
     * A null or empty QR code in HAuthDB leaves whatever HAuthData already holds unchanged.
     */
    public ViewManager(IAuth._USER user, FragmentActivity activity, ISimpleAuth listener) {
        super(activity, listener);
        USER(user);

        String temp = HAuthDB.Instance().QRCode();
        if ( temp != null && temp.length() > 0 ) {
            HAuthData.Instance().QRCode(temp);
        }
    }

    /**
     * Only _CHANGE_ENROLLED returns false; every other stage returns true after logging. The empty
     * key passed to dialogInputResult can never match: an empty stored answer fails the emptiness
     * test and a non-empty one fails equals(""). So this stage always ends on the fail-count path.
     */
    @Override
    public boolean BiometricStage(Object target, IAuthentication._BIOMETRICS_STAGE stage) {
        super.BiometricStage(target, stage);

        Log.e(ViewManager.class.getSimpleName(), "BiometricStage::" + stage);

        if(stage == IAuthentication._BIOMETRICS_STAGE._CHANGE_ENROLLED){
            HSimpleAuth.Instance().FailCount(4); // Lock Sequence

            HSimpleAuth.Instance().setIsMobile(IAuth._ACCESS_POINT._NONE);

            dialogInputResult((AbstractDialogAuth) target, "");
            return false;
        }

        return true;
    }

    /**
     * The listener hears _CLOSE before the base class tears the view down.
     */
    @Override
    protected void closeView() {
        if( Listener() != null) Listener().onResult(this, ISimpleAuth._RESULT._CLOSE);

        super.closeView();
    }

    /**
     * Second stage, reached only after the key matched in the dialog overload. Inside _CHANGE and
     * _PASSWORD, any method not listed returns without showing anything.
     */
    protected void dialogInputResult(IAuth._VIEW view, IAuth._METHOD method, String key) {
        switch (view) {
            case _QR_LOGIN:
                reqQRLogin();
                break;
            case _SELECT:
                showAuthView(view);
                break;
            case _CHANGE:
                switch (method) {
                    case _AUTH_PIN:
                        // A mismatch here returns silently: no screen, no fail-count handling. A
                        // match opens registration of the same kind of secret.
                        if ( HSimpleAuth.Instance().Pin().equals(key) == false ) return;
                        showRegister(IAuth._METHOD._PIN);
                        break;
                    case _AUTH_PATTERN:
                        if ( HSimpleAuth.Instance().Pattern().equals(key) == false ) return;
                        showRegister(IAuth._METHOD._PATTERN);
                        break;
                    // After the old PIN or pattern is confirmed, the newly entered key becomes the
                    // stored choice.
                    case _REG_PIN:
                        setAuthChoice(IAuth._METHOD._PIN, key);
                        showAuthChangeCompletion();
                        break;
                    case _REG_PATTERN:
                        setAuthChoice(IAuth._METHOD._PATTERN, key);
                        showAuthChangeCompletion();
                        break;
                    default:
                        return;
                }
                break;
            case _PASSWORD:
                switch (method) {
                    case _REG_FACE:
                        setAuthValue(IAuth._METHOD._FACE, key);
                        break;
                    case _REG_FINGER:
                        setAuthValue(IAuth._METHOD._FINGER, key);
                        break;
                    case _REG_PIN:
                        setAuthValue(IAuth._METHOD._PIN, key);
                        break;
                    case _REG_PATTERN:
                        setAuthValue(IAuth._METHOD._PATTERN, key);
                        break;
                    default:
                        return;
                }
                break;
            case _DELETE:
                // The local record is removed before the revoke request goes out; onResponse then
                // reports the deletion.
                authDelete();
                reqRevoke();
                break;
            default:
                showAuthInfoInconsistency();
                break;
        }
    }


    /**
     * First stage: compares the entered key with the dialog's expected value. For example, stored
     * PIN "123456" with key "123456" passes on to the second stage, while key "" or "123457" takes
     * the failure path.
     */
    protected void dialogInputResult(AbstractDialogAuth dialog, String key) {
        String answer = dialog.AuthValue();
        IAuth._METHOD method = dialog.Method();

        // Biometric methods keep their dialog open until the comparison fails; every other
        // method's dialog is cancelled before the check.
        if(     method == IAuth._METHOD._FACE
                ||  method == IAuth._METHOD._AUTH_FACE
                ||  method == IAuth._METHOD._REG_FACE
                ||  method == IAuth._METHOD._LOGIN_FACE
                ||  method == IAuth._METHOD._USE_FACE
                ||  method == IAuth._METHOD._FINGER
                ||  method == IAuth._METHOD._AUTH_FINGER
                ||  method == IAuth._METHOD._REG_FINGER
                ||  method == IAuth._METHOD._LOGIN_FINGER
                ||  method == IAuth._METHOD._USE_FINGER
        ){
        }else{
            dialog.cancel();
        }

        // SimpleLogin method는 비교 대상이 설정되어 있는데 보내지 않는다. 그러므로 저장된 값과 비교함
        if(method == IAuth._METHOD._LOGIN_PIN){
            answer = HSimpleAuth.Instance().Pin();
        } else if(method == IAuth._METHOD._LOGIN_PATTERN){
            answer = HSimpleAuth.Instance().Pattern();
        }
        // A null or empty expected value counts as a failure, so a key never matches an unset
        // secret.
        if ( answer == null || answer.isEmpty() == true || answer.equals(key) == false) {

            Log.e("ViewManager", "dialogInputResult() - FailCount : " + HSimpleAuth.Instance().FailCount());

            dialog.cancel();

            // Once the fail limit is reached the user is sent to the lock modal instead of the
            // mismatch screen.
            if (HSimpleAuth.Instance().CheckInputFailCount() == true) {
                modalAuthInputMaxFailCount();
            } else {
                showAuthInfoInconsistency();
            }

            return;
        }

        // Routing uses the screen type stored by showView, not anything carried by the dialog.
        dialogInputResult(VIEW(), method, key);
    }

    /**
     * Both branches show the same modal, and confirming it opens password input; the _CYROLOR
     * branch only adds a warning log. The manager variable holds the outer instance, because
     * inside the anonymous ModalDialog this refers to the dialog callback.
     */
    protected void modalAuthBiometricChange() {
        if(USER() == IAuth._USER._CYROLOR) {
            Log.w("ViewManager", "_CYROLOR modalAuthBiometricChange");
            ViewManager manager = this;
            new ModalAuthBiometricChange(getContext(), new ModalDialog() {
                @Override
                public void onClickConfirm(Object dialog) {
                    super.onClickConfirm(dialog);
                    manager.showPasswordInput();
                }
            }).show();
        }
        else{
            ViewManager manager = this;
            new ModalAuthBiometricChange(getContext(), new ModalDialog() {
                @Override
                public void onClickConfirm(Object dialog) {
                    super.onClickConfirm(dialog);
                    manager.showPasswordInput();
                }
            }).show();

        }

    }

    /**
     * Resets the fail count to 0 before re-registration, which lifts the lock checked in
     * onClickAuth. _CYROLOR users go straight to registration; others first confirm the completion
     * modal.
     */
    protected void modalAuthIdentification() {
        HSimpleAuth.Instance().FailCount(0);

        if(USER() == IAuth._USER._CYROLOR) {
            showRegister();
        }
        else{

        ViewManager manager = this;
        new ModalAuthIdCompletion(getContext(), new ModalDialog() {
            @Override
            public void onClickConfirm(Object dialog) {
                super.onClickConfirm(dialog);
                manager.showRegister();
            }
        }).show();

        }

    }

    /**
     * Setting VIEW to _PASSWORD makes the later password result go through showPasswordInputResult
     * to modalAuthIdentification, which clears the fail count and re-registers.
     */
    protected void modalAuthInputMaxFailCount() {
        VIEW(IAuth._VIEW._PASSWORD);

        // When no method is active, the stored choice decides between the biometric and the
        // PIN/pattern modal.
        if (METHOD() == IAuth._METHOD._NONE) METHOD(HSimpleAuth.Instance().Choice());

        Log.i(ViewManager.class.getSimpleName(), "modalAuthInputMaxFailCount() " + METHOD());

        // Every biometric variant goes to the biometric-change modal; all other methods get the
        // max-fail modal. Both modals open password input on confirm.
        switch (METHOD()) {
            case _FACE:
            case _AUTH_FACE:
            case _REG_FACE:
            case _LOGIN_FACE:
            case _USE_FACE:
            case _FINGER:
            case _AUTH_FINGER:
            case _REG_FINGER:
            case _LOGIN_FINGER:
            case _USE_FINGER:
                modalAuthBiometricChange();
                break;
            default:
                ViewManager manager = this;
                new ModalAuthInputMaxFailCount(getContext(), new ModalDialog() {
                    @Override
                    public void onClickConfirm(Object dialog) {
                        super.onClickConfirm(dialog);
                        manager.showPasswordInput();
                    }
                }).show();
                break;
        }
    }

    /**
     * A null view or _ISSUE shows nothing; any other view gets the unregistered screen.
     */
    protected void modalAuthUnregistered() {
        if (VIEW() != null) {
            switch (VIEW()) {
                case _ISSUE:
                    break;
                default:
                    showAuthUnregistered_1();
                    break;
            }
        }
    }

    @Override
    public void onBiometricError(Object dialog, IAuthentication._ERROR_CODE code, CharSequence errMsg) {
        super.onBiometricError(dialog, code, errMsg);
    }

    /**
     * A biometric failure is fed in as an empty key, which always fails the comparison and so
     * counts toward the fail limit.
     */
    @Override
    public void onBiometricFailed(Object dialog) {
        super.onBiometricFailed(dialog);
        dialogInputResult((AbstractDialogAuth) dialog, "");
    }

    @Override
    public void onBiometricSucceeded(Object dialog, String value) {
        super.onBiometricSucceeded(dialog, value);
        dialogInputResult((AbstractDialogAuth) dialog, value);
    }

    /**
     * Only results carrying code 9898 are handled; any other result is left to the base class.
     */
    @Override
    protected void onCaptureResult(ActivityResult result) {
        super.onCaptureResult(result);

        if ( result != null && result.getResultCode() == 9898 ) {
            String resultMsg;

            resultMsg = result.getData().getStringExtra("QR_SCAN_RESULT");
            Log.d("ViewManager", "onCaptureResult()\n  => " + resultMsg);

            // Null or one-character scans are dropped without any message.
            if (resultMsg == null || resultMsg.length() <= 1) return;

            // split takes a regex, so the pipe is escaped to split on literal '|' characters.
            String[] tokens = resultMsg.split("\\|");
            
            // A scan whose first field is not exactly "QRLOGIN" gets the invalid-code modal. Every
            // button there closes the view, and only confirm also reports _INVALID_QR_CODE.
            if(tokens.length == 0 || tokens[0].compareTo("QRLOGIN") != 0) {
                Log.e("ViewManager", "onCaptureResult() - Invalid QR Code !!!!!!\n  => " + resultMsg);

                new ModalAuthInvalidQRCode(getContext(), new IDialog() {

                    @Override
                    public void onClickClose(Object dialog) {
                        closeView();
                    }

                    @Override
                    public void onClickConfirm(Object dialog) {
                        // Here this is the IDialog callback, so the listener receives it as the
                        // sender, not the manager.
                        if( Listener() != null) Listener().onResult(this, ISimpleAuth._RESULT._INVALID_QR_CODE);
                        closeView();
                    }

                    @Override
                    public void onPrevious(Object dialog) {
                        closeView();
                    }

                    @Override
                    public void onBackPressed(Object dialog) {
                        closeView();
                    }
                }).show();

                return;
            }


            // A four-field code such as "QRLOGIN|a|b|c" is rejected while no certificate is
            // issued. Confirm only reports to the listener; close, previous and back do nothing,
            // so the view stays open.
            if ( tokens.length == 4 && HSimpleAuth.Instance().CertIssued() == false) {
                ViewManager manager = this;

                new ModalAuthInvalidQRCode(getContext(), new IDialog() {

                    @Override
                    public void onClickClose(Object dialog) {

                    }

                    @Override
                    public void onClickConfirm(Object dialog) {
                        if( manager.Listener() != null) manager.Listener().onResult(this, ISimpleAuth._RESULT._INVALID_QR_CODE);
                    }

                    @Override
                    public void onPrevious(Object dialog) {

                    }

                    @Override
                    public void onBackPressed(Object dialog) {

                    }
                }).show();

                return;
            }

            // The raw scan is kept in QRCodeTemp for showPasswordInputResult. With a certificate
            // issued, the password step is skipped and an empty secret is passed on.
            HSimpleAuth.Instance().QRCodeTemp(resultMsg);
            if ( HSimpleAuth.Instance().CertIssued() == true ) {
                showPasswordInputResult("");
            } else {
                showPasswordInput();
            }

            return;
            }
    }

    /**
     * The checks run in a fixed order. _ISSUE with an issued certificate shows the completion
     * screen even while locked. After that, the fail-count lock blocks every other action before
     * the base handler and showView run.
     */
    @Override
    protected void onClickAuth(IAuth._VIEW type) {
        Log.d(ViewManager.class.getSimpleName(), "onClickAuth() - " + type);

        if (type == IAuth._VIEW._ISSUE && HSimpleAuth.Instance().CertificateIssued() == true) {
            showAuthIssueCompletion2();
            return;
        }

        if (HSimpleAuth.Instance().CheckInputFailCount() == true) {
            modalAuthInputMaxFailCount();
            return;
        }

        super.onClickAuth(type);

        showView(type);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Activity-result registration happens before the base class builds the dialog.
        registerForActivityResult();

        return super.onCreateDialog(savedInstanceState);
    }

    /**
     * The entered key digits become a string via StringUtils.getIntegerString; a null dialog or
     * null values list is ignored after the base call.
     */
    @Override
    public void onKeyComplete(Object dialog, ArrayList<Integer> values) {
        super.onKeyComplete(dialog, values);

        if (dialog == null || values == null) return;

        dialogInputResult((AbstractDialogAuth) dialog, StringUtils.getIntegerString(values));

        return;
    }

    /**
     * Returns true in every case, including null input.
     */
    @Override
    public boolean onPatternComplete(Object dialog, ArrayList<Integer> values) {
        super.onPatternComplete(dialog, values);

        if (dialog == null || values == null) return true;

        dialogInputResult((AbstractDialogAuth) dialog, StringUtils.getIntegerString(values));

        return true;
    }

    /**
     * Logs the request, then does nothing further once the view is dismissed.
     */
    @Override
    public void onResponse(Object dialog, IAuth._REQUEST request, IAuth.Result result) {
        Log.w("ViewManager", "======================== onResponse() - request\n" + request.Param().toLog(request.Title()));

        if (isDismissed()) return;

        super.onResponse(dialog, request, result);

        if (result.Success() == false) {
            // With response code 200, a failed revoke whose RtnCode is E042 falls through to the
            // deletion completion. Other failed revokes show inconsistency, and failed non-revoke
            // requests show a connect error.
            if (((ReqAuth)dialog).ResponseCode() == 200) {
                if (request != IAuth._REQUEST._REQ_CERT_REVOKE) {
                    showAuthErrorConnect(result.RtnCode());
                    return;
                }
                if (result.RtnCode().equals("E042") == false) {
                    showAuthInfoInconsistency();
                    return;
                }
            } else if (result.Code() == null || result.Code().length() <= 0) {
                showAuthErrorConnect(result.RtnCode());
                return;
            } else {
                // Code is parsed as an integer. -1 means the server could not be reached; 300
                // through 599 (for example 404) show a connect error with that number; anything
                // else is judged per request below.
                int errCode = Integer.parseInt(result.Code());

                if (errCode == -1) {
                    showAuthErrorConnectServer();
                    return;
                } else if (errCode >= 300 && errCode < 600) {
                    showAuthErrorConnect(errCode);
                    return;
                } else {
                    switch (request) {
                        case _REQ_SA_CERT_QR_LOGIN:
                        case _REQ_WE_CERT_QR_LOGIN:
                        case _REQ_CERT_MOBILE_LOGIN:
                        case _REQ_CERT_ISSUE:
                            MessageBox(result.toLog());
                            showAuthInfoInconsistency();
                            return;
                        // A revoke failure with E042 breaks out to the deletion completion; any
                        // other revoke failure falls into default.
                        case _REQ_CERT_REVOKE: {
                            if (result.RtnCode().equals("E042") == true) break;
                        }
                        default:
                            showAuthInfoInconsistency();

                            return;
                    }
                }
            }
        } else {
            switch (request) {
                case _REQ_SA_CERT_QR_LOGIN:
                case _REQ_WE_CERT_QR_LOGIN:
                    showAuthQRLoginCompletion();
                    return;
                case _REQ_CERT_MOBILE_LOGIN:
                    showAuthLoginCompletion();
                    return;
                case _REQ_CERT_ISSUE:
                    // The scanned QR code is saved on every successful issue, before the GBCode
                    // check.
                    HSimpleAuth.Instance().QRCodeSave();
                    if(HSimpleAuth.Instance().Param().GBCode().equals("D")) break; //go delete
                    showAuthIssueCompletion();
                    return;
                case _REQ_CERT_REVOKE:
                    break;
                default:
                    return;
            }
        }
        // Reached only by a successful revoke, a successful issue with GBCode "D", or a revoke
        // failure with RtnCode E042.
        showAuthDeleteCompletion();
    }

    /**
     * Used by the _PASSWORD flow; the _CHANGE flow makes the same two calls inline.
     */
    protected void setAuthValue(IAuth._METHOD method, String key) {
        setAuthChoice(method, key);

        showAuthChangeCompletion();
    }

    abstract protected void showAuthView(IAuth._VIEW type);

    abstract protected void showPasswordInput();

    /**
     * The password is stored as KeySecret before routing, even for views that take no further
     * action. _QR_LOGIN and _ISSUE first load the request params from the temporary QR code saved
     * in onCaptureResult.
     */
    protected void showPasswordInputResult(String password) {
        HSimpleAuth.Instance().KeySecret(password);

        Log.w("ViewManager", "VIEW() :: " + VIEW());

        switch (VIEW()) {
            case _QR_LOGIN:
                HSimpleAuth.Instance().Param().set(HSimpleAuth.Instance().QRCodeTemp());
                showAuthLogin();
                break;
            case _PASSWORD:
                modalAuthIdentification();
                break;
            case _ISSUE:
                HSimpleAuth.Instance().Param().set(HSimpleAuth.Instance().QRCodeTemp());
                showAuthView(IAuth._VIEW._ISSUE);
                break;
            default:
                break;
        }
    }

    /**
     * VIEW is recorded first, because later scan, input and password callbacks route by it.
     */
    protected void showView(IAuth._VIEW type) {
        VIEW( type);

        // _ISSUE always starts a scan, whether or not a certificate exists; any other type without
        // a certificate gets the unregistered handling.
        if (type == IAuth._VIEW._ISSUE) {
            showCaptureActivity();
        } else if (HSimpleAuth.Instance().CertificateIssued() == false) {
            modalAuthUnregistered();
        } else {
            switch (type) {
                case _QR_LOGIN:
                case _ISSUE:
                    showCaptureActivity();
                    break;
                case _SELECT:
                case _DELETE:
                    showAuthentication();
                    break;
                case _CHANGE:
                    // A face or finger choice cannot be changed here; the modal sends the user to
                    // the device security settings instead.
                    switch (HSimpleAuth.Instance().Choice()) {
                        case _FACE:
                        case _FINGER:
                            ViewManager manager = this;
                            new ModalGotoSetting(getContext(), new ModalDialog() {
                                @Override
                                public void onClickConfirm(Object dialog) {
                                    super.onClickConfirm(dialog);
                                    manager.gotoSecuritySetting();
                                }
                            }).show();
                            break;
                        default:
                            showAuthentication();
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
