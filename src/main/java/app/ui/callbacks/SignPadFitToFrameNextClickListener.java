/*
 * Next-button handler for the sign pad: when the Next button is shown, it moves to the next
 * component and requests a redraw.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICSignPadWnd;

public final class SignPadFitToFrameNextClickListener implements View.OnClickListener {
    public final ICSignPadWnd signPad;

    public SignPadFitToFrameNextClickListener(ICSignPadWnd signPadWnd) {
        signPad = signPadWnd;
    }

    @Override
    public final void onClick(View v) {
        // Making the view unclickable first turns any repeated tap into a no-op.
        if (signPad.isShowNextBtn() && v.isClickable()) {
            v.setClickable(false);
            signPad.showPrevNextComp(signPad.getNextCompId(), false);
            signPad.postInvalidate();
        }
    }
}
