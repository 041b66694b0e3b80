package kr.ai.support

import android.net.Uri

/** What FileDownloader hands the downloaded file, or its error, to. */
interface DownloadCallback {
    fun onFileReady(uri: Uri)
    fun onError(message: String)
}
