package com.brivovik.common.midi.sheetmusic;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A symbol placed on a staff at a start time (in pulses): notes, ties, bars, clefs.
 */
public interface MusicSymbol {

    int getStartTime();

    /** The smallest width the symbol needs, in pixels. */
    int getMinWidth();

    int getWidth();

    void setWidth(int value);

    /** Pixels the symbol reaches above the top staff line. */
    int getAboveStaff();

    /** Pixels the symbol reaches below the bottom staff line. */
    int getBelowStaff();

    void Draw(Canvas canvas, Paint paint, int ytop, int ybot, MidiOptions options);
}
