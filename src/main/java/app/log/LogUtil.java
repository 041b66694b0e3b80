/*
 * Appends an exception's message to the caller's buffer, then logs the buffer as an error.
 */
package app.log;

import android.util.Log;

public final class LogUtil {
    public static void logError(Exception exception, StringBuilder buffer, String tag) {
        buffer.append(exception.getMessage());
        Log.e(tag, buffer.toString());
    }

}
