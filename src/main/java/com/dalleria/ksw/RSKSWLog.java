/*
 * Thin wrappers that pass the certificate library's log output to Android's Log.
 */
package com.dalleria.ksw;

import android.util.Log;

/**
 * Log output of the certificate library.
 */
public final class RSKSWLog {
	private RSKSWLog() {
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	/**
	 * String.valueOf keeps the message text "null" instead of throwing when t is null.
	 */
	public static void printStackTrace(Throwable t) {
		Log.e("RSKSW", String.valueOf(t), t);
	}
}
