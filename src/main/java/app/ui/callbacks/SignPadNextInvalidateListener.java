/*
 * Moves a sign pad to its next component on a click, but only while Next is shown and the view is
 * clickable. The view is made unclickable before the move, so a second tap returns early.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICSignPadWnd;

public final class SignPadNextInvalidateListener implements View.OnClickListener {
    public final ICSignPadWnd wnd;

    public SignPadNextInvalidateListener(ICSignPadWnd iCSignPadWnd) {
        this.wnd = iCSignPadWnd;
    }

    @Override
    public final void onClick(View view) {
        ICSignPadWnd iCSignPadWnd = this.wnd;
        if (!iCSignPadWnd.isShowNextBtn() || !view.isClickable()) {
            return;
        }
        view.setClickable(false);
        iCSignPadWnd = this.wnd;
        iCSignPadWnd.showPrevNextComp(iCSignPadWnd.getNextCompId(), false);
        // Invalidates only after the click navigated, unlike SignPadZoomNextClickListener.
        this.wnd.postInvalidate();
    }
}
