/*
 * Runs a login screen. It opens a PIN, pattern, fingerprint or face dialog based on the method
 * chosen in HSimpleAuth, checks what the dialog returns, and then either hands off to the
 * subclass's requestLogin or follows the fail-count path into error and password-fallback modals.
 * Keypad, pattern and biometric callbacks all lead into dialogInputResult. Server replies come
 * back through onResponse and become completion screens or error modals. State is shared through
 * the HSimpleAuth singleton (fail count, access point, request Param, user ID, key secret) and the
 * inherited USER, METHOD and VIEW values. The back and previous exits tell the listener first and
 * then dismiss the view.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.fragment.common;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import kr.go.evlaria.blockchain.simpleauthlib.R;
import kr.go.evlaria.blockchain.simpleauthlib.biometrics.IAuthentication;
import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.handler.HSimpleAuth;
import kr.go.evlaria.blockchain.simpleauthlib.handler.ISimpleAuth;
import kr.go.evlaria.blockchain.simpleauthlib.network.protocol.common.IResponse;
import kr.go.evlaria.blockchain.simpleauthlib.network.protocol.request.ReqAuth;
import kr.go.evlaria.blockchain.simpleauthlib.utils.StringUtils;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.DialogLoginFace;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.DialogLoginFinger;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.DialogLoginPIN;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.DialogLoginPattern;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common.AbstractDialogAuth;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common.IDialog;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal.ModalAuthBiometricChange;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal.ModalAuthErrorConnect;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal.ModalAuthErrorConnectServer;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal.ModalAuthInfoInconsistency;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal.ModalAuthInputMaxFailCount;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal.ModalDialog;

/**
 * Subclasses supply requestLogin, which runs once an entered value is accepted, and
 * showPasswordInput, which runs when a fail-count modal is confirmed.
 */
public abstract class AbstractViewLogin extends AbstractView implements ISimpleAuth
{
    /**
     * METHOD is read from the shared choice once, here; afterwards it is only re-read by
     * modalAuthInputMaxFailCount, and only when it is _NONE.
     */
    public AbstractViewLogin(IAuth._USER p_USER, FragmentActivity p_activity, ISimpleAuth p_simpleAuth)
    {
        super(p_activity, p_simpleAuth);

        USER(p_USER);
        METHOD(HSimpleAuth.Instance().Choice());
    }

    /**
     * Only the _CHANGE_ENROLLED stage is handled: the fail count is set to 4 and the access point
     * is cleared to _NONE, so a later onBiometricError will report _AUTHENTICATION_CANCELED. This
     * method returns false for that stage and true for every other stage.
     */
    @Override
    public boolean BiometricStage(Object sender, IAuthentication._BIOMETRICS_STAGE type)
    {
        super.BiometricStage(sender, type);

        if (type == IAuthentication._BIOMETRICS_STAGE._CHANGE_ENROLLED)
        {
            HSimpleAuth.Instance().FailCount(4);
            HSimpleAuth.Instance().setIsMobile(IAuth._ACCESS_POINT._NONE);

            // An empty result never equals a non-empty AuthValue, and an empty AuthValue is
            // rejected outright, so this takes the failure branch unless the method is _LOGIN_PIN
            // or _LOGIN_PATTERN.
            dialogInputResult((AbstractDialogAuth)sender, "");

            return false;
        }

        return true;
    }

    /**
     * Back presses from the input dialogs and the biometric-change modal end here; the listener is
     * notified before the view is dismissed, the same as onBackPressed.
     */
    protected void backPressed()
    {
        if(Listener() != null) Listener().onBackPressed(this);

        dismiss();
    }

    /**
     * A non-null p_object is cast to Dialog without a check. The error modals pass their callback
     * sender here, while biometric error and failure pass null, so then only the view is
     * dismissed.
     */
    protected void dialogClose(Object p_object)
    {
        if (p_object != null) ((Dialog)p_object).cancel();

        dismiss();
    }

    /**
     * Judges one completed input by comparing p_result with the dialog's AuthValue. For example,
     * AuthValue "1234" with p_result "1234" calls requestLogin, while "1235" goes down the
     * fail-count path.
     */
    protected void dialogInputResult(AbstractDialogAuth p_dialog, String p_result)
    {
        String value = p_dialog.AuthValue();
        IAuth._METHOD method = p_dialog.Method();

        // Biometric dialogs stay open; all others are closed
        switch (method)
        {
            case _FINGER:
            case _FACE:
            case _AUTH_FINGER:
            case _AUTH_FACE:
            case _REG_FINGER:
            case _REG_FACE:
            case _LOGIN_FINGER:
            case _LOGIN_FACE:
            case _USE_FINGER:
            case _USE_FACE:
                break;

            default:
                p_dialog.cancel();
                break;
        }

        // _LOGIN_PIN and _LOGIN_PATTERN request login with no comparison. Every other method needs
        // a non-empty AuthValue equal to the result.
        if ((method == IAuth._METHOD._LOGIN_PIN) || (method == IAuth._METHOD._LOGIN_PATTERN) || (!value.isEmpty() && value.equals(p_result)))
        {
            requestLogin();
        }
        else
        {
            // For _CYROLOR the dialog is cancelled even for biometric methods. A false
            // CheckInputFailCount sends the user back with onPrevious instead of showing an error.
            if (USER() == IAuth._USER._CYROLOR)
            {
                p_dialog.cancel();

                if (!HSimpleAuth.Instance().CheckInputFailCount())
                {
                    if (Listener() != null) Listener().onPrevious(this);

                    return;
                }
            }
            else
            {
                // A false CheckInputFailCount here shows the info-inconsistency modal; a true one,
                // for either user type, falls through to the max-fail-count modal.
                if (!HSimpleAuth.Instance().CheckInputFailCount())
                {
                    showAuthInfoInconsistency();
                    return;
                }
            }

            modalAuthInputMaxFailCount();
        }
    }

    @Override
    protected int getLayoutID()
    {
        return R.layout.view_login;
    }

    /**
     * Sets VIEW to _PASSWORD before any modal opens, then chooses the modal by method. Biometric
     * methods get the biometric-change modal and all others get the max-fail-count modal.
     * Confirming either one calls showPasswordInput.
     */
    protected void modalAuthInputMaxFailCount()
    {
        VIEW(IAuth._VIEW._PASSWORD);

        // A _NONE method is refreshed from the shared choice so that the switch can pick a modal.
        if (METHOD() == IAuth._METHOD._NONE) METHOD(HSimpleAuth.Instance().Choice());

        switch (METHOD())
        {
            case _FINGER:
            case _FACE:
            case _AUTH_FINGER:
            case _AUTH_FACE:
            case _REG_FINGER:
            case _REG_FACE:
            case _USE_FINGER:
            case _USE_FACE:
            case _LOGIN_FINGER:
            case _LOGIN_FACE:
            {
                AbstractViewLogin login = this;

                // Back dismisses through backPressed, while close and previous both go to
                // onClickPrevious.
                new ModalAuthBiometricChange(getContext(), new ModalDialog()
                {
                    @Override
                    public void onBackPressed(Object sender)
                    {
                        super.onBackPressed(sender);

                        login.backPressed();
                    }

                    @Override
                    public void onClickClose(Object sender)
                    {
                        super.onPrevious(sender);

                        login.onClickPrevious();
                    }

                    @Override
                    public void onClickConfirm(Object sender)
                    {
                        super.onClickConfirm(sender);

                        login.showPasswordInput();
                    }

                    @Override
                    public void onPrevious(Object sender)
                    {
                        super.onPrevious(sender);

                        login.onClickPrevious();
                    }
                }).show();
                break;
            }

            default:
            {
                AbstractViewLogin login = this;

                // Only confirm is overridden; the other buttons keep ModalDialog's own handling.
                new ModalAuthInputMaxFailCount(getContext(), new ModalDialog()
                {
                    @Override
                    public void onClickConfirm(Object sender)
                    {
                        super.onClickConfirm(sender);

                        login.showPasswordInput();
                    }
                }).show();
                break;
            }
        }
    }

    @Override
    public void onBackPressed(Object p_sender)
    {
        if(Listener() != null) Listener().onBackPressed(this);

        dismiss();
    }

    /**
     * Cancellation is reported to the listener only when the access point is _NONE. In every case
     * the view is then dismissed, and no Dialog is cancelled here.
     */
    @Override
    public void onBiometricError(Object p_sender, IAuthentication._ERROR_CODE errCode, CharSequence errString)
    {
        super.onBiometricError(p_sender, errCode, errString);

        if (HSimpleAuth.Instance().getIsMobile() == IAuth._ACCESS_POINT._NONE)
        {
            if (Listener() != null) Listener().onResult(this, _RESULT._AUTHENTICATION_CANCELED);
        }

        dialogClose(null);
    }

    /**
     * Dismisses the view after the inherited handling; no Dialog is cancelled.
     */
    @Override
    public void onBiometricFailed(Object p_sender)
    {
        super.onBiometricFailed(p_sender);

        dialogClose(null);
    }

    @Override
    public void onBiometricSucceeded(Object p_sender, String p_result)
    {
        super.onBiometricSucceeded(p_sender, p_result);

        dialogInputResult((AbstractDialogAuth)p_sender, p_result);
    }

    protected void onClickPrevious()
    {
        if(Listener() != null) Listener().onPrevious(this);

        dismiss();
    }

    @Override
    protected boolean onCreateView(View p_view)
    {
        AbstractViewLogin login = this;

        p_view.findViewById(R.id.goto_prev).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                login.onClickPrevious();
            }
        });

        return super.onCreateView(p_view);
    }

    /**
     * The digit list is turned into a string by StringUtils.getIntegerString before the
     * comparison; a null sender or a null result is ignored.
     */
    @Override
    public void onKeyComplete(Object p_sender, ArrayList<Integer> p_result)
    {
        super.onKeyComplete(p_sender, p_result);

        if ((p_sender != null) && (p_result != null))
        {
            dialogInputResult((AbstractDialogAuth)p_sender, StringUtils.getIntegerString(p_result));
        }
    }

    /**
     * Handled the same way as onKeyComplete; this always returns true, even when the input is
     * ignored.
     */
    @Override
    public boolean onPatternComplete(Object p_sender, ArrayList<Integer> p_result)
    {
        super.onPatternComplete(p_sender, p_result);

        if ((p_sender != null) && (p_result != null))
        {
            dialogInputResult((AbstractDialogAuth)p_sender, StringUtils.getIntegerString(p_result));
        }

        return true;
    }

    @Override
    public void onPrevious(Object p_sender)
    {
        if(Listener() != null) Listener().onPrevious(this);

        dismiss();
    }

    /**
     * On success, the two QR login requests show the QR completion screen and the mobile login
     * request shows the login completion screen; any other successful request shows nothing here.
     */
    @Override
    public void onResponse(Object p_sender, IAuth._REQUEST p_request, IAuth.Result p_result)
    {
        super.onResponse(p_sender, p_request, p_result);

        if (p_result.Success())
        {
            switch (p_request)
            {
                case _REQ_WE_CERT_QR_LOGIN:
                case _REQ_SA_CERT_QR_LOGIN:
                    showQRLoginCompletion();
                    break;

                case _REQ_CERT_MOBILE_LOGIN:
                    showLoginCompletion();
                    break;
            }
        }
        else
        {
            // p_sender must be a ReqAuth. A failed result on an HTTP 200 reply shows the
            // connect-error modal with the result's RtnCode.
            if (((ReqAuth)p_sender).ResponseCode() == 200)
            {
                showAuthErrorConnect(p_result.RtnCode());
            }
            else
            {
                // Otherwise Code decides: -1 shows the server-connect modal, a value in [_100,
                // _MAX) shows the connect modal with that code, and anything else, or a null or
                // empty Code, shows the inconsistency modal. For example, "503" shows the connect
                // modal with 503 if 503 lies in that range.
                if (p_result.Code() != null && p_result.Code().length() > 0)
                {
                    int code = Integer.parseInt(p_result.Code());
                    
                    if (code == -1) showAuthErrorConnectServer();
                    else if ((code >= IResponse._HTTP_CODE._100.Code()) && (code < IResponse._HTTP_CODE._MAX.Code()))
                    {
                        showAuthErrorConnect(code);
                    }
                    else
                    {
                        showAuthInfoInconsistency();
                    }
                }
                else
                {
                    showAuthInfoInconsistency();
                }
            }
        }
    }

    @Override
    public void onResult(Object p_sender, _RESULT p_result)
    {
        if(Listener() != null) Listener().onResult(this, p_result);
    }

    /**
     * Writes the user's domain and the stored user ID into the Param returned by HSimpleAuth, then
     * passes that Param to the inherited overload; reqQRLogin does the same for the QR login
     * request.
     */
    protected void reqLogin()
    {
        HSimpleAuth.Instance().Param().GBDomain(USER());
        HSimpleAuth.Instance().Param().UserID(HSimpleAuth.Instance().UserID());

        reqLogin(HSimpleAuth.Instance().Param());
    }

    protected void reqQRLogin()
    {
        HSimpleAuth.Instance().Param().GBDomain(USER());
        HSimpleAuth.Instance().Param().UserID(HSimpleAuth.Instance().UserID());

        reqQRLogin(HSimpleAuth.Instance().Param());
    }

    protected abstract void requestLogin();

    /**
     * Every button and back press on this modal runs dialogClose, which cancels the modal and
     * dismisses this view.
     */
    @Override
    protected void showAuthErrorConnect(int CODE)
    {
        AbstractViewLogin login = this;

        new ModalAuthErrorConnect(getContext(), CODE, new IDialog()
        {
            @Override
            public void onBackPressed(Object sender)
            {
                login.dialogClose(sender);
            }

            @Override
            public void onClickClose(Object sender)
            {
                login.dialogClose(sender);
            }

            @Override
            public void onClickConfirm(Object sender)
            {
                login.dialogClose(sender);
            }

            @Override
            public void onPrevious(Object sender)
            {
                login.dialogClose(sender);
            }
        }).show();
    }

    /**
     * Closes the same way as showAuthErrorConnect: any button cancels the modal and dismisses the
     * view.
     */
    @Override
    protected void showAuthErrorConnectServer()
    {
        AbstractViewLogin login = this;

        new ModalAuthErrorConnectServer(getContext(), new IDialog()
        {
            @Override
            public void onBackPressed(Object sender)
            {
                login.dialogClose(sender);
            }

            @Override
            public void onClickClose(Object sender)
            {
                login.dialogClose(sender);
            }

            @Override
            public void onClickConfirm(Object sender)
            {
                login.dialogClose(sender);
            }

            @Override
            public void onPrevious(Object sender)
            {
                login.dialogClose(sender);
            }
        }).show();
    }

    /**
     * Closes the same way as showAuthErrorConnect: any button cancels the modal and dismisses the
     * view.
     */
    @Override
    protected void showAuthInfoInconsistency()
    {
        AbstractViewLogin login = this;

        new ModalAuthInfoInconsistency(getContext(), new IDialog()
        {
            @Override
            public void onBackPressed(Object sender)
            {
                login.dialogClose(sender);
            }

            @Override
            public void onClickClose(Object sender)
            {
                login.dialogClose(sender);
            }

            @Override
            public void onClickConfirm(Object sender)
            {
                login.dialogClose(sender);
            }

            @Override
            public void onPrevious(Object sender)
            {
                login.dialogClose(sender);
            }
        }).show();
    }

    /**
     * The face dialog receives this view twice, once as an argument and once as its listener. Back
     * goes to backPressed, previous goes to onClickPrevious, and close and confirm do nothing;
     * showFinger is wired the same way.
     */
    protected void showFace()
    {
        DialogLoginFace dialog = new DialogLoginFace(getFragmentActivity(), this, VIEW(), this);

        AbstractViewLogin login = this;

        dialog.IDialog(new IDialog()
        {
            @Override
            public void onBackPressed(Object sender)
            {
                login.backPressed();
            }

            @Override
            public void onClickClose(Object sender){}

            @Override
            public void onClickConfirm(Object sender){}

            @Override
            public void onPrevious(Object sender)
            {
                login.onClickPrevious();
            }
        });

        dialog.show();
    }

    protected void showFinger()
    {
        DialogLoginFinger dialog = new DialogLoginFinger(getFragmentActivity(), this, VIEW(), this);

        AbstractViewLogin login = this;

        dialog.IDialog(new IDialog()
        {
            @Override
            public void onBackPressed(Object sender)
            {
                login.backPressed();
            }

            @Override
            public void onClickClose(Object sender){}

            @Override
            public void onClickConfirm(Object sender){}

            @Override
            public void onPrevious(Object sender)
            {
                login.onClickPrevious();
            }
        });

        dialog.show();
    }

    /**
     * Only the plain _FINGER, _FACE, _PIN and _PATTERN methods open a dialog. Any other method,
     * including _NONE and the _LOGIN_ variants, shows nothing.
     */
    protected void showInput()
    {
        switch (METHOD())
        {
            case _FINGER:
                showFinger();
                break;

            case _FACE:
                showFace();
                break;

            case _PIN:
                showPIN();
                break;

            case _PATTERN:
                showPattern();
                break;
        }
    }

    /**
     * Takes a Context rather than the activity and gets no extra reference to this view; its
     * buttons route like those of the biometric dialogs, as does showPattern.
     */
    protected void showPIN()
    {
        DialogLoginPIN dialog = new DialogLoginPIN(getContext(), VIEW(), this);

        AbstractViewLogin login = this;

        dialog.IDialog(new IDialog()
        {
            @Override
            public void onBackPressed(Object sender)
            {
                login.backPressed();
            }

            @Override
            public void onClickClose(Object sender){}

            @Override
            public void onClickConfirm(Object sender){}

            @Override
            public void onPrevious(Object sender)
            {
                login.onClickPrevious();
            }
        });

        dialog.show();
    }

    protected abstract void showPasswordInput();

    /**
     * Stores the entered password as HSimpleAuth's key secret, then shows the login screen through
     * the inherited showAuthLogin.
     */
    protected void showPasswordInputResult(String p_result)
    {
        HSimpleAuth.Instance().KeySecret(p_result);

        showAuthLogin();
    }

    protected void showPattern()
    {
        DialogLoginPattern dialog = new DialogLoginPattern(getContext(), VIEW(), this);

        AbstractViewLogin login = this;

        dialog.IDialog(new IDialog()
        {
            @Override
            public void onBackPressed(Object sender)
            {
                login.backPressed();
            }

            @Override
            public void onClickClose(Object sender){}

            @Override
            public void onClickConfirm(Object sender){}

            @Override
            public void onPrevious(Object sender)
            {
                login.onClickPrevious();
            }
        });

        dialog.show();
    }
}
