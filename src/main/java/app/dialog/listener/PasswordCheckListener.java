/*
 * Enables both password fields of the basic option view while the observed check box is checked,
 * and disables them when it is cleared. The two fields always change together.
 */
package app.dialog.listener;

import android.widget.CompoundButton;

import oz.viewer.ui.dlg.OZBasicOptionView;

public final class PasswordCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final OZBasicOptionView view;



    public PasswordCheckListener(final OZBasicOptionView view) {
        this.view = view;
    }



    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        view.m_ctrlPassword1.setEnabled(isChecked);
        view.m_ctrlPassword2.setEnabled(isChecked);

    }
}
