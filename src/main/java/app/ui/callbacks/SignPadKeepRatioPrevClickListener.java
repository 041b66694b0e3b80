/*
 * Moves a sign pad to its previous component only when Prev is shown and the view is still
 * clickable. The view is disabled first so that repeat taps return early, and postInvalidate then
 * requests a redraw.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICSignPadWnd;

public final class SignPadKeepRatioPrevClickListener implements View.OnClickListener {
    public final ICSignPadWnd wnd;

    public SignPadKeepRatioPrevClickListener(ICSignPadWnd iCSignPadWnd) {
        this.wnd = iCSignPadWnd;
    }

    @Override
    public final void onClick(View view) {
        ICSignPadWnd iCSignPadWnd = this.wnd;
        if (!iCSignPadWnd.isShowPrevBtn() || !view.isClickable()) {
            return;
        }
        view.setClickable(false);
        iCSignPadWnd = this.wnd;
        iCSignPadWnd.showPrevNextComp(iCSignPadWnd.getPrevCompId(), true);
        this.wnd.postInvalidate();
    }
}
