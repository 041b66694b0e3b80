/*
 * A zero-argument function object whose invocation does nothing.
 */
package kr.ai.support

object AlertOkCallback : () -> Unit {
    override fun invoke() {
        doNothing()
    }

    private fun doNothing() {
        // Empty function
    }
}
