/*
 * Click handler that closes the image view's select dialog and then calls showGallery on that same
 * view; the clicked view itself is not used.
 */
package ui.imgmerge.listeners;

import android.view.View;

import oz.client.shape.ui.imgmerge.ImageMergeItemImageView;

public final class GalleryClickListener implements View.OnClickListener {
    public GalleryClickListener(ImageMergeItemImageView imageMergeItemImageView) {
        imageView = imageMergeItemImageView;
    }

    @Override
    public final void onClick(View v) {
        imageView.dismissSelectDialog();
        imageView.showGallery();
    }

    public final ImageMergeItemImageView imageView;
}
