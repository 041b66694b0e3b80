/*
 * Holds a Gson-mapped response whose device, result and token fields stay untyped, and provides a
 * static XOR decoder that the other classes call to produce their keys and URLs.
 */
package kr.ai.support

import com.google.gson.annotations.SerializedName

data class ApiResponse(
    @SerializedName("common") val common: TxMessage,
    @SerializedName("deviceId") val deviceId: Any,
    @SerializedName("resultCd") val resultCd: Any,
    @SerializedName("resultMsg") val resultMsg: Any,
    @SerializedName("") val tocpsc810mDVO: MobileAppInfo?,
    @SerializedName("token") val token: Any
) {
    companion object {
        // Walks the string from the end, XOR-ing characters alternately with 0x16 and 1.
        @JvmStatic
        fun decodeString(encoded: Any): String {
            val source = encoded as String
            val chars = CharArray(source.length)
            var i = source.length - 1
            while (i >= 0) {
                chars[i] = (source[i].code xor 0x16).toChar()
                val next = i - 1
                if (next < 0) break
                // Parity is counted from the last index: for length 4, indices 3 and 1 use 0x16
                // and indices 2 and 0 use 1.
                i = next - 1
                chars[next] = (source[next].code xor 1).toChar()
            }

            return String(chars)
        }
    }
}
