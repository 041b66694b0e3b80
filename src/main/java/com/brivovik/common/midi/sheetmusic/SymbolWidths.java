package com.brivovik.common.midi.sheetmusic;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * @class SymbolWidths
 *
 * A symbol can either be a single music symbol (note, rest, etc), or a
 * nested ChordSymbol, which contains multiple symbols.  This class is used
 * to calculate the widths of each of symbol, to figure out how much
 * extra space is needed when spreading the notes apart.
 *
 * The white space for the various symbols is calculated separately for
 * each track.  We also keep a collective whitespace requirement from
 * all tracks. The whitespace for each symbol is calculated as follows:
 *
 *   SymbolWidths widths = new SymbolWidths(measures);
 *   for all symbols in measure {
 *       int white = widths.GetExtraWidth(current_track, starttime of symbol);
 *       String lyrics = ...;
 *       symbol.SetWidth( symbol.getWidth + white + lyrics.getWidth);
 *   }
 */


public class SymbolWidths {

    /* The width maps of each track, from start time to total width */
    public DictInt[] trackWidths = null;

    /* Mapping from start time to max width for that start time */
    public DictInt maxWidths = null;

    /* A sorted array of the start times/ */
    public int[] startTimes = null;

    /**
     * Entries in trackWidths follow the order of tracks, so the track argument of GetExtraWidth
     * must be a valid index into tracks.
     */
    public SymbolWidths(ArrayList<ArrayList<MusicSymbol>> tracks, ArrayList<ArrayList<LyricSymbol>> lyrics)
    {
        trackWidths = new DictInt[tracks.size()];

        /* For each track, calculate the symbol widths */
        for (int i = 0; i < tracks.size(); i++) {
            ArrayList<MusicSymbol> symbols = tracks.get(i);
            trackWidths[i] = buildWidthMap(symbols);
        }

        /* Combine the results from all tracks */
        this.maxWidths = new DictInt();
        for (DictInt widths : trackWidths) {

            for (int start = 0; start < widths.size(); start++) {
                // The key read here is a start time. For each start time, the largest per-track
                // total across all tracks is kept.
                int width = widths.keyAt(start);
                if (!maxWidths.contains(width) ||
                        maxWidths.get(width) < widths.get(width)) {

                    maxWidths.set(width, widths.get(width));
                }
            }
        }

        /* Factor in the lyric widths */
        if (lyrics != null) {
            // A lyric's width competes with the symbol widths at its start time and is not added
            // to them. Null lyric lists are skipped.
            for (ArrayList<LyricSymbol> lyricList : lyrics) {
                if (lyricList == null)
                    continue;
                for (LyricSymbol symbol : lyricList) {
                    int width = symbol.getMinWidth();
                    int start = symbol.getStartTime();
                    if (!maxWidths.contains(start) || maxWidths.get(start) < width) {
                        maxWidths.set(start, width);
                    }
                }
            }
        }

        /* Store the start times in an array, for faster retrieval */
        startTimes = new int[maxWidths.size()];
        for (int i = 0; i < maxWidths.size(); i++) {
            int start = maxWidths.keyAt(i);
            startTimes[i] = start;

        }
        // Sorted explicitly so that no ordering of DictInt keys is assumed.
        Arrays.sort(startTimes);
    }

    /**
     * For the given list of symbols (for a single track), create a mapping
     * from start time of the symbol to the total width of all symbols
     * with that start time.  The widths must add up, in case a single track
     * has two symbols with the same start time (like a rest and a chord).
     */
    public static DictInt buildWidthMap(ArrayList<MusicSymbol> symbols) {
        DictInt widths = new DictInt();

        for (MusicSymbol symbol : symbols) {
            int start = symbol.getStartTime();
            int width = symbol.getMinWidth();

            // Bar symbols contribute no width and add no start time to the map.
            if (symbol instanceof BarSymbol) {
                // Skip
                continue;
            }

            // Widths at the same start time add up. For example, a rest of 20 and a chord of 30 at
            // pulse 480 give 50.
            if (widths.contains(start)) {
                width += widths.get(start);
                widths.set(start, width);
            } else {
                widths.set(start, width);
            }
        }
        return widths;
    }

    /**
     * Return the extra whitespace needed for the symbol that occurs at the
     * given start time, for the given track.  The track is used because
     * different tracks/staves may allocate more whitespace for the same symbol.
     */
    public int GetExtraWidth(int track, int start) {
        // With no symbol in this track at start, the whole maximum width is extra space. For
        // example, if track 0 totals 10 and track 1 totals 16 at one start time, track 0 gets 6
        // extra and track 1 gets 0.
        if (!this.trackWidths[track].contains(start)) {
            return this.maxWidths.get(start);
        } else {
            return this.maxWidths.get(start) - trackWidths[track].get(start);
        }
    }

    /** Return a sorted array of the start times */
    public int[] getStartTimes() {
        // Returns the stored array itself, so changes made by a caller change this object's start
        // times.
        return startTimes;
    }

}
