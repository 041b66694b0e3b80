/*
 * Click handler that copies a checkbox's checked state into the disagree setting of each check,
 * radio and sign component in the dialog's m_compLayout list. It then has the dialog refresh its
 * combined checkbox. Clicks from views that are not CheckBox instances do nothing.
 */
package ui.combinedinput.listeners;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import oz.viewer.ui.combinedinput.OZCombinedCheck;
import oz.viewer.ui.combinedinput.OZCombinedInputDialog;
import oz.viewer.ui.combinedinput.OZCombinedRadio;
import oz.viewer.ui.combinedinput.OZCombinedSign;

public final class DisagreeAllListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        if (view instanceof CheckBox) {
            boolean checked = ((CheckBox)view).isChecked();
            for (int i = 0; i < dialog.m_compLayout.size(); ++i) {
                // Every entry must be a LinearLayout or the cast throws ClassCastException;
                // entries of any other component type fall through the chain below untouched.
                LinearLayout comp = (LinearLayout)dialog.m_compLayout.get(i);
                if (comp instanceof OZCombinedCheck) {
                    ((OZCombinedCheck)comp).setDisagree(checked);
                } else if (comp instanceof OZCombinedRadio) {
                    ((OZCombinedRadio)comp).setDisagree(checked);
                } else if (comp instanceof OZCombinedSign) {
                    ((OZCombinedSign)comp).setDisagree(checked);
                }
            }
            // This runs once, after every component has been updated, so the combined checkbox
            // reflects the new disagree values.
            dialog.updateCombinedCheckBox();
        }
    }

    // Fields
    public final OZCombinedInputDialog dialog;

    public DisagreeAllListener(OZCombinedInputDialog combinedInputDialog) {
        dialog = combinedInputDialog;
    }
}
