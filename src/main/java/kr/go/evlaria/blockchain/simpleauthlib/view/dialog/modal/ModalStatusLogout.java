/*
 * Shows the dlg_status_logout modal with the same _CYROLOR restyling as the login status dialog:
 * the pass icon and the alternate confirm background. The restyling is applied in onCreateView
 * before the base class's result is returned. Back, close and confirm just call the base class.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal;

import android.content.Context;
import android.widget.ImageView;

import kr.go.evlaria.blockchain.simpleauthlib.R;
import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.handler.HSimpleAuth;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common.AbstractDialogModal;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common.IDialog;

public class ModalStatusLogout extends AbstractDialogModal {

    public ModalStatusLogout(Context context) {
        super(context);
    }

    public ModalStatusLogout(Context context, IDialog dialog) {
        super(context, dialog);
    }

    @Override
    protected int getLayoutID() {
        // The _CYROLOR branch casts dlg_auth_icon from this layout to ImageView, so that view must
        // be one, or a ClassCastException follows.
        return R.layout.dlg_status_logout;
    }

    @Override
    protected int onCreateView() {

        // Only the _CYROLOR user gets the pass icon and alternate confirm background. Both ids must
        // exist in dlg_status_logout, or findViewById returns null.
        if (HSimpleAuth.Instance().USER() == IAuth._USER._CYROLOR) {
            ((ImageView)findViewById(R.id.dlg_auth_icon)).setImageResource(R.drawable.ic_dlg_pass_p);
            findViewById(R.id.dlg_auth_confirm_bg).setBackgroundResource(R.drawable.bg_dialog_ok_p);
        }

        // Returns whatever AbstractDialogModal reports, without change.
        return super.onCreateView();
    }

    @Override
    protected void backPressed() {
        super.backPressed();
    }

    @Override
    protected void clickClose() {
        super.clickClose();
    }

    @Override
    protected void clickConfirm() {
        super.clickConfirm();
    }
}
