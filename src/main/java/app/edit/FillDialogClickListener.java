package app.edit;

import android.view.View;

import oz.viewer.ui.edit.AEditableMemoView;

/**
 * Back button of the memo fill dialog; it only dismisses mDialogFill.
 */
public final class FillDialogClickListener implements View.OnClickListener {
    public final AEditableMemoView memoView;

    public FillDialogClickListener(AEditableMemoView memoView) {
        this.memoView = memoView;
    }

    @Override
    public final void onClick(View v) {
        memoView.mDialogFill.dismiss();
    }
}
