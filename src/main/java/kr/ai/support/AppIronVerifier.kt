/*
 * Runs an app verification check against a server given as one endpoint string, and shows a toast
 * and a progress dialog while the check runs. startVerification runs executeVerify on the IO
 * dispatcher and then passes its result to onVerificationResult on the main thread.
 * onVerificationResult dismisses the dialog and reports success, a coded error or an unknown error
 * to the listener. The timing and exception fields are written by executeVerify and read by
 * onVerificationResult.
 */
package kr.ai.support

import android.app.Activity
import com.eltenor.appironexpress.AppIronException
import com.eltenor.appironexpress.AppIronExpress
import com.eltenor.appironexpress.AppIronResult
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kr.go.cyrolor.android.R
import kr.go.cyrolor.android.dialog.ProgressDialog

class AppIronVerifier(
    private val listener: AppIronListener,
    private val requestId: String?,
    private val activity: Activity,
    endpoint: String
) {
    /**
     * Verification reads the activity through this weak reference, so if the activity has been
     * collected, AppIronExpress receives null.
     */
    private val activityRef = WeakReference(activity)
    private val progressDialog = ProgressDialog(activity)
    private val serverAddress: String
    private val serverPort: Int
    /**
     * This is set in the finally block of executeVerify, so it holds the duration even when
     * verification throws.
     */
    private var elapsedMillis: Long = 0
    /**
     * Only an AppIronException is stored here. When this is null and the result is null, the
     * listener gets onAppIronUnknownError.
     */
    private var verifyException: AppIronException? = null

    constructor(listener: AppIronListener, activity: Activity, endpoint: String) : this(listener, null, activity, endpoint)

    /**
     * The endpoint must split into at least two parts, and the second part must be an integer. For
     * example, parts host and 8443 give serverPort 8443. Otherwise the constructor throws.
     */
    init {
        val parts = endpoint.split(StringDecoder.decode("")).toTypedArray()
        serverAddress = parts[0]
        serverPort = parts[1].toInt()
    }
    private fun executeVerify(): AppIronResult? {
        elapsedMillis = 0
        val startTime = System.currentTimeMillis()

        return try {
            AppIronExpress(activityRef.get(), serverAddress, serverPort).verifyApp()
        } catch (e: Exception) {
            e.printStackTrace()
            if (e is AppIronException) {
                verifyException = e
            }
            null
        } finally {
            elapsedMillis = System.currentTimeMillis() - startTime
        }
    }

    fun startVerification() {
        AppUtil.showToast(activity, activity.getString(R.string.app_verify_checking))

        progressDialog.show()

        // Verify off the main thread, then report the result on the UI thread
        CoroutineScope(Dispatchers.IO).launch {
            val result = executeVerify()
            withContext(Dispatchers.Main) {
                onVerificationResult(result)
            }
        }
    }

    /**
     * Dismissing the dialog needs the main thread. requestId is passed through unchanged and is
     * null when the three-argument constructor was used.
     */
    fun onVerificationResult(result: AppIronResult?) {
        progressDialog.dismiss()

        if (result == null) {
            verifyException?.let {
                listener.onAppIronError(requestId, elapsedMillis, it.errorCode, it.message)
            } ?: listener.onAppIronUnknownError()
            return
        }

        listener.onAppIronSuccess(requestId, elapsedMillis, result.deviceId, result.token)
    }

    companion object {
        @JvmStatic
        fun decodeString(str: Any): String {
            val enc = str as String
            val dec = CharArray(enc.length)
            var index = enc.length - 1

            // The loop walks backwards from the last index with alternating keys. In a
            // three-character input, indices 2 and 0 use 14 and index 1 uses 97.
            while (index >= 0) {
                dec[index] = (enc[index].code xor 14).toChar()
                index--
                if (index < 0) {
                    break
                }
                dec[index] = (enc[index].code xor 97).toChar()
                index--
            }

            return String(dec)
        }
    }
}
