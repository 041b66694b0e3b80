/*
 * A password input dialog bound to the cyrolor user type. The base ViewPasswordInput handles entry
 * and reports the key through the IPasswordInput listener; this class only fixes the user type and
 * the layout.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.cyrolor;

import androidx.fragment.app.FragmentActivity;

import kr.go.evlaria.blockchain.simpleauthlib.R;
import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.view.fragment.ViewPasswordInput;

/**
 * Uses the _CYROLOR user type with the same layout as LTIS_ViewPasswordInput.
 */
public class ViewPasswordInputPersonal extends ViewPasswordInput {
    public ViewPasswordInputPersonal(FragmentActivity activity, IPasswordInput listener) {
        super(IAuth._USER._CYROLOR, activity, listener);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.view_password_w;
    }
}
