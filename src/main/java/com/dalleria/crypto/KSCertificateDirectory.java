package com.dalleria.crypto;

import android.os.Environment;

/**
 * Where certificate stores live on the device.
 */
public interface KSCertificateDirectory {
	/** Root of the shared (external) storage. */
	String SDCARD_ROOT = Environment.getExternalStorageDirectory().getPath();
}
