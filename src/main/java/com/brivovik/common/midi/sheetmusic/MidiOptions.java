package com.brivovik.common.midi.sheetmusic;

/**
 * How PlayerActivity plays and shows a MidiFile: which tracks show, which are muted (or, in a part
 * file, which part is picked), the tempo in percent, the transposition in half steps, the
 * instrument and accompaniment programs and the volume (0-127).
 */
public class MidiOptions {
    public boolean[] tracks;
    public boolean[] mute;
    public String[] mStrTrackName;
    public int tempo = 100;
    public int transpose = 0;
    public int mInstrument = 0;
    public int mAccompaniment = 0;
    public int mSound = 100;
    public boolean mPlayView = false;

    public MidiOptions(MidiFile midiFile) {
        int count = midiFile.getTracks().size();
        tracks = new boolean[count];
        mute = new boolean[count];
        mStrTrackName = new String[count];
        for (int i = 0; i < count; i++) {
            tracks[i] = true;
            mStrTrackName[i] = midiFile.getTracks().get(i).name;
        }
    }
}
