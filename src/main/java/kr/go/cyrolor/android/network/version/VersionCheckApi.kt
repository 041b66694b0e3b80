package kr.go.cyrolor.android.network.version

import android.app.Activity
import com.google.gson.Gson
import java.io.IOException
import kr.ai.support.ApiResponse
import kr.ai.support.AppUtil
import kr.ai.support.AppVersionInfo
import kr.go.cyrolor.android.network.GetHtmlData
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/** Asks the server for the app's current version (the body is the app's AppVersionInfo) and hands on its ApiResponse. */
class VersionCheckApi(private val activity: Activity) {
    interface VersionCheckResponse {
        fun fail()
        fun response(respChkDeviceVersion: ApiResponse)
    }

    fun start(callback: VersionCheckResponse) {
        val body = Gson().toJson(AppVersionInfo(APP_KIND, AppUtil.getVersionName(activity)))
        val request = Request.Builder().url(GetHtmlData.serverUrl() + PATH)
            .post(body.toRequestBody("application/json".toMediaType())).build()
        OkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                activity.runOnUiThread { callback.fail() }
            }

            override fun onResponse(call: Call, response: Response) {
                val result = try {
                    response.use { Gson().fromJson(it.body!!.string(), ApiResponse::class.java) }
                } catch (e: Exception) {
                    null
                }
                activity.runOnUiThread { if (result == null) callback.fail() else callback.response(result) }
            }
        })
    }

    companion object {
        const val PATH = "/version/info"
        const val APP_KIND = "1"
    }
}
