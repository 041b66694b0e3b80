/*
 * Handles the confirm click of an address popup: it passes the address view's selected result into
 * the edit window, runs confirm action 4, then dismisses the popup dialog if one is open.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICEditWnd;
import oz.client.shape.ui.external.OZAddressView;

public final class AddressConfirmClickListener implements View.OnClickListener {
    public final ICEditWnd editWnd;
    public final OZAddressView addressView;

    public AddressConfirmClickListener(ICEditWnd editWnd, OZAddressView addressView) {
        this.editWnd = editWnd;
        this.addressView = addressView;
    }

    @Override
    public final void onClick(View v) {
        String addr;
        // A null address view or a null selection skips the value update, but the confirm action
        // and the dismiss still run.
        if (this.addressView != null) {
            addr = this.addressView.getSelectedResult();
            if (addr != null) {
                this.editWnd.nativeOnChange(addr);
            }
        }
        this.editWnd.chooseConfirmAction(4);
        // mPopupDlg is read through the class, so it is one static dialog shared by edit windows.
        if (ICEditWnd.mPopupDlg != null) {
            ICEditWnd.mPopupDlg.dismiss();
        }
    }
}
