/*
 * Wraps one SharedPreferences file opened in private mode and offers typed get and set calls keyed
 * by the KEY_ constants or any other string. get returns a single shared instance created on first
 * use; whichever get overload runs first decides which file is opened, and later calls return that
 * instance regardless of the context or prefname passed.
 */
package com.brivovik.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 완료 설정 값을 관리한다.
 *
 */
public class Preference 
{
	public static String KEY_APPVERSION = "appVersion";								// 앱버전정보
	public static String KEY_CAPTURE_MODE = "CAPTURE_MODE";							// 캡처모드 개수
	public static String KEY_TTS_SPEED = "TTS_SPEED";								// TTS 속도		
	public static String KEY_CODE_DETECT_MODE = "KEY_CODE_DETECT_MODE";				// 동영상 전용 여부
	public static String KEY_REGISTRATION_ID = "registration_id";					// PUSH 등록 아이디 정보
	
	// Static ----------------------------------------------------------------------------------------------------------
	public static Preference instance = null;
	
	// Public ----------------------------------------------------------------------------------------------------------
	public final SharedPreferences prefs;
	
	// Constructor -----------------------------------------------------------------------------------------------------
	public Preference(Context context) {
		prefs = context.getSharedPreferences("USER_PREFERENCE", Context.MODE_PRIVATE);
	}
	
	public Preference(Context context, String prefname) {
		prefs = context.getSharedPreferences(prefname, Context.MODE_PRIVATE);
	}
	
	// Public ----------------------------------------------------------------------------------------------------------
	public static Preference get(Context context) {
		// Locking on the class keeps two threads from each creating an instance on first use.
		synchronized (Preference.class) {
			if(instance == null) {
				instance = new Preference(context);
			}
			return instance;
		}
	}
	
	public static Preference get(Context context, String prefname) {
		synchronized (Preference.class) {
			if(instance == null) {
				instance = new Preference(context, prefname);
			}
			return instance;
		}
	}
	
	public int getPreference(String key, int defaultValue)
	{
		return prefs.getInt(key, defaultValue);
	}
	
	public String getPreference(String key, String defaultValue)
	{
		return prefs.getString(key, defaultValue);
	}
	
	/**
	 * The Boolean default is unboxed for getBoolean, so passing null throws NullPointerException.
	 */
	public boolean getPreference(String key, Boolean defaultValue)
	{
		return prefs.getBoolean(key, defaultValue);
	}
	
	public boolean setPreference(String key, int value)
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, value);
		// commit writes synchronously and returns whether the write succeeded; each setter opens
		// its own editor, so several values are stored in separate writes.
		return editor.commit();
	}
	
	public boolean setPreference(String key, Boolean value)
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		return editor.commit();
	}
	
	public boolean setPreference(String key, String value)
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		return editor.commit();
	}

}
