/*
 * Exposes a method to page JavaScript that assembles a URL from fourteen values and loads it into
 * the same WebView.
 */
package kr.ai.support

import android.content.Context
import android.webkit.JavascriptInterface
import android.webkit.WebView

class KakaoPayBridge(
    var context: Context,
    var webView: WebView
) {

    @JavascriptInterface
    fun doKakaoPay(
        value1: String?, value2: String?, value3: String?, value4: String?,
        value5: String?, value6: String?, value7: String?, value8: String?,
        value9: String?, value10: String?, value11: String?, value12: String?,
        value13: String?, value14: String?
    ) {
        // Pieces alternate between the two decoders: each odd-numbered value follows a
        // DroidXInitializer piece and each even one an ApiResponse piece, with a final
        // DroidXInitializer piece closing the string. A null argument is appended as the text
        // null, since Kotlin string concatenation converts null that way.
        val kakaoPayUrl =
            DroidXInitializer.decodeString("") +
                    value1 + ApiResponse.decodeString("") + value2 +
                    DroidXInitializer.decodeString("") + value3 + ApiResponse.decodeString("") + value4 +
                    DroidXInitializer.decodeString("") + value5 + ApiResponse.decodeString("") + value6 +
                    DroidXInitializer.decodeString("") + value7 + ApiResponse.decodeString("") + value8 +
                    DroidXInitializer.decodeString("") + value9 + ApiResponse.decodeString("") + value10 +
                    DroidXInitializer.decodeString("") + value11 + ApiResponse.decodeString("") + value12 +
                    DroidXInitializer.decodeString("") + value13 + ApiResponse.decodeString("") + value14 +
                    DroidXInitializer.decodeString("")

        webView.loadUrl(kakaoPayUrl)
    }
}
