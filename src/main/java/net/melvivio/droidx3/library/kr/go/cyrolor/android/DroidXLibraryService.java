/*
 * Gives the common library service the DroidXService type, adding no members of its own.
 */
package net.melvivio.droidx3.library.kr.go.cyrolor.android;

import net.melvivio.d3o.li.DroidXService;

public class DroidXLibraryService extends net.melvivio.droidx3.library.commonlibrary.DroidXLibraryService implements DroidXService {
}
