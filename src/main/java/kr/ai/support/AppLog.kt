/*
 * Sends debug text to logcat under the tag AppLog. A null message is logged as the text null.
 */
package kr.ai.support

import android.util.Log

object AppLog {
    @JvmField
    val logger = Logger()

    @JvmStatic
    fun debug(message: String) {
        logger.log(message)
    }

    class Logger {
        fun log(message: Any?) {
            Log.d(AppLog::class.java.simpleName, message.toString())
        }
    }
}
