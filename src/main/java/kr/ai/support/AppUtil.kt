/*
 * Stateless helpers for an Android app: deleting a directory's contents recursively, clearing
 * cookies and WebView data, reading and comparing package versions, and starting intents for
 * links, URLs and the app's settings screen. It also takes a timed partial wake lock, shows
 * toasts, finishes every activity the application object tracks, and turns a string into a JSON
 * array of character codes. Keys, hosts, actions and log texts come from decodeString calls on
 * other objects. No method keeps state between calls.
 */
package kr.ai.support

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.Toast
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kr.go.cyrolor.android.app.CyroLorApp
import org.json.JSONArray

object AppUtil {
    /**
     * Removes everything inside dir but keeps dir itself, and does nothing if dir is missing. The
     * result of each child deletion is ignored, so one failure does not stop the other children.
     */
    fun deleteContents(dir: File) {
        if (dir.exists()) {
            val children = dir.list() as Array<String>
            val size = children.size
            for (i in 0 until size) {
                deleteRecursively(File(dir, children[i]))
            }
        }
    }

    /**
     * Depth-first: a directory's children are deleted before the directory, so it is empty when
     * delete() is called on it. It returns false as soon as one child fails, which leaves later
     * siblings and the parent in place, and returns null for a null file.
     */
    private fun deleteRecursively(file: File?): Boolean? {
        if ((file != null) && file.isDirectory) {
            val children = file.list() as Array<String>
            val size = children.size
            for (i in 0 until size) {
                val success = deleteRecursively(File(file, children[i]))
                // The child File is always non-null, so the recursive result is non-null here.
                success!!
                if (!success) return false
            }
        }
        return file?.delete()
    }

    /**
     * Both removals run asynchronously and their result callbacks are discarded; flush() then
     * writes the cookie store's current state to storage.
     */
    fun clearCookies() {
        val manager = CookieManager.getInstance()
        manager.removeSessionCookies { success ->
            ignoreSessionCookieResult(success)
        }
        manager.removeAllCookies { success ->
            ignoreCookieResult(success)
        }
        manager.flush()
    }

    private fun ignoreCookieResult(success: Boolean?) {}

    private fun ignoreSessionCookieResult(success: Boolean?) {}

    fun getLabel(): String = PushRegistrar.decodeString("")

    /**
     * Reads versionName from the running app's own package info.
     */
    fun getVersionName(context: Context): String {
        val info = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.versionName
    }

    @Suppress("DEPRECATION")
    @Throws(PackageManager.NameNotFoundException::class)
    fun getVersionCode(context: Context): String {
        val info = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_META_DATA)
        // longVersionCode exists only from API 28 (P); older releases use the deprecated int
        // versionCode, which is why the warning is suppressed.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            info.longVersionCode.toString()
        } else {
            info.versionCode.toString()
        }
    }

    /**
     * Removes a decoded substring from each version string and compares what is left as integers.
     * For example, if the leftovers are 121 for the other version and 120 for this app, the result
     * is true. Any failure, such as a non-numeric leftover, is logged and gives false.
     */
    fun isVersionNewer(context: Context, otherVersion: String): Boolean {
        return try {
            val otherCode = otherVersion.replace(DroidXInitializer.decodeString(""), "").toInt()
            val myCode = getVersionName(context).replace(PushRegistrar.decodeString(""), "").toInt()
            otherCode > myCode
        } catch (e: Exception) {
            AppLog.logger.log(DroidXInitializer.decodeString("") + e)
            false
        }
    }

    fun isEnabled(): Boolean = true

    /**
     * The lock releases itself after 10 * 1000 ms = 10 seconds. No reference to it is kept, so it
     * cannot be released earlier.
     */
    fun acquireWakeLock(context: Context) {
        val manager = context.getSystemService(PushRegistrar.decodeString("")) as PowerManager
        val lock = manager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, PushRegistrar.decodeString(""))
        lock.acquire(10L * 1000L)
    }

    /**
     * The link is added after a decoded prefix before parsing, so callers pass only the rest of
     * the URI.
     */
    fun openLink(activity: Activity, link: String) {
        val host = DroidXInitializer.decodeString("")
        val intent = Intent(PushRegistrar.decodeString(""), Uri.parse(host + link))
        activity.startActivity(intent)
    }

    /**
     * Starts CheckVersionCoroutine on the main dispatcher in a new CoroutineScope; the returned
     * Job is not kept, so nothing here can cancel it.
     */
    fun launchBackgroundTask() {
        CoroutineScope(Dispatchers.Main).launch(block = CheckVersionCoroutine())
    }

    /**
     * The data URI combines a decoded scheme with this app's package name, so the intent points at
     * this app.
     */
    fun openAppSettings(context: Context) {
        val intent = Intent(
            DroidXInitializer.decodeString(""),
            Uri.fromParts(PushRegistrar.decodeString(""), context.packageName, null)
        )
        context.startActivity(intent)
    }

    fun openUrl(context: Context, url: String) {
        val logMessage = DroidXInitializer.decodeString("")
        AppLog.logger.log(logMessage)
        val intent = Intent(PushRegistrar.decodeString(""), Uri.parse(url))
        context.startActivity(intent)
    }

    /**
     * The shown Toast is returned so the caller can cancel it later.
     */
    fun showToast(context: Context, message: String): Toast {
        val toast = Toast.makeText(context, message, Toast.LENGTH_SHORT)
        toast.show()
        return toast
    }

    /**
     * Logs and finishes each tracked activity; does nothing when the application instance is null
     * or its list is null or empty.
     */
    fun finishAllActivities() {
        val app = CyroLorApp.getInstance()
        if (app != null) {
            val activities = app.getActivities()
            if (activities != null && activities.size > 0) {
                for (activity in activities) {
                    AppLog.logger.log(DroidXInitializer.decodeString("") + activity + PushRegistrar.decodeString(""))
                    activity.finish()
                }
            }
        }
    }

    /**
     * Stores each UTF-16 char as its decimal code in string form, e.g. "Ab" becomes ["65","98"]. A
     * null input gives an empty array, and a surrogate pair gives two entries.
     */
    fun toCharCodeArray(input: String?): JSONArray {
        val jsonArray = JSONArray()
        input?.let { text ->
            val len = text.length
            for (i in 0 until len) {
                jsonArray.put(text[i].code.toString())
            }
        }
        return jsonArray
    }

    /**
     * Clears the cache (disk files included), history and cookies, then deletes two named
     * databases. An exception is logged and skips the steps after it.
     */
    fun clearWebData(activity: Activity, webview: WebView) {
        try {
            webview.clearCache(true)
            webview.clearHistory()
            clearCookies()
            activity.deleteDatabase(PushRegistrar.decodeString(""))
            activity.deleteDatabase(DroidXInitializer.decodeString(""))
        } catch (e: Exception) {
            AppLog.logger.log(PushRegistrar.decodeString("") + e)
        }
    }
}
