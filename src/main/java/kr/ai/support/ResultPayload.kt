package kr.ai.support

/** What the secure keypad hands back to the page. */
data class ResultPayload(
    val type: Long,
    val description: String?,
    val length: Int?,
    val changeDesc: String?,
    val desc: String?,
    val value: String?,
    val plainData: String?
) {
    val payloadText: String? get() = plainData
    val resultData: String? get() = value
}
