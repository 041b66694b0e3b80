/*
 * Moves from a combo box to the next input component. The selection change and the value update
 * run before navigation, and the input dialog closes last.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICComboWnd;

public final class ComboNextClickListener implements View.OnClickListener {
    public final ICComboWnd combo;

    public ComboNextClickListener(ICComboWnd combo) {
        this.combo = combo;
    }

    @Override
    public void onClick(View v) {
        if (combo.isShowNextBtn() && v.isClickable()) {
            // The unclickable view fails the guard above, so repeated taps do nothing until
            // something makes it clickable again.
            v.setClickable(false);
            combo.onSelectedChange();
            combo.UpdateValue();
            combo.showPrevNextComp(combo.getNextCompId(), false);
            combo.closeInputComponentDialog();
        }
    }
}
