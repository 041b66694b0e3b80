/*
 * Moves from a combo box to the previous input component. The selection change and the value
 * update run before navigation, and the input dialog closes last.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICComboWnd;

public final class ComboPrevClickListener implements View.OnClickListener {
    public final ICComboWnd combo;

    public ComboPrevClickListener(ICComboWnd combo) {
        this.combo = combo;
    }

    @Override
    public void onClick(View v) {
        if (combo.isShowPrevBtn() && v.isClickable()) {
            // The unclickable view fails the guard above, so repeated taps do nothing until
            // something makes it clickable again.
            v.setClickable(false);
            combo.onSelectedChange();
            combo.UpdateValue();
            combo.showPrevNextComp (combo.getPrevCompId(),true);
            combo.closeInputComponentDialog();
        }
    }
}
