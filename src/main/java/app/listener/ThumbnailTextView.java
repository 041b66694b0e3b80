/*
 * TextView whose drawing is replaced entirely. onDraw skips the text view's own drawing, delegates
 * to the attached thumbnail view, and draws nothing while none is attached.
 */
package app.listener;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.TextView;

import oz.viewer.ui.main.overlay.ATableView;
import oz.viewer.ui.main.overlay.ATableView$ThumbnailView;

public final class ThumbnailTextView extends TextView {
    public ATableView$ThumbnailView thumbnailView;

    public ThumbnailTextView(Context context) {
        super(context);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // The field is read once into a local, so the null check and the draw use the same
        // reference.
        ATableView$ThumbnailView thumbnailView = this.thumbnailView;
        if (thumbnailView != null) {
            thumbnailView.draw(canvas);
        }
    }
}
