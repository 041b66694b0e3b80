/*
 * Thin wrappers that pass the licence library's log output to Android's Log under the tag given.
 */
package com.dalleria.license;

import android.util.Log;

/**
 * Log output of the licence library.
 */
public final class RSLLog {
	private RSLLog() {
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	/**
	 * t must not be null, because its toString supplies the message.
	 */
	public static void printStackTrace(Throwable t) {
		Log.e("RSL", t.toString(), t);
	}
}
