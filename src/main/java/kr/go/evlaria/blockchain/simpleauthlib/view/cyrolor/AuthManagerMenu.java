/*
 * An entry point for the cyrolor manager menu that passes the tax ID, the requested view, the
 * activity and the listener unchanged to CYROLOR_AuthManagerMenu, which does all the work.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.cyrolor;

import androidx.fragment.app.FragmentActivity;

import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.handler.ISimpleAuth;
import kr.go.evlaria.blockchain.simpleauthlib.view.cyrolor.common.CYROLOR_AuthManagerMenu;

public class AuthManagerMenu extends CYROLOR_AuthManagerMenu {
    public AuthManagerMenu(String taxId, IAuth._VIEW view, FragmentActivity activity, ISimpleAuth listener) {
        super(taxId, view, activity, listener);
    }
}
