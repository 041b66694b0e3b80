/*
 * The manager menu for the ENIS user type, opened by ENIS_AuthManager.showAuthView.
 * SA_AuthManagerMenu and ViewManagerMenu supply the behaviour for the given view; this class fixes
 * the user type and chooses its layout.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.standalone;

import androidx.fragment.app.FragmentActivity;

import kr.go.evlaria.blockchain.simpleauthlib.R;
import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.handler.ISimpleAuth;
import kr.go.evlaria.blockchain.simpleauthlib.view.standalone.common.SA_AuthManagerMenu;

public class ENIS_AuthManagerMenu extends SA_AuthManagerMenu {
    public ENIS_AuthManagerMenu(IAuth._VIEW view, FragmentActivity activity, ISimpleAuth listener) {
        super(IAuth._USER._ENIS, view, activity, listener);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.view_manager_select_b;
    }
}
