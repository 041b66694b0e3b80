package kr.ai.support

import kr.go.cyrolor.android.plugin.CyroLorPlugin

import org.apache.cordova.CallbackContext

/**
 * Cordova Plugin 클래스의 invokeGetCertificate 함수를 호출 시,
 * 관련 파라미터를 클래스로 만들어서 전달한다.
 */
class PluginCallAction(
    private val plugin: CyroLorPlugin,
    private val callbackContext: CallbackContext
): () -> Unit {
    override fun invoke() {
        plugin.subGetCertificate(callbackContext)
    }
}
