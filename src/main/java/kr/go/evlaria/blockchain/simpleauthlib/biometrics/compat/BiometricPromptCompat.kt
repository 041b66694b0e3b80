/*
 * Builder gathers the request, the host activity and string resource ids. authenticate builds an
 * androidx BiometricPrompt on the activity's main executor and forwards its outcome to the
 * caller's AuthenticationCallback. Lockout errors and successes also go to BiometricManagerCompat,
 * whose readiness checks depend on them. The callback gets onUIOpened before the prompt shows and
 * onUIClosed before any success, cancel or failure. The companion lists the requests backed by
 * system features and records DeviceInfo.
 */
package kr.go.evlaria.blockchain.simpleauthlib.biometrics.compat

import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import kr.go.evlaria.blockchain.simpleauthlib.biometrics.compat.utils.device.DeviceInfo
import kr.go.evlaria.blockchain.simpleauthlib.common.contextprovider.AndroidContext

/** A system biometric prompt for one request, reporting to an AuthenticationCallback. */
class BiometricPromptCompat private constructor(private val builder: Builder) {

    /**
     * Every method has an empty default, so callers override only the events they need.
     */
    abstract class AuthenticationCallback {
        open fun onSucceeded(confirmed: Set<AuthenticationResult>) {}
        open fun onFailed(reason: AuthenticationFailureReason?, dialogDescription: CharSequence?) {}
        open fun onCanceled() {}
        open fun onUIOpened() {}
        open fun onUIClosed() {}
    }

    class Builder(val request: BiometricAuthRequest, val activity: FragmentActivity?) {
        /**
         * String resource ids, where 0 means unset for subtitle and description. title is passed
         * to getString unchecked, so it must be a valid id before authenticate runs.
         */
        var title = 0
        var subtitle = 0
        var description = 0

        fun setTitle(title: Int): Builder { this.title = title; return this }
        fun setSubtitle(subtitle: Int): Builder { this.subtitle = subtitle; return this }
        fun setDescription(description: Int): Builder { this.description = description; return this }
        fun build(): BiometricPromptCompat = BiometricPromptCompat(this)
    }

    /**
     * Kept so cancelAuthentication can reach the prompt; null until authenticate runs.
     */
    private var prompt: BiometricPrompt? = null

    fun authenticate(callback: AuthenticationCallback) {
        val activity = builder.activity
        if (activity == null) {
            // No prompt can be built without an activity, so the failure is reported at once and
            // no UI callbacks fire.
            callback.onFailed(AuthenticationFailureReason.UNKNOWN, null)
            return
        }
        val type = builder.request.type
        prompt = BiometricPrompt(activity, ContextCompat.getMainExecutor(activity),
            object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    // Any recorded lockout for this type is cleared before the caller is told.
                    BiometricManagerCompat.onSucceeded(type)
                    callback.onUIClosed()
                    // The confirmed set always holds just the request's type.
                    callback.onSucceeded(setOf(AuthenticationResult(type)))
                }

                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    callback.onUIClosed()
                    // The negative button, a user dismissal and a system cancel are reported as
                    // onCanceled, not as a failure, and leave lockout state alone.
                    if (errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON
                        || errorCode == BiometricPrompt.ERROR_USER_CANCELED
                        || errorCode == BiometricPrompt.ERROR_CANCELED) {
                        callback.onCanceled()
                    } else {
                        BiometricManagerCompat.onError(type, errorCode)
                        // For example, ERROR_LOCKOUT first records the time in
                        // BiometricManagerCompat, then reaches the caller as LOCKED_OUT with the
                        // system's message.
                        callback.onFailed(AuthenticationFailureReason.of(errorCode), errString)
                    }
                }
            })
        val info = BiometricPrompt.PromptInfo.Builder()
            .setTitle(activity.getString(builder.title))
            .setSubtitle(if (builder.subtitle != 0) activity.getString(builder.subtitle) else null)
            .setDescription(if (builder.description != 0) activity.getString(builder.description) else null)
            .setNegativeButtonText(activity.getString(android.R.string.cancel))
            .build()
        // Sent before authenticate, so an open event always comes before the matching close.
        callback.onUIOpened()
        prompt?.authenticate(info)
    }

    fun cancelAuthentication() {
        // Does nothing before authenticate has run.
        prompt?.cancelAuthentication()
    }

    companion object {
        /**
         * Null until init runs; only init sets it.
         */
        var deviceInfo: DeviceInfo? = null
            private set

        /** The requests the device's sensors allow, through each API. */
        val availableAuthRequests: List<BiometricAuthRequest>
            get() {
                val packageManager = AndroidContext.appContext.packageManager
                val requests = ArrayList<BiometricAuthRequest>()
                // Every API is crossed with every present modality. A device with fingerprint and
                // face therefore gives 3 × 2 = 6 requests, AUTO included.
                for (api in BiometricApi.values()) {
                    for (type in BiometricType.values()) {
                        if (packageManager.hasSystemFeature(type.feature)) {
                            requests.add(BiometricAuthRequest(api, type))
                        }
                    }
                }
                return requests
            }

        fun init(execute: Runnable?) {
            val packageManager = AndroidContext.appContext.packageManager
            // Sensors are stored by enum name, for example "BIOMETRIC_FINGERPRINT".
            val sensors = BiometricType.values().filter { packageManager.hasSystemFeature(it.feature) }
                .map { it.name }.toSet()
            deviceInfo = DeviceInfo(Build.MANUFACTURER, Build.MODEL, sensors)
            if (execute != null) {
                // Posting to the main looper means execute runs after init returns, even when init
                // is called on the main thread.
                Handler(Looper.getMainLooper()).post(execute)
            }
        }
    }
}
