package com.brivovik.common.midi.sheetmusic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The clef at the start of a staff, drawn as its letter (G for treble, F for bass).
 */
public class ClefSymbol implements MusicSymbol {
    /** Letter size in pixels, set by LoadImages from the screen density. */
    public static float textSize = 24;

    public Clef clef;
    public int startTime;
    public int width;

    public ClefSymbol(Clef clef, int startTime) {
        this.clef = clef;
        this.startTime = startTime;
        this.width = getMinWidth();
    }

    public static void LoadImages(Context context) {
        textSize = 24 * context.getResources().getDisplayMetrics().density;
    }

    public int getStartTime() { return startTime; }

    public int getMinWidth() { return (int) textSize; }

    public int getWidth() { return width; }

    public void setWidth(int value) { width = value; }

    public void Draw(Canvas canvas, Paint paint, int ytop, int ybot, MidiOptions options) {
        paint.setTextSize(textSize);
        canvas.drawText(clef == Clef.Treble ? "G" : "F", 0, ybot, paint);
    }
}
