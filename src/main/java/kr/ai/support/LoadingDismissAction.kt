/*
 * No-argument callback that closes the given LoadingActivity by calling finish when invoked.
 */
package kr.ai.support

import kr.go.cyrolor.android.activity.LoadingActivity

internal class LoadingDismissAction(private val activity: LoadingActivity) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
