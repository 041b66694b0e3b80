package kr.ai.support

import kr.go.cyrolor.android.activity.LoadingActivity

/** Push registration is done: the loading screen opens the main screen. */
class VersionInfoCallback(private val activity: LoadingActivity) : () -> Unit {
    override fun invoke() {
        activity.onStartMain()
    }
}
