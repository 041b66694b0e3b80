/*
 * When a CheckBox is clicked, finds the view with AGREE_ID under the radio component's mRoot and
 * unchecks it. It then has the radio's parent refresh its combined checkbox.
 */
package ui.combinedinput.listeners;

import android.view.View;
import android.widget.CheckBox;

import oz.viewer.ui.combinedinput.OZCombinedComp;
import oz.viewer.ui.combinedinput.OZCombinedRadio;

public final class AgreeClearListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        if (view instanceof CheckBox) {
            OZCombinedComp comp = radio;
            CheckBox checkBox = (CheckBox) comp.mRoot.findViewById(comp.AGREE_ID);
            // If no view has that id, nothing is unchecked, but the refresh below still runs.
            if (checkBox != null) {
                checkBox.setChecked(false);
            }

            radio.mParent.updateCombinedCheckBox();
        }
    }

    // Fields
    public final OZCombinedRadio radio;

    public AgreeClearListener(OZCombinedRadio combinedRadio) {
        radio = combinedRadio;
    }
}
