/*
 * OK button of the ID/password dialog. It splits the work into two posts: the dialog is hidden
 * first, and the values are submitted about 100 ms later.
 */
package app.dialog.listener;

import android.view.View;

import oz.viewer.ui.dlg.OZIDPasswordUI;

public final class IdPasswordOkListener implements android.view.View.OnClickListener {

    public final OZIDPasswordUI passwordUi;

    public IdPasswordOkListener(OZIDPasswordUI parent) {
        passwordUi = parent;
    }

    @Override
    public void onClick(View view) {
        passwordUi.getHandler().postAtFrontOfQueue(new IdPasswordHideRunnable(this));
        passwordUi.getHandler().postDelayed(new IdPasswordApplyRunnable(this), 100);
    }
}
