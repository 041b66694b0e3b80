/*
 * Handles the apply button of the parameter dialog. It clears the canceled flag, resets settings
 * with settingInit, and then asks the native side to apply them.
 */
package app.dialog.listener;

import android.view.View;

import oz.viewer.ui.dlg.OZCParameterView;

public final class CParameterApplyListener implements android.view.View.OnClickListener {

    public final OZCParameterView cParameterView;

    public CParameterApplyListener(OZCParameterView parent) {
        cParameterView = parent;
    }

    @Override
    public void onClick(View v) {

        cParameterView.m_isCanceled = false;
        cParameterView.settingInit();
        // The dialog closes only when nativeOnApply returns true, so a false result keeps it open.
        if (cParameterView.nativeOnApply())
            cParameterView.m_dialog.dismiss();
    }
}
