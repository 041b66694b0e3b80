/*
 * Holds one shared VibratorHelper, created with null when the class loads and handed out unchanged
 * by getInstance.
 */
package com.melvivio.nfilter;

public class InstanceHolder {
	private static final VibratorHelper instance = new VibratorHelper(null);

	private InstanceHolder() {
	}

	public static VibratorHelper getInstance(){
		return instance;
	};
}
