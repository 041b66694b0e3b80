/*
 * Writes a Base64 payload to a file on a background thread, then reports the outcome on the UI
 * thread. download starts the thread. decodeAndSave picks a free file name and writes the decoded
 * bytes. notifyResult calls the caller's callback, shows a toast, and on success opens the file
 * with a viewer matched to its extension. fileName is shared between the worker thread and the
 * UI-thread reports.
 */
package kr.ai.support

import android.content.Intent
import android.util.Base64
import android.webkit.MimeTypeMap
import android.widget.Toast

import androidx.core.content.FileProvider

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kr.go.cyrolor.android.R
import kr.go.cyrolor.android.base.CyroLorBaseActivity

class Base64FileDownloader(
    private val activity: CyroLorBaseActivity, private val result: (Int) ->Unit) {

    companion object {
        const val RESULT_SUCCESS = 1
        const val RESULT_FAILURE = 0
    }

    private var fileName = ""

    fun download(data: String, path: String, name: String) {

        Thread {
            decodeAndSave(data, path, StringDecoder.decode("") + name)
        }.start()

    }

    private fun decodeAndSave(data: String, location: String, name: String) {

        fileName = name

        // The Base64 body is the segment after the first separator in data.
        val base64FileString = data.split(StringDecrypter.decrypt(""))[1]
        var fos: FileOutputStream? = null
        var bos: BufferedOutputStream? = null
        // Only report success when the data was written and both streams closed cleanly
        var saved = false

        try {

            // Create directory if not exists
            val dir = File(location)
            if (!dir.exists()) {
                // mkdirs creates any missing parent folders too, so a nested location works on
                // first use.
                dir.mkdirs()
            }

            // Check if file already exists
            var file = File(location, name)
            // An existing file is not overwritten: a timestamp is put into the name instead.
            if (file.exists()) {
                val names = name.split(*charArrayOf())
                val currentTime = SimpleDateFormat(StringDecoder.decode(""), Locale.KOREA).format(Date(System.currentTimeMillis()))
                // The name loses its last segment and the character before it, then gets the
                // timestamp and that segment back. For a last segment of 3 characters, 4 are cut
                // before the timestamp is added.
                fileName =
                    name.substring(0, name.length - names[names.size - 1].length - 1) + currentTime + "" + names[names.size - 1]
                file = File(location, fileName)
            }
            fos = FileOutputStream(file)

            bos = BufferedOutputStream(fos)
            bos.write(Base64.decode(base64FileString, Base64.DEFAULT))
            // saved turns true only after the whole decoded array is written.
            saved = true

        } catch (e: Exception) {
            notifyResult(false, location, fileName)
        } finally {

            // Close output streams
            try { bos!!.close() } catch (e: Exception) { saved = false; notifyResult(false, location, fileName) }
            try {
                fos!!.close()
                // Success is reported only here, once both streams have closed, so the file is
                // complete before anyone opens it.
                if (saved) notifyResult(true, location, fileName)
            } catch (e: Exception) { notifyResult(false, location, fileName) }
         }
    }

    private fun notifyResult(success: Boolean, location: String, name: String) {

        // The callback and the toast run on the UI thread, because decodeAndSave runs on a worker
        // thread.
        activity.runOnUiThread {
            if (success) {
                result.invoke(RESULT_SUCCESS)
                Toast.makeText(
                    activity,
                    name + " " + activity.getString(R.string.file_save),
                    Toast.LENGTH_LONG
                ).show()
            } else {
                result.invoke(RESULT_FAILURE)
                Toast.makeText(
                    activity,
                    activity.getString(R.string.download_fail),
                    Toast.LENGTH_LONG
                ).show()

            }

           // Open saved file

            if (success) {
                val file = File(location + "" + name)
                val intent = Intent(StringDecoder.decode(""))
                val map = MimeTypeMap.getSingleton()
                // FileProvider turns the file into a content URI that other apps may read once
                // they are granted permission. This needs a provider declared under that
                // authority.
                val uri = FileProvider.getUriForFile(activity, StringDecrypter.decrypt(""), file)
                val ext: String = name.substring(name.lastIndexOf(StringDecoder.decode("")) + 1, name.length)
                // An unknown extension gives a null MIME type, and the intent then carries only
                // the URI.
                val type = map.getMimeTypeFromExtension(ext)
                intent.setDataAndType(uri, type)
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                activity.startActivity(intent)
            }

        }

    }


}
