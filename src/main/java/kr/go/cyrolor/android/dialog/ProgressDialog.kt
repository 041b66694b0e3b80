package kr.go.cyrolor.android.dialog

import android.app.Activity
import android.app.Dialog
import android.widget.ProgressBar

class ProgressDialog(private val activity: Activity) {
    var dlg: Dialog? = Dialog(activity).apply {
        setContentView(ProgressBar(activity))
        setCancelable(false)
    }

    fun show() {
        if (activity.isFinishing) return
        dlg?.show()
    }

    fun dismiss() {
        dlg?.dismiss()
    }

    companion object {
        /** A hidden-string decoder that the tree lacks: it returns what it is given and decodes nothing. */
        @JvmStatic
        fun decodeString(str: Any?): String = str as String
    }
}
