package com.brivovik.common.midi;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

/**
 * Drives the VEMidiPlayer engine (VEMidiJniMgr) and the wave output (MidiWaveOut) for
 * ChantMidiPlayActivity. The engine reports its state through VEMidiJniMgr.MidiStatusCallback,
 * which lands in MidiStatus; the activity polls it with GetMidiPlayerStatus (0 stopped, 1 playing,
 * 2 paused, 11 and 12 starting, 15 wave ready, 16 ended, 17 and 18 waiting, 19 chorus ended).
 * When the native library did not load, every engine call returns -1 (0 for times and counts),
 * as JniManager does for the decoder.
 */
public class MidiPlayerMgr
{
	public static final String TAG = MidiPlayerMgr.class.getName();

	public static MidiPlayerMgr instance;

	public int playerStatus = 0;
	public boolean initStatus = false;
	public int fourPart = 0;
	public MidiWaveOut waveOut = null;
	public ChantMidiPlayActivity chantMidiActivity = null;
	public final boolean engineLoaded;

	public MidiPlayerMgr() {
		boolean loaded;
		try {
			VEMidiJniMgr.get().GetParseType();
			loaded = true;
		} catch (UnsatisfiedLinkError e) {
			Log.e(TAG, "VEMidiPlayer is not available");
			loaded = false;
		}
		engineLoaded = loaded;
	}

	public static MidiPlayerMgr get() {
		synchronized (MidiPlayerMgr.class) {
			if (instance == null) {
				instance = new MidiPlayerMgr();
			}
			return instance;
		}
	}

	/** Status from the engine's callback. */
	public void MidiStatus(int status) {
		this.playerStatus = status;
	}

	public int GetMidiPlayerStatus() {
		return playerStatus;
	}

	public void SetMidiPlayerStatus(int status) {
		this.playerStatus = status;
	}

	public boolean GetMidiInitStatus() {
		return initStatus;
	}

	public void SetMidiInitStatus(boolean status) {
		this.initStatus = status;
	}

	public void SetFourPart(int part) {
		this.fourPart = part;
	}

	public void SetChantMidiActivity(ChantMidiPlayActivity activity) {
		this.chantMidiActivity = activity;
	}

	/**
	 * Hands the MIDI bytes to the engine and prepares the wave output with the given number of
	 * chunks. Returns 0 on success, -6 without MIDI data, or the engine's error.
	 */
	public int OnMidiPlayArrayInit(String rootPath, byte[] midiData, int length, int bufferCount) {
		if (midiData == null || length < 1) return -6;
		if (!engineLoaded) return -1;
		VEMidiJniMgr engine = VEMidiJniMgr.get();
		engine.OnVESetCallback();
		engine.OnSetRootPath(rootPath);
		engine.SetFourPartVal(fourPart);
		int ret = engine.OnVEMidiDataArray(midiData, length);
		if (ret != 0) return ret;
		int minBuffer = AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
		OnMidiWaveReleasea();
		waveOut = new MidiWaveOut(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_OUT_STEREO,
				AudioFormat.ENCODING_PCM_16BIT, minBuffer, AudioTrack.MODE_STREAM, bufferCount < 1 ? 2 : bufferCount);
		initStatus = true;
		playerStatus = 0;
		return 0;
	}

	public int OnMidiThreadStart() {
		if (!engineLoaded) return -1;
		int ret = VEMidiJniMgr.get().OnVEMidiPlayStart();
		if (ret == 0) playerStatus = 11;
		return ret;
	}

	/** Starts the wave output once the engine has data ready. */
	public void OnMidiWavePlay(int bufferCount) {
		if (waveOut == null) return;
		waveOut.initBuffer();
		waveOut.play();
		playerStatus = 1;
	}

	public void OnMidiPause() {
		if (engineLoaded) VEMidiJniMgr.get().OnVEMidiPause(1);
		if (waveOut != null) waveOut.pause();
		playerStatus = 2;
	}

	public void OnMidiResume(int bufferCount) {
		if (engineLoaded) VEMidiJniMgr.get().OnVEMidiPause(0);
		if (waveOut != null) waveOut.OnResume();
		playerStatus = 1;
	}

	/** The engine asked to wait (status 17): the output pauses until OnDoWaitResume. */
	public void OnDoWaitPause() {
		if (waveOut != null) waveOut.pause();
		playerStatus = 18;
	}

	public void OnDoWaitResume(int bufferCount) {
		if (waveOut != null) waveOut.OnResume();
		playerStatus = 1;
	}

	public void OnMidiHardStop() {
		if (engineLoaded) VEMidiJniMgr.get().OnVEMidiStop();
		if (waveOut != null) waveOut.stop();
		playerStatus = 0;
	}

	public void OnMidiRelease() {
		if (engineLoaded) VEMidiJniMgr.get().OnVEMidiRelease();
		initStatus = false;
	}

	public void OnMidiWaveReleasea() {
		if (waveOut != null) {
			waveOut.deInitAudio();
			waveOut = null;
		}
	}

	public void MidiMgrRelease() {
		OnMidiWaveReleasea();
		if (engineLoaded) VEMidiJniMgr.get().OnVEMidiAllRelease();
		initStatus = false;
		playerStatus = 0;
		chantMidiActivity = null;
	}

	public int OnSetChorus(int chorusFlag) {
		return engineLoaded ? VEMidiJniMgr.get().OnVESetChorus(chorusFlag) : -1;
	}

	public int OnVEKey(int keyVal, int transpose) {
		return engineLoaded ? VEMidiJniMgr.get().OnVESetKey(keyVal, transpose) : -1;
	}

	public int OnVETempo(int tempoVal, int tempoState) {
		return engineLoaded ? VEMidiJniMgr.get().OnVESetTempo(tempoVal, tempoState) : -1;
	}

	public int GetOptVal() {
		return engineLoaded ? VEMidiJniMgr.get().OnVEGetOptionVal() : 0;
	}

	public int SetOneVersePlay(int verse) {
		return engineLoaded ? VEMidiJniMgr.get().SetOneVersePlay(verse) : -1;
	}

	public void SetSeekPlay(int seekTime) {
		if (engineLoaded) VEMidiJniMgr.get().OnVEMidiSeek(seekTime);
	}

	public int GetChorusDuration() {
		return engineLoaded ? VEMidiJniMgr.get().GetChorusDuration() : 0;
	}

	public int GetMidiTotalStep() {
		return engineLoaded ? VEMidiJniMgr.get().GetMidiTotalStep() : 0;
	}

	public int GetMidiDefaultDuration() {
		return engineLoaded ? VEMidiJniMgr.get().GetMidiDefaultDuration() : 0;
	}

	public int GetMidiBodyStartTime() {
		return engineLoaded ? VEMidiJniMgr.get().GetMidiBodyStartTime() : 0;
	}

	public int GetCurrentMidiTime() {
		return engineLoaded ? VEMidiJniMgr.get().GetCurrentMidiTime() : 0;
	}

	public int GetMidiDefaultVerse() {
		return engineLoaded ? VEMidiJniMgr.get().GetMidiDefaultVerse() : 0;
	}

	public int OnGetTotalVerse() {
		return engineLoaded ? VEMidiJniMgr.get().GetMidiTotalVerse() : 0;
	}

	public int GetMidiTotalDuration() {
		return engineLoaded ? VEMidiJniMgr.get().GetMidiToTalDuration() : 0;
	}
}
