package kr.go.evlaria.blockchain.simpleauthlib.biometrics.compat

/** The modality that confirmed the user. */
data class AuthenticationResult(val confirmed: BiometricType)
