/*
 * Runnable that holds a manager and a bitmap fixed at construction and, each time it runs, passes
 * that bitmap to the manager's updateItemImageView.
 */
package ui.imgmerge.listeners;

import android.graphics.Bitmap;

import oz.client.shape.ui.imgmerge.ImageMergeManager;

public final class ItemBitmapUpdater implements Runnable {
    @Override
    public final void run() {
        manager.updateItemImageView(bitmap);
    }

    // Fields
    public final ImageMergeManager manager;
    public final Bitmap bitmap;

    public ItemBitmapUpdater(ImageMergeManager imageMergeManager, Bitmap bm) {
        manager = imageMergeManager;
        bitmap = bm;
    }
}
