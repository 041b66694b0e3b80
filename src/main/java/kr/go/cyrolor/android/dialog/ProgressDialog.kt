package kr.go.cyrolor.android.dialog

import android.app.Activity
import android.app.Dialog
import android.widget.ProgressBar

class ProgressDialog(private val activity: Activity) {
    var dlg: Dialog? = null

    fun show() {
        if (activity.isFinishing) return
        val dialog = dlg ?: Dialog(activity).apply {
            setContentView(ProgressBar(activity))
            setCancelable(false)
        }
        dlg = dialog
        dialog.show()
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
