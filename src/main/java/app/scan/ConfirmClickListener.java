/*
 * Click listener that stores the result edit field's text in slot 0 of the capture view's
 * m_resultBarcode array, then closes the view's dialog.
 */
package app.scan;

import android.app.Dialog;
import android.view.View;

import oz.util.barcode.client.android.OZCaptureView;

public final class ConfirmClickListener implements View.OnClickListener {
    public final OZCaptureView captureView;

    public ConfirmClickListener(OZCaptureView captureView) {
        this.captureView = captureView;
    }

    @Override
    public final void onClick(View view) {
        OZCaptureView captureView = this.captureView;
        captureView.m_resultBarcode[0] = captureView.resultEdit.getText().toString();
        Dialog dialog = this.captureView.m_dialog;
        // The text is stored even when no dialog is set; only the dismissal is skipped.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
