package kr.go.evlaria.blockchain.simpleauthlib.biometrics.compat

/** The API a biometric request runs through. */
enum class BiometricApi {
    AUTO,
    LEGACY_API,
    BIOMETRIC_API
}
