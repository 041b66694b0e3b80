package com.brivovik.common.midi.sheetmusic;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A tie takes no drawing space of its own. Its width comes only from addWidth or setWidth, and it
 * starts at 0.
 */
public class TieSymbol implements MusicSymbol {
    public int width;        /** Width of symbol, in pixels */
    public int potentialWidth;        /** Potential width of symbol, in pixels */
    public boolean status;
    public int startTime;    /** Start time of symbol */
    public int endTime;      /** End time of symbol */

    /** Create a new TieSymbol */
    public TieSymbol(int time) {
        // The end time stays -1 until setEndTime is called.
        this(time, -1);
    }

    /** Create a new TieSymbol */
    public TieSymbol(int start, int end) {
        width = 0;
        potentialWidth = 0;
        status = false;
        startTime = start;
        endTime = end;
    }

    /** Nothing is drawn for a tie symbol. */
    public void Draw(Canvas canvas, Paint paint, int ytop, int ybot, MidiOptions options) {
    }


    /** Add the given dx to the width of this symbol */
    public void addWidth(int dx) {
        width += dx;
    }

    /** Returns the width in pixels */
    public int getWidth() {
        return width;
    }
    public int getPotentialWidth() {
        return potentialWidth;
    }

    /** Set the width in pixels */
    public void setWidth(int value) { width = value; }

    public boolean getStatus() {
        return status;
    }
    public void setStatus(boolean input) {
        status = input;
    }

    /** Returns 0. */
    public int getAboveStaff() {
        return 0;
    }

    /** Returns 0.  A Tie Symbol is 0 pixels below the staff. */
    public int getBelowStaff() {
        return 0;
    }

    /** Return the time (in pulses) this symbol occurs at. */
    public int getStartTime() {
        return startTime;
    }

    /** Get the minimum width needed to draw this symbol.  Always 0. */
    public int getMinWidth() {
        return 0;
    }

    /** Set the start time of this symbol */
    public void setStartTime(int value) { startTime = value; }

    /** Get/set the ending time of the tie symbol. */
    public int getEndTime() { return endTime; }
    public void setEndTime(int value) { endTime = value; }

    /**
     * potentialWidth and status are only stored here. Nothing in this class uses them when drawing
     * or measuring.
     */
    public void setPotentialWidth(int value) {potentialWidth = value; }
}
