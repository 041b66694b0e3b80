/*
 * Moves the sign pad to the previous input component when the previous button is shown and the
 * clicked view is still clickable, then requests a redraw with postInvalidate.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICSignPadWnd;

/**
 * ICSignPadWnd 上一個按鈕點選監聽器
 */
public final class SignPadFitToFramePrevClickListener implements View.OnClickListener {

    public final ICSignPadWnd signPadWnd;

    public SignPadFitToFramePrevClickListener(ICSignPadWnd signPadWnd) {
        this.signPadWnd = signPadWnd;
    }

    @Override
    public final void onClick(View view) {
        if (signPadWnd.isShowPrevBtn() && view.isClickable()) {
            // Disabling the view first blocks repeated taps, and this listener does not re-enable
            // it.
            view.setClickable(false);
            signPadWnd.showPrevNextComp(signPadWnd.getPrevCompId(), true);
            signPadWnd.postInvalidate();
        }
    }
}
