/*
 * Answers readiness questions for a BiometricAuthRequest. It combines the package manager's
 * feature flag for the request's modality with androidx BiometricManager's status for weak
 * biometrics. Lockout state is kept in memory and fed by BiometricPromptCompat through onError and
 * onSucceeded, so it starts empty in each process. isBiometricReady builds on
 * isBiometricReadyForEnroll, which builds on isHardwareDetected and the two lockout checks. An
 * enrolment change is detected with a keystore key that the system invalidates when biometrics are
 * enrolled.
 */
package kr.go.evlaria.blockchain.simpleauthlib.biometrics.compat

import android.content.Intent
import android.os.Build
import android.os.SystemClock
import android.provider.Settings
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties
import androidx.biometric.BiometricManager
import androidx.fragment.app.FragmentActivity
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import kr.go.evlaria.blockchain.simpleauthlib.common.contextprovider.AndroidContext

/** What the device can do for a request: hardware, enrolment, lockout, enrolment change. */
object BiometricManagerCompat {
    /**
     * Length assumed for a temporary lockout: isLockOut reports true for 30 000 ms of elapsed
     * realtime after the ERROR_LOCKOUT was recorded.
     */
    private const val LOCKOUT_MILLIS = 30_000L
    private const val ENROLL_KEY_PREFIX = "enroll_check_"

    /**
     * The elapsedRealtime of the latest temporary lockout, keyed by modality.
     */
    private val lockedOutAt = HashMap<BiometricType, Long>()
    private val permanentlyLocked = HashSet<BiometricType>()

    /**
     * Asks about weak biometrics in general, not the request's modality, so every type gets the
     * same status here.
     */
    private fun canAuthenticate(): Int =
        BiometricManager.from(AndroidContext.appContext).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)

    @JvmStatic
    fun isHardwareDetected(request: BiometricAuthRequest): Boolean {
        if (!AndroidContext.appContext.packageManager.hasSystemFeature(request.type.feature)) {
            return false
        }
        val status = canAuthenticate()
        // Other statuses, such as none enrolled, still count as hardware present.
        return status != BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE
            && status != BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE
    }

    @JvmStatic
    fun hasEnrolled(request: BiometricAuthRequest): Boolean =
        isHardwareDetected(request) && canAuthenticate() != BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED

    @JvmStatic
    fun isLockOut(request: BiometricAuthRequest, ignoreCancelled: Boolean): Boolean {
        val at = lockedOutAt[request.type] ?: return false
        // elapsedRealtime keeps counting during sleep and ignores wall-clock changes. For example,
        // a lockout at 100 000 ms checked at 125 000 gives 25 000 < 30 000, so it is locked;
        // checked at 131 000, it is not.
        return SystemClock.elapsedRealtime() - at < LOCKOUT_MILLIS
    }

    @JvmStatic
    fun isBiometricSensorPermanentlyLocked(request: BiometricAuthRequest, ignoreCancelled: Boolean): Boolean =
        permanentlyLocked.contains(request.type)

    @JvmStatic
    fun isBiometricReadyForEnroll(request: BiometricAuthRequest): Boolean =
        isHardwareDetected(request) && !isLockOut(request, false) && !isBiometricSensorPermanentlyLocked(request, false)

    @JvmStatic
    fun isBiometricReady(request: BiometricAuthRequest): Boolean =
        isBiometricReadyForEnroll(request) && hasEnrolled(request)

    /** True once the enrolled biometrics changed: the key bound to them no longer opens. */
    @JvmStatic
    fun isBiometricEnrollChanged(request: BiometricAuthRequest): Boolean {
        if (!hasEnrolled(request)) {
            return false
        }
        return try {
            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            keyStore.load(null)
            // One key per modality, for example "enroll_check_BIOMETRIC_FACE".
            val alias = ENROLL_KEY_PREFIX + request.type.name
            // The first call creates the key and so cannot report a change; only a later enrolment
            // can invalidate it.
            if (!keyStore.containsAlias(alias)) {
                val generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
                // Invalidation on enrolment is what makes this key a detector: the keystore
                // revokes it once a new biometric is added.
                generator.init(KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .setUserAuthenticationRequired(true)
                    .setInvalidatedByBiometricEnrollment(true)
                    .build())
                generator.generateKey()
            }
            val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
            // Initialising the cipher is the probe. An invalidated key throws
            // KeyPermanentlyInvalidatedException here, and that is the only path that returns
            // true.
            cipher.init(Cipher.ENCRYPT_MODE, keyStore.getKey(alias, null) as SecretKey)
            false
        } catch (e: KeyPermanentlyInvalidatedException) {
            true
        } catch (e: Exception) {
            // Any other keystore or cipher failure is read as no change.
            false
        }
    }

    @JvmStatic
    fun openSettings(activity: FragmentActivity?, request: BiometricAuthRequest, forced: Boolean): Boolean {
        // forced skips the hardware check, but a null activity always gives false.
        if (activity == null || (!forced && !isHardwareDetected(request))) {
            return false
        }
        // ACTION_BIOMETRIC_ENROLL exists from Android 11 (R); older versions get the general
        // security settings.
        val action = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) Settings.ACTION_BIOMETRIC_ENROLL
                     else Settings.ACTION_SECURITY_SETTINGS
        return try {
            activity.startActivity(Intent(action))
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * BiometricPromptCompat calls this only for errors that are not cancels; codes other than the
     * two lockouts leave the state unchanged.
     */
    internal fun onError(type: BiometricType, errorCode: Int) {
        when (errorCode) {
            androidx.biometric.BiometricPrompt.ERROR_LOCKOUT -> lockedOutAt[type] = SystemClock.elapsedRealtime()
            androidx.biometric.BiometricPrompt.ERROR_LOCKOUT_PERMANENT -> permanentlyLocked.add(type)
        }
    }

    /**
     * One success clears both the timed and the permanent lock for that modality.
     */
    internal fun onSucceeded(type: BiometricType) {
        lockedOutAt.remove(type)
        permanentlyLocked.remove(type)
    }
}
