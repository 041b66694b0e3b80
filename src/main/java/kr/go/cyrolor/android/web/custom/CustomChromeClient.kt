/*
 * Extends Cordova's chrome client so that pages can open popup windows and file choosers inside
 * MainWebActivity. A window request from a page makes a second WebView, hands it back to the
 * WebView core, configures it and lays it over MainWebActivity.parentViewGroup. Each popup gets
 * its own CustomChromeClient that holds its layout and WebView, so a later close request can
 * remove it. File requests store the page's callback in MainWebActivity.filePathCallbackLollipop
 * and ask the activity for camera permission before a chooser starts. The clients share static
 * state on MainWebActivity: the parent view group, the callback, and the URI and path of the
 * capture file.
 */
package kr.go.cyrolor.android.web.custom

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageButton

import androidx.core.content.FileProvider

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

import kr.ai.support.AppLog
import kr.ai.support.CertWebViewClient
import kr.ai.support.FileChooserStarter
import kr.ai.support.StringDecoder
import kr.ai.support.TextDecoder
import kr.ai.support.WebViewBridge
import kr.go.cyrolor.android.MainWebActivity
import kr.go.cyrolor.android.R
import kr.go.cyrolor.android.base.CyroLorBaseActivity

import org.apache.cordova.engine.SystemWebChromeClient
import org.apache.cordova.engine.SystemWebViewEngine

/**
 * closeView and closeWebView are null for a top-level client and are set only on clients made for
 * popups in createPopupWindow.
 */
class CustomChromeClient(
    private val activity: CyroLorBaseActivity,
    parentEngine: SystemWebViewEngine,
    private val closeView: View?,
    private val closeWebView: WebView?

) : SystemWebChromeClient(parentEngine) {

    companion object {
        @JvmField
        val TAG: String = StringDecoder.decode("")

        /**
         * Exposes the private startFileChooser to code outside this class, and as a static method
         * to Java callers.
         */
        @JvmStatic
        fun startFileChooserFor(client: CustomChromeClient, isMultiFiles: Boolean, requestCode: Int) = client.startFileChooser(isMultiFiles, requestCode)
    }

    /**
     * Holds the WebView that opened the latest popup, and is assigned in createPopupWindow;
     * reading it before any popup exists throws UninitializedPropertyAccessException.
     */
    lateinit var overlayView: View

    /**
     * Popups get multiple-window support and automatic window opening, so a popup can open its own
     * popup through onCreateWindow. textZoom 100 keeps text at page size whatever the system font
     * scale.
     */
    private fun configureWebView(webView: WebView) {
        webView.apply {
            isFocusable = true
            isFocusableInTouchMode = true
            settings.apply {
                javaScriptEnabled = true
                allowContentAccess = true
                allowFileAccess = true
                databaseEnabled = true
                useWideViewPort = true
                domStorageEnabled = true
                setSupportZoom(true)
                loadWithOverviewMode = true
                mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
                textZoom = 100
                setSupportMultipleWindows(true)
                javaScriptCanOpenWindowsAutomatically = true
                userAgentString = userAgentString + TextDecoder.decode("")
            }
        }
    }

    /**
     * The capture file is created before any intent launches, so its content URI can go into
     * takePictureIntent. In one branch a chooser is built with takePictureIntent added as an array
     * extra, and in the other only takePictureIntent is launched. Both branches use
     * MainWebActivity.FILE_CHOOSER_REQUEST_CODE.
     */
    private fun startFileChooser(isMultiFiles: Boolean, requestCode: Int) {
        val takePictureIntent = Intent(StringDecoder.decode(""))

        val fileStorageDirectory = Environment.getExternalStorageDirectory()

        var file = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // An IOException from createImageFile is not caught here and leaves startFileChooser
        // before anything launches.
        file = createImageFile()
        MainWebActivity.cameraImageUri = file?.let {
            FileProvider.getUriForFile(
                activity,
                StringDecoder.decode(""),
                it
            )
        }
        takePictureIntent.putExtra(TextDecoder.decode(""), MainWebActivity.cameraImageUri)

        if (!isMultiFiles) {
            val fileSelectionIntent = Intent(StringDecoder.decode(""))

            fileSelectionIntent.type = TextDecoder.decode("")

            val chooserIntent =
                Intent.createChooser(fileSelectionIntent, StringDecoder.decode(""))
            chooserIntent.putExtra(TextDecoder.decode(""), arrayOf(takePictureIntent))

            activity.startActivityForResult(chooserIntent, MainWebActivity.FILE_CHOOSER_REQUEST_CODE)
        } else {
            activity.startActivityForResult(
                takePictureIntent, MainWebActivity.FILE_CHOOSER_REQUEST_CODE
            )
        }
    }

    /**
     * File.createTempFile adds random characters to the timestamp prefix, so two calls in the same
     * second still get distinct names. If getExternalFilesDir returns null, the file goes to the
     * default temp directory. The absolute path is kept in MainWebActivity.imageFilePath for
     * reading the result later.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File {
        val timeStamp = SimpleDateFormat(TextDecoder.decode("")).format(Date())

        val storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)

        val imageFile = File.createTempFile(timeStamp + "", TextDecoder.decode(""), storageDir)

        MainWebActivity.imageFilePath = imageFile.absolutePath
        return imageFile
    }

    /**
     * resultMsg must carry a WebView.WebViewTransport. If it is null, the !! throws before the
     * popup is attached.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun createPopupWindow(
        resultMsg: Message?, view: WebView?
    ) {
        val subWebLayoutView =
            LayoutInflater.from(activity).inflate(R.layout.layout_sub_web_view, null, false)
        val subWebView = subWebLayoutView.findViewById<WebView>(R.id.subWebView)
        AppLog.logger.log(TextDecoder.decode(""))
        val btnClose = subWebLayoutView.findViewById<ImageButton>(R.id.ibClose)
        // The opener stays hidden from accessibility services while the popup covers it, and the
        // close button restores this.
        view?.let {
            overlayView = it
        }
        btnClose?.apply { visibility = View.VISIBLE }
        // The close button removes the whole layout from the parent, not only the WebView, and
        // then destroys the popup WebView.
        btnClose?.setOnClickListener {
            val parent = MainWebActivity.parentViewGroup!!
            parent.removeView(subWebLayoutView)
            overlayView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            subWebView.destroy()
        }
        AppLog.logger.log(resultMsg!!.obj)
        (resultMsg.obj as WebView.WebViewTransport).webView = subWebView
        // Sending the message gives subWebView to the WebView core as the new window.
        resultMsg.sendToTarget()
        configureWebView(subWebView)

        overlayView.importantForAccessibility =
            View.IMPORTANT_FOR_ACCESSIBILITY_NO

        val certWebViewClient = CertWebViewClient(
            activity,
            parentGroup = MainWebActivity.parentViewGroup!!,
            childView = subWebLayoutView,
            parentView = overlayView,
        )

        subWebView.webViewClient = certWebViewClient

        // Passing the layout and WebView lets a close request from this popup reach onCloseWindow
        // with the views to remove.
        subWebView.webChromeClient = CustomChromeClient(
            activity, parentEngine = parentEngine, subWebLayoutView, subWebView
        )

        subWebView.visibility = View.VISIBLE

        subWebView.addJavascriptInterface(
            WebViewBridge(
                mainWebView = view!!,
                container = MainWebActivity.parentViewGroup!!,
                overlayView = subWebLayoutView,
                secondWebView = subWebView,
                certWebViewClient = certWebViewClient,
            ), StringDecoder.decode("")
        )

        val layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )

        subWebLayoutView.layoutParams = layoutParams

        // The layout is added last with MATCH_PARENT, so it is drawn over the children already in
        // the parent.
        MainWebActivity.parentViewGroup!!.addView(subWebLayoutView, layoutParams)
        AppLog.logger.log(TextDecoder.decode("") + view.url!!)
        // Loads the opener's current URL into the popup.
        subWebView.loadUrl(view.url!!)
    }

    /**
     * Only popup clients have both fields set. For a top-level client, only the superclass
     * handling runs.
     */
    override fun onCloseWindow(window: WebView?) {
        AppLog.logger.log(TextDecoder.decode(""))
        if (closeWebView != null) {
            if (closeView != null) {
                MainWebActivity.parentViewGroup!!.removeView(closeView)
                closeWebView.destroy()
            }
        }
        AppLog.logger.log(StringDecoder.decode(""))
        super.onCloseWindow(window)
    }

    /**
     * Returning true tells the WebView a window will be supplied, and createPopupWindow does this
     * by sending resultMsg.
     */
    override fun onCreateWindow(
        view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?
    ): Boolean {
        AppLog.logger.log(TextDecoder.decode("") + MainWebActivity.parentViewGroup!!.childCount)
        createPopupWindow(resultMsg, view)

        return true
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams
    ): Boolean {
        // Any request still pending gets null, which completes it as cancelled before the new
        // callback replaces it.
        if (MainWebActivity.filePathCallbackLollipop != null) {
            MainWebActivity.filePathCallbackLollipop!!.onReceiveValue(null)
            MainWebActivity.filePathCallbackLollipop = null
        }

        MainWebActivity.filePathCallbackLollipop = filePathCallback

        val isCaptureEnabled: Boolean = fileChooserParams.isCaptureEnabled

        // For any other activity type the callback is stored and nothing is launched here.
        if (activity is MainWebActivity) {
            activity.cameraPermissions(FileChooserStarter(this, isCaptureEnabled))
        }

        return true
    }
}
