/*
 * On apply, settingInit runs before nativeOnApply. The option dialog is dismissed only when
 * nativeOnApply returns true; otherwise it stays open.
 */
package app.dialog.listener;

import android.view.View;

import oz.viewer.ui.dlg.OZOZDView;

public final class OptionApplyClickListener implements android.view.View.OnClickListener {
    public final OZOZDView optionView;

    public OptionApplyClickListener(OZOZDView view) {
        optionView = view;
    }

    public final void onClick(View view) {
        optionView.settingInit();
        if(optionView.nativeOnApply())
        {
            optionView.optionDialog.dismiss();
        }
    }
}
