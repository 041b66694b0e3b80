/*
 * A password dialog for the ENIS user type. ViewPasswordInput handles entry and reports through
 * IPasswordInput; ENIS_AuthManager.showPasswordInput uses it and ignores empty keys.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.standalone;

import androidx.fragment.app.FragmentActivity;

import kr.go.evlaria.blockchain.simpleauthlib.R;
import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.view.fragment.ViewPasswordInput;

public class ENIS_ViewPasswordInput extends ViewPasswordInput {
    public ENIS_ViewPasswordInput(FragmentActivity activity, IPasswordInput listener) {
        super(IAuth._USER._ENIS, activity, listener);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.view_password_b;
    }

}
