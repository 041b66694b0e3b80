/*
 * Gson model wrapping a TagKeys body; its companion's decodeXor XORs characters with two keys in
 * turn.
 */
package kr.ai.support

import com.google.gson.annotations.SerializedName

data class ResponseHolder(
    @SerializedName("") val tocpsc810mDVO: TagKeys
) {
    companion object {
        @JvmStatic
        fun decodeXor(value: Any?): String {
            val str = value as String
            val result = CharArray(str.length)
            val n = str.length
            var i = n - 1
            while (i >= 0) {
                result[i] = (str[i].code xor 0x1F).toChar()
                val j = i - 1
                if (j < 0) break
                result[j] = (str[j].code xor 0x27).toChar()
                i = j - 1
            }
            return String(result)
        }
    }
}
