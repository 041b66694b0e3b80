/*
 * Draws a circular progress ring with a centered label, placed a quarter of the canvas height
 * above the center. setProgress turns a current/max pair into a sweep angle, setText stores the
 * label, and setDensity sets the scale every size is derived from. All of these, and onDraw, lock
 * on this. Nothing is drawn while density is 0. setDensity does not invalidate, so the ring first
 * appears on the next redraw.
 */
package com.brivovik.activity.common.scan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

/**
 * 로딩 view
 */
public class ProgressView extends View {
    public String text; //progress 바 중간에 들어갈 %
    public Paint textPaint, progressPaint, backgroundPaint;
    public int sweepAngle = 0; //progress
    public float density = 0;//크기 계산에 쓰는 density

    /**
     * Only this constructor creates the paints; onDraw recreates the missing ones, so views built
     * by the other constructors still draw.
     */
    public ProgressView(Context context) {
        super(context);
        textPaint = new Paint();
        progressPaint = new Paint();
        backgroundPaint = new Paint();
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final void onDraw(Canvas canvas) {

        synchronized (this) {
            super.onDraw(canvas);
            int width = canvas.getWidth();
            int height = canvas.getHeight();
            int imgX = width / 2;
            int imgY = height / 2;
            // Density 0 means the scale has not been set yet, so no sizes can be computed.
            if (density == 0) {
                return;
            }
            // Adding 0.5 before truncating rounds to the nearest pixel; density 300 gives radius
            // 90, strokes 45 and 30, and text size 30.
            final int ProgressCircleR = (int) ((0.3f * density) + 0.5f);
            final int ProgressCircleBackStrokeWidth = (int) ((0.15f * density) + 0.5f);
            final int ProgressCircleStrokeWidth = (int) ((0.1f * density) + 0.5f);
            // Lifts the circle up by a quarter of the height; on an 800 px canvas its center sits
            // at y 200 instead of 400.
            int moveLocation = (int) (canvas.getHeight() / 4f);

            int progressCircleLeft = canvas.getWidth() / 2 - ProgressCircleR;
            int progressCircleTop = canvas.getHeight() / 2 - ProgressCircleR - moveLocation;
            RectF rect = new RectF();
            rect.set(progressCircleLeft, progressCircleTop,
                    progressCircleLeft + (ProgressCircleR * 2),
                    progressCircleTop + (ProgressCircleR * 2)

            );

            if (backgroundPaint == null) {
                backgroundPaint = new Paint();
            }
            backgroundPaint.setColor(Color.LTGRAY);
            backgroundPaint.setAlpha(50);
            backgroundPaint.setStrokeWidth(ProgressCircleBackStrokeWidth);
            backgroundPaint.setAntiAlias(true);
            backgroundPaint.setStyle(Paint.Style.STROKE);

            // A full 360-degree track starting at -90, which is twelve o'clock.
            canvas.drawArc(rect, -90, 360, false, backgroundPaint);

            // Both paints are rebuilt on every frame, so settings made on them elsewhere do not
            // persist.
            textPaint = new Paint();
            progressPaint = new Paint();

            progressPaint.setColor(Color.WHITE);
            backgroundPaint.setAlpha(50);

            progressPaint.setStrokeWidth(ProgressCircleStrokeWidth);
            progressPaint.setAntiAlias(true);
            progressPaint.setStyle(Paint.Style.STROKE);

            // The arc grows clockwise from the top by sweepAngle degrees.
            canvas.drawArc(rect, -90, sweepAngle, false, progressPaint);


            Rect bounds = new Rect();

            textPaint.setAntiAlias(true);
            textPaint.setColor(Color.WHITE);
            Typeface tf = Typeface.create((String) null, Typeface.BOLD);
            textPaint.setTypeface(tf);

            textPaint.setTextSize((int) ((0.1f * density) + 0.5f));
            textPaint.setTextAlign(Paint.Align.CENTER);

            String s = this.text == null ? "" : this.text;

            // ascent is negative, so subtracting half of ascent plus descent moves the baseline
            // down until the glyphs are vertically centered on the circle's center.
            canvas.drawText(s, progressCircleLeft + ProgressCircleR, progressCircleTop + ProgressCircleR - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);

        }
    }

    /**
     * 뷰에서 각도 변경
     */
    public void setProgress(int current, int max) {
        synchronized (this) {
            // Integer math multiplies before dividing, so 1 of 3 gives 120; max 0 throws
            // ArithmeticException, and current above max sweeps past 360.
            sweepAngle = current * 360 / max;
            invalidate();
        }
    }

    public void setText(String s) {
        synchronized (this) {
            text = s;
            invalidate();
        }
    }

    public void setDensity(float density) {
        synchronized (this) {
            // Stored without requesting a redraw.
            this.density = density;
        }
    }
}
