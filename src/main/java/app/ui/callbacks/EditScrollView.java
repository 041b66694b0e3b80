/*
 * ScrollView tied to an edit window. It skips its own onDraw pass until the window's
 * mIsSetComponent flag is true.
 */
package app.ui.callbacks;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.ScrollView;

import oz.client.shape.ui.ICEditWnd;

public final class EditScrollView extends ScrollView {
    public final ICEditWnd editWnd;

    public EditScrollView(ICEditWnd wnd, Context context) {
        super(context);
        editWnd = wnd;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // The flag is read on each draw, so a change takes effect at the next redraw.
        if (editWnd.mIsSetComponent)
            super.onDraw(canvas);
    }
}
