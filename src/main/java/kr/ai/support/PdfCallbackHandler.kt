/*
 * Forwards download callbacks to PdfActivity: a ready URI is shown, and on an error the message is
 * logged and the viewer is closed.
 */
package kr.ai.support

import android.net.Uri
import kr.go.cyrolor.android.pdf.PdfActivity

class PdfCallbackHandler(private val pdfActivity: PdfActivity) : DownloadCallback {
    override fun onFileReady(uri: Uri) {
        pdfActivity.showPdf(uri)
    }

    override fun onError(message: String) {
        AppLog.logger.log(DroidXInitializer.decodeString("") + message)
        pdfActivity.closePdf()
    }
}
