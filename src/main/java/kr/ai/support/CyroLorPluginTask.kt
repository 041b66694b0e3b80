/*
 * Runs as a deferred no-argument function that opens the QR launcher of the host activity, which
 * must be a MainWebActivity, and sends the result to the Cordova callback.
 */
package kr.ai.support

import androidx.appcompat.app.AppCompatActivity

import kr.go.cyrolor.android.MainWebActivity
import kr.go.cyrolor.android.plugin.CyroLorPlugin

import org.apache.cordova.CallbackContext

class CyroLorPluginTask(
    val plugin: CyroLorPlugin,
    val activity: AppCompatActivity,
    val callbackContext: CallbackContext
) : () -> Unit {
    override fun invoke() {
        execute()
    }

    fun execute() {
        (activity as MainWebActivity).showQRLauncher(QrResultCallback(callbackContext))
    }
}
