/*
 * Clears the combo window's value through emptyBtnOnClick, then calls tryAutoConfirm, so the empty
 * action always runs before any automatic confirmation.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICComboWnd;

/**
 * ICComboWnd 清空按鈕點選監聽器
 */
public final class ComboEmptyClickListener implements View.OnClickListener {

    public final ICComboWnd comboWnd;

    public ComboEmptyClickListener(ICComboWnd comboWnd) {
        this.comboWnd = comboWnd;
    }

    @Override
    public final void onClick(View view) {
        comboWnd.emptyBtnOnClick(view);
        comboWnd.tryAutoConfirm();
    }
}
