/*
 * Click handler that asks the memo view to create a dialog of the given type, then marks the color
 * picker as clicked.
 */
package app.edit;

import android.view.View;

import oz.viewer.ui.edit.AEditableMemoView;

public final class DialogOpenClickListener implements View.OnClickListener {
    public final AEditableMemoView memoView;
    public final int dialogType;

    public DialogOpenClickListener(AEditableMemoView memoView, int dialogType) {
        this.memoView = memoView;
        this.dialogType = dialogType;
    }

    @Override
    public final void onClick(View v) {
        int type;
        // Only types 1278 and 1311 are accepted; any other type returns early, creating nothing
        // and leaving isClickedColorPicker unchanged.
        switch (dialogType) {
            case 1278:
                type = 1278;
                break;
            case 1311:
                type = 1311;
                break;
            default:
                return;
        }
        memoView.dialogCreate(type);
        memoView.isClickedColorPicker = true;
    }
}
