/*
 * The standalone manager screen for the LTIS user type, built on SA_AuthManager with its own
 * layout. It opens the LTIS menu and password dialogs. Any exit from the menu re-runs CertIssued
 * to refresh the issue label, and a confirmed key is passed to the base class through
 * showPasswordInputResult.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.standalone;

import androidx.fragment.app.FragmentActivity;

import kr.go.evlaria.blockchain.simpleauthlib.R;
import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.handler.ISimpleAuth;
import kr.go.evlaria.blockchain.simpleauthlib.view.fragment.ViewPasswordInput;
import kr.go.evlaria.blockchain.simpleauthlib.view.standalone.common.SA_AuthManager;

public class LTIS_AuthManager extends SA_AuthManager {
    public LTIS_AuthManager(FragmentActivity activity, ISimpleAuth listener) {
        super(IAuth._USER._LTIS, activity, listener);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.view_manager_main_w;
    }

    @Override
    protected void showAuthView(IAuth._VIEW view) {
        // All three callbacks only refresh the issue status; the result value passed to onResult
        // is not used.
        LTIS_AuthManagerMenu authManagerMenu = new LTIS_AuthManagerMenu(view, getActivity(), new ISimpleAuth() {
            @Override
            public void onPrevious(Object o) {                      // onPrevious
                LTIS_AuthManager.this.CertIssued();
            }

            @Override
            public void onBackPressed(Object o) {                   // onBackPressed
                LTIS_AuthManager.this.CertIssued();
            }

            @Override
            public void onResult(Object o, ISimpleAuth._RESULT result) {
                LTIS_AuthManager.this.CertIssued();
            }
        });
        authManagerMenu.show(FragmentManager(), "LTIS_AuthManagerMenu");
    }

    /***********************************************************************************************
     *  Protected
     */
    //  비밀번호 입력창
    @Override
    protected void showPasswordInput() {
        new LTIS_ViewPasswordInput(getActivity(), new ViewPasswordInput.IPasswordInput() {
            // Previous and back do nothing to the manager.
            @Override
            public void onPrevious(Object o) {

            }

            @Override
            public void onBackPressed(Object o) {

            }

            @Override
            public void onClickConfirm(Object o, String secretKey) {
                // The key is passed on as given, with no null or empty check, unlike the ENIS
                // manager.
                LTIS_AuthManager.this.showPasswordInputResult(secretKey);
            }
        }).show(FragmentManager(), "LTIS_ViewPasswordInput");
    }
}
