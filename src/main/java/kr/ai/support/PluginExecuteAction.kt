/*
 * Wraps a deferred certificate-password check. Invoking it passes the stored arguments and
 * callback to the plugin's checkCertPassword.
 */
package kr.ai.support

import kr.go.cyrolor.android.plugin.CyroLorPlugin
import org.apache.cordova.CallbackContext
import org.json.JSONArray

/** CyroLorPlugin 작업 실행을 감싼 액션 */
class PluginExecuteAction(
    @JvmField val plugin: CyroLorPlugin,
    @JvmField val arguments: JSONArray,
    @JvmField val callback: CallbackContext
) : () -> Unit {

    override operator fun invoke() = execute()

    fun execute() {
        plugin.checkCertPassword(arguments, callback)
    }
}
