/*
 * Handles the version-check result for LoadingActivity. A failure goes straight to fetchHtmlData.
 * A response saves any app version number through SecurePrefs, then falls back to fetchHtmlData if
 * the body is missing. Otherwise it calls cancelToastAndUpdate when the essential-update flag
 * matches, and onSecurityCheckDone if not.
 */
package kr.ai.support

import kr.go.cyrolor.android.activity.LoadingActivity
import kr.go.cyrolor.android.network.version.VersionCheckApi

class VersionCheckCallback(private val activity: LoadingActivity) : VersionCheckApi.VersionCheckResponse {

    override fun fail() {
        activity.fetchHtmlData()
    }

    override fun response(respChkDeviceVersion: ApiResponse) {
        AppLog.logger.log(ResourceKeys.decodeString(""))
        AppLog.logger.log(WebViewBridge.decodeXor("") + respChkDeviceVersion + ResourceKeys.decodeString(""))

        val body = respChkDeviceVersion.tocpsc810mDVO
        val version = body?.mobAppVerNo
        AppLog.logger.log(WebViewBridge.decodeXor("") + version + ResourceKeys.decodeString(""))

        version?.let {
            InstanceProvider.getOrCreateInstance(activity).putSessionToken(it)
        }

        if (respChkDeviceVersion.tocpsc810mDVO == null) {
            activity.fetchHtmlData()
            return
        }

        // The body is non-null at this point, so requiresUpdate is true only when the flag matches
        // the decoded value.
        val requiresUpdate = respChkDeviceVersion.tocpsc810mDVO?.let {
            it.mobAppEsntlAplcnYn == WebViewBridge.decodeXor("")
        }

        if (requiresUpdate == true) {
            AppLog.logger.log(ResourceKeys.decodeString(""))
            activity.cancelToastAndUpdate()
        } else {
            activity.onSecurityCheckDone()
        }
    }
}
