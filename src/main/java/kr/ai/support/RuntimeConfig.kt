/*
 * Holds global constants and a mutable session state, and builds session strings from that state.
 * buildSessionId maps the current state to a tag, then joins a prefix, the tag, a separator and
 * the current time formatted with the Korean locale. buildSessionLabel joins a prefix and a tag
 * chosen the same way. A state that matches no branch gives an empty tag.
 */
package kr.ai.support

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object RuntimeConfig {

    const val DEBUG: Boolean = false

    const val DEFAULT_CODE: Int = 0

    @JvmField val KEY_A: String       = ApiResponse.decodeString("")
    @JvmField val KEY_B: String    = TxMessage.decodeString("")
    @JvmField val KEY_C            = ApiResponse.decodeString("")
    private val KEY_D = TxMessage.decodeString("")
    @JvmField val KEY_E             = ApiResponse.decodeString("")
    @JvmField val KEY_F   = TxMessage.decodeString("")
    @JvmField val KEY_G  = ApiResponse.decodeString("")
    private val KEY_H     = TxMessage.decodeString("")
    @JvmField val KEY_I     = ApiResponse.decodeString("")
    private val KEY_J       = TxMessage.decodeString("")
    private val KEY_K  = ApiResponse.decodeString("")

    /**
     * Both builders read this shared value, so set it before building to get the matching tag.
     */
    var sessionState: String = TxMessage.decodeString("")

    /** 세션 ID 생성: 접두어 + 상태 태그 + 구분자 + 현재 시각 */
    fun buildSessionId(): String {
        // Branches are tested in order, and the first decoded key equal to the state picks the
        // tag.
        val modeTag = when (sessionState) {
            ApiResponse.decodeString("")  -> TxMessage.decodeString("")
            ApiResponse.decodeString("") -> TxMessage.decodeString("")
            ApiResponse.decodeString("") -> TxMessage.decodeString("")
            else -> ""
        }
        // The time is read on each call, so two calls made at different times can return different
        // IDs.
        return TxMessage.decodeString("") + modeTag + TxMessage.decodeString("") +
                SimpleDateFormat(ApiResponse.decodeString(""), Locale.KOREA).format(Date(System.currentTimeMillis()))
    }

    /** 세션 라벨: 접두어 + 상태 태그 */
    fun buildSessionLabel(): String {
        val tag = when (sessionState) {
            ApiResponse.decodeString("") -> TxMessage.decodeString("")
            TxMessage.decodeString("") -> TxMessage.decodeString("")
            ApiResponse.decodeString("") -> TxMessage.decodeString("")
            else -> ""
        }
        SimpleDateFormat(ApiResponse.decodeString(""), Locale.KOREA)
        Date(System.currentTimeMillis())
        return ApiResponse.decodeString("") + tag
    }
}
