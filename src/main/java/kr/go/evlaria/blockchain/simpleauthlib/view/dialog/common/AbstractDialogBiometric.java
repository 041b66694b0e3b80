/*
 * Runs a fingerprint or face check while the dialog is shown and turns the IAuthentication
 * callbacks into the dialog's result. show() picks the flow from the method: finger and face
 * methods start the check through HBiometricAuth.Instance(), the two BIOMETRICS methods call the
 * showBiometrics() hook, and any other method cancels at once. Each error, failure, status and
 * success callback sets the auth value, passes the event to the optional IBiometrics listener with
 * this dialog as sender, and cancels the dialog. The activity and fragment from the constructor
 * are kept for starting the check and the security settings screen.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import kr.go.evlaria.blockchain.simpleauthlib.biometrics.IAuthentication;
import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.handler.HBiometricAuth;
import kr.go.evlaria.blockchain.simpleauthlib.handler.HSimpleAuth;

public abstract class AbstractDialogBiometric extends AbstractDialogAuth implements IAuthentication {
    //==============================================================================================
    public AbstractDialogBiometric(FragmentActivity fragmentActivity, Fragment fragment, IAuth._VIEW view, IAuth._METHOD method, IBiometrics iBiometrics) {
        super(fragmentActivity, view, method);
        _FragmentActivity = fragmentActivity;
        _Fragment = fragment;
        _IBiometrics = iBiometrics;
    }

    /**
     * Outcome listener; every method receives the dialog that produced the event as its first
     * argument.
     */
    public interface IBiometrics {
        void onBiometricError(Object object, IAuthentication._ERROR_CODE error_code, CharSequence chars);
        void onBiometricFailed(Object object);
        void onBiometricStatus(Object object, IAuthentication._BIOMETRIC_STATUS status);
        void onBiometricSucceeded(Object object, String value);
        boolean BiometricStage(Object object, IAuthentication._BIOMETRICS_STAGE stage);
    }

    /**
     * Set when the first error after a show() is forwarded, so later errors in the same run only
     * cancel.
     */
    private boolean isCancel = false;
    private FragmentActivity _FragmentActivity;
    private Fragment _Fragment;
    private IBiometrics _IBiometrics;

    //==============================================================================================
    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    protected int onCreateView() {
        super.onCreateView();
        return 0;
    }

    protected FragmentActivity FragmentActivity() {
        return _FragmentActivity;
    }

    protected Fragment Fragment() {
        return _Fragment;
    }

    @Override
    public void show() {
        super.show();
        // Reset after super.show() so that each showing can forward one error.
        isCancel = false;

        switch (Method()) {
            case _FACE:
            case _AUTH_FACE:
            case _REG_FACE:
            case _LOGIN_FACE:
            case _USE_FACE:
            case _FINGER:
            case _AUTH_FINGER:
            case _REG_FINGER:
            case _LOGIN_FINGER:
            case _USE_FINGER: {
                startBiometric();
            } break;
            case _AUTH_BIOMETRICS:
            case _REG_BIOMETRICS: {
                showBiometrics();
            } break;
            // Unsupported methods close the dialog right after showing it.
            default: {
                cancel();
            } break;
        }
    }

    @Override
    public void onBiometricError(IAuthentication._ERROR_CODE error_code, CharSequence chars) {
        Log.e("AbstractDialogBiometric", "" + error_code + " - " + chars);
        AuthValue("");

        IAuthentication._ERROR_CODE negativeButton = IAuthentication._ERROR_CODE._NEGATIVE_BUTTON;
        // Only errors are guarded this way; failure, status and success callbacks forward every
        // time.
        if (isCancel == false) {
            isCancel = true;
            if (_IBiometrics != null) {
                _IBiometrics.onBiometricError(this, error_code, chars);
            }
        }

        cancel();
    }

    @Override
    public void onBackPressed() {
        // The base handling already notifies IDialog; cancel() is then called once more for this
        // dialog.
        super.onBackPressed();

        cancel();
        Log.e("AbstractDialogBiometric", "onBackPressed");
    }

    @Override
    public void onBiometricSucceeded(String value) {
        // A null or empty result is replaced by the UUID from HSimpleAuth.Instance() before it is
        // stored and forwarded.
        if (value == null || value.length() == 0) {
            value = HSimpleAuth.Instance().UUID();
        }
        AuthValue(value);
        if (_IBiometrics != null) {
            _IBiometrics.onBiometricSucceeded(this, AuthValue());
        }
        cancel();
    }

    @Override
    public boolean BiometricStage(IAuthentication._BIOMETRICS_STAGE bioMetricsStage) {
        Log.w("AbstractDialogBiometric", "BiometricStage :: " + bioMetricsStage);
        // The listener decides the answer for this stage; with no listener the answer is true.
        if (_IBiometrics != null) {
            return _IBiometrics.BiometricStage(this, bioMetricsStage);
        }

        return true;
    }

    @Override
    public void onBiometricStatus(IAuthentication._BIOMETRIC_STATUS biometric_status) {
        AuthValue("");
        if (_IBiometrics != null) {
            _IBiometrics.onBiometricStatus(this, biometric_status);
        }

        cancel();
    }

    protected void showBiometrics() {
    }

    @Override
    public void onBiometricFailed() {
        Log.e("AbstractDialogBiometric", "onBiometricFailed");
        AuthValue("");
        if (_IBiometrics != null) {
            _IBiometrics.onBiometricFailed(this);
        }
        cancel();
    }

    protected void showSecuritySetting() {
        // Requires the fragment given to the constructor, because the security settings screen is
        // started from it.
        Fragment().startActivity(new Intent(android.provider.Settings.ACTION_SECURITY_SETTINGS));
     }

    protected void startBiometric() {
        // The _PASSWORD view starts identification and every other view starts authentication;
        // both use this dialog's activity and method and report back to this dialog.
        if (AuthView() == IAuth._VIEW._PASSWORD) {
            HBiometricAuth.Instance().IdentificationStart(FragmentActivity(), Method(), this);
        } else {
            HBiometricAuth.Instance().AuthenticateStart(FragmentActivity(), Method(), this);
        }
    }
}
