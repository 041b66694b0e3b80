/*
 * Handles the Prev button of a check window popup: it reports the current checked state, records
 * that state as the new baseline, moves to the previous component and closes the input dialog.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICCheckWnd;

public final class CheckPrevClickListener implements View.OnClickListener {
    public final ICCheckWnd wnd;

    public CheckPrevClickListener(ICCheckWnd iCCheckWnd) {
        this.wnd = iCCheckWnd;
    }

    @Override
    public final void onClick(View view) {
        ICCheckWnd iCCheckWnd = this.wnd;
        if (!iCCheckWnd.isShowPrevBtn() || !view.isClickable()) {
            return;
        }
        // Making the view unclickable first means a repeated tap fails the isClickable guard, so
        // the move runs once per click.
        view.setClickable(false);
        iCCheckWnd = this.wnd;
        iCCheckWnd.nativeOnCheck(iCCheckWnd.m_isChecked);
        iCCheckWnd = this.wnd;
        iCCheckWnd.m_isCheckedOrigin = iCCheckWnd.m_isChecked;
        iCCheckWnd = this.wnd;
        iCCheckWnd.showPrevNextComp(iCCheckWnd.getPrevCompId(), true);
        iCCheckWnd = this.wnd;
        iCCheckWnd.closeInputComponentDialog();
    }
}
