/*
 * Runs a secondary WebView that sits as a child layout over a parent view inside a host activity,
 * and decides for each navigation whether to load it in place, hand it to another app or a PDF
 * screen, or tear the child down. Two bundled certificates are parsed once at construction. When a
 * TLS error occurs, the server's certificate is compared byte for byte with them: a match proceeds
 * without asking, and anything else shows a dialog that can only cancel. onPageStarted and
 * shouldOverrideUrlLoading share the subWebView, closeButton and isInitialLoadPending state, and
 * closeSubWebView is the common exit that removes the child layout and destroys the WebView.
 */
package kr.ai.support

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslCertificate
import android.net.http.SslError
import android.os.Build
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import kr.go.cyrolor.android.MainWebActivity
import kr.go.cyrolor.android.R
import kr.go.cyrolor.android.dialog.ProgressDialog
import kr.go.cyrolor.android.pdf.PdfActivity

/**
 * childView is the inflated layout that holds subWebView and ibClose and lives inside parentGroup;
 * parentView is made important for accessibility again when a child layer is closed.
 */
class CertWebViewClient(
    private val hostActivity: AppCompatActivity,
    private val parentGroup: ViewGroup,
    private val childView: View,
    val parentView: View
) : WebViewClient() {

    val progressDialog: ProgressDialog = ProgressDialog(hostActivity)

    private val subWebView: WebView = childView.findViewById(R.id.subWebView)
    private val closeButton: ImageButton = childView.findViewById(R.id.ibClose)
    /**
     * matchesBundled compares against the X509 forms below; each one is also wrapped in a platform
     * SslCertificate.
     */
    private val webCertificate: SslCertificate
    private val chatbotCertificate: SslCertificate
    private val webX509Certificate: X509Certificate
    private val chatbotX509Certificate: X509Certificate

    /**
     * Cleared on the first onPageStarted whose URL has the checked prefix, so that URL is reloaded
     * into subWebView only once; later starts with the same prefix fall through to normal
     * handling.
     */
    var isInitialLoadPending = true

    init {
        // The certificate type name comes from a decoded string, and one factory parses both raw
        // resources; a resource that cannot be parsed as an X509 certificate makes construction
        // throw.
        val factory = CertificateFactory.getInstance(TaxCryptoProcessor.decodeString(""))
        webX509Certificate =
            factory.generateCertificate(hostActivity.resources.openRawResource(R.raw.smart_cyrolor_web_cert)) as X509Certificate
        webCertificate = SslCertificate(webX509Certificate)
        chatbotX509Certificate =
            factory.generateCertificate(hostActivity.resources.openRawResource(R.raw.smart_cyrolor_chatbot_cert)) as X509Certificate
        chatbotCertificate = SslCertificate(chatbotX509Certificate)
    }

    /**
     * Returns true only when the presented certificate's encoded bytes equal the bundled
     * certificate's byte for byte; a null certificate or a missing encoding gives false. On API 29
     * and up the X509 form is read directly, while older versions expose the encoding only through
     * the Bundle that saveState writes under the x509-certificate key.
     */
    private fun matchesBundled(certificate: SslCertificate?, bundled: X509Certificate): Boolean {
        if (certificate == null) return false
        val encoded = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            certificate.x509Certificate?.encoded
        } else {
            SslCertificate.saveState(certificate).getByteArray("x509-certificate")
        }
        return encoded != null && encoded.contentEquals(bundled.encoded)
    }

    /**
     * Adapts handler.cancel to the dialog button listener signature; the dialog and which
     * arguments are ignored.
     */
    private fun cancelSslError(handler: SslErrorHandler, di: DialogInterface, which: Int) {
        handler.cancel()
    }

    /**
     * Detaches the child layout from parentGroup, makes parentView important for accessibility
     * again, then destroys subWebView, which must not be used after this call.
     */
    private fun closeSubWebView() {
        Log.d(ResponseHolder.decodeXor(""), TaxCryptoProcessor.decodeString(""))
        parentGroup.removeView(childView)
        parentView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        subWebView.destroy()
    }

    private fun proceedSslError(handler: SslErrorHandler, di: DialogInterface, which: Int) {
        handler.proceed()
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        AppLog.logger.log(ResponseHolder.decodeXor("") + url)
    }

    /**
     * url is force-unwrapped, so a null url throws here.
     */
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        AppLog.logger.log(TaxCryptoProcessor.decodeString("") + url)
        // On the first start with this prefix, the load is restarted inside subWebView and the
        // method returns early, skipping the visibility and close-button updates below.
        if (url!!.startsWith(ResponseHolder.decodeXor("")) && isInitialLoadPending) {
            AppLog.logger.log(TaxCryptoProcessor.decodeString("") + url)
            isInitialLoadPending = false
            subWebView.loadUrl(url)
            return
        }
        super.onPageStarted(view, url, favicon)
        // A subWebView left INVISIBLE is revealed on the first ordinary page start; later starts
        // only log.
        if (subWebView.visibility == View.INVISIBLE) {
            subWebView.visibility = View.VISIBLE
        } else {
            AppLog.logger.log(ResponseHolder.decodeXor("") + url)
        }
        // For a URL without the first marker, a hidden close button is shown and the method
        // returns, so the hide check is skipped; a URL containing the second marker hides the
        // button.
        if (!url.contains(TaxCryptoProcessor.decodeString("")) && closeButton.visibility == View.GONE) {
            closeButton.visibility = View.VISIBLE
            return
        }
        if (url.contains(ResponseHolder.decodeXor(""))) {
            closeButton.visibility = View.GONE
        }
    }

    /**
     * The expected certificate is chosen from the WebView's current URL, not from the failing
     * request. A current URL containing the marker expects the chatbot certificate, and any other
     * or null URL expects the web certificate.
     */
    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        // Proceed silently only when the server presents the bundled certificate for this page
        val expected = if (view.url?.contains(ResponseHolder.decodeXor("")) == true) chatbotX509Certificate else webX509Certificate
        if (matchesBundled(error.certificate, expected)) {
            handler.proceed()
            return
        }
        // On a mismatch the dialog cannot be dismissed and its only button cancels the load, so
        // there is no path to continue.
        val builder = AlertDialog.Builder(hostActivity)
        builder.setMessage(hostActivity.getString(R.string.ssl_error))
        builder.setCancelable(false)
        builder.setNegativeButton(hostActivity.getString(R.string.cancel)) { di, which -> cancelSslError(handler, di, which) }
        builder.create().show()
    }

    /**
     * Every branch returns true, so the WebView never continues a navigation by itself; wanted
     * loads happen through explicit loadUrl calls. A null request becomes the string "null".
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val url = "${request?.url}"
        AppLog.logger.log(TaxCryptoProcessor.decodeString("") + url)
        // URLs with the first prefix are parsed as intent URIs. Without a package the load is
        // dropped and the child layer stays open.
        if (url.startsWith(ResponseHolder.decodeXor(""))) {
            val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
            val packageName = intent.getPackage() ?: return true
            // When the package has a launch intent, its data URI is opened with a decoded action
            // and the child stays open. If starting fails, AppUtil.openLink gets the package name
            // and the child closes. Without a launch intent, openLink is called and the final
            // closeSubWebView runs.
            if (hostActivity.packageManager.getLaunchIntentForPackage(packageName) != null) {
                return try {
                    hostActivity.startActivity(Intent(TaxCryptoProcessor.decodeString(""), Uri.parse(intent.dataString)))
                    true
                } catch (e: Exception) {
                    AppUtil.openLink(hostActivity, packageName)
                    closeSubWebView()
                    true
                }
            }
            AppUtil.openLink(hostActivity, packageName)
        } else if (url.startsWith(ResponseHolder.decodeXor(""))) {
            val intent = Intent(TaxCryptoProcessor.decodeString(""))
            intent.data = Uri.parse(url)
            hostActivity.startActivity(intent)
        } else {
            // This marker removes only the topmost child of the main web view's container, which
            // need not be this client's childView, and returns before the final closeSubWebView.
            if (url.contains(ResponseHolder.decodeXor(""))) {
                if (hostActivity is MainWebActivity) {
                    // Close the topmost sub web view stacked above the main web view
                    val container = hostActivity.webView.parent as ViewGroup
                    val count = container.childCount
                    // Example: a container with 2 children loses the one at index 1, and with 1
                    // child nothing is removed. Failures are logged and swallowed, such as a
                    // topmost view without subWebView, whose null lookup makes destroy throw.
                    if (count >= 2) {
                        try {
                            val removed = container.getChildAt(count - 1)
                            val webView = removed.findViewById<WebView>(R.id.subWebView)
                            parentView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                            container.removeView(removed)
                            webView.destroy()
                        } catch (e: Exception) {
                            AppLog.logger.log(ResponseHolder.decodeXor("") + e)
                        }
                    }
                }
                return true
            }
            // Removes the topmost layer the same way, then loads into the main web view the text
            // at index 1 of the split, wrapped in a decoded prefix and suffix. Example: with
            // delimiter X, a URL aXbXc passes b.
            if (url.contains(TaxCryptoProcessor.decodeString(""))) {
                if (hostActivity is MainWebActivity) {
                    val container = hostActivity.webView.parent as ViewGroup
                    val count = container.childCount
                    if (count >= 2) {
                        try {
                            val removed = container.getChildAt(count - 1)
                            val webView = removed.findViewById<WebView>(R.id.subWebView)
                            parentView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                            container.removeView(removed)
                            webView.destroy()
                        } catch (e: Exception) {
                            AppLog.logger.log(TaxCryptoProcessor.decodeString("") + e)
                        }
                    }
                    hostActivity.webView.loadUrl(
                        ResponseHolder.decodeXor("") + url.split(TaxCryptoProcessor.decodeString("")).toTypedArray()[1] + ResponseHolder.decodeXor("")
                    )
                }
                return true
            }
            // URLs not ending in the suffix stay in the sub view. With 4 or more children in the
            // container and neither marker in the URL, the link opens externally and the child
            // closes; otherwise subWebView loads it. For a host that is not MainWebActivity,
            // nothing is loaded and only visibility is updated.
            if (!url.endsWith(TaxCryptoProcessor.decodeString(""))) {
                if (hostActivity is MainWebActivity) {
                    val container = hostActivity.webView.parent as ViewGroup
                    if (container.childCount >= 4 &&
                        !url.contains(TaxCryptoProcessor.decodeString("")) &&
                        !url.contains(ResponseHolder.decodeXor(""))
                    ) {
                        hostActivity.startActivity(Intent(TaxCryptoProcessor.decodeString(""), request?.url))
                        closeSubWebView()
                    } else {
                        subWebView.loadUrl(url)
                    }
                }
                if (subWebView.visibility == View.INVISIBLE) {
                    subWebView.visibility = View.VISIBLE
                }
                return true
            }
            // The remaining URLs end in the suffix and go to PdfActivity; an empty URL is skipped,
            // and in both cases the child is closed below.
            if (url.isNotEmpty()) {
                PdfActivity.start(hostActivity, url)
            }
        }
        closeSubWebView()
        return true
    }
}
