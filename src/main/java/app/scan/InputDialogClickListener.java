/*
 * Click listener that ignores the clicked view and asks the capture view's m_editText to show its
 * input dialog.
 */
package app.scan;

import android.view.View;

import oz.util.barcode.client.android.OZCaptureView;

public final class InputDialogClickListener implements View.OnClickListener {
    public final OZCaptureView captureView;

    public InputDialogClickListener(OZCaptureView captureView) {
        this.captureView = captureView;
    }

    @Override
    public final void onClick(View view) {
        this.captureView.m_editText.onShowInputDialog();
    }
}
