/*
 * Click handler for image-merge slots. A slot whose tag is a valid ImageMergeItemBitmap becomes
 * the manager's selection and gets a selection rectangle drawn. Any other slot becomes the add
 * target and opens its select dialog.
 */
package ui.imgmerge.listeners;

import android.view.View;

import oz.client.shape.ui.imgmerge.ImageMergeItemBitmap;
import oz.client.shape.ui.imgmerge.ImageMergeItemImageView;
import oz.client.shape.ui.imgmerge.ImageMergeManager;

public final class SelectItemClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        // The clicked view must be an ImageMergeItemImageView, and any non-null tag an
        // ImageMergeItemBitmap, or these casts throw ClassCastException.
        ImageMergeItemImageView imgeMergeItemImageView = (ImageMergeItemImageView)v;
        if (imgeMergeItemImageView.getTag() != null) {
            ImageMergeItemBitmap imageMergeItemBitmap =
                    (ImageMergeItemBitmap)imgeMergeItemImageView.getTag();
            if (imageMergeItemBitmap.isValid()) {
                manager.setSelected(imgeMergeItemImageView.getTag());
                manager.drawSelectedRect(imgeMergeItemImageView);
                // Returning here keeps a selected slot from also becoming the add target below.
                return;
            }
        }

        // Empty or invalid slot: remember it as the target and let the user pick an image
        manager.setAddTargetIndex(imgeMergeItemImageView.getTag());
        imgeMergeItemImageView.showSelectDialog();
    }

    // Fields
    public final ImageMergeManager manager;

    public SelectItemClickListener(ImageMergeManager imageMergeManager) {
        manager = imageMergeManager;
    }
}
