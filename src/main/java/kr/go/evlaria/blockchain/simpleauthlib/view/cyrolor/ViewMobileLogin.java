/*
 * Behaves exactly like ViewLogin: it adds no overrides and passes its arguments through unchanged.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.cyrolor;

import androidx.fragment.app.FragmentActivity;

import kr.go.evlaria.blockchain.simpleauthlib.handler.ISimpleAuth;

public class ViewMobileLogin extends ViewLogin {
    public ViewMobileLogin(String taxId, FragmentActivity activity, ISimpleAuth listener) {
        super(taxId, activity, listener);
    }
}
