/*
 * Stores an elapsed duration, a boolean flag and a count in private SharedPreferences under keys
 * produced by the decoders at call time, next to state constants and in-memory fields. Writers use
 * apply, so saves are asynchronous, and readers fall back to false or zero when a key is absent.
 */
package kr.ai.support

import android.content.Context

object AppPrefs {

    const val STATE_IDLE = 0
    const val STATE_PENDING = 1
    const val STATE_DONE = 2
    const val STATE_FAILED = 3

    private val PREFS_NAME = ResponseHolder.decodeXor("")
    private val KEY_ELAPSED = ApiResponse.decodeString("")
    private val KEY_FLAG = ResponseHolder.decodeXor("")
    private val KEY_COUNT = ApiResponse.decodeString("")
    private val KEY_TIMESTAMP = ResponseHolder.decodeXor("")

    @JvmField
    var flagSet = false

    @JvmField
    var longValue = 0L

    /**
     * Stores the difference, so startTime 1000 and endTime 4500 save 3500; a start later than the
     * end stores a negative value.
     */
    fun saveElapsedTime(context: Context, startTime: Long, endTime: Long) = context
        .getSharedPreferences(ResponseHolder.decodeXor(""), Context.MODE_PRIVATE)
        .edit()
        .putLong(ApiResponse.decodeString(""), endTime - startTime)
        .apply()

    fun isFlagSet(context: Context): Boolean {
        val sharedPref =
            context.getSharedPreferences(ApiResponse.decodeString(""), Context.MODE_PRIVATE)
        return sharedPref.getBoolean(ResponseHolder.decodeXor(""), false)
    }

    /**
     * Writes the duration and sets the flag on one editor, so both land in a single apply.
     */
    fun saveElapsedAndFlag(context: Context, startTime: Long, endTime: Long) = context
        .getSharedPreferences(ResponseHolder.decodeXor(""), Context.MODE_PRIVATE)
        .edit()
        .putLong(ApiResponse.decodeString(""), endTime - startTime)
        .putBoolean(ResponseHolder.decodeXor(""), true)
        .apply()

    fun saveCount(context: Context, count: Int) {
        val sharedPref =
            context.getSharedPreferences(ApiResponse.decodeString(""), Context.MODE_PRIVATE)
        with(sharedPref.edit()) {
            putInt(ResponseHolder.decodeXor(""), count)
            apply()
        }
    }

    fun getCount(context: Context): Int {
        val sharedPref =
            context.getSharedPreferences(ApiResponse.decodeString(""), Context.MODE_PRIVATE)
        return sharedPref.getInt(ResponseHolder.decodeXor(""), 0)
    }

    /**
     * Returns 0 when no duration has been saved yet.
     */
    fun getElapsedTime(context: Context): Long = context
        .getSharedPreferences(ResponseHolder.decodeXor(""), Context.MODE_PRIVATE)
        .getLong(ApiResponse.decodeString(""), 0L)

    fun getTimestamp(context: Context): Long = context
        .getSharedPreferences(ResponseHolder.decodeXor(""), Context.MODE_PRIVATE)
        .getLong(ApiResponse.decodeString(""), 0L)

    @JvmStatic
    var enabled = true
}
