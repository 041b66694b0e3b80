/*
 * Turns androidx BiometricPrompt error codes into a smaller set of reasons. Both lockout codes
 * give LOCKED_OUT, and any unlisted code, including the cancel codes, gives UNKNOWN; of never
 * returns AUTHENTICATION_FAILED.
 */
package kr.go.evlaria.blockchain.simpleauthlib.biometrics.compat

import androidx.biometric.BiometricPrompt

/** Why a prompt ended without success. */
enum class AuthenticationFailureReason {
    NO_HARDWARE,
    HARDWARE_UNAVAILABLE,
    NO_BIOMETRICS_REGISTERED,
    LOCKED_OUT,
    TIMEOUT,
    AUTHENTICATION_FAILED,
    UNKNOWN;

    companion object {
        fun of(errorCode: Int): AuthenticationFailureReason = when (errorCode) {
            BiometricPrompt.ERROR_HW_NOT_PRESENT -> NO_HARDWARE
            BiometricPrompt.ERROR_HW_UNAVAILABLE -> HARDWARE_UNAVAILABLE
            BiometricPrompt.ERROR_NO_BIOMETRICS -> NO_BIOMETRICS_REGISTERED
            // The timed and permanent lockouts merge here, so callers that need to tell them apart
            // must ask BiometricManagerCompat.
            BiometricPrompt.ERROR_LOCKOUT, BiometricPrompt.ERROR_LOCKOUT_PERMANENT -> LOCKED_OUT
            BiometricPrompt.ERROR_TIMEOUT -> TIMEOUT
            else -> UNKNOWN
        }
    }
}
