/*
 * Cancel handler for the label dialog: it dismisses the dialog and, when a canvas memo is selected
 * and the dialog was opened from settings, rolls that memo back and returns to hand mode.
 */
package app.edit;

import android.view.View;

import oz.viewer.ui.edit.ACanvasMemoView;
import oz.viewer.ui.edit.AEditableBaseView;
import oz.viewer.ui.edit.AEditableMemoView;

public final class LabelCancelClickListener implements View.OnClickListener {
    public final AEditableMemoView memoView;
    public LabelCancelClickListener(AEditableMemoView memoView) { this.memoView = memoView; }

    @Override
    public final void onClick(final View v) {
        memoView.mDialogLabel.dismiss();
        Object selected = AEditableBaseView.m_selectedObject;
        if (selected != null && selected instanceof ACanvasMemoView) {
            if (memoView.m_isCreatedFromSetting) {
                ACanvasMemoView canvasMemoView = (ACanvasMemoView)selected;
                // Restoring the backup undoes the edits made in the dialog, and invalidate redraws
                // the memo with the old info.
                canvasMemoView.setMemoInfo(memoView.m_memoInfo_backup);
                canvasMemoView.invalidate();
                memoView.getBaseView().setMode(10002);
                memoView.getBaseView().getBottomBar().setHandMode();
                memoView.getBaseView().getBottomBar().setModeBackground();
            }
        }
    }
}
