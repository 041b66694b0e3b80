/*
 * Holds a plugin auth-code request as a no-argument function. Invoking it with a null callback
 * context throws.
 */
package kr.ai.support

import kr.go.cyrolor.android.plugin.CyroLorPlugin
import org.apache.cordova.CallbackContext

internal class RequestAuthCodeAction(
    private val plugin: CyroLorPlugin,
    private val callbackContext: CallbackContext?
) : () -> Unit {
    override fun invoke() {
        plugin.subRequestAuthCode(callbackContext!!)
    }
}
