package com.brivovik.common.midi.sheetmusic;

/**
 * A white key note, known by its MIDI note number. ClefMeasures compares average note numbers
 * with the staff limits kept here.
 */
public class WhiteNote {
    /** C4 */
    public static final WhiteNote MiddleC = new WhiteNote(60);
    /** E4, the bottom line of the treble staff */
    public static final WhiteNote BottomTreble = new WhiteNote(64);
    /** A3, the top line of the bass staff */
    public static final WhiteNote TopBass = new WhiteNote(57);

    public final int number;

    public WhiteNote(int number) {
        this.number = number;
    }

    public int getNumber() { return number; }
}
