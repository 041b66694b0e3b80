package com.brivovik.common.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

/*
 * 소리관리를 할 수 있도록 설정한다.
 * 
 */
public class SoundManager {
	/**
	 * Maps the caller's index to the id returned by SoundPool.load.
	 */
	public HashMap<Integer, Integer> soundIds;
	public Context context;
	public SoundPool soundPool;
	public AudioManager audioManager;
	
	/**
	 * constructor
	 */
	public SoundManager() {}

	
	/**
	 * soundmanager 초기화
	 * @param context
	 */
	public void initSounds(Context context) {
		this.context = context;
		// At most four sounds play at once.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		soundIds = new HashMap<Integer, Integer>();
		audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * sound 추가할 수 있는 함수
	 * @param index
	 * @param soundId
	 */
	public void addSound(int index, int soundId) {
		// initSounds must run first, or the pool and map are null. Reusing an index replaces its
		// mapping.
		soundIds.put(index, soundPool.load(context, soundId, 1));
	}

	/**
	 * 소리 나게 한다.
	 * @param index
	 */
	public void playSound(int index) {
		float volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// An index never added makes get() return null, which throws on unboxing.
		soundPool.play(soundIds.get(index), volume, volume, 1, 0, 1f);
	}

	/**
	 * 소리를 반복적으로 나게 한다.
	 * @param index
	 */
	public void playLoopedSound(int index) {
		float volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// A loop value of -1 repeats until the stream is stopped.
		soundPool.play(soundIds.get(index), volume, volume, 1, -1, 1f);
	}
	
}
