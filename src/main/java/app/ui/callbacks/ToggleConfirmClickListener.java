/*
 * Click listener that forwards any click to the toggle button window's confirm action, passing a
 * new plain Object as its argument.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICToggleButtonWnd;

public final class ToggleConfirmClickListener implements View.OnClickListener {
    public final ICToggleButtonWnd toggleWnd;

    public ToggleConfirmClickListener(ICToggleButtonWnd toggleWnd) {
        this.toggleWnd = toggleWnd;
    }

    @Override
    public final void onClick(View v) {
        toggleWnd.chooseConfirmAction(new Object());
    }
}
