/*
 * The manager menu for the LTIS user type, opened by LTIS_AuthManager.showAuthView.
 * SA_AuthManagerMenu and ViewManagerMenu supply the behaviour for the given view; this class fixes
 * the user type and chooses its layout.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.standalone;

import androidx.fragment.app.FragmentActivity;

import kr.go.evlaria.blockchain.simpleauthlib.R;
import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.handler.ISimpleAuth;
import kr.go.evlaria.blockchain.simpleauthlib.view.standalone.common.SA_AuthManagerMenu;

public class LTIS_AuthManagerMenu extends SA_AuthManagerMenu {
    public LTIS_AuthManagerMenu(IAuth._VIEW view, FragmentActivity activity, ISimpleAuth listener) {
        super(IAuth._USER._LTIS, view, activity, listener);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.view_manager_select_w;
    }
}
