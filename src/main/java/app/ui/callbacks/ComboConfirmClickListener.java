/*
 * Click listener that forwards any click on its view to the combo window's confirm action, passing
 * a new plain Object as its argument.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICComboWnd;

public final class ComboConfirmClickListener implements View.OnClickListener {
    public final ICComboWnd comboWnd;

    public ComboConfirmClickListener(ICComboWnd ozInputComponent) {
        this.comboWnd = ozInputComponent;
    }

    @Override
    public final void onClick(final View view) {
        comboWnd.chooseConfirmAction(new Object());
    }
}
