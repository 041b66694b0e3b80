package kr.ai.support

/** Hidden-string decoders that the tree lacks: each returns what it is given and decodes nothing. */
fun decodeWithXOR(str: Any?): String = str as String

fun decodeWithPrefix(str: Any?): String = str as String
