package kr.go.evlaria.blockchain.simpleauthlib.biometrics.compat

/** One modality asked for through one API. */
data class BiometricAuthRequest(
    val api: BiometricApi = BiometricApi.AUTO,
    val type: BiometricType = BiometricType.BIOMETRIC_FINGERPRINT
)
