/*
 * A login dialog for the cyrolor flow. It stores the tax ID as the shared HSimpleAuth user ID,
 * relabels the back text, and moves on to password input only once a certificate is issued.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.cyrolor;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import kr.go.evlaria.blockchain.simpleauthlib.R;
import kr.go.evlaria.blockchain.simpleauthlib.handler.HSimpleAuth;
import kr.go.evlaria.blockchain.simpleauthlib.handler.ISimpleAuth;
import kr.go.evlaria.blockchain.simpleauthlib.view.cyrolor.common.CYROLOR_ViewLogin;

public class ViewLogin extends CYROLOR_ViewLogin {
    public ViewLogin(String taxId, FragmentActivity activity, ISimpleAuth listener)
    {
        super(activity, listener);
        // This writes to the HSimpleAuth singleton, so it replaces any user ID that an earlier
        // view set.
        HSimpleAuth.Instance().UserID(taxId);
    }
    @Override
    protected boolean onCreateView(View view) {
        TextView title = view.findViewById(R.id.goto_prev_text);
        title.setText(getContext().getString(R.string.goto_prev_login));
        return super.onCreateView(view);
    }

    @Override
    protected void requestLogin() {
        super.reqLogin();
    }

    @Override
    protected void showLogin() {
        // When no certificate is issued, this method shows nothing at all.
        if (super.isCertIssued())
            showInput();
    }
}
