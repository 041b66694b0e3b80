package kr.go.cyrolor.android.network.appiron2nd

import android.app.Activity
import kr.ai.support.AppIronTokenResponse
import kr.ai.support.DeviceToken
import kr.go.cyrolor.android.network.GetHtmlData

/** Has the server check the device id and token that AppIron gave (the second AppIron step) and hands on its AppIronTokenResponse. */
class AppIron2ndApi(private val activity: Activity) {
    interface AppIron2ndResponse {
        fun fail()
        fun response(response: AppIronTokenResponse)
    }

    fun start(deviceId: String, token: String, callback: AppIron2ndResponse) {
        GetHtmlData.postJson(activity, PATH, DeviceToken(deviceId, token), AppIronTokenResponse::class.java) {
            if (it == null) callback.fail() else callback.response(it)
        }
    }

    companion object {
        const val PATH = "/appIron/verifyXasToken"
        const val RESULT_OK = "0"
    }
}
