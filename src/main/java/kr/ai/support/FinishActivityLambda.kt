/*
 * Wraps a LoadingActivity so calling this function object finishes that activity.
 */
package kr.ai.support

import kr.go.cyrolor.android.activity.LoadingActivity

class FinishActivityLambda(
    val activity: LoadingActivity
): () -> Unit {
    fun finishActivity() {
        activity.finish()
    }

    override fun invoke() {
        finishActivity()
    }
}
