/*
 * Handles the cancel button of the parameter dialog by setting the canceled flag, dismissing the
 * dialog and then calling settingInit; unlike apply, it calls nothing on the native side.
 */
package app.dialog.listener;

import android.view.View;

import oz.viewer.ui.dlg.OZCParameterView;

public final class CParameterCancelListener implements android.view.View.OnClickListener {

    public final OZCParameterView cParameterView;

    public CParameterCancelListener(OZCParameterView parent) {
        cParameterView = parent;
    }

    @Override
    public void onClick(View v) {
        cParameterView.m_isCanceled = true;
        cParameterView.m_dialog.dismiss();
        cParameterView.settingInit();
    }
}
