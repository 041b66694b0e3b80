/*
 * Moves from an edit window to the next component when the next button is shown and the tapped
 * view is still clickable, then closes the input dialog.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICEditWnd;

public final class EditNextClickListener implements View.OnClickListener {
    public final ICEditWnd editWnd;

    public EditNextClickListener(ICEditWnd editWnd) {
        this.editWnd = editWnd;
    }

    @Override
    public void onClick(View v) {
        if (editWnd.isShowNextBtn() && v.isClickable()) {
            // The unclickable view blocks repeated taps by failing the guard above.
            v.setClickable(false);
            editWnd.showPrevNextComp(editWnd.getNextCompId(), false);
            editWnd.closeInputComponentDialog();
        }
    }
}
