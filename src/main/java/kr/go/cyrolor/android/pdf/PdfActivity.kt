/*
 * Opens the PDF named by a URL in the launching intent and draws every page as a bitmap, one below
 * another, inside a scroll view. FileDownloader fetches the file or reuses a cached copy, and
 * reports back through a PdfCallbackHandler built on this activity. showPdf and closePdf both
 * switch to the UI thread, so they can be called from whatever thread that callback uses. A
 * missing URL or any failure while rendering ends the activity.
 */
package kr.go.cyrolor.android.pdf

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.app.AppCompatActivity
import java.io.File
import kr.ai.support.AppLog
import kr.ai.support.DroidXInitializer
import kr.ai.support.FileDownloader
import kr.ai.support.PdfCallbackHandler
import kr.ai.support.PdfLauncher
import kr.go.cyrolor.android.base.CyroLorBaseActivity

/** Shows a PDF that the page or a sub window names: downloaded (or taken from the cache) by FileDownloader, drawn page by page. */
class PdfActivity : CyroLorBaseActivity() {
    /**
     * Column that gets one ImageView per page; it is built in onCreate before the download starts,
     * so showPdf can rely on it.
     */
    private lateinit var pages: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pages = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        setContentView(ScrollView(this).apply { addView(pages) })
        val url = intent.getStringExtra(DroidXInitializer.decodeString(""))
        // With no URL there is nothing to fetch, so the screen closes at once rather than staying
        // blank.
        if (url.isNullOrEmpty()) {
            closePdf()
            return
        }
        // The result arrives later through the callback handler; onCreate returns without waiting
        // for it.
        FileDownloader(this).openOrDownload(url, PdfCallbackHandler(this))
    }

    fun showPdf(uri: Uri) = runOnUiThread {
        try {
            // Only the uri's path is used, so it must name a local file; a null path throws and
            // lands in the catch, which closes the screen.
            val descriptor = ParcelFileDescriptor.open(File(uri.path!!), ParcelFileDescriptor.MODE_READ_ONLY)
            // If PdfRenderer rejects the file, the descriptor is closed here because no renderer
            // owns it yet; once built, the renderer closes it when use ends.
            val opened = try { PdfRenderer(descriptor) } catch (e: Exception) { descriptor.close(); throw e }
            opened.use { renderer ->
                for (index in 0 until renderer.pageCount) {
                    renderer.openPage(index).use { page ->
                        val bitmap = Bitmap.createBitmap(page.width, page.height, Bitmap.Config.ARGB_8888)
                        // A new ARGB_8888 bitmap starts transparent, so it is filled with white
                        // first; otherwise blank areas of the page would show the background.
                        bitmap.eraseColor(Color.WHITE)
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                        // adjustViewBounds keeps each page's aspect ratio when the ImageView is
                        // scaled to fit the column.
                        pages.addView(ImageView(this).apply { setImageBitmap(bitmap); adjustViewBounds = true })
                    }
                }
            }
        } catch (e: Exception) {
            AppLog.logger.log(e)
            closePdf()
        }
    }

    fun closePdf() = runOnUiThread { finish() }

    companion object {
        /**
         * JvmStatic lets Java callers use PdfActivity.openPdf without going through Companion;
         * both helpers hand the work to PdfLauncher.
         */
        @JvmStatic
        fun openPdf(activity: Activity, url: String) = PdfLauncher.openPdf(activity, url)

        @JvmStatic
        fun start(activity: AppCompatActivity, url: String) = PdfLauncher.openPdf(activity, url)
    }
}
