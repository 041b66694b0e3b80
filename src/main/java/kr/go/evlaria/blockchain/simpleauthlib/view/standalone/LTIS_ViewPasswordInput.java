/*
 * A password dialog for the LTIS user type. ViewPasswordInput handles entry and reports through
 * IPasswordInput; LTIS_AuthManager.showPasswordInput forwards whatever key it gets.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.standalone;

import androidx.fragment.app.FragmentActivity;

import kr.go.evlaria.blockchain.simpleauthlib.R;
import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.view.fragment.ViewPasswordInput;

public class LTIS_ViewPasswordInput extends ViewPasswordInput {

    public LTIS_ViewPasswordInput(FragmentActivity activity, IPasswordInput listener) {
        super(IAuth._USER._LTIS, activity, listener);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.view_password_w;
    }


}
