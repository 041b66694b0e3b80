/*
 * Returns the shared SecurePrefs; on the first call with none registered, it builds one from
 * context and registers it.
 */
package kr.ai.support

import android.content.Context

object InstanceProvider {
    @JvmStatic
    fun getOrCreateInstance(context: Context): SecurePrefs {
        var instance = SecurePrefs.getInstance()
        if (instance == null) {
            instance = SecurePrefs(context)
            SecurePrefs.setInstance(instance)
        }
        return instance
    }
}
