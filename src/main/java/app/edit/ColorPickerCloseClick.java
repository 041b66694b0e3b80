/*
 * Click handler that closes the memo view's color picker dialog; any dismiss listener on that
 * dialog then runs.
 */
package app.edit;

import android.view.View;

import oz.viewer.ui.edit.AEditableMemoView;

public final class ColorPickerCloseClick implements View.OnClickListener {
    public final AEditableMemoView memoView;

    public ColorPickerCloseClick(AEditableMemoView memoView) {
        this.memoView = memoView;
    }

    @Override
    public final void onClick(final View v) {
        memoView.mDialogColorPicker.dismiss();
    }
}
