/*
 * Declares a singleton with no members, usable only as a reference.
 */
package kr.ai.support

object EmptyHolder
