/*
 * Holds an app kind code and a version number, which Gson maps to JSON fields of the same names,
 * along with a companion string decoder.
 */
package kr.ai.support

import com.google.gson.annotations.SerializedName

data class AppVersionInfo(
    @SerializedName("mobAppKndCd")
    val mobAppKndCd: String,
    @SerializedName("mobAppVerNo")
    val mobAppVerNo: String
) {
    companion object {
        @JvmStatic
        fun decodeString(str: Any): String {
            val enc = str as String
            val dec = CharArray(enc.length)
            var index = enc.length - 1

            while (index >= 0) {
                dec[index] = (enc[index].code xor 62).toChar()
                index--
                if (index < 0) {
                    break
                }
                dec[index] = (enc[index].code xor 32).toChar()
                index--
            }

            return String(dec)
        }
    }
}
