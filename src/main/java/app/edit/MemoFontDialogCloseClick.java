package app.edit;

import android.view.View;

import oz.viewer.ui.edit.AEditableMemoView;

/**
 * Click handler that dismisses the memo view's font dialog, which runs whatever dismiss listener
 * that dialog holds.
 */
public final class MemoFontDialogCloseClick implements View.OnClickListener {
    public final AEditableMemoView memoView;

    public MemoFontDialogCloseClick(AEditableMemoView memoView) {
        this.memoView = memoView;
    }

    @Override
    public final void onClick(View v) {
        memoView.mDialogFont.dismiss();
    }
}
