/*
 * Turns an integer result code into a Cordova callback reply: success for 1, error for any other
 * value, each carrying a decoded message.
 */
package kr.ai.support

import org.apache.cordova.CallbackContext

internal class ResultCallbackHandler(
    private val callbackContext: CallbackContext
) : (Int) -> Unit {
    override fun invoke(result: Int) {
        // 1 signals success, anything else is reported as an error
        when (result) {
            1 -> {
                callbackContext.success(StringDecoder.decode(""))
            }

            else -> {
                callbackContext.error(TextDecoder.decode(""))
            }
        }
    }
}
