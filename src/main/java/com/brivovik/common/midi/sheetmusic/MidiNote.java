package com.brivovik.common.midi.sheetmusic;

/**
 * One note of a MIDI track: start and end in pulses, channel and note number (60 is middle C).
 */
public class MidiNote {
    public int startTime;
    public int endTime = -1;
    public int channel;
    public int number;

    public MidiNote(int startTime, int channel, int number) {
        this.startTime = startTime;
        this.channel = channel;
        this.number = number;
    }

    public int getStartTime() { return startTime; }

    public int getEndTime() { return endTime; }

    public int getDuration() { return endTime - startTime; }

    public int getChannel() { return channel; }

    public int getNumber() { return number; }

    public void NoteOff(int endTime) { this.endTime = endTime; }
}
