package com.brivovik.common.midi.sheetmusic;

/**
 * Timing of a MIDI file: pulses per quarter note, pulses per measure, and the tempo in
 * microseconds per quarter note.
 */
public class TimeSignature {
    public int numerator;
    public int denominator;
    public int quarter;
    public int measure;
    public int tempo;

    public TimeSignature(int numerator, int denominator, int quarter, int tempo) {
        this.numerator = numerator;
        this.denominator = denominator;
        this.quarter = quarter;
        this.tempo = tempo;
        // a whole note is 4 quarters, so one beat of 1/denominator is 4 * quarter / denominator
        this.measure = numerator * quarter * 4 / denominator;
    }

    public int getNumerator() { return numerator; }

    public int getDenominator() { return denominator; }

    public int getQuarter() { return quarter; }

    public int getMeasure() { return measure; }

    public int getTempo() { return tempo; }
}
