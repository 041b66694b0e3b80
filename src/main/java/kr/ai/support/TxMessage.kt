/*
 * Holds a transaction result message that Gson deserializes, with each property bound to a JSON
 * field through SerializedName. Properties typed Any take whatever value Gson builds for that
 * field.
 */
package kr.ai.support

import com.google.gson.annotations.SerializedName

data class TxMessage(
    @SerializedName("ctxNm") val ctxNm: String,
    @SerializedName("") val gTxId: String,
    @SerializedName("menuId") val menuId: Any,
    @SerializedName("prcsRsltCd") val prcsRsltCd: String,
    @SerializedName("reqDt") val reqDt: String,
    @SerializedName("rsltMsgActnCn") val rsltMsgActnCn: Any,
    @SerializedName("rsltMsgBscCn") val rsltMsgBscCn: String,
    @SerializedName("rsltMsgId") val rsltMsgId: String,
    @SerializedName("") val sPgmId: Any,
    @SerializedName("source") val source: Any,
    @SerializedName("target") val target: Any,
    @SerializedName("terIp") val terIp: String,
    @SerializedName("txId") val txId: String,
    @SerializedName("uxId") val uxId: Any
) {
    companion object {
        @JvmStatic
        fun decodeString(str: Any): String {
            val enc = str as String
            val dec = CharArray(enc.length)
            var index = enc.length - 1

            while (index >= 0) {
                dec[index] = (enc[index].code xor 45).toChar()
                index--
                if (index < 0) {
                    break
                }
                dec[index] = (enc[index].code xor 55).toChar()
                index--
            }

            return String(dec)
        }
    }
}
