/*
 * Handles a Next click on a sign pad. It moves to the next component only when Next is shown and
 * the view is still clickable, but postInvalidate runs on every click, including a rejected one.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICSignPadWnd;

public final class SignPadZoomNextClickListener implements View.OnClickListener {
    public final ICSignPadWnd wnd;

    public SignPadZoomNextClickListener(ICSignPadWnd iCSignPadWnd) {
        this.wnd = iCSignPadWnd;
    }

    @Override
    public final void onClick(View view) {
        ICSignPadWnd iCSignPadWnd = this.wnd;
        if (iCSignPadWnd.isShowNextBtn() && view.isClickable()) {
            view.setClickable(false);
            iCSignPadWnd = this.wnd;
            iCSignPadWnd.showPrevNextComp(iCSignPadWnd.getNextCompId(), false);
        }
        this.wnd.postInvalidate();
    }
}
