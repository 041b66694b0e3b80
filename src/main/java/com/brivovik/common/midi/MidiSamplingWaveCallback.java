package com.brivovik.common.midi;

/**
 * Told by MidiSamplingWaveOut how many milliseconds this device took to play one wave chunk.
 */
public interface MidiSamplingWaveCallback
{
	void onMidiSamplingWave(long nPlaybackR);
}
