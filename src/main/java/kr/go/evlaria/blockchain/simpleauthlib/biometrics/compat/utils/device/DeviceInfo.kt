package kr.go.evlaria.blockchain.simpleauthlib.biometrics.compat.utils.device

/** The device's maker, model and the biometric sensors it reports. */
data class DeviceInfo(val manufacturer: String?, val model: String?, val sensors: Set<String>)
