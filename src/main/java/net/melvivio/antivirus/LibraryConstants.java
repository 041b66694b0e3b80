/*
 * Holds library-wide constants: string keys and names produced by
 * DroidXLibraryManager.decryptString, a debug switch fixed at false, and a mode value of one.
 */
package net.melvivio.antivirus;

import net.melvivio.droidx3.manager.library.DroidXLibraryManager;

public final class LibraryConstants {
    /**
     * Each string is computed once, when the class initializes, so decryptString has to be usable
     * by the time any of these constants is first read.
     */
    public static final String LIBRARY_TAG = DroidXLibraryManager.decryptString("");
    public static final String ACTION_PREFIX = DroidXLibraryManager.decryptString("");
    public static final String SETTINGS_NAME = DroidXLibraryManager.decryptString("");
    public static final String STATE_KEY = DroidXLibraryManager.decryptString("");
    public static final String RESULT_KEY = DroidXLibraryManager.decryptString("");
    public static final String ERROR_KEY = DroidXLibraryManager.decryptString("");
    public static final String EXTRA_KEY = DroidXLibraryManager.decryptString("");
    public static final boolean DEBUG_ENABLED = false;
    public static final int MODE_ONE = 1;
}
