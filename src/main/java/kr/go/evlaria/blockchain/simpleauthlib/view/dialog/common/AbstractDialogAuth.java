/*
 * Adds authentication state to the base dialog: the view and method it serves, the entered value,
 * and retry limits. The value belongs to each dialog and is cleared both at construction and in
 * onCreateView(). The fail counter is read and written through HSimpleAuth.Instance(), so it is
 * shared by every auth dialog and outlives any one of them. ReCount() tells subclasses how many
 * retries their method allows.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common;

import android.content.Context;
import android.util.Log;

import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.handler.HSimpleAuth;

public abstract class AbstractDialogAuth extends AbstractDialog {
    //==============================================================================================
    public AbstractDialogAuth(Context context, IAuth._VIEW iView, IAuth._METHOD iMethod) {
        super(context);

        _AUTH_VIEW                  = iView;
        _AUTH_METHOD                = iMethod;
        mOkCount                    = 0;
        _AuthValue                  = "";
    }

    public String AuthValue() {
        return _AuthValue;
    }
    public void AuthValue(String value) {
        _AuthValue                  = value;
    }
    protected String _AuthValue     = "";   // 인증값

    public IAuth._VIEW AuthView() {
        return _AUTH_VIEW;
    }
    private IAuth._VIEW _AUTH_VIEW;

    public IAuth._METHOD Method() {
        return _AUTH_METHOD;
    }
    private IAuth._METHOD _AUTH_METHOD;
    protected int mOkCount = 0;

    protected int OkCount() {
        return mOkCount;
    }
    protected void OkCount(int okCount) {
        mOkCount = okCount;
    }

    /**
     * Shared counter: a subclass that changes it also changes the title and limits seen by the
     * next auth dialog.
     */
    protected int FailCount() {
        return HSimpleAuth.Instance().FailCount();
    }
    protected void FailCount(int failCount) {
        // Each change is logged at error level together with its new value.
        Log.e("AbstractDialogAuth", "FailCount() - " + failCount);
        HSimpleAuth.Instance().FailCount(failCount);
    }

    protected int ReCount() {
        // Registration methods allow 1 retry. Every other method, including the _AUTH_ ones used
        // by the signup dialogs and any method not listed, falls through to 4.
        switch (Method()) {
            case _REG_FINGER:
            case _REG_FACE:
            case _REG_PIN:
            case _REG_PATTERN:
            case _REG_BIOMETRICS:
                return _REGISTER_MAX_FAIL_COUNT;
            case _AUTH_BIOMETRICS:
            case _AUTH_FINGER:
            case _AUTH_FACE:
            case _AUTH_PIN:
            case _AUTH_PATTERN:
            default:
                return _INPUT_MAX_FAIL_COUNT;
        }
    }

    //==============================================================================================
    public static final int _INPUT_MAX_FAIL_COUNT       = 4;
    public static final int _REGISTER_MAX_FAIL_COUNT    = 1;

    //==============================================================================================
    @Override
    protected int onCreateView() {
        // Clears any value set between construction and view creation.
        _AuthValue = "";
        return 0;
    }

    /**
     * Empty hook; subclasses override it to choose their prompt text.
     */
    protected void setInputTitle() {}
}
