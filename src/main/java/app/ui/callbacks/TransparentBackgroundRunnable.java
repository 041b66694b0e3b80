/*
 * When run, sets the given surface view's background to transparent if the flag is true, or black
 * otherwise; a null view is skipped.
 */
package app.ui.callbacks;

import android.graphics.Color;
import android.view.View;

import oz.util.video.ResizeSurfaceView;

public final class TransparentBackgroundRunnable implements Runnable {
    public final View target;
    public final boolean transparent;

    public TransparentBackgroundRunnable(ResizeSurfaceView resizeSurfaceView, boolean transparent) {
        this.target = resizeSurfaceView;
        this.transparent = transparent;
    }

    @Override
    public final void run() {
        View view = this.target;
        if (view != null) {
            view.setBackgroundColor(this.transparent ? Color.TRANSPARENT : Color.BLACK);
        }
    }
}
