/*
 * When invoked, calls the plugin's showCertSelectionDialog with the stored Cordova
 * CallbackContext, deferring the call until then.
 */
package kr.ai.support

import kr.go.cyrolor.android.plugin.CyroLorPlugin
import org.apache.cordova.CallbackContext

class PluginActionLambda(
    val plugin: CyroLorPlugin,
    val callback: CallbackContext
): () -> Unit {
    fun runPluginAction() {
        plugin.showCertSelectionDialog(callback)
    }

    override fun invoke() {
        runPluginAction()
    }
}
