package com.brivovik.common.midi;

import android.util.Log;

/**
 * JNI Functions
 */
public class VEMidiJniMgr {

  static {
    // A load failure is only logged. The class still loads, but each native call then throws
    // UnsatisfiedLinkError.
    try {
      System.loadLibrary("VEMidiPlayer"); // libVEMidiPlayer.so
    } catch (UnsatisfiedLinkError e) {
      Log.e(VEMidiJniMgr.class.getName(), "VEMidiPlayer loadLibrary fail");
    }
  }

  /**
   * Shared instance, created on first call to get().
   */
  public static VEMidiJniMgr instance;

  public static VEMidiJniMgr get() {
    // Creation holds the class lock, so concurrent first calls make only one instance.
    synchronized (VEMidiJniMgr.class) {
      if (instance == null) {
        instance = new VEMidiJniMgr();
      }
    }
    return instance;
  }

  /**
   * Callback for Java
   * @param nCBData
   */
  public void MidiStatusCallback(int nCBData) {
    // Forwards the status code unchanged to the player manager singleton.
    MidiPlayerMgr.get().MidiStatus(nCBData);
  }

  /**
   * VEMidi Callback setting
   * @return
   */
  public native int OnVESetCallback();
  
  /**
   * set root path
   * @param szRootPath
   * @return
   */
  public native int OnSetRootPath( String szRootPath );

  /**
   * VEMidi Wave Out :: Device Information
   * @param dwWaveOutDeviceID
   * @param pObject
   * @return
   */
  public native int OnVEWaveOutDevicInfo_BP(long dwWaveOutDeviceID, long pObject);

  /**
   * VEMidi Data Set (Byte Array)
   * @param pbPlayMidiBuffer
   * @param dwBufferSize
   * @return
   */
  public native int OnVEMidiDataArray(byte[] pbPlayMidiBuffer, int dwBufferSize);

  public native void OnVEMidiRelease();

  public native void OnVEMidiAllRelease();

  /**
   * VEMidi MIDI File Open
   * @param pszFileName
   * @return
   */
  public native int OnVEMidiFileOpen(String pszFileName);

  /**
   * VEMidi MIDI Play Start
   * @return
   */
  public native int OnVEMidiPlayStart();

  /**
   * VEMidi MIDI Play Stop
   * @return
   */
  public native int OnVEMidiStop();

  /**
   * VEMidi MIDI Pause
   * @param nVal
   */
  public native void OnVEMidiPause(int nVal);

  /**
   * VEMidi MIDI Seek
   * @param lSeekTime
   * @return
   */
  public native int OnVEMidiSeek(long lSeekTime);

  /**
   * VEMidi MIDI set chorus
   * @param nChorusVal
   * @return
   */
  public native int OnVESetChorus(int nChorusVal);

  /**
   * VEMidi MIDI getOption Value
   * @return
   */
  public native int OnVEGetOptionVal();

  /**
   * VEMidi MIDI set KEY
   * @param nKeyVal
   * @param nTranspose
   * @return
   */
  public native int OnVESetKey(int nKeyVal, int nTranspose);

  /**
   * VEMidi MIDI set TEMPO
   * @param dwMiliTempoVal
   * @param dwMiliTempoOffset
   * @return
   */
  public native int OnVESetTempo(int dwMiliTempoVal, int dwMiliTempoOffset);

  /**
   * get chorus duration
   * @return
   */
  public native int GetChorusDuration();
  
  /**
   * set MIDI play type
   * @param verseType
   */
  public native void OnVESetVerseType(int verseType);
  
  /**
   * set midi four part value
   */
  public native void  SetFourPartVal(int val);
  
  /**
   * set midi instrument type
   */
  public native void SetMidiInstrument(int val);
  
  /**
   * set midi spre skip value
   */
  public native void SetMidiSpreSkip(int val);
  
  /**
   * get midi total step
   * @return
   */
  public native int GetMidiTotalStep();

  /**
   * get midi default duration
   * @return
   */
  public native int GetMidiDefaultDuration();

  /**
   * get start time for midi body
   * @return
   */
  public native int GetMidiBodyStartTime();
  
  /**
   * get current midi time
   * @return
   */
  public native int GetCurrentMidiTime();
  
  /**
   * get midi default verse
   * @return
   */
  public native int GetMidiDefaultVerse();
  
  /**
   * get midi total verse
   * @return
   */
  public native int GetMidiTotalVerse();
  
  /**
   * get midi play type
   * @return
   */
  public native int GetMidiPlayType();
  
  /**
   * get midi parsing type
   * @return
   */
  public native int GetParseType();
  
  /**
   * set one verse play
   * @param val verse number
   * @return 
   */
  public native int SetOneVersePlay(int val);
  
  /**
   * get midi usable part
   * @return
   */
  public native byte[] GetMidiUsablePart();
  
  /**
   * get midi total duration
   * @return
   */
  public native int GetMidiToTalDuration();
  
  /**
   * get VEMidi data
   * @param nSizeArray
   * @return
   */
  public native byte[] GetVEMidiData(int[] nSizeArray);
}
