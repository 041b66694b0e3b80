/*
 * Keeps a single LibraryCallback and a ready flag in static fields that every caller in the
 * process shares; the two are set independently, and the callback stays null until setCallback
 * runs.
 */
package net.melvivio.antivirus;

public class LibraryCallbackHolder {
    private static boolean ready;
    private static LibraryCallback callback;

    public static LibraryCallback getCallback() {
        return callback;
    }

    public static void setCallback(LibraryCallback callback) {
        LibraryCallbackHolder.callback = callback;
    }

    public static void setReady(boolean ready) {
        LibraryCallbackHolder.ready = ready;
    }

    public static boolean isReady() {
        return ready;
    }
}
