/*
 * Dismisses the option dialog first and then calls settingInit. Unlike the apply listener, it has
 * no native apply step and no result check.
 */
package app.dialog.listener;

import android.view.View;

import oz.viewer.ui.dlg.OZOZDView;

public final class OptionResetClickListener implements android.view.View.OnClickListener {
    public final OZOZDView optionView;

    public OptionResetClickListener(OZOZDView view) {
        optionView = view;
    }

    public final void onClick(View view) {
        optionView.optionDialog.dismiss();
        optionView.settingInit();
    }
}
