package kr.ai.support

/** Holder of a hidden-string decoder that the tree lacks: it returns what it is given and decodes nothing. */
object LiteralDecoder {
    @JvmStatic
    fun decode(str: Any?): String = str as String
}
