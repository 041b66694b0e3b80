/*
 * Hands back the shared AppPrefs object; the private constructor keeps other code from creating
 * instances.
 */
package kr.ai.support

class ConfigAccessor private constructor() {
    fun getConfig(): AppPrefs {
        return AppPrefs
    }
}
