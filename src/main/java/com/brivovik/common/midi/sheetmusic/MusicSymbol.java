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
    default int getAboveStaff() { return 0; }

    /** Pixels the symbol reaches below the bottom staff line. */
    default int getBelowStaff() { return 0; }

    void Draw(Canvas canvas, Paint paint, int ytop, int ybot, MidiOptions options);
}
