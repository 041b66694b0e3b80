/*
 * The constructor parses the bytes: it checks MThd, then walks each MTrk chunk, decoding
 * variable-length delta times and running status. It stores each event with its absolute pulse
 * time and pairs note-ons with note-offs into MidiNote objects. It also picks up track names,
 * lyrics, the first tempo and a time signature found at time zero. ChangeSound re-encodes the
 * stored events with tempo, transpose, program, volume and muting changes. currentQuarter and
 * currentTempo are static, so every instance shares them, and both the constructor and ChangeSound
 * overwrite them.
 */
package com.brivovik.common.midi.sheetmusic;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * A Standard MIDI File read from bytes: its note tracks (with names, notes and lyrics) and its
 * timing. ChangeSound writes the file again with a MidiOptions applied, for the media player.
 */
public class MidiFile {

    /** One event of a track: its delta time and its bytes, status byte first. */
    public static class MidiEvent {
        /**
         * Pulses since the previous event of the same track, as read; ChangeSound writes it back
         * out.
         */
        public int deltaTime;
        /**
         * Absolute pulse time from the start of the track.
         */
        public int startTime;
        /**
         * For a channel message, the status byte plus one or two data bytes, with running status
         * restored to a full status byte. For meta and sysex events, the status byte followed by
         * the raw bytes from the file.
         */
        public byte[] data;

        public MidiEvent(int deltaTime, int startTime, byte[] data) {
            this.deltaTime = deltaTime;
            this.startTime = startTime;
            this.data = data;
        }
    }

    /** One track: its events as read, the notes they make, its name and lyrics. */
    public static class MidiTrack {
        public ArrayList<MidiEvent> events = new ArrayList<MidiEvent>();
        public ArrayList<MidiNote> notes = new ArrayList<MidiNote>();
        public ArrayList<LyricSymbol> lyrics = new ArrayList<LyricSymbol>();
        public String name = null;
    }

    /** Timing of the file last loaded or changed, for getMidiCurrentMillicSec. */
    public static int currentQuarter = 480;
    /**
     * Microseconds per quarter note; 500000 is 120 beats per minute.
     */
    public static int currentTempo = 500000;

    public ArrayList<MidiTrack> tracks = new ArrayList<MidiTrack>();
    public TimeSignature time;
    public int totalPulses = 0;

    public MidiFile(byte[] rawdata) throws IOException {
        // 14 bytes covers the magic, the length and the three 16-bit header fields.
        if (rawdata == null || rawdata.length < 14 || !"MThd".equals(new String(rawdata, 0, 4, "US-ASCII"))) {
            throw new IOException("Not a MIDI file");
        }
        // Using the stored header length lets offset skip any header bytes beyond the usual six.
        int headerLength = readInt(rawdata, 4);
        int trackCount = readShort(rawdata, 10);
        int quarter = readShort(rawdata, 12);
        // A top bit set marks SMPTE timing, and zero would divide by zero in the millisecond
        // conversions, so both are refused.
        if ((quarter & 0x8000) != 0 || quarter == 0) {
            throw new IOException("Unsupported MIDI time division");
        }
        int numerator = 4, denominator = 4, tempo = 0;
        int offset = 8 + headerLength;
        // If fewer than 8 bytes remain, the loop stops early, keeping the tracks already read.
        for (int t = 0; t < trackCount && offset + 8 <= rawdata.length; t++) {
            if (!"MTrk".equals(new String(rawdata, offset, 4, "US-ASCII"))) {
                throw new IOException("Bad MIDI track header");
            }
            int trackEnd = offset + 8 + readInt(rawdata, offset + 4);
            if (trackEnd > rawdata.length) throw new IOException("Truncated MIDI track");
            MidiTrack track = new MidiTrack();
            int pos = offset + 8;
            int time = 0;
            int status = 0;
            while (pos < trackEnd) {
                int delta = 0;
                int b;
                // Variable-length quantity: 7 bits per byte, where a set high bit means more bytes
                // follow; for example, 0x81 0x00 gives 128.
                do {
                    b = rawdata[pos++] & 0xff;
                    delta = (delta << 7) | (b & 0x7f);
                } while ((b & 0x80) != 0);
                time += delta;
                // A data byte here (high bit clear) means running status, so the previous status
                // is reused.
                if ((rawdata[pos] & 0x80) != 0) {
                    status = rawdata[pos++] & 0xff;
                }
                byte[] data;
                if (status == 0xff || status == 0xf0 || status == 0xf7) {
                    int start = pos;
                    // Meta events carry a type byte before their length; sysex events do not.
                    int type = status == 0xff ? rawdata[pos++] & 0xff : 0;
                    int length = 0;
                    do {
                        b = rawdata[pos++] & 0xff;
                        length = (length << 7) | (b & 0x7f);
                    } while ((b & 0x80) != 0);
                    // For a tempo meta event, pos - start is 2 (the type and length bytes) and
                    // length is 3, so data is 6 bytes long, which is what ChangeSound checks for.
                    data = new byte[1 + pos - start + length];
                    data[0] = (byte) status;
                    System.arraycopy(rawdata, start, data, 1, pos - start + length);
                    if (status == 0xff) {
                        int textStart = pos;
                        // Only the first name in a track is kept.
                        if (type == 0x03 && track.name == null) {
                            track.name = new String(rawdata, textStart, length, "ISO-8859-1");
                        } else if (type == 0x05) {
                            track.lyrics.add(new LyricSymbol(time, new String(rawdata, textStart, length, "ISO-8859-1")));
                        } else if (type == 0x51 && tempo == 0 && length == 3) {
                            tempo = ((rawdata[textStart] & 0xff) << 16) | ((rawdata[textStart + 1] & 0xff) << 8) | (rawdata[textStart + 2] & 0xff);
                        } else if (type == 0x58 && length >= 2 && time == 0) {
                            numerator = rawdata[textStart] & 0xff;
                            denominator = 1 << (rawdata[textStart + 1] & 0xff);
                        }
                    }
                    pos += length;
                } else {
                    int kind = status & 0xf0;
                    // Program change and channel pressure take one data byte; the other channel
                    // messages take two.
                    int dataLength = (kind == 0xc0 || kind == 0xd0) ? 1 : 2;
                    data = new byte[1 + dataLength];
                    data[0] = (byte) status;
                    System.arraycopy(rawdata, pos, data, 1, dataLength);
                    pos += dataLength;
                    int channel = status & 0x0f;
                    // A note-on with velocity 0 falls through to the note-off branch.
                    if (kind == 0x90 && data[2] > 0) {
                        track.notes.add(new MidiNote(time, channel, data[1]));
                    } else if (kind == 0x80 || kind == 0x90) {
                        // Searching backwards closes the most recent open note with the same
                        // channel and number, so overlapping repeats pair last in, first out.
                        for (int i = track.notes.size() - 1; i >= 0; i--) {
                            MidiNote note = track.notes.get(i);
                            if (note.getEndTime() < 0 && note.getChannel() == channel && note.getNumber() == data[1]) {
                                note.NoteOff(time);
                                break;
                            }
                        }
                    }
                }
                track.events.add(new MidiEvent(delta, time, data));
            }
            // Notes still open at the end of the track end at the track's last event time.
            for (MidiNote note : track.notes) {
                if (note.getEndTime() < 0) note.NoteOff(time);
            }
            // The longest track sets the total length.
            totalPulses = Math.max(totalPulses, time);
            tracks.add(track);
            offset = trackEnd;
        }
        // This assigns the field, not the loop's local time; 500000 is used when no tempo was
        // found.
        time = new TimeSignature(numerator, denominator, quarter, tempo == 0 ? 500000 : tempo);
        currentQuarter = quarter;
        currentTempo = time.getTempo();
    }

    public static int readInt(byte[] data, int offset) {
        return ((data[offset] & 0xff) << 24) | ((data[offset + 1] & 0xff) << 16) | ((data[offset + 2] & 0xff) << 8) | (data[offset + 3] & 0xff);
    }

    public static int readShort(byte[] data, int offset) {
        return ((data[offset] & 0xff) << 8) | (data[offset + 1] & 0xff);
    }

    public ArrayList<MidiTrack> getTracks() { return tracks; }

    public TimeSignature getTime() { return time; }

    public int getTotalPulses() { return totalPulses; }

    /** Number of tracks that hold notes. */
    public int getPartType() {
        int parts = 0;
        for (MidiTrack track : tracks) {
            if (track.notes.size() > 0) parts++;
        }
        return parts;
    }

    /** A part file (a choir piece) has two or more named tracks with notes, one per voice. */
    public boolean getIsPart() {
        if (getPartType() < 2) return false;
        for (MidiTrack track : tracks) {
            if (track.notes.size() > 0 && track.name == null) return false;
        }
        return true;
    }

    /** Milliseconds from the start to the given pulse time, at the tempo last loaded or written. */
    public static int getMidiCurrentMillicSec(int pulseTime) {
        // For example, 960 pulses at 480 per quarter and a tempo of 500000 gives 1000 ms; the long
        // keeps the product from overflowing.
        return (int) ((long) pulseTime * currentTempo / currentQuarter / 1000);
    }

    /** Pulse time at the given milliseconds, the inverse of getMidiCurrentMillicSec. */
    public static int getPulseTime(int millisec) {
        // 1000 ms maps back to 960 pulses. Integer division truncates, so a round trip can lose a
        // pulse.
        return (int) ((long) millisec * 1000 * currentQuarter / currentTempo);
    }

    /**
     * Writes the file with the options applied: tempo in percent, notes transposed (not on the
     * drum channel 10), muted tracks left silent (in a part file the picked part plays the
     * instrument and the others the accompaniment instead), programs and volume set.
     */
    public void ChangeSound(OutputStream out, MidiOptions options) throws IOException {
        boolean isPart = getIsPart();
        // A tempo of zero or less counts as 100 percent.
        int tempoPercent = options.tempo <= 0 ? 100 : options.tempo;
        boolean hasTempo = false;
        // If any track has a tempo event, each one is scaled where it stands; otherwise a scaled
        // tempo event is inserted at the start of track 0.
        for (MidiTrack tr : tracks) {
            for (MidiEvent ev : tr.events) {
                if ((ev.data[0] & 0xff) == 0xff && (ev.data[1] & 0xff) == 0x51 && ev.data.length == 6) hasTempo = true;
            }
        }
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        file.write("MThd".getBytes("US-ASCII"));
        writeInt(file, 6);
        // Format 1 is written whatever the source format, with the six-byte header.
        writeShort(file, 1);
        writeShort(file, tracks.size());
        writeShort(file, time.getQuarter());
        for (int t = 0; t < tracks.size(); t++) {
            MidiTrack track = tracks.get(t);
            // Mute flags are matched to tracks by index.
            boolean marked = options.mute != null && t < options.mute.length && options.mute[t];
            // In a plain file a marked track loses its notes and every track plays mInstrument. In
            // a part file nothing is silenced: marked tracks play mInstrument and the others play
            // mAccompaniment.
            boolean silent = marked && !isPart;
            int program = (isPart && !marked) ? options.mAccompaniment : options.mInstrument;
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // The first channel message on each channel in this track gets a program change and a
            // volume controller (7) written before it.
            boolean[] channelSet = new boolean[16];
            // The delta of a dropped note is carried into the next written event, so later events
            // keep their timing.
            int pendingDelta = 0;
            if (t == 0 && !hasTempo) {
                // For example, 500000 at 125 percent gives 400000, a faster tempo.
                int newTempo = (int) ((long) time.getTempo() * 100 / tempoPercent);
                writeVarLength(body, 0);
                body.write(new byte[] { (byte) 0xff, 0x51, 3, (byte) (newTempo >> 16), (byte) (newTempo >> 8), (byte) newTempo });
            }
            for (MidiEvent event : track.events) {
                int delta = pendingDelta + event.deltaTime;
                // Cloning leaves the stored events unchanged, so ChangeSound can run again with
                // other options.
                byte[] data = event.data.clone();
                int status = data[0] & 0xff;
                int kind = status & 0xf0;
                int channel = status & 0x0f;
                if (status == 0xff && (data[1] & 0xff) == 0x51 && data.length == 6) {
                    int tempo = ((data[3] & 0xff) << 16) | ((data[4] & 0xff) << 8) | (data[5] & 0xff);
                    tempo = (int) ((long) tempo * 100 / tempoPercent);
                    data[3] = (byte) (tempo >> 16);
                    data[4] = (byte) (tempo >> 8);
                    data[5] = (byte) tempo;
                } else if (status < 0xf0) {
                    // Silent tracks drop only note-on and note-off events; other channel messages
                    // still go out.
                    if (silent && (kind == 0x90 || kind == 0x80)) {
                        pendingDelta = delta;
                        continue;
                    }
                    if (!channelSet[channel]) {
                        channelSet[channel] = true;
                        // The event's delta goes on the inserted program change, so the original
                        // event follows at delta 0.
                        writeVarLength(body, delta);
                        body.write(new byte[] { (byte) (0xc0 | channel), (byte) program });
                        writeVarLength(body, 0);
                        body.write(new byte[] { (byte) (0xb0 | channel), 7, (byte) options.mSound });
                        delta = 0;
                    }
                    if ((kind == 0x90 || kind == 0x80) && channel != 9) {
                        // Channel index 9 (channel 10) is skipped; transposed notes are clamped to
                        // 0..127.
                        data[1] = (byte) Math.max(0, Math.min(127, data[1] + options.transpose));
                    } else if (kind == 0xc0) {
                        // Existing program changes are overwritten, so the chosen program stays in
                        // force.
                        data[1] = (byte) program;
                    } else if (kind == 0xb0 && data[1] == 7) {
                        data[2] = (byte) options.mSound;
                    }
                }
                pendingDelta = 0;
                writeVarLength(body, delta);
                body.write(data);
            }
            file.write("MTrk".getBytes("US-ASCII"));
            // The chunk length is known only once the body has been built in memory.
            writeInt(file, body.size());
            body.writeTo(file);
        }
        out.write(file.toByteArray());
        currentQuarter = time.getQuarter();
        // The statics take the scaled tempo, so the millisecond conversions follow the speed of
        // the written file.
        currentTempo = (int) ((long) time.getTempo() * 100 / tempoPercent);
    }

    public static void writeInt(OutputStream out, int value) throws IOException {
        out.write(new byte[] { (byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value });
    }

    public static void writeShort(OutputStream out, int value) throws IOException {
        out.write(new byte[] { (byte) (value >> 8), (byte) value });
    }

    /**
     * Builds the bytes in reverse inside an int, with continuation bits, then writes them from the
     * low byte; for example, 200 gives 0x81 0x48.
     */
    public static void writeVarLength(OutputStream out, int value) throws IOException {
        int buffer = value & 0x7f;
        while ((value >>= 7) > 0) {
            buffer <<= 8;
            buffer |= 0x80 | (value & 0x7f);
        }
        while (true) {
            out.write(buffer & 0xff);
            if ((buffer & 0x80) != 0) buffer >>= 8;
            else break;
        }
    }

    /**
     * Only the track list is cleared; time and totalPulses keep their values.
     */
    public void remove() {
        tracks.clear();
    }
}
