package kr.go.cyrolor.android.network.appiron2nd

import android.app.Activity
import com.google.gson.Gson
import java.io.IOException
import kr.ai.support.ApiResponse2
import kr.ai.support.DeviceToken
import kr.go.cyrolor.android.network.GetHtmlData
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/** Has the server check the device id and token that AppIron gave (the second AppIron step) and hands on its ApiResponse2. */
class AppIron2ndApi(private val activity: Activity) {
    interface AppIron2ndResponse {
        fun fail()
        fun response(response: ApiResponse2)
    }

    fun start(deviceId: String, token: String, callback: AppIron2ndResponse) {
        val body = Gson().toJson(DeviceToken(deviceId, token))
        val request = Request.Builder().url(GetHtmlData.serverUrl() + PATH)
            .post(body.toRequestBody("application/json".toMediaType())).build()
        OkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                activity.runOnUiThread { callback.fail() }
            }

            override fun onResponse(call: Call, response: Response) {
                val result = try {
                    response.use { Gson().fromJson(it.body!!.string(), ApiResponse2::class.java) }
                } catch (e: Exception) {
                    null
                }
                activity.runOnUiThread { if (result == null) callback.fail() else callback.response(result) }
            }
        })
    }

    companion object {
        const val PATH = "/appIron/verifyXasToken"
        const val RESULT_OK = "0"
    }
}
