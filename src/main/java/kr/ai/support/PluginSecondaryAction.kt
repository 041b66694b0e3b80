/*
 * No-argument callback that opens the plugin's scan choice dialog for the stored callback context.
 */
package kr.ai.support

import kr.go.cyrolor.android.plugin.CyroLorPlugin
import org.apache.cordova.CallbackContext

internal class PluginSecondaryAction(
    private val plugin: CyroLorPlugin,
    private val callbackContext: CallbackContext?
) : () -> Unit {
    override fun invoke() {
        // Throws NullPointerException if the context is null.
        plugin.showScanChoiceDialog(callbackContext!!)
    }
}
