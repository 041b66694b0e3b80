/*
 * The bar's width starts at the minimum of 4 pixels and can be widened with setWidth. Draw places
 * the line at the middle of the current width, from ytop to ybot.
 */
package com.brivovik.common.midi.sheetmusic;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The vertical bar line at the start of a measure.
 */
public class BarSymbol implements MusicSymbol {
    public int startTime;
    public int width;

    public BarSymbol(int startTime) {
        this.startTime = startTime;
        this.width = getMinWidth();
    }

    public int getStartTime() { return startTime; }

    public int getMinWidth() { return 4; }

    public int getWidth() { return width; }

    public void setWidth(int value) { width = value; }

    public void Draw(Canvas canvas, Paint paint, int ytop, int ybot, MidiOptions options) {
        // Integer halving, so a width of 5 draws at x 2.
        canvas.drawLine(width / 2, ytop, width / 2, ybot, paint);
    }
}
