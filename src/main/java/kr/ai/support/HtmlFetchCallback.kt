package kr.ai.support

import androidx.core.text.HtmlCompat
import kr.go.cyrolor.android.R
import kr.go.cyrolor.android.activity.LoadingActivity
import kr.go.cyrolor.android.network.GetHtmlData

/** The version server failed: the loading screen shows the server's notice page, or the connection error, and closes. */
class HtmlFetchCallback(private val activity: LoadingActivity) : GetHtmlData.HtmlResponse {
    override fun response(html: String?) {
        val message = if (html.isNullOrEmpty()) activity.getString(R.string.message_fail_internet_connection)
            else HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim()
        activity.showOneButtonDialog(activity.getString(R.string.alert), message)
    }
}
