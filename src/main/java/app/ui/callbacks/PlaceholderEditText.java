/*
 * EditText for an edit window that draws nothing until the window's component is set, then paints
 * the window's placeholder picture over an empty field. When measuring fails or the special width
 * spec is passed, it falls back to the window's own size. Errors in measure and pre-draw are
 * logged instead of propagating.
 */
package app.ui.callbacks;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.Rect;
import android.util.Log;
import android.widget.EditText;

import oz.client.shape.ui.ICEditWnd;

public final class PlaceholderEditText extends EditText {
    public final ICEditWnd wnd;

    public PlaceholderEditText(ICEditWnd iCEditWnd, Context context) {
        super(context);
        this.wnd = iCEditWnd;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Returning before super.onDraw leaves the field blank, text included, until
        // mIsSetComponent is true.
        if (!this.wnd.mIsSetComponent) {
            return;
        }
        super.onDraw(canvas);
        Picture picture = this.wnd.getPlaceHolderPicture();
        if (picture == null) {
            return;
        }
        // The placeholder shows only while the window's edit text is empty; any typed character
        // hides it.
        if (this.wnd.editText.length() != 0) {
            return;
        }
        canvas.save();
        Rect rect = canvas.getClipBounds();
        float scale = this.wnd.nativeGetPlaceholderScale();
        // Translating to the clip's top-left before scaling anchors the picture at the visible
        // origin; at scale 0.5, a picture 200 units wide covers 100 pixels.
        canvas.translate((float)rect.left, (float)rect.top);
        canvas.scale(scale, scale);
        canvas.drawPicture(picture);
        canvas.restore();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // 99999 requests the component's own width and height
            if (widthMeasureSpec == 99999) {
                this.setMeasuredDimension(this.wnd.m_width, this.wnd.m_height);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
            return;
        }
        catch (Exception exception) {
            Log.w("OZViewer", "failed EditText onMeasure");
            // A failed measure still sets a dimension, because the framework throws if onMeasure
            // returns without calling setMeasuredDimension.
            this.setMeasuredDimension(this.wnd.m_width, this.wnd.m_height);
            exception.printStackTrace();
            return;
        }
    }

    @Override
    public final boolean onPreDraw() {
        try {
            return super.onPreDraw();
        }
        catch (Exception exception) {
            Log.w("OZViewer", "failed EditText onPreDraw");
            exception.printStackTrace();
            // Returning false from onPreDraw cancels the current draw pass, so a failure skips
            // that frame instead of crashing.
            return false;
        }
    }
}
