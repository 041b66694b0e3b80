/*
 * Captures a JSONArray and a Cordova callback so invoking this function object later runs the
 * plugin's deleteCertificate with them.
 */
package kr.ai.support

import kr.go.cyrolor.android.plugin.CyroLorPlugin
import org.apache.cordova.CallbackContext
import org.json.JSONArray

class PluginArrayLambda(
    val plugin: CyroLorPlugin,
    val args: JSONArray,
    val callback: CallbackContext
): () -> Unit {
    fun invokePluginSend() {
        plugin.deleteCertificate(args, callback)
    }

    override fun invoke() {
        invokePluginSend()
    }
}
