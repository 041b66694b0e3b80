package kr.ai.support

import kotlinx.coroutines.CoroutineScope

/** The task AppUtil.launchBackgroundTask starts; nothing in the tree gives it work, so it does none. */
class CheckVersionCoroutine : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
    }
}
