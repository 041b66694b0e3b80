/*
 * Moves to the previous input component. On a click while the previous button is allowed and the
 * view is clickable, it blocks further clicks, dismisses the shared popup, and shows the previous
 * component 50 ms later.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICEditWnd;

public final class PrevButtonClickListener implements View.OnClickListener {
    public final ICEditWnd editWnd;

    public PrevButtonClickListener(ICEditWnd editWnd) {
        this.editWnd = editWnd;
    }

    @Override
    public final void onClick(View view) {
        if (this.editWnd.isShowPrevBtn() && view.isClickable()) {
            view.setClickable(false);
            ICEditWnd.mPopupDlg.dismiss();
            this.editWnd.postDelayed(new PrevComponentRunnable(this), 50);
        }
    }
}
