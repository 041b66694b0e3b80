package kr.go.cyrolor.android.network

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/** Fetches the server's notice page, shown when the version check fails. */
class GetHtmlData {
    interface HtmlResponse {
        fun response(html: String?)
    }

    fun startGetHtmlData(callback: HtmlResponse) {
        val handler = Handler(Looper.getMainLooper())
        val request = Request.Builder().url(serverUrl() + NOTICE_PATH).build()
        OkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                handler.post { callback.response(null) }
            }

            override fun onResponse(call: Call, response: Response) {
                val html = response.use { if (it.isSuccessful) it.body?.string() else null }
                handler.post { callback.response(html) }
            }
        })
    }

    companion object {
        private const val NOTICE_PATH = "/notice"

        /** The app's server (version check, AppIron check, notice page): the system property cyrolor.server, else this machine. */
        @JvmStatic
        fun serverUrl(): String = System.getProperty("cyrolor.server", "http://127.0.0.1:8080")

        /** Posts the body as JSON to the server's path and hands its answer, read as the given class (null when that fails), to the UI thread. */
        fun <T> postJson(activity: Activity, path: String, body: Any, answer: Class<T>, done: (T?) -> Unit) {
            val request = Request.Builder().url(serverUrl() + path)
                .post(Gson().toJson(body).toRequestBody("application/json".toMediaType())).build()
            OkHttpClient().newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    activity.runOnUiThread { done(null) }
                }

                override fun onResponse(call: Call, response: Response) {
                    val result = try {
                        response.use { Gson().fromJson(it.body!!.string(), answer) }
                    } catch (e: Exception) {
                        null
                    }
                    activity.runOnUiThread { done(result) }
                }
            })
        }

        /** A hidden-string decoder that the tree lacks: it returns what it is given and decodes nothing. */
        @JvmStatic
        fun decodeString(str: Any?): String = str as String
    }
}
