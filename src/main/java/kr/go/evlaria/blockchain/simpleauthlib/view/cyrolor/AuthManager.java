/*
 * The main authentication manager screen for the cyrolor flow. All behaviour comes from
 * CYROLOR_AuthManager; this class passes on the tax ID, activity and listener and picks the
 * layout.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.cyrolor;

import androidx.fragment.app.FragmentActivity;

import kr.go.evlaria.blockchain.simpleauthlib.R;
import kr.go.evlaria.blockchain.simpleauthlib.handler.ISimpleAuth;
import kr.go.evlaria.blockchain.simpleauthlib.view.cyrolor.common.CYROLOR_AuthManager;

public class AuthManager extends CYROLOR_AuthManager
{
    public AuthManager(String taxId, FragmentActivity activity, ISimpleAuth listener) {
        super(taxId, activity, listener);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.view_manager_main_p;
    }
}
