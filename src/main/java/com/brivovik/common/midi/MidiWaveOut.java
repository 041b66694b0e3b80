/*
 * Streams PCM audio made by the native VEMidi engine through this AudioTrack subclass. A dedicated
 * urgent-audio HandlerThread receives playback marker callbacks. At each marker, PositionListener
 * pulls m_nBuffNum chunks from GetVEMidiData into the shared buffer, writes them, and re-arms the
 * marker further ahead. initBuffer or OnResume must run first to arm the first marker and prime
 * the track. deInitAudio quits the thread and releases the track.
 */
package com.brivovik.common.midi;

import android.media.AudioTrack;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.util.Log;

import java.util.Arrays;

/**
 * 音频播放模块
 */
public class MidiWaveOut extends android.media.AudioTrack {

	public static final String LOG_TAG = MidiWaveOut.class.getName();

	/**缓存长度**/
	public final int m_nBuffSize = 32 * 1024;
	/**缓存的个数**/
	public int m_nBuffNum;
	/**最大缓存长度**/
	public int m_nBuffMaxSize;
	/**写入的数据块长度**/
	public final int[] chunkSizes = new int[] { 0, 0 };
	/**
	 * Marker spacing in frames: half the native frame count, so 4096 frames gives a callback every
	 * 2048 frames.
	 */
	public int m_nMarkVal = 0;
	/**
	 * Result of the last write: a byte count, or a negative error code.
	 */
	public int m_nWriteByte = 0;
	
	public long m_nTime_One = 0;
	public long m_nTime_Two = 0;

	public HandlerThread audioThread = null;
	public Handler handler = null;

	public PositionListener positionListener = null;

	/**
	 * mark position update listener
	 *
	 */
	public final class PositionListener implements OnPlaybackPositionUpdateListener {
		
		@Override
		public final void onMarkerReached(AudioTrack track) {
			
			MidiWaveOut midWavOut = (MidiWaveOut)track;
			
			// The buffer is allocated here if a marker fires before initBuffer, sized 32 KiB per
			// chunk, so 3 chunks make 98304 bytes.
			if (midWavOut.buffer == null) {
				midWavOut.buffer = new byte[ m_nBuffSize * m_nBuffNum ];
			}

			// A paused track is skipped only if the last write returned a count other than the
			// constructor's bufferSizeInBytes.
			if (m_nWriteByte != midWavOut.m_nBuffMaxSize) {
				if (midWavOut.getPlayState() == AudioTrack.PLAYSTATE_PAUSED) {
					return ;
				}
			}

			for (int i = 0; i < midWavOut.m_nBuffNum; i++) {

				// The native call fills chunkSizes, and chunkSizes[0] sets how many bytes are
				// copied into slot i; bytes past that in the slot keep their earlier contents.
				midWavOut.midiChunk = VEMidiJniMgr.get().GetVEMidiData(chunkSizes);
				if (midWavOut.midiChunk == null) {
					midWavOut.midiChunk = new byte[ m_nBuffSize ];
				}
				
				System.arraycopy(midWavOut.midiChunk, 0, midWavOut.buffer, ( m_nBuffSize * i ), midWavOut.chunkSizes[0]);
				
				midWavOut.midiChunk = null;
			}

			// The whole buffer is written each time, whatever the chunk lengths were. A negative
			// result stops and flushes the track, and an IllegalStateException there is logged and
			// rethrown wrapped.
			midWavOut.m_nWriteByte = track.write(midWavOut.buffer, 0, midWavOut.buffer.length);
			if (midWavOut.m_nWriteByte < 0) {
				try {
					midWavOut.stop();
					midWavOut.flush();
				} catch (IllegalStateException e) {

					Log.e(LOG_TAG, "" + e.getMessage());

					throw new IllegalStateException(e);
				}
			}
			
			if (handler == null) {
				handler = new Handler(audioThread.getLooper());
			}

			int tmpState = track.getPlayState();

			// The marker is re-armed relative to the current head only while playing or paused.
			// Registering with the handler keeps the next callback on the audio thread.
			if (tmpState == AudioTrack.PLAYSTATE_PLAYING || tmpState == AudioTrack.PLAYSTATE_PAUSED) {
				if (setNotificationMarkerPosition(track.getPlaybackHeadPosition() + m_nMarkVal) != SUCCESS) {
					Log.e(LOG_TAG, "Error in onMarkerReached: Could not set notification marker");
				} else {
					setPlaybackPositionUpdateListener(midWavOut.positionListener, handler);
				}
			}
			
			if (midWavOut.midiChunk != null) {
				midWavOut.midiChunk = null;
			}
		}

		@Override
		public final void onPeriodicNotification(AudioTrack track) {

		}
		
	}

	/**
	 * Constructor
	 * @param streamType
	 * @param sampleRateInHz
	 * @param channelConfig
	 * @param audioFormat
	 * @param bufferSizeInBytes
	 * @param mode
	 * @param nBuffNum
	 */
	public MidiWaveOut(int streamType, int sampleRateInHz, int channelConfig, int audioFormat, int bufferSizeInBytes,
			int mode, int nBuffNum)
	{
		super(streamType, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes, mode);

		m_nBuffNum = nBuffNum;
		m_nBuffMaxSize = bufferSizeInBytes;
		m_nMarkVal = super.getNativeFrameCount() / 2;

		// Marker callbacks run on this thread's looper, at urgent audio priority.
		audioThread = new HandlerThread("audio thread", Process.THREAD_PRIORITY_URGENT_AUDIO);
		audioThread.start();

		positionListener = new PositionListener();
		handler = new Handler(audioThread.getLooper());
	}

	/**
	 * Get wave out's status.
	 * @return
	 */
	public int GetWavePlayStatus() {

		return super.getPlayState();
	}

	/**
	 * resume
	 */
	public void OnResume() {

		if (handler == null) {
			handler = new Handler(audioThread.getLooper());
		}
		
		// Arms the first marker at the absolute position m_nMarkVal, rewrites any existing buffer,
		// then starts playback.
		int resVal = setNotificationMarkerPosition(m_nMarkVal);
		if (resVal != SUCCESS) {
			Log.i(LOG_TAG, "setNotificationMarkerPosition Error");
		} else {
			setPlaybackPositionUpdateListener(positionListener, handler);
		}
		
		if (buffer != null) {
			m_nWriteByte = super.write(buffer, 0, buffer.length);
		}

		super.play();
	}

	/**
	 * set write wave data
	 * @param data
	 */
	public void SetWriteWaveData(byte[] data) {

		super.write(data, 0, data.length);
	}

	/**
	 * de-initialize audio
	 */
	public void deInitAudio() {

		// The handler thread is quit first, and the join waits at most 2 seconds. Stop and flush
		// come before release.
		if (audioThread != null) {
			try {
				audioThread.quit();
				audioThread.join(2000);
			} catch (InterruptedException e) {
				
				Log.e(LOG_TAG, "" + e.getMessage());
			}
			audioThread = null;	
		}

		super.stop();
		super.flush();

		super.release();
		super.finalize();	

		if (handler != null) {
			handler = null;			
		}

		if (positionListener != null) {
			positionListener = null;
		}
		
		if (buffer != null) {
			buffer = null;
		}
		
		if (midiChunk != null) {
			midiChunk = null;
		}
	}

	public byte[] buffer = null;
	public byte[] midiChunk = null;

	/**
	 * initialize audio buffer
	 */
	public void initBuffer() {

		if (buffer == null) {
			buffer = new byte[ m_nBuffSize * m_nBuffNum ];
		}

		Arrays.fill(buffer, (byte) 0);

		if (handler == null) {
			handler = new Handler(audioThread.getLooper());
		}

		int resVal = setNotificationMarkerPosition(m_nMarkVal);
		if (resVal != SUCCESS) {
			Log.i(LOG_TAG, "setNotificationMarkerPosition Error");
		} else {
			setPlaybackPositionUpdateListener(positionListener, handler);
		}

		// Writes a buffer of silence to prime the track before play.
		m_nWriteByte = super.write(buffer, 0, buffer.length);
	}

	/**
	 * pause
	 */
	@Override
	public void pause() {
		
		// Clearing the marker and flushing drops queued audio; OnResume re-arms the marker and
		// refills the track.
		setNotificationMarkerPosition(0);
		
		super.pause();
		super.flush();
	}

	/**
	 * play
	 */
	@Override
	public void play() {

		super.play();
	}

	/**
	 * stop
	 */
	@Override
	public void stop() {

		super.stop();
		super.flush();
	}
}
