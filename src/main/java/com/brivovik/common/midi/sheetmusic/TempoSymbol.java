package com.brivovik.common.midi.sheetmusic;

/**
 @class TempoSymbol

 The TempoSymbol holds a tempo value together with its delta time
 and start time.
 */

public class TempoSymbol {
    /**
     * Plain holder. Nothing here keeps deltaTime, startTime and tempo consistent when one of them
     * is set.
     */
    public int deltaTime;
    public int startTime;
    public int tempo;          
	
    /** 
    Create a new TempoSymbol with the given delta time, start time and tempo value.
     */ 
    public TempoSymbol(int deltaTime, int startTime, int tempo) {
        this.deltaTime = deltaTime;
    	this.startTime = startTime;
        this.tempo = tempo;
        
        
    }

   /* Get/Set methods */
   public int getDeltaTime() {
	   return this.deltaTime;
   }
   public int getStartTime() {
    	return this.startTime;
    }
   
   public int getTempo() {
        return this.tempo;
   }

   public void setDeltaTime(int deltaTime) {
	   this.deltaTime = deltaTime;
   }

   public void setStartTime(int startTime) {
	   this.startTime = startTime;
   }

   public void setTempo(int tempo) {
       this.tempo = tempo;
   }
   
   @Override
   public String toString() {
	    // Fields are separated by tabs, and the text ends with a trailing tab.
	    String s = "";
	    s += "DeltaTime : " + deltaTime + "\t";
	    s += "StartTime : " + startTime + "\t";
	    s += "Tempo : " + tempo + "\t";

	    return s;
	}

	
}
