/*
 * Click listener that steps the capture view's flashMode through its three states, but only when a
 * camera manager exists and reports a flash. ON turns the torch on and OFF turns it off. After
 * each step the mode is saved with LoadAndSaveToProps(true), shown on the flash button as "FLASH :
 * " plus the mode, and copied into the ambient light manager.
 */
package app.scan;

import android.view.View;

import oz.util.barcode.client.android.OZCaptureView;

public final class FlashToggleListener implements View.OnClickListener {
    public final OZCaptureView captureView;

    public FlashToggleListener(OZCaptureView captureView) {
        this.captureView = captureView;
    }

    // Cycles the flash mode Auto -> ON -> OFF -> Auto.
    @Override
    public final void onClick(View view) {
        if (this.captureView.cameraManager != null && this.captureView.cameraManager.isCameraFlash()) {
            if (this.captureView.flashMode.equals("Auto")) {
                this.captureView.flashMode = "ON";
                if (this.captureView.cameraManager != null) {
                    this.captureView.cameraManager.setTorch(true);
                }
            } else if (this.captureView.flashMode.equals("ON")) {
                this.captureView.flashMode = "OFF";
                if (this.captureView.cameraManager != null) {
                    this.captureView.cameraManager.setTorch(false);
                }
            } else if (this.captureView.flashMode.equals("OFF")) {
                // Switching to Auto calls no setTorch, so the torch stays off from the OFF step.
                this.captureView.flashMode = "Auto";
            }
            this.captureView.LoadAndSaveToProps(true);
            this.captureView.flash.setText(new StringBuilder("FLASH : ").append(this.captureView.flashMode).toString());
            this.captureView.ambientLightManager.mode = this.captureView.flashMode;
        }
    }
}
