package com.brivovik.common.midi.sheetmusic;

/** Accidentals */
public enum Accid {
    /** No accidentals */
    None,

    /** Use sharp */
    Sharp,

    /** Use flat */
    Flat,

    /** Use natural */
    Natural;

    /**
     * Same order as the declarations, so ALL[ordinal] returns that constant.
     */
    public static final Accid[] ALL = new Accid[] { Accid.None, Accid.Sharp , Accid.Flat , Accid.Natural };
}
