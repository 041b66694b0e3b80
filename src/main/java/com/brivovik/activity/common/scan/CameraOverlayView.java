/*
 * Draws guide lines over a camera preview in one of three styles chosen by overlayType, colored by
 * focusType: white by default, green for 1, red for 2. drawFocus stores the focus type and
 * requests a redraw. setOverlayType only stores the style, so the change shows on the next redraw,
 * for example after drawCameraFrame. The grid style draws evenly spaced lines anchored on the
 * center plus a border. The lattice style draws a center cross and four corner brackets of a
 * square. Any other type draws a full-size crosshair.
 */
package com.brivovik.activity.common.scan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Camera를 Overlay 해준다.
 */
public class CameraOverlayView extends View {

    public Paint paint;

    public final static int COLOR_BLACK = Color.argb(0xff, 0x00, 0x00, 0x00);
    public final static int COLOR_BLACK_A30 = Color.argb(0x60, 0x00, 0x00, 0x00);
    public final static int COLOR_WHITE = Color.argb(0xff, 0xff, 0xff, 0xff);
    public final static int COLOR_RED = Color.argb(0xff, 0xff, 0x00, 0x00);
    public final static int COLOR_GREEN = Color.argb(0xff, 0x00, 0xff, 0x00);

    /**
     * Not final, so onDraw compares overlayType against whatever values these hold at draw time.
     */
    public static int TYPE_GRID = 0;
    public static int TYPE_CROSS = 1;
    public static int TYPE_LATTICE = 2;

    public int overlayType = 0;

    public CameraOverlayView(Context context) {
        super(context);
        init();
    }

    public CameraOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CameraOverlayView(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public final void init() {
        paint = new Paint();
        overlayType = TYPE_GRID;
    }

    public void drawCameraFrame() {
        invalidate();
    }

    public int focusType = 0;

    public void drawFocus(int type) {
        focusType = type;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (canvas == null) return;

        int width = getWidth();
        int height = getHeight();
        // Shorter side of the view; the grid spacing is scaled from it so cells stay square.
        int limit = width < height ? width : height;
        float w = width;
        float h = height;
        // Integer division runs before the float conversion, so a width of 101 gives a center of
        // 50.0.
        float c_x = width / 2;
        float c_y = height / 2;

        int color = COLOR_WHITE;
        if (focusType == 1) color = COLOR_GREEN;
        else if (focusType == 2) color = COLOR_RED;
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        if (overlayType == TYPE_GRID) {

            // For a 400x800 view: limit 400, line spacing 100, border inset 20, and lines closer
            // than 66 to an edge are skipped.
            float line_width = limit * 0.25f;
            float rect_width = limit * 0.05f;
            float min_width = line_width * 0.66f;
            // Starts the index far enough negative to reach the top edge from the center; with c_y
            // 400 and spacing 100, i runs from -4.
            float startY = c_y / line_width * (-1);
            float offsetY = 0;
            for (int i = (int) startY; c_y + i * line_width < h; i += 1) {
                offsetY = c_y + i * line_width;
                // In the 400x800 example, candidates 0 to 700 are tried; 0 fails the first two
                // tests, so horizontal lines fall at 100 through 700.
                if (offsetY > 0 && Math.abs(0 - offsetY) > min_width && Math.abs(h - offsetY) > min_width)
                    canvas.drawLine(rect_width / 2, offsetY, w - rect_width / 2, offsetY, paint);
            }

            float startX = c_x / line_width * (-1);
            float offsetX = 0;
            for (int i = (int) startX; c_x + i * line_width < w; i += 1) {
                offsetX = c_x + i * line_width;
                // With c_x 200, candidates 0 to 300 are tried and 0 is skipped, giving vertical
                // lines at 100, 200 and 300.
                if (offsetX > 0 && Math.abs(0 - offsetX) > min_width && Math.abs(w - offsetX) > min_width)
                    canvas.drawLine(offsetX, rect_width / 2, offsetX, h - rect_width / 2, paint);
            }

            // Shrinks the border by half rect_width on each side; 400x800 becomes a rectangle from
            // (10,10) to (390,790).
            w -= rect_width;
            h -= rect_width;
            RectF rf = new RectF(c_x - w / 2, c_y - h / 2, c_x + w / 2, c_y + h / 2);
            canvas.drawRect(rf, paint);
        } else if (overlayType == TYPE_LATTICE) {

            paint.setStrokeWidth(3);
            // Half-size of the square equals a third of the height, independent of width; a height
            // of 900 gives corners 300 px from the center.
            float t = height / 3;
            float left = c_x - t;
            float top = c_y - t;
            float right = c_x + t;
            float bottom = c_y + t;

            // s is the half-length of the center cross arms and l the length of each corner
            // bracket arm, both in pixels.
            int s = 25;
            int l = 50;
            canvas.drawLine(c_x - s, c_y, c_x + s, c_y, paint);
            canvas.drawLine(c_x, c_y - s, c_x, c_y + s, paint);

            canvas.drawLine(left, top, left + l, top, paint);
            canvas.drawLine(left, top, left, top + l, paint);
            canvas.drawLine(right, top, right - l, top, paint);
            canvas.drawLine(right, top, right, top + l, paint);

            canvas.drawLine(left, bottom, left + l, bottom, paint);
            canvas.drawLine(left, bottom, left, bottom - l, paint);
            canvas.drawLine(right, bottom, right - l, bottom, paint);
            canvas.drawLine(right, bottom, right, bottom - l, paint);

        } else {
            // Reached for TYPE_CROSS and for any unrecognized type.
            canvas.drawLine(0, c_y, w, c_y, paint);
            canvas.drawLine(c_x, 0, c_x, h, paint);
        }
    }

    public void setOverlayType(int type) {
        overlayType = type;
    }
}
