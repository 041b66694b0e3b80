/*
 * Opens a file named by a URL's last path segment, reusing a readable copy in the activity cache
 * directory or else fetching it with OkHttp. A fetched body is written to that cache file on an IO
 * coroutine, and failures at any stage go to callback.onError. The progress dialog shown at the
 * start is dismissed on every path, and on success DownloadFinishCoroutine dismisses it.
 */
package kr.ai.support

import android.net.Uri
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kr.go.cyrolor.android.base.CyroLorBaseActivity
import kr.go.cyrolor.android.dialog.ProgressDialog
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class FileDownloader(
    activity : CyroLorBaseActivity
) {
    private val cacheDir = activity.cacheDir

    /**
     * Internal so DownloadFinishCoroutine can dismiss it once the file is saved.
     */
    internal val progressDialog = ProgressDialog(activity)

    fun openOrDownload(url: String, callback: DownloadCallback) {
        progressDialog.show()
        val fileName = Uri.parse(url).lastPathSegment
        val cachedFile = fileName?.let { File(cacheDir, it) }

        // Any readable file with the same last segment is reused, whatever the host or query of
        // the URL.
        if (cachedFile != null && cachedFile.exists() && cachedFile.canRead()) {
            AppLog.logger.log(TagKeys.decodeString(""))
            progressDialog.dismiss()
            // 로컬 파일 캐시 열기
            val uri = Uri.fromFile(cachedFile)
            callback.onFileReady(uri)
        } else {
            // 파일이 없으면 다운로드 후 열기
            downloadAndOpen(url, callback)
        }

    }

    private fun downloadAndOpen(
        url: String,
        callback: DownloadCallback
    ) {
        AppLog.logger.log(TagKeys.decodeString(""))
        val request = Request.Builder().url(url).build()

        // A new OkHttpClient is built for each download; enqueue returns at once and runs the
        // callbacks on OkHttp's threads.
        OkHttpClient.Builder().build().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                progressDialog.dismiss()
                val errorMsg = e.message
                if(errorMsg != null) {
                    callback.onError(errorMsg)
                } else {
                    callback.onError(TagKeys.decodeString("") + e)
                }
            }

            override fun onResponse(call: Call, response: Response) {
                if (!response.isSuccessful) {
                    progressDialog.dismiss()
                    callback.onError( DroidXInitializer.decodeString("") +
                            response.message)
                    return
                }

                launchDownloadCoroutine(url, response, callback)
            }
        })
    }

    private fun launchDownloadCoroutine(
        url: String,
        response: Response,
        callback: DownloadCallback
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            saveAndOpen(url, response, callback)
        }
    }

    private fun saveAndOpen(
        url: String,
        response: Response,
        callback: DownloadCallback
    ) {
        // Any exception while writing lands here, including a missing file name.
        val downloadedFile = try {
            writeResponseToFile(url, response)
        } catch (e: Exception) {
            // 받다 만 파일은 캐시로 남기지 않음 (다음에 완성된 파일로 열리지 않도록)
            Uri.parse(url).lastPathSegment?.let { File(cacheDir, it).delete() }
            progressDialog.dismiss()
            callback.onError(e.message ?: e.toString())
            return
        }

        DownloadFinishCoroutine(this, callback,
            downloadedFile).run()
    }

    private fun writeResponseToFile(
        url: String,
        response: Response
    ): File {
        // Only holds when the URL has a last path segment; otherwise this throws into
        // saveAndOpen's catch, which reports it through onError.
        val fileName = Uri.parse(url).lastPathSegment!!
        val file = File(cacheDir, fileName)

        val body = response.body
        val input = BufferedInputStream(body?.byteStream())
        val output = FileOutputStream(file)
        // Streams the whole body to disk, overwriting any earlier file of that name.
        input.copyTo(output)
        output.flush()
        output.close()
        input.close()
        body?.close()
        return file
    }
}
