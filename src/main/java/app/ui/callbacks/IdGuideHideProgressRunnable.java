/*
 * Hides the ID guide view's progress bar, redraws the view, restarts the parent's preview unless
 * skipPreview is set, and calls btnTouchEnable(false). All of this is skipped when the progress
 * bar is null.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.OZImagePickerIDGuideView;

/**
 * OZImagePickerIDGuideView 隱藏進度條 Runnable
 */
public final class IdGuideHideProgressRunnable implements Runnable {

    public final OZImagePickerIDGuideView guideView;
    public final boolean skipPreview;

    public IdGuideHideProgressRunnable(OZImagePickerIDGuideView guideView, boolean skipPreview) {
        this.guideView = guideView;
        this.skipPreview = skipPreview;
    }

    @Override
    public final void run() {
        if (guideView.mprogressBar != null) {
            guideView.mprogressBar.setVisibility(View.INVISIBLE);
            guideView.invalidate();
            if (!skipPreview) {
                guideView.parent.startPreview();
            }
            guideView.btnTouchEnable(false);
        }
    }
}
