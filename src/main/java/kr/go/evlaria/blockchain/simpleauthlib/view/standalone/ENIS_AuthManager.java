/*
 * The standalone manager screen for the ENIS user type, built on SA_AuthManager with its own
 * layout. It opens the ENIS menu and password dialogs. Every way out of the menu re-runs
 * CertIssued so the issue label matches the shared state. A confirmed non-empty password is handed
 * back to the base class through showPasswordInputResult.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.standalone;

import androidx.fragment.app.FragmentActivity;

import kr.go.evlaria.blockchain.simpleauthlib.R;
import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.handler.ISimpleAuth;
import kr.go.evlaria.blockchain.simpleauthlib.view.fragment.ViewPasswordInput;
import kr.go.evlaria.blockchain.simpleauthlib.view.standalone.common.SA_AuthManager;

public class ENIS_AuthManager extends SA_AuthManager {
    public ENIS_AuthManager(FragmentActivity activity, ISimpleAuth listener) {
        super(IAuth._USER._ENIS, activity, listener);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.view_manager_main_b;
    }

    @Override
    protected void showAuthView(IAuth._VIEW view) {
        // Each of the three callbacks only refreshes the issue status; the result value given to
        // onResult is not used.
        ENIS_AuthManagerMenu authManagerMenu = new ENIS_AuthManagerMenu(view, getActivity(), new ISimpleAuth() {
            @Override
            public void onPrevious(Object o) {                      // onPrevious
                ENIS_AuthManager.this.CertIssued();
            }

            @Override
            public void onBackPressed(Object o) {                   // onBackPressed
                ENIS_AuthManager.this.CertIssued();
            }

            @Override
            public void onResult(Object o, ISimpleAuth._RESULT result) {
                ENIS_AuthManager.this.CertIssued();
            }

        });
        authManagerMenu.show(FragmentManager(), "ENIS_AuthManagerMenu");
    }

    /***********************************************************************************************
     *  Protected
     */
    //  비밀번호 입력창
    @Override
    protected void showPasswordInput() {
        new ENIS_ViewPasswordInput(getActivity(), new ViewPasswordInput.IPasswordInput() {
            // Previous and back leave the manager untouched.
            @Override
            public void onPrevious(Object o) {

            }

            @Override
            public void onBackPressed(Object o) {

            }

            @Override
            public void onClickConfirm(Object o, String secretKey) {
                // Null or empty keys are dropped, so the base class only ever receives a non-empty
                // secret.
                if (secretKey != null && secretKey.length() > 0)
                    ENIS_AuthManager.this.showPasswordInputResult(secretKey);
            }
        }).show(FragmentManager(), "ENIS_ViewPasswordInput");
    }

}
