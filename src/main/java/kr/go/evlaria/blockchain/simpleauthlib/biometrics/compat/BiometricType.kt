package kr.go.evlaria.blockchain.simpleauthlib.biometrics.compat

import android.content.pm.PackageManager

/** A biometric modality and the system feature that tells it is on the device. */
enum class BiometricType(val feature: String) {
    BIOMETRIC_FINGERPRINT(PackageManager.FEATURE_FINGERPRINT),
    BIOMETRIC_FACE(PackageManager.FEATURE_FACE),
    BIOMETRIC_IRIS(PackageManager.FEATURE_IRIS)
}
