package com.brivovik.common.midi;

import android.media.AudioTrack;
import android.os.SystemClock;

import java.util.Arrays;

/**
 * Measures how long the device takes to play one MidiWaveOut chunk (32 KB) of silence, so that
 * ChantMidiPlayActivity can choose how many chunks to buffer. The measured time in milliseconds
 * goes to the callback when the track reaches the end of the chunk.
 */
public class MidiSamplingWaveOut extends AudioTrack
{
	public static final int SAMPLING_SIZE = 32 * 1024;

	public final MidiSamplingWaveCallback callback;
	public final int frameSize;
	public byte[] buffer = null;
	public long startTime = 0;

	public MidiSamplingWaveOut(int streamType, int sampleRateInHz, int channelConfig, int audioFormat,
			int bufferSizeInBytes, int mode, MidiSamplingWaveCallback callback)
	{
		super(streamType, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes, mode);
		this.callback = callback;
		// 16-bit samples, one or two channels
		this.frameSize = 2 * getChannelCount();
	}

	public void initBuffer() {
		if (buffer == null) {
			buffer = new byte[SAMPLING_SIZE];
		}
		Arrays.fill(buffer, (byte) 0);
		setNotificationMarkerPosition(SAMPLING_SIZE / frameSize);
		setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
			@Override
			public void onMarkerReached(AudioTrack track) {
				if (callback != null) {
					callback.onMidiSamplingWave(SystemClock.elapsedRealtime() - startTime);
				}
			}

			@Override
			public void onPeriodicNotification(AudioTrack track) {
			}
		});
	}

	@Override
	public void play() {
		startTime = SystemClock.elapsedRealtime();
		super.play();
		if (buffer != null) {
			write(buffer, 0, buffer.length);
		}
	}

	@Override
	public void stop() {
		super.stop();
		flush();
	}
}
