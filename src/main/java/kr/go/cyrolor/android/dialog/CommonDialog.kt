/*
 * Shows a titled alert with one button that closes the dialog and then runs onPressed. When
 * cancelable is true, backing out closes it without running onPressed.
 */
package kr.go.cyrolor.android.dialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog

class CommonDialog {
    companion object INSTANCE {
        @JvmStatic
        fun showOneBtnDlg(activity: Activity, title: String?, message: String?, cancelable: Boolean, button: String, onPressed: () -> Unit) {
            AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(button) { dialog, _ ->
                    dialog.dismiss()
                    onPressed()
                }.show()
        }
    }
}
