/*
 * Starts PdfActivity from the given activity, passing the file path as a single string extra under
 * a decoded key.
 */
package kr.ai.support

import android.app.Activity
import android.content.Intent

import kr.go.cyrolor.android.pdf.PdfActivity

object PdfLauncher {
    fun openPdf(activity: Activity, path: String) {
        val intent = Intent(activity, PdfActivity::class.java)
        intent.putExtra(DroidXInitializer.decodeString(""), path)
        activity.startActivity(intent)
    }
}
