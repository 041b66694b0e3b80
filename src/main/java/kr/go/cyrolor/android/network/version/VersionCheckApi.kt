package kr.go.cyrolor.android.network.version

import android.app.Activity
import kr.ai.support.ApiResponse
import kr.ai.support.AppUtil
import kr.ai.support.AppVersionInfo
import kr.go.cyrolor.android.network.GetHtmlData

/** Asks the server for the app's current version (the body is the app's AppVersionInfo) and hands on its ApiResponse. */
class VersionCheckApi(private val activity: Activity) {
    interface VersionCheckResponse {
        fun fail()
        fun response(respChkDeviceVersion: ApiResponse)
    }

    fun start(callback: VersionCheckResponse) {
        GetHtmlData.postJson(activity, PATH, AppVersionInfo(APP_KIND, AppUtil.getVersionName(activity)), ApiResponse::class.java) {
            if (it == null) callback.fail() else callback.response(it)
        }
    }

    companion object {
        const val PATH = "/version/info"
        const val APP_KIND = "1"
    }
}
