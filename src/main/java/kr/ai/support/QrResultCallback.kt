/*
 * Forwards a result from MainWebActivity's QrInterface to a Cordova callback: non-null data is
 * logged and sent via success, and null is logged and reported via error.
 */
package kr.ai.support

import kr.go.cyrolor.android.MainWebActivity
import org.apache.cordova.CallbackContext

class QrResultCallback(
    val callback: CallbackContext
): MainWebActivity.QrInterface {
    override fun result(data: String?) {
        if (data != null) {
            AppLog.logger.log(DroidXInitializer.decodeString("") +
                    data +
                    ResponseHolder.decodeXor(""))
            callback.success(data)
        } else {
            AppLog.logger.log(DroidXInitializer.decodeString(""))
            callback.error(ResponseHolder.decodeXor(""))
        }
    }
}
