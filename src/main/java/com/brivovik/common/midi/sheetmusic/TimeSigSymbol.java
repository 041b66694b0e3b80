package com.brivovik.common.midi.sheetmusic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The time signature after the first clef, drawn as its two numbers.
 */
public class TimeSigSymbol implements MusicSymbol {
    /** Number size in pixels, set by LoadImages from the screen density. */
    public static float textSize = 16;

    public int numerator;
    public int denominator;
    public int width;

    public TimeSigSymbol(int numerator, int denominator) {
        this.numerator = numerator;
        this.denominator = denominator;
        this.width = getMinWidth();
    }

    public static void LoadImages(Context context) {
        textSize = 16 * context.getResources().getDisplayMetrics().density;
    }

    public int getStartTime() { return -1; }

    public int getMinWidth() { return (int) textSize; }

    public int getWidth() { return width; }

    public void setWidth(int value) { width = value; }

    public void Draw(Canvas canvas, Paint paint, int ytop, int ybot, MidiOptions options) {
        paint.setTextSize(textSize);
        canvas.drawText(Integer.toString(numerator), 0, (ytop + ybot) / 2, paint);
        canvas.drawText(Integer.toString(denominator), 0, ybot, paint);
    }
}
