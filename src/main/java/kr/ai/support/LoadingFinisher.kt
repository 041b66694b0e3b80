/*
 * Runs as a deferred callback that cancels the loading activity's toast, if one is set, and
 * finishes that activity.
 */
package kr.ai.support

import kr.go.cyrolor.android.activity.LoadingActivity

class LoadingFinisher(val activity: LoadingActivity) : () -> Unit {
    override fun invoke() {
        finishLoading()
    }

    fun finishLoading() {
        activity.toast?.cancel()
        activity.finish()
    }
}
