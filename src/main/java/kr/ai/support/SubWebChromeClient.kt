/*
 * Handles WebView window requests and JavaScript dialogs for web views stacked in
 * MainWebActivity.parentViewGroup, which must be non-null. onCreateWindow inflates a sub-view
 * layout, hands its WebView to the requester through the WebViewTransport message, and adds it
 * full-screen. Each sub WebView gets its own CertWebViewClient, a WebViewBridge and a fresh
 * SubWebChromeClient whose mainView is the opener, so nested windows repeat the pattern. While a
 * window is open the opener is hidden from accessibility, and onCloseWindow removes this client's
 * childView, restores accessibility and destroys its WebView.
 */
package kr.ai.support

import android.app.Activity
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageButton
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import kr.go.cyrolor.android.MainWebActivity
import kr.go.cyrolor.android.R

class SubWebChromeClient(
    private val activity: Activity,
    private val parentGroup: ViewGroup,
    private val childView: View
) : WebChromeClient() {
    /**
     * The WebView inside this client's own childView; onCloseWindow destroys this one, not the one
     * created locally in openSubWindow.
     */
    private val subWebView = childView.findViewById<WebView>(R.id.subWebView)
    private fun openSubWindow(message: Message?, view: WebView?) {

        Log.d(
            TagKeys.decodeString(""),
            TagKeys.decodeString("") + MainWebActivity.parentViewGroup!!.childCount
        )

        val childView =
            LayoutInflater.from(activity).inflate(R.layout.layout_sub_web_view, null, false)
        val subWebView = childView.findViewById<WebView>(R.id.subWebView)
        val ibClose = childView.findViewById<ImageButton>(R.id.ibClose)
        // Records the opening WebView as mainView, which the close listener, the nested client and
        // the accessibility toggling below all rely on.
        view?.let { _view ->
            mainView = _view
        }

        ibClose?.visibility = View.GONE
        ibClose?.setOnClickListener {
            MainWebActivity.parentViewGroup!!.removeView(childView)
            mainView.importantForAccessibility =
                View.IMPORTANT_FOR_ACCESSIBILITY_YES
            subWebView.destroy()
        }
        // Hides the opener from accessibility services while the sub window covers it.
        mainView.importantForAccessibility =
            View.IMPORTANT_FOR_ACCESSIBILITY_NO
        // The message from onCreateWindow carries a WebViewTransport; filling in subWebView and
        // sending it connects the page's new window to that view.
        val transport = message!!.obj as WebView.WebViewTransport
        transport.webView = subWebView
        message.sendToTarget()
        applyWebSettings(subWebView)

        val subWebViewHelper = CertWebViewClient(
            activity as AppCompatActivity,
            MainWebActivity.parentViewGroup!!,
            childView,
            mainView
        )
        subWebView.webViewClient = subWebViewHelper
        // mainView must be set here because the nested client's onCloseWindow uses it even if that
        // client never opens a window itself.
        subWebView.webChromeClient = SubWebChromeClient(
            activity,
            MainWebActivity.parentViewGroup!!,
            childView
        ).also { it.mainView = mainView }

        Log.d(TagKeys.decodeString(""), TagKeys.decodeString(""))

        // Exposes a WebViewBridge to the sub page's JavaScript, wired to the opener, this sub view
        // and its CertWebViewClient.
        subWebView.addJavascriptInterface(
            WebViewBridge(
                view!!,
                MainWebActivity.parentViewGroup!!,
                childView,
                subWebView,
                subWebViewHelper
            ), TagKeys.decodeString("")
        )

        Log.d(TagKeys.decodeString(""), TagKeys.decodeString(""))

        childView.layoutParams =
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        MainWebActivity.parentViewGroup!!.addView(childView)
        // Loads the opener's current URL into the new window.
        subWebView.loadUrl(view.url!!)
    }

    lateinit var mainView: View

    private fun applyWebSettings(webView: WebView) {
        webView.isFocusable = true
        webView.isFocusableInTouchMode = true

        webView.settings.apply {
            javaScriptEnabled = true  // 자바스크립트 허용
            allowContentAccess = true  // 컨텐츠 접근 허용
            allowFileAccess = true  // 파일 엑세스 허용
            databaseEnabled = true  // 데이터베이스 접근 허용
            useWideViewPort = true  // 화면 사이즈 맞추기 허용
            domStorageEnabled = true  // DOM 스토리지 사용 허용
            setSupportZoom(true)  // 화면 줌 허용 여부
            loadWithOverviewMode = true  // 콘텐츠를 화면 너비에 맞춰 표시
            mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW //https 페이지 안의 http 차단
            textZoom = 100 //글자크기 고정
            javaScriptCanOpenWindowsAutomatically = true // 자바스크립트 새창 띄우기(멀티뷰) 허용 여부
            setSupportMultipleWindows(true) // 멀티뷰 허용 여부
        }
    }

    private fun showJsDialog(message: String?, result: JsResult?) {
        // Set only by the positive button; the dismiss listener, which also runs on back press or
        // an outside touch, turns it into confirm or cancel, so every way of closing answers the
        // JsResult.
        var isConfirm = false
        AlertDialog.Builder(activity).setTitle(activity.getString(R.string.alert)).setMessage(message).setCancelable(true)
            .setPositiveButton(activity.getString(R.string.confirm)) { dialog, _ -> isConfirm = true; dialog.dismiss() }
            .setNegativeButton(activity.getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }
            .setOnDismissListener { if (isConfirm) result?.confirm() else result?.cancel() }.create().show()
    }

    override fun onCloseWindow(closeWindow: WebView?) {
        AppLog.logger.log(TagKeys.decodeString(""))
        MainWebActivity.parentViewGroup!!.removeView(childView)
        mainView.importantForAccessibility =
            View.IMPORTANT_FOR_ACCESSIBILITY_YES
        subWebView.destroy()
        super.onCloseWindow(closeWindow)
    }

    override fun onCreateWindow(
        view: WebView?,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message?
    ): Boolean {
        Log.d(TagKeys.decodeString(""), TagKeys.decodeString(""))
        openSubWindow(resultMsg, view)
        // Returning true tells WebView that this client supplies the new window through resultMsg.
        return true
    }

    override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
        showJsDialog(message, result)
        return true
    }

    override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        showJsDialog(message, result); return true
    }
}
