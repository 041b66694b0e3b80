package com.brivovik.common.midi.sheetmusic;

/** @class Clef
 * The Clef in determines whether to display the notes in the
 * top staff or the bottom staff.  For each note in MidiFile,
 * we assign the note to the top staff to the bottom staff
 * based on the note's number.
 */

public enum Clef {

    /** Treble clef */
    Treble,

    /** Bass clef */
    Bass;

    /**
     * Same order as the declarations, so ALL[ordinal] returns that clef.
     */
    public static final Clef[] ALL = new Clef[] { Clef.Treble , Clef.Bass };
}
