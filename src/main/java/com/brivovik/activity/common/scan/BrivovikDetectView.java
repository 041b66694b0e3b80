/*
 * Draws one stroked rectangle whose color shows a detection state, or wipes the view transparent.
 * Callers use drawDetectRect or clearCanvas, which store the shared state field (and, for
 * drawDetectRect, the rectangle) and request a redraw. onDraw then reads state and detectRect.
 * State 0 draws red at 1px, 1 draws green at 2px, 2 draws blue at 2px, and 3 clears. Any other
 * value, including the initial -1, draws nothing.
 */
package com.brivovik.activity.common.scan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class BrivovikDetectView extends View {

    public Paint paint;

    public final static int COLOR_RED = Color.argb(0xff, 0xff, 0x00, 0x00);
    public final static int COLOR_GREEN = Color.argb(0xff, 0x00, 0xff, 0x00);
    public final static int COLOR_BLUE = Color.argb(0xff, 0x00, 0x00, 0xff);

    /**
     * Reused for every draw; drawDetectRect copies the caller's coordinates into it, so later
     * edits to the caller's Rect do not move the drawn box.
     */
    public final Rect detectRect = new Rect(0, 0, 0, 0);

    public BrivovikDetectView(Context context) {
        super(context);
        init();
    }

    public BrivovikDetectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BrivovikDetectView(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public final void init() {
        paint = new Paint();
    }

    /**
     * Sets state 3 so the next onDraw takes the clearing branch; the previous detectRect is kept
     * but not drawn.
     */
    public void clearCanvas() {
        /*
         * 화면을 지운다.
         */
        state = 3;
        invalidate();
    }

    /**
     * Only requests a redraw, so the last state and rectangle are drawn again unchanged.
     */
    public void drawCameraFrame() {
        invalidate();
    }

    /**
     * Read by onDraw's switch; values outside 0 to 3 produce no drawing.
     */
    public int state = -1;

    public void drawDetectRect(int state, Rect rect) {
        /*
         * 사각형을 그린다.
         */
        this.state = state;
        detectRect.set(rect);
        invalidate();
    }

    /**
     * Created lazily the first time state 3 is drawn, sized to that canvas, and kept for later
     * clears.
     */
    public Bitmap clearBitmap = null;
    public Paint clearPaint = null;

    @Override
    public void onDraw(Canvas canvas) {
        if (canvas == null) return;

        int color = COLOR_RED;
        paint.setStyle(Paint.Style.STROKE);
        // Reset to 1 on every draw because cases 1 and 2 raise the width on the shared paint.
        paint.setStrokeWidth(1);

        //state 값은 0 : 못찾음 1 : 찾았음, 2 : 빠르게 찾았음 3 : clear 이동한 경우
        switch(state) {
            case 0 :
                color = COLOR_RED;
                paint.setColor(color);
                canvas.drawRect(detectRect, paint);
                break;
            case 1 :
                color = COLOR_GREEN;
                paint.setColor(color);
                paint.setStrokeWidth(2);
                canvas.drawRect(detectRect, paint);
                break;
            case 2 :
                color = COLOR_BLUE;
                paint.setColor(color);
                paint.setStrokeWidth(2);
                canvas.drawRect(detectRect, paint);
                break;
            case 3 :
                if (clearBitmap == null) {
                    clearBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
                }

                if (clearPaint == null) {
                    clearPaint = new Paint();
                    // With CLEAR mode, drawing the bitmap sets every pixel it covers to
                    // transparent whatever the bitmap holds.
                    PorterDuffXfermode transparentPorterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
                    clearPaint.setXfermode(transparentPorterDuffXfermode);
                }

                canvas.drawBitmap(clearBitmap, 0, 0, clearPaint);
                break;


        }
    }

}
