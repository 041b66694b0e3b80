package kr.ai.support

import kr.go.cyrolor.android.activity.LoadingActivity
import kr.go.cyrolor.android.network.version.VersionCheckApi

class VersionCheckCallback(private val activity: LoadingActivity) : VersionCheckApi.VersionCheckResponse {

    override fun fail() {
        activity.fetchHtmlData()
    }

    override fun response(respChkDeviceVersion: ApiResponse) {
        val logger = AppLog.logger
        logger.log(ResourceKeys.decodeString(""))
        val logger1 = AppLog.logger
        logger1.log(WebViewBridge.decodeXor("") + respChkDeviceVersion + ResourceKeys.decodeString(""))

        val body = respChkDeviceVersion.tocpsc810mDVO
        val version = body?.mobAppVerNo
        val logger2 = AppLog.logger
        logger2.log(WebViewBridge.decodeXor("") + version + ResourceKeys.decodeString(""))

        version?.let {
            InstanceProvider.getOrCreateInstance(activity).putSessionToken(it)
        }

        if (respChkDeviceVersion.tocpsc810mDVO == null) {
            activity.fetchHtmlData()
            return
        }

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
