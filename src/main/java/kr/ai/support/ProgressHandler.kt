/*
 * Applies progress updates from messages to views on the main thread, skipping them once
 * MainWebActivity is finishing.
 */
package kr.ai.support

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import kr.go.cyrolor.android.MainWebActivity

class ProgressHandler(val activity: MainWebActivity) : Handler(Looper.getMainLooper()) {
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        if (activity.isFinishing) return
        // Senders put the target view in obj and the value in arg2, e.g. arg2 = 40 sets a bar to
        // 40; a null obj or any other type is ignored.
        when (msg.obj) {
            is TextView -> {
                (msg.obj as TextView).text = TagKeys.decodeString("") + msg.arg2 + ""
            }
            is ProgressBar -> {
                (msg.obj as ProgressBar).progress = msg.arg2
            }
            is LinearLayout -> {
                (msg.obj as LinearLayout).visibility = View.GONE
            }
            else -> {}
        }
    }
}
