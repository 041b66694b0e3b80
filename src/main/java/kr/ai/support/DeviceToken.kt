/*
 * Pairs a device identifier with a token; Gson maps both fields to same-named JSON keys.
 */
package kr.ai.support

import com.google.gson.annotations.SerializedName

data class DeviceToken(
    @SerializedName("deviceId")
    val deviceId: String,
    @SerializedName("token")
    val token: String
)
