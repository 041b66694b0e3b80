/*
 * Runs a biometric prompt through BiometricPromptCompat and acts as its callback. Subclasses first
 * call checkForDeviceInfo, which polls on the main looper every 200 ms until device info is
 * present, then fills the request list, sets _Ready and calls the finishCheckForDeviceInfo hook. A
 * request is then resolved by type, preferring LEGACY_API entries over AUTO ones.
 * startAuthenticate passes fingerprint, face and iris requests on to authenticate, which builds
 * the prompt from string resource ids. The _CancelAuthentication flag lets cancelAuthentication
 * act once per started prompt.
 */
package kr.go.evlaria.blockchain.simpleauthlib.biometrics

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity

import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.util.Arrays

import kr.go.evlaria.blockchain.simpleauthlib.R
import kr.go.evlaria.blockchain.simpleauthlib.biometrics.compat.AuthenticationFailureReason
import kr.go.evlaria.blockchain.simpleauthlib.biometrics.compat.AuthenticationResult
import kr.go.evlaria.blockchain.simpleauthlib.biometrics.compat.BiometricApi
import kr.go.evlaria.blockchain.simpleauthlib.biometrics.compat.BiometricAuthRequest
import kr.go.evlaria.blockchain.simpleauthlib.biometrics.compat.BiometricManagerCompat
import kr.go.evlaria.blockchain.simpleauthlib.biometrics.compat.BiometricPromptCompat
import kr.go.evlaria.blockchain.simpleauthlib.biometrics.compat.BiometricType
import kr.go.evlaria.blockchain.simpleauthlib.biometrics.compat.utils.device.DeviceInfo
import kr.go.evlaria.blockchain.simpleauthlib.utils.BuildCheck

/**
 * Subclasses supply the activity through Activity(activity) before building prompts or opening
 * settings, since the getters return null or "" without it.
 */
abstract class AbstractBiometric: BiometricPromptCompat.AuthenticationCallback
{
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // APIs / FUNCTIONS
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    private inner class CryptoTest(private var _Bytes: ByteArray?, private var _Vector: ByteArray?) {
        override fun hashCode(): Int {
            // Combines the content hashes of both arrays, multiplying the byte hash by 31 and
            // counting a null vector as 0, so this stays consistent with the content-based equals
            // below.
            return Arrays.hashCode(_Bytes) * 31 + if (_Vector != null) Arrays.hashCode(_Vector) else 0
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (javaClass != other?.javaClass) {
                return false
            }

            val other_ : CryptoTest = other as CryptoTest

            if (!Arrays.equals(_Bytes, other_._Bytes)) {
                return false
            }

            // A null vector matches only another null vector; two non-null vectors must match
            // element by element.
            if (_Vector != null) {
                if (other_._Vector == null) {
                    return false
                }
                if (!Arrays.equals(_Vector, other_._Vector)) {
                    return false
                }
            } else if (other_._Vector != null) {
                return false
            }

            return true
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // DATA
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    private var _Activity   : FragmentActivity? = null
    @JvmField protected var _BioRequestList = ArrayList<BiometricAuthRequest>()
    private var _CryptoTests = HashMap<BiometricAuthRequest, CryptoTest>()

    @JvmField protected var _Ready = false
    @JvmField protected var _DeviceInfo: DeviceInfo? = null
    @JvmField protected var _StartBioAuthRequest: BiometricAuthRequest? = null
    @JvmField protected var _CancelAuthentication = true

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // FUNCTIONS
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    constructor() : super() {
        for (element in BiometricPromptCompat.availableAuthRequests) {
            // One entry per available request, each holding the companion string encoded with
            // _CHARSET and no vector; a repeated request key replaces the earlier entry.
            _CryptoTests.put(element, CryptoTest(_CryptoString.toByteArray(_CHARSET), null))
        }
    }

    protected open fun Activity(): FragmentActivity? {
        // Null until the setter below has been called with an activity.
        return if (_Activity == null) null else _Activity
    }

    protected open fun Activity(activity: FragmentActivity?) {
        _Activity = activity
    }

    protected open fun finishCheckForDeviceInfo() {
    }

    private fun getDrawable(context: Context?, id: Int): Drawable? {
        // When BuildCheck.isLollipop() is false this returns null without touching the context;
        // otherwise the drawable is resolved against the context's theme.
        if (!BuildCheck.isLollipop()) {
            return null
        }

        if (context != null) {
            return context.resources.getDrawable(id, context.theme)
        }

        return null
    }

    private fun getString(context: Context?, id: Int): String {
        if (context != null) {
            return context.getString(id)
        }

        // A missing context yields an empty string rather than an exception, so callers always get
        // non-null text.
        return ""
    }

    protected open fun getDrawable(id: Int): Drawable? {
        // The current activity serves as the context, so nothing is loaded until an activity has
        // been set.
        return if (Activity() == null) null else getDrawable(Activity(), id)
    }

    protected open fun getString(id: Int): String {
        return if (Activity() == null) "" else getString(Activity(), id)
    }

    open fun showAlertDialog(context: Context, title: String, message: String) {
        // The cancel button has no listener, so pressing it only dismisses the dialog.
        val builder = AlertDialog.Builder(context)
        builder.setTitle(title)
            .setMessage(message)
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // BIOMETRIC
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    protected open fun startAuthenticate(type: BiometricType): BiometricPromptCompat? {
        // Resolves through the request list, which stays empty until checkForDeviceInfo has filled
        // it; if no LEGACY_API or AUTO entry matches the type, no prompt is started and null is
        // returned.
        val request: BiometricAuthRequest? = BiometricAuthRequest(type)
        if (request != null) {
            return startAuthenticate(request)
        }

        return null
    }

    protected open fun startAuthenticate(request: BiometricAuthRequest): BiometricPromptCompat? 
    {
        // Any other type, such as an unknown or combined one, gets null and no prompt is shown.
        if (request.type == BiometricType.BIOMETRIC_FINGERPRINT
        ||  request.type == BiometricType.BIOMETRIC_FACE
        ||  request.type == BiometricType.BIOMETRIC_IRIS) {
            return authenticate(request)
        }
        return null
    }
       
    protected open fun authenticate(request: BiometricAuthRequest): BiometricPromptCompat? {
        // Clearing the flag lets the next cancelAuthentication call go through for this prompt,
        // and the stored request is what StartBioAuthRequest later reports.
        _CancelAuthentication = false
        _StartBioAuthRequest = request

        // The getters below pass resource ids, not resolved text, to the builder.
        val biometricPromptInfo = BiometricPromptCompat.Builder(request, Activity())
            .setTitle(getBioTitle(request))
            .setSubtitle(getBioSubTitle(request))
            .setDescription(getBioDescription(request))
            .build()
        // This object receives the success, failure and UI callbacks overridden below.
        biometricPromptInfo.authenticate(this)

        return biometricPromptInfo
    }

    protected open fun getBioTitle(request: BiometricAuthRequest): Int {
        // Fingerprint text is the default, so every non-face type, iris included, gets the
        // fingerprint title; the same holds for the subtitle and description.
        var biometricTitles = R.string.auth_bio_finger_title

        if (request.type == BiometricType.BIOMETRIC_FACE) {
            biometricTitles = R.string.auth_bio_face_title
        }
        return biometricTitles
    }

    protected open fun getBioSubTitle(request: BiometricAuthRequest): Int {
        var biometricSubTitles = R.string.auth_bio_finger_subtitle_2

        if (request.type == BiometricType.BIOMETRIC_FACE) {
            biometricSubTitles = R.string.auth_bio_face_subtitle_2
        }
        return biometricSubTitles
    }

    protected open fun getBioDescription(request: BiometricAuthRequest): Int {
        var biometricDescriptions = R.string.auth_bio_finger_description

        if (request.type == BiometricType.BIOMETRIC_FACE) {
            biometricDescriptions = R.string.auth_bio_face_description
        }
        return biometricDescriptions
    }


    protected  open fun cancelAuthentication(bpci: BiometricPromptCompat?) {
        if (bpci != null) {
            // After the first call sets the flag, later calls do nothing until authenticate clears
            // it again; a null prompt is ignored.
            if (!_CancelAuthentication) {
                _CancelAuthentication = true
                bpci.cancelAuthentication()
            }
        }
    }

    protected open fun checkBiometricSupport(request: BiometricAuthRequest?): Boolean {
        if (request == null) {
            Log.e(TAG, "checkBiometricSupport() - NULL !!!")
            return false
        }

        // When the sensor is ready this returns true at once; the branches below only log why it
        // is not.
        val isBiometricReady = BiometricManagerCompat.isBiometricReady(request)
        
        if (!isBiometricReady) 
        {
            // The causes are checked in order: hardware, enrollment, temporary lockout, permanent
            // lockout, then unknown; only the first match is logged.
            if (!BiometricManagerCompat.isHardwareDetected(request)) {
                Log.w(TAG, "checkBiometricSupport() - No hardware for $request")
            } else if (!BiometricManagerCompat.hasEnrolled(request)) {
                val isOpenSettings: Boolean =
                    BiometricManagerCompat.openSettings(
                        Activity(),
                        request,
                        false,
                    )
                
                var strStatus = StringBuilder()
                strStatus.append("checkBiometricSupport() - No enrolled biometric for - ")
                strStatus.append(request.api)
                strStatus.append('/')
                strStatus.append(request.type)
                strStatus.append("\nTrying to open system settings - ")
                strStatus.append(isOpenSettings)
                
                Log.w(TAG, strStatus.toString())

                // Here the result is whether the settings screen could be opened, so this can
                // return true even though biometrics are not ready yet.
                return isOpenSettings
            } 
            else if (BiometricManagerCompat.isLockOut(request, false)) {
                Log.w(
                    TAG,
                    "checkBiometricSupport() - Biometric sensor temporary locked for $request",
                )
            } 
            else if (BiometricManagerCompat.isBiometricSensorPermanentlyLocked(request, false)) {
                Log.w(
                    TAG,
                    "checkBiometricSupport() - Biometric sensor permanently locked for $request",
                )
            } 
            else {
                Log.w(
                    TAG,
                    "checkBiometricSupport() - Unknown error for $request",
                )
            }
         }

        // Every not-ready case except missing enrollment returns false here.
        return isBiometricReady
    }

    protected open fun checkForDeviceInfo() {
        // Device info may not be ready yet; a null value leads to the delayed retry below.
        _DeviceInfo = BiometricPromptCompat.deviceInfo

        if (_DeviceInfo != null) {
            Log.i(TAG, "checkForDeviceInfo() - $_DeviceInfo")

            // Clearing before adding keeps repeated calls from duplicating entries in the list.
            BiometricAuthRequestList().clear()
            BiometricAuthRequestList().addAll(BiometricPromptCompat.availableAuthRequests)

            // _Ready is set before the hook runs, so an override of finishCheckForDeviceInfo
            // already sees it as true.
            this._Ready = true
            finishCheckForDeviceInfo()
        } 
        else {
            // Device info is not available yet; retry shortly
            Handler(Looper.getMainLooper()).postDelayed({
                // Retries every 200 ms with no limit until device info appears, each time through
                // a new Handler on the main looper.
                checkForDeviceInfo()
            }, 200)
        }
    }



    // Two passes give LEGACY_API priority: with a list of [AUTO/FACE, LEGACY_API/FACE], asking for
    // FACE returns the LEGACY_API entry; with only AUTO/FACE it returns that; with neither it
    // returns null.
    open fun BiometricAuthRequest(type: BiometricType): BiometricAuthRequest? {
        var authRequest: BiometricAuthRequest? = null

        if (authRequest == null) {
            for (element in BiometricAuthRequestList()) {
                if ((element.api == BiometricApi.LEGACY_API) && (element.type == type)) {
                    authRequest = element
                    break
                }
            }
            if (authRequest == null) {
                for (element in BiometricAuthRequestList()) {
                    if ((element.api == BiometricApi.AUTO) && (element.type == type)) {
                        authRequest = element
                        break
                    }
                }
            }
        }

        return authRequest
    }
    // Returns the live backing list, not a copy, so changes made by callers affect later lookups
    // by type.
    open fun BiometricAuthRequestList(): ArrayList<BiometricAuthRequest> {
        return _BioRequestList
    }

    open fun DeviceInfo(): DeviceInfo? {
        return _DeviceInfo
    }

    open fun StartBioAuthRequest(): BiometricAuthRequest? {
        return _StartBioAuthRequest
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // UI
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    override fun onCanceled() {
        // The callbacks only forward to the interface defaults; subclasses override them to react
        // to results.
        super.onCanceled()
    }

    override fun onUIOpened() {
        super.onUIOpened()
    }

    override fun onUIClosed() {
        super.onUIClosed()
    }

    override fun onFailed(reason: AuthenticationFailureReason?, sequence: CharSequence?) {
        super.onFailed(reason, sequence)
    }

    override fun onSucceeded(result: Set<AuthenticationResult>) {
        super.onSucceeded(result)
    }

    companion object {
        private const val TAG: String  = "AbstractBiometric"

        /**
         * Encoding used to turn the test string into the bytes stored for each request in the
         * constructor.
         */
        private var _CHARSET: Charset = StandardCharsets.UTF_8
        private var _CryptoString = "Test data"
    }



}
