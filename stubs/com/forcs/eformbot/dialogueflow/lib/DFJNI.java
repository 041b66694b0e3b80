// Stand-in for the e-form bot's native dialogue engine, which is not in the tree.
package com.forcs.eformbot.dialogueflow.lib;

import android.content.res.AssetManager;

import java.io.File;

/**
 * Stand-in for the e-form bot's native dialogue engine, which is not in the tree. Its natives stay
 * native; the viewer's JNI stand-in (stubs/native/ozrv.c, libozrv) binds them to plain answers:
 * init does nothing and call answers null, so the local core falls back to the recognised text.
 * isLoaded tells whether that library could be loaded.
 */
public class DFJNI {
	private static boolean sLoaded;

	static {
		try {
			System.loadLibrary("ozrv");
			sLoaded = true;
		} catch (Throwable e) {
			sLoaded = false;
		}
	}

	public static boolean isLoaded() {
		return sLoaded;
	}

	public static native void copy_resources_and_init(File cacheDir, AssetManager assets, String tzdataPath);

	public static native String call(String text);
}
