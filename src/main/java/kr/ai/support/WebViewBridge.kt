/*
 * Passes a string from JavaScript back into the main WebView. retInfo, exposed with
 * @JavascriptInterface, runs on a WebView background thread and hands its argument to a
 * main-looper Handler. The handler dismisses any progress dialog that is showing, removes the
 * overlay from the container, and destroys the second WebView. It then loads into the main WebView
 * a URL made of decoded text around the escaped value. The companion decodeXor works like
 * ResponseHolder's but uses different keys.
 */
package kr.ai.support

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView

class WebViewBridge(
    var mainWebView: WebView,
    var container: ViewGroup,
    var overlayView: View,
    var secondWebView: WebView,
    certWebViewClient: CertWebViewClient
) {
    // Captures the constructor arguments, not the current property values
    private val handler = (Handler(Looper.getMainLooper()) { msg: Message ->
        val progressDialog = certWebViewClient.progressDialog
        if (progressDialog.dlg.run { this != null && isShowing }) {
            progressDialog.dismiss()
        }
        container.removeView(overlayView)
        secondWebView.destroy()
        val value = msg.obj
        mainWebView.loadUrl(ResponseHolder.decodeXor("") + escapeScriptText(value) + ServiceStrings.decodeString(""))
        true
    })

    @JavascriptInterface
    fun retInfo(info: String?) {
        // Sending through the handler moves the view work onto the main thread, because views must
        // not be touched from the JavaScript bridge thread.
        val msg = handler.obtainMessage()
        msg.obj = info
        handler.sendMessage(msg)
    }

    private fun escapeScriptText(value: Any?): String {
        val text = value.toString()
        val sb = StringBuilder(text.length)
        for (c in text) {
            if ((c in 'a'..'z') || (c in 'A'..'Z') || (c in '0'..'9') || " _-.,:=+/".indexOf(c) >= 0) {
                sb.append(c)
            } else {
                sb.append(String.format("\\u%04x", c.code))
            }
        }
        return sb.toString()
    }

    companion object {
        @JvmStatic
        fun decodeXor(value: Any?): String {
            val str = value as String
            val result = CharArray(str.length)
            val n = str.length
            var i = n - 1
            while (i >= 0) {
                result[i] = (str[i].code xor 0x32).toChar()
                val j = i - 1
                if (j < 0) break
                result[j] = (str[j].code xor 0x62).toChar()
                i = j - 1
            }
            return String(result)
        }
    }
}
