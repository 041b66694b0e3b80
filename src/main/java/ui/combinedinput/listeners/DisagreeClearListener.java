/*
 * When a CheckBox is clicked, finds the view with DISAGREE_ID under the component's mRoot and
 * unchecks it. It then has the component's parent refresh its combined checkbox.
 */
package ui.combinedinput.listeners;

import android.view.View;
import android.widget.CheckBox;

import oz.viewer.ui.combinedinput.OZCombinedComp;

public final class DisagreeClearListener implements View.OnClickListener {
    // Fields
    public final OZCombinedComp component;

    public DisagreeClearListener(OZCombinedComp combinedComp) {
        component = combinedComp;
    }

    @Override
    public final void onClick(View view) {
        if (view instanceof CheckBox) {
            CheckBox checkBox = (CheckBox) component.mRoot.findViewById(component.DISAGREE_ID);
            // If no view has that id, nothing is unchecked, but the parent refresh still runs.
            if (checkBox != null) {
                checkBox.setChecked(false);
            }
            component.mParent.updateCombinedCheckBox();
        }
    }
}
