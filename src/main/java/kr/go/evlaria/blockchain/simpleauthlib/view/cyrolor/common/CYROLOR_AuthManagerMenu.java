/*
 * Shows the CYROLOR action menu in the view_manager_select_p layout and stops the issue flow early
 * when a certificate already exists. The constructor stores the given user ID in the HSimpleAuth
 * singleton. onCreateView checks the requested view against the singleton's certificate state
 * before deferring to the base menu setup.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.cyrolor.common;

import android.os.Handler;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import kr.go.evlaria.blockchain.simpleauthlib.R;
import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.handler.HSimpleAuth;
import kr.go.evlaria.blockchain.simpleauthlib.handler.ISimpleAuth;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common.AbstractDialogAuth;
import kr.go.evlaria.blockchain.simpleauthlib.view.fragment.ViewManagerMenu;

/**
 * Menu for the CYROLOR user type, built on layout view_manager_select_p. Its constructor also
 * overwrites the shared user ID.
 */
public class CYROLOR_AuthManagerMenu extends ViewManagerMenu
{
    public CYROLOR_AuthManagerMenu(String strUserID, IAuth._VIEW view, FragmentActivity activity, ISimpleAuth auth)
    {
        super(IAuth._USER._CYROLOR, view, activity, auth);

        // Overwrites the user ID shared by every screen that reads HSimpleAuth. When
        // CYROLOR_AuthManager opens this menu it passes the ID it already stored.
        HSimpleAuth.Instance().UserID(strUserID);
    }

    protected String UserID() { return HSimpleAuth.Instance().UserID(); }

    @Override
    protected int getLayoutID() { return R.layout.view_manager_select_p; }

    @Override
    protected void inputResult(AbstractDialogAuth dialog, String strPassword)
    {
        super.inputResult(dialog, strPassword);
    }

    @Override
    protected boolean onCreateView(View view)
    {
        // An issue request with a certificate already issued skips the base view setup and returns
        // false. The completion modal is posted 100 ms later instead of being shown during view
        // creation.
        if(IAuth._VIEW._ISSUE == VIEW() && HSimpleAuth.Instance().CertificateIssued())
        {
            new Handler().postDelayed(new Runnable()
            {
                @Override public void run() { modalAuthIssueCompletion2(); }
            }, 100);

            return false;
        }

        // Every other combination, such as _SELECT, or _ISSUE with no certificate, builds the menu
        // normally.
        return super.onCreateView(view);
    }

    @Override
    protected void reqIssue() { super.reqIssue(); }

    @Override
    protected void reqQRLogin() { super.reqQRLogin(); }
}
