/*
 * Dismisses the downloader's progress dialog, then gives the listener a file Uri for the
 * downloaded file.
 */
package kr.ai.support

import android.net.Uri
import java.io.File

class DownloadFinishCoroutine(
    val downloader: FileDownloader,
    val listener: DownloadCallback,
    val downloadedFile: File
) {
    fun run() {
        downloader.progressDialog.dismiss()
        val uri = Uri.fromFile(downloadedFile)
        listener.onFileReady(uri)
    }
}
