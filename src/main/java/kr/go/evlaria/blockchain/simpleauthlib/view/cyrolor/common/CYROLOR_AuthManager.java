/*
 * Presents the certificate-management entry screen for the CYROLOR user type and routes each
 * requested action (issue, change, select, delete) to the right next step. Every routing decision
 * reads shared state from the HSimpleAuth singleton: the user ID written by the constructor,
 * whether a certificate is issued, and the chosen authentication method. onClickAuth does the
 * gatekeeping. showView picks the flow for each action. Issue requests open a
 * CYROLOR_AuthManagerMenu, which receives the same user ID.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.cyrolor.common;

import android.os.Handler;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.fragment.app.FragmentActivity;

import kr.go.evlaria.blockchain.simpleauthlib.R;
import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.handler.HSimpleAuth;
import kr.go.evlaria.blockchain.simpleauthlib.handler.ISimpleAuth;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common.AbstractDialogAuth;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common.IDialog;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal.ModalAuthErrorCI;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal.ModalDialog;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal.ModalGotoSetting;
import kr.go.evlaria.blockchain.simpleauthlib.view.fragment.ViewManager;

/**
 * Manager screen for the CYROLOR user type. The user ID is kept on the shared HSimpleAuth instance,
 * not on this object.
 */
public abstract class CYROLOR_AuthManager extends ViewManager
{
    /**
     * The user ID is written into the singleton rather than kept in a field, so any later screen
     * that reads HSimpleAuth sees this value until another screen overwrites it.
     */
    public CYROLOR_AuthManager(String strUserID, FragmentActivity activity, ISimpleAuth auth)
    {
        super(IAuth._USER._CYROLOR, activity, auth);

        HSimpleAuth.Instance().UserID(strUserID);
    }

    /**
     * This is read fresh on every call, so it reflects whatever the singleton holds at that
     * moment, not necessarily the constructor argument.
     */
    protected String UserID() { return HSimpleAuth.Instance().UserID(); }

    @Override
    protected void dialogInputResult(final AbstractDialogAuth dialog, String strPassword)
    {
        super.dialogInputResult(dialog, strPassword);
    }

    @Override
    protected void onCaptureResult(ActivityResult result)
    {
        super.onCaptureResult(result);
    }

    @Override
    protected void onClickAuth(IAuth._VIEW view)
    {
        // The requested view is recorded before any check, so later flows see it even when a
        // dialog is shown instead.
        VIEW(view);

        // A null or empty user ID blocks every action and shows an error modal. All of that
        // modal's callbacks are empty, so closing it just leaves this screen as it is.
        if(UserID() == null || UserID().length() == 0)
        {
            new ModalAuthErrorCI(getContext(), new IDialog()
            {
                @Override public void onClickClose(Object param) {}
                @Override public void onPrevious(Object param) {}
                @Override public void onClickConfirm(Object param) {}
                @Override public void onBackPressed(Object param) {}
            }).show();
        }
        else if(IAuth._VIEW._ISSUE == view && HSimpleAuth.Instance().CertificateIssued())
        {
            showAuthIssueCompletion2();
        }
        else if(IAuth._VIEW._ISSUE == view || HSimpleAuth.Instance().CertificateIssued())
        {
            showView(view);
        }
        else
        {
            modalAuthUnregistered();
        }
    }

    protected void onClickPrevious()
    {
        // The listener is told before dismissing, and a missing listener is tolerated.
        if(Listener() != null)
            Listener().onPrevious(this);
        dismiss();
    }

    @Override
    protected boolean onCreateView(View view)
    {
        // Wires the layout's back button. The layout must contain goto_prev, or findViewById
        // returns null and this call throws.
        view.findViewById(R.id.goto_prev).setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v) { onClickPrevious(); }
        });

        return super.onCreateView(view);
    }

    @Override
    protected void reqIssue() { super.reqIssue(); }

    @Override
    protected void reqQRLogin() { super.reqQRLogin(); }

    @Override
    protected void showAuthView(final IAuth._VIEW view)
    {
        // Opens the menu as a fragment dialog. Its constructor writes UserID() back into the
        // singleton, so the stored ID is unchanged. The menu's callbacks are all empty, so nothing
        // it reports reaches this manager.
        new CYROLOR_AuthManagerMenu(UserID(), view, getActivity(), new ISimpleAuth()
        {
            @Override public void onBackPressed(Object param) {}
            @Override public void onPrevious(Object param) {}
            @Override public void onResult(Object param, _RESULT result) {}
        }).show(FragmentManager(), "CYROLOR_AuthManagerMenu");
    }

    @Override
    protected void showPasswordInput()
    {
        // The password prompt is posted 100 ms later on a new Handler, and the user ID is read
        // when it runs, not when it is scheduled.
        new Handler().postDelayed(new Runnable()
        {
            @Override public void run() { showPasswordInputResult(UserID()); }
        }, 100);
    }

    @Override
    protected void showView(final IAuth._VIEW view)
    {
        VIEW(view);

        switch(view)
        {
            case _ISSUE: {
                showAuthView(view);
                break;
            }
            case _CHANGE: {
                // Changing credentials under fingerprint or face authentication is sent to the
                // device security settings. Any other choice goes through the normal
                // authentication flow.
                switch(HSimpleAuth.Instance().Choice())
                {
                    case _FINGER:
                    case _FACE:
                        new ModalGotoSetting(getContext(), new ModalDialog() {
                            @Override
                            public void onClickConfirm(Object param) {
                                // The base confirm handling runs before the jump to settings.
                                super.onClickConfirm(param);
                                gotoSecuritySetting();
                            }
                        }).show();
                        break;
                    default:
                        showAuthentication();
                        break;
                }
                break;
            }
            // Select and delete share the same path, so both require authentication before
            // proceeding.
            case _SELECT:
            case _DELETE: {
                showAuthentication();
            }
        }
    }
}
