package kr.ai.support

/** 전달받은 함수를 실행하는 액션 */
class CallbackAction(@JvmField val action: () -> Unit) : () -> Unit {

    override operator fun invoke() = runCallback()

    fun runCallback() {
        action()
    }
}
