/*
 * On click, hands the captured bitmap to the base view's editable image view and schedules a
 * follow-up task 500 ms later.
 */
package app.edit;

import android.app.Dialog;
import android.view.View;

import oz.viewer.ui.edit.AEditableCameraView;

public final class ShowEditableImageClickListener implements View.OnClickListener {
    public final AEditableCameraView cameraView;
    public final Dialog dialog;

    public ShowEditableImageClickListener(AEditableCameraView cameraView, Dialog dialog) {
        this.cameraView = cameraView;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.cameraView.getBaseView().showEditableImageView(this.cameraView.m_bitmap);
        // View.postDelayed runs the follow-up on the UI thread after 500 ms. It receives this
        // listener, giving it the camera view and the dialog.
        this.cameraView.postDelayed(new ShowEditableImageFollowUp(this), 500);
    }
}
