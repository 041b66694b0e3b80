package com.brivovik.common.midi.sheetmusic;

/**
 * A lyric syllable (a MIDI lyric event) shown under the staff at its start time.
 */
public class LyricSymbol {
    public int startTime;
    public String text;

    public LyricSymbol(int startTime, String text) {
        this.startTime = startTime;
        this.text = text;
    }

    public int getStartTime() { return startTime; }

    public String getText() { return text; }

    /** About 8 pixels per character, so that neighbouring syllables do not overlap. */
    public int getMinWidth() {
        return text == null ? 0 : text.length() * 8 + 4;
    }
}
