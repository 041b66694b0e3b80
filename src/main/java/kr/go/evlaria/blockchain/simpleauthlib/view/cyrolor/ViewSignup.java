/*
 * Opens the cyrolor manager menu fixed to the issue view, so callers supply only the tax ID,
 * activity and listener; CYROLOR_AuthManagerMenu does the rest.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.cyrolor;

import androidx.fragment.app.FragmentActivity;

import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.handler.ISimpleAuth;
import kr.go.evlaria.blockchain.simpleauthlib.view.cyrolor.common.CYROLOR_AuthManagerMenu;

public class ViewSignup extends CYROLOR_AuthManagerMenu {
    public ViewSignup(String taxId, FragmentActivity activity, ISimpleAuth listener) {
        super(taxId, IAuth._VIEW._ISSUE, activity, listener);
    }
}
