/*
 * Moves from an edit window to the previous component when the previous button is shown and the
 * tapped view is still clickable, then closes the input dialog.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICEditWnd;

public final class EditPrevClickListener implements View.OnClickListener {
    public final ICEditWnd editWnd;

    public EditPrevClickListener(ICEditWnd editWnd) {
        this.editWnd = editWnd;
    }

    @Override
    public void onClick(View v) {
        if (editWnd.isShowPrevBtn() && v.isClickable()) {
            // The unclickable view blocks repeated taps by failing the guard above.
            v.setClickable(false);
            editWnd.showPrevNextComp(editWnd.getPrevCompId(), true);
            editWnd.closeInputComponentDialog();
        }
    }
}
