/*
 * Resets every item of the combo window's choice list so that its checked state equals its enabled
 * state. It then refreshes the value, ends scroll-event ignoring and closes the input dialog.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICComboWnd;

/**
 * ICComboWnd 還原各項目選取狀態的點選監聽器
 */
public final class ComboResetClickListener implements View.OnClickListener {

    public final ICComboWnd comboWnd;

    public ComboResetClickListener(ICComboWnd comboWnd) {
        this.comboWnd = comboWnd;
    }

    @Override
    public final void onClick(View view) {
        ChoiceList choiceList = comboWnd.getDatas();
        int itemCount = choiceList.items.size();
        for (int i = 0; i < itemCount; i++) {
            ChoiceItem item = choiceList.getItem(i);
            // Null items are skipped rather than reset.
            if (item != null) {
                item.checked = item.enabled;
            }
        }
        comboWnd.UpdateValue();
        comboWnd.endIgnoreScrollEvent();
        comboWnd.closeInputComponentDialog();
    }
}
