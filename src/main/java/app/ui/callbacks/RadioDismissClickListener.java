/*
 * Closes the radio popup. It resumes scroll handling, then dismisses mPopupDlg, which must be
 * non-null at click time.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICRadioWnd;

public final class RadioDismissClickListener implements View.OnClickListener {
    public final ICRadioWnd radioWnd;

    public RadioDismissClickListener(ICRadioWnd wnd) {
        radioWnd = wnd;
    }

    @Override
    public final void onClick(View view) {
        radioWnd.endIgnoreScrollEvent();
        radioWnd.mPopupDlg.dismiss();
    }
}
