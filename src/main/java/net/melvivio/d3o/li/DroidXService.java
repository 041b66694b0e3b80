package net.melvivio.d3o.li;

/**
 * Marks the app's own library service (net.melvivio.droidx3.library.kr.go.cyrolor.android.DroidXLibraryService);
 * it has no members.
 */
public interface DroidXService {
}
