/*
 * Click handler that closes the image view's select dialog and then calls imageCapture on that
 * same view; the clicked view itself is not used.
 */
package ui.imgmerge.listeners;

import android.view.View;

import oz.client.shape.ui.imgmerge.ImageMergeItemImageView;

public final class CaptureClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        imageView.dismissSelectDialog();
        imageView.imageCapture();
    }

    public final ImageMergeItemImageView imageView;

    public CaptureClickListener(ImageMergeItemImageView imageMergeItemImageView) {
        imageView = imageMergeItemImageView;
    }
}
