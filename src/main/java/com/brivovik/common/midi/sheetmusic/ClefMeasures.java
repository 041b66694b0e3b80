package com.brivovik.common.midi.sheetmusic;

import java.util.ArrayList;

/** @class ClefMeasures
 * The ClefMeasures class is used to calculate the clef (Treble or Bass)
 * for each measure.
 *
 * To determine the clef for a measure, we take the average note number
 * of the notes in that measure.  If the average is at least
 * WhiteNote.BottomTreble, the measure is Treble.  If it is at most
 * WhiteNote.TopBass, the measure is Bass.  Otherwise the initial clef
 * of all the notes is used.  A measure without notes keeps the clef
 * of the previous measure.
 */
public class ClefMeasures
{
	/** The clef for each measure */
	public ArrayList<Clef> clefs = null;
	/**
	 * Ticks per measure. It must be positive, because GetClef divides by it.
	 */
	public int measureLength;
	
	/**
	 * Create a new ClefMeasures using the notes in the given track. 
	 * For each measure, calculate the clef that should be used, 
	 * based on the average of the notes in that measure. 
	 * @param notes The midi notes 
	 * @param measurelen The length of a measure 
	 */
	public ClefMeasures(ArrayList<MidiNote> notes, int measurelen)
	{
		measureLength = measurelen;
		Clef initialClef = getInitialClef(notes);
		clefs = new ArrayList<Clef>();
		
		int measureEnd = measureLength;
		
		Clef clef = initialClef;
		int i = 0;
		// Notes must be sorted by start time. Each outer pass consumes the notes starting before
		// measureEnd and adds one clef.
		while (i < notes.size()) {
			int num = 0;
			int notenumber = 0;
			while (i < notes.size() && notes.get(i).getStartTime() < measureEnd) {
				notenumber += notes.get(i).getNumber();
				num++;
				i++;
			}
			// An empty measure averages to 0 and keeps the previous clef. For example, notes 60,
			// 64 and 67 average 191 / 3 = 63.
			if (num == 0) { num = 1; }
			notenumber = notenumber / num;
			if (notenumber != 0) {
				if (notenumber >= WhiteNote.BottomTreble.getNumber())
					clef = Clef.Treble;
				else if (notenumber <= WhiteNote.TopBass.getNumber())
					clef = Clef.Bass;
				else 
					clef = initialClef;
			}
			clefs.add(clef);
			measureEnd += measureLength;
		}
		
		// A trailing entry repeats the last clef, so an empty note list still yields one clef.
		clefs.add(clef);
	}
	
	/** 
	 * Return the appropriate initial Clef for the notes.
	 * If average number >= middle C, return a G clef, 
	 * otherwise return an F clef.
	 */ 
	public static Clef getInitialClef(ArrayList<MidiNote> notes) {
		int middleC = WhiteNote.MiddleC.getNumber();
		int notenumber = 0;
		for (MidiNote note : notes) {
			notenumber += note.getNumber();
		}
		// The empty check avoids division by zero; an empty list gets Treble.
		if (notes.size() == 0) 
			return Clef.Treble;
		else if ((notenumber / notes.size()) >= middleC) 
			return Clef.Treble;
		else 
			return Clef.Bass;
	}
	
	/** Return the clef (Treble or Bass) to use, given a start time.
	 */
	public Clef GetClef(int starttime) {
		// For example, measureLength 480 and starttime 1000 give measure 2. A measure past the end
		// uses the last clef.
		int measure = starttime / measureLength;
		return (measure >= clefs.size()) ? clefs.get(clefs.size()-1) : clefs.get(starttime / measureLength);
	}
}
