/*
 * Runnable that stores a width and height at construction and, when run, passes them width first
 * to updateSize on the root area's parent. That parent is looked up at run time, not at
 * construction.
 */
package ui.imgmerge.listeners;

import oz.client.shape.ui.imgmerge.ImageMergeItemLayoutBase;

public final class RootAreaResizer implements Runnable {
    @Override
    public final void run() {
        rootArea.parent.updateSize(width, height);
    }

    // Fields
    public final ImageMergeItemLayoutBase.ImageMergeRootArea rootArea;
    public final int height;
    public final int width;

    public RootAreaResizer(ImageMergeItemLayoutBase.ImageMergeRootArea imageMergeRootArea, int width, int height) {
        rootArea = imageMergeRootArea;
        this.width = width;
        this.height = height;
    }
}
