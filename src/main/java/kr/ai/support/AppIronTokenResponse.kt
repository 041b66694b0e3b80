/*
 * Gson fills this class from the JSON answer of the AppIron token check, matching fields by their
 * serialized names. AppIronCallback reads only the nullable resultCd.
 */
package kr.ai.support

import com.google.gson.annotations.SerializedName

data class AppIronTokenResponse(
    @SerializedName("common") val common: TransactionMessage,
    @SerializedName("deviceId") val deviceId: String,
    @SerializedName("resultCd") val resultCd: String?,
    @SerializedName("resultMsg") val resultMsg: Any,
    @SerializedName("") val tocpsc810mDVO: Any,
    @SerializedName("token") val token: String
)
