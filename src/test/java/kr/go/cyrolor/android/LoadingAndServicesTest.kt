/*
 * Robolectric tests of the loading screen's version check and update dialog, push handling and
 * registration, the push server's form post, file downloads and the app's preference stores.
 * Before each test, start() registers the in-memory key store and drops the SecurePrefs singleton
 * so the next getOrCreateInstance builds it afresh. It then creates a set-up LoadingActivity.
 * Tests that reach a server run a LocalServer and check the "path body" lines it records. Dialog
 * tests read the shown dialog through AppStartTest's helpers.
 */
package kr.go.cyrolor.android

import android.app.NotificationManager
import android.content.Context
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import com.zenrinix.push.tg1st_push_library.api.APIManager
import com.zenrinix.push.tg1st_push_library.message.CustomNotification
import com.zenrinix.push.tg1st_push_library.util.PreferenceUtil
import java.io.File
import kr.ai.support.ApiResponse
import kr.ai.support.AppPrefs
import kr.ai.support.FileDownloader
import kr.ai.support.DownloadCallback
import kr.ai.support.MobileAppInfo
import kr.ai.support.PushRegistrar
import kr.ai.support.SecurePrefs
import kr.ai.support.VersionCheckCallback
import kr.go.cyrolor.android.activity.LoadingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The loading screen's version check and update dialog, push, downloads and the app's preferences. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [AppStartTest.StartedApp::class])
class LoadingAndServicesTest {
    private lateinit var loading: LoadingActivity

    @Before
    fun start() {
        // Registered before the activity is built, so any key store lookup during setup finds the
        // provider.
        DeviceKeyStore.install()
        // Clearing the singleton keeps one test's preferences from carrying into the next.
        SecurePrefs.setInstance(null)
        loading = Robolectric.buildActivity(LoadingActivity::class.java).setup().get()
    }

    /**
     * Joins with "|" the texts that AppStartTest.collect gathers from the awaited dialog's view
     * tree: title, message, then buttons, as the assertions show. It throws NullPointerException
     * when no dialog appears.
     */
    private fun dialogText(): String {
        val texts = ArrayList<String>()
        AppStartTest.collect(AppStartTest.awaitDialog()!!.window!!.decorView, texts)
        return texts.joinToString("|")
    }

    @Test
    fun versionCheckThatCannotBeReadFallsBackToTheServersNotice() {
        // The version answer carries only a result code, so the activity falls back to fetching
        // /notice. The check is started by answering permission request 100 with empty arrays.
        LocalServer("/version/info", "{\"resultCd\":\"0\"}", "/notice", "<p>서비스 점검 중입니다</p>").use { server ->
            loading.onRequestPermissionsResult(100, arrayOf(), intArrayOf())
            // The notice page's markup does not reach the dialog; only its text sits between the
            // title and the single button.
            assertEquals("알림|서비스 점검 중입니다|확인", dialogText())
            // Each recorded request is the path, a space, then the body. The body reports the
            // installed version 3.8.7.
            assertTrue(server.requests[0], server.requests[0].startsWith("/version/info {\"mobAppKndCd\":\"1\",\"mobAppVerNo\":\"3.8.7\"}"))
        }
    }

    @Test
    fun requiredVersionShowsTheUpdateDialogThatOpensTheStore() {
        // Only two fields are set here: "1" and the offered version 3.8.8, one step above the
        // installed 3.8.7.
        val info = MobileAppInfo("", "1", "3.8.8", "", "", "", "", "", "")
        VersionCheckCallback(loading).response(ApiResponse(ApiResponseParts.common(), "", "0", "", info, ""))
        assertEquals("알림|" + loading.getString(R.string.we_tax_update) + "|종료|이동", dialogText())
        (AppStartTest.awaitDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The click's work is posted to the main looper, and idling runs it before the checks.
        ShadowLooper.idleMainLooper()
        // The positive button starts an activity whose data is the package name parsed as a URI,
        // then finishes the loading screen.
        assertEquals(Uri.parse(loading.packageName), shadowOf(loading).nextStartedActivity.data)
        assertTrue(loading.isFinishing)
        // The offered version string ends up stored as the session token.
        assertEquals("3.8.8", SecurePrefs.getOrCreateInstance(loading).getSessionToken())
    }

    @Test
    fun pushMessageIsRememberedAndShownByThePushLibrary() {
        val data = mapOf("" to "notice-7", "title" to "제목", "body" to "내용")
        assertEquals("", PushRegistrar(loading).handlePushMessage(data, MainWebActivity::class.java))
        // The message's id is written to the push library's preferences, where this line reads it
        // back.
        assertEquals("notice-7", PreferenceUtil(loading).getSharedPreference(""))
        // Posting goes through the push library alone. Its content intent must name
        // MainWebActivity, the class passed in.
        CustomNotification().sendNotification(loading, data, R.mipmap.app_icon, MainWebActivity::class.java)
        val manager = loading.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification = shadowOf(manager).allNotifications[0]
        assertEquals(MainWebActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)
    }

    @Test
    fun pushMessageWithoutAnIdIsHandledWhileDuplicatesAreChecked() {
        // dupl_push equal to the hidden value the code compares it with: duplicate checking is on
        val base = loading.resources
        // Wraps the activity so getResources returns resources whose getString replaces only
        // dupl_push. Every other id is read from the real resources.
        val duplicatesChecked = object : android.content.ContextWrapper(loading) {
            val res = object : android.content.res.Resources(base.assets, base.displayMetrics, base.configuration) {
                override fun getString(id: Int): String = if (id == R.string.dupl_push) PushRegistrar.decodeString("") else base.getString(id)
            }
            override fun getResources() = res
        }
        // The message has only a title and a body, so the duplicate check runs with no id to
        // compare.
        assertEquals("", PushRegistrar(duplicatesChecked).handlePushMessage(mapOf("title" to "제목", "body" to "내용"), MainWebActivity::class.java))
    }

    @Test
    fun pushRegistrationKeepsTheIdsAndStopsAtTheHiddenFcmSwitch() {
        var registered = false
        // The lambda would run once a token is requested; this test expects it never to run.
        PushRegistrar(loading).register("kr.go.cyrolor.android.push", "install-1") { registered = true }
        // both ids go under the same hidden key; fcm_use ("Y") is compared with a hidden value, so no token is asked for
        assertEquals("kr.go.cyrolor.android.push", PreferenceUtil(loading).getSharedPreference(""))
        assertEquals(false, registered)
    }

    @Test
    fun pushServerApiPostsTheForm() {
        // server.url() is handed straight to APIManager, so this call does not depend on the
        // system property LocalServer sets.
        LocalServer("/api/addUserAPI.do", "{\"result\":\"ok\"}").use { server ->
            assertEquals("{\"result\":\"ok\"}", APIManager(loading, server.url()).addUserAPI("m1", "A", "tok", "u1", "pkg", null, null, null))
            // The three null extras become empty etc1 to etc3 fields in the posted form.
            assertEquals("/api/addUserAPI.do mobileID=m1&mobileType=A&tokenVal=tok&uuid=u1&pgName=pkg&etc1=&etc2=&etc3=", server.requests[0])
        }
    }

    @Test
    fun fileIsDownloadedOnceThenTakenFromTheCache() {
        LocalServer("/docs/guide.pdf", "%PDF-1.4").use { server ->
            val ready = mutableListOf<Uri>()
            val listener = object : DownloadCallback {
                override fun onFileReady(uri: Uri) { ready.add(uri) }
                override fun onError(message: String) { throw AssertionError(message) }
            }
            // The first download finishes off the test thread, so the loop waits up to 100 × 50 ms
            // = 5 s for the callback.
            FileDownloader(loading).openOrDownload(server.url() + "/docs/guide.pdf", listener)
            for (i in 0 until 100) { if (ready.isNotEmpty()) break; Thread.sleep(50) }
            // The callback's URI is a file path whose content is the served body.
            assertEquals("%PDF-1.4", File(ready[0].path!!).readText())
            // The second call is expected to answer from the cache by the next line, with no wait:
            // two callbacks but still one request on the server.
            FileDownloader(loading).openOrDownload(server.url() + "/docs/guide.pdf", listener)
            assertEquals(2, ready.size)
            assertEquals(1, server.requests.size)
        }
    }

    /** A download the server cuts short is reported, and its stump is not kept as the cached file. */
    @Test
    fun downloadCutShortIsReportedAndNotCached() {
        // A bare JDK server is used here because LocalServer always sends the whole body it
        // announces.
        val server = com.sun.net.httpserver.HttpServer.create(java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/docs/cut.pdf") { exchange ->
            // the connection ends after 8 of the 100 bytes announced
            exchange.sendResponseHeaders(200, 100)
            exchange.responseBody.write("%PDF-1.4".toByteArray())
            exchange.close()
        }
        server.start()
        try {
            // A blocking queue carries the callback's answer across threads. poll waits up to 10 s
            // and returns null on time-out, which fails the equality.
            val errors = java.util.concurrent.LinkedBlockingQueue<String>()
            val listener = object : DownloadCallback {
                override fun onFileReady(uri: Uri) { errors.add("ready") }
                override fun onError(message: String) { errors.add("error") }
            }
            FileDownloader(loading).openOrDownload("http://127.0.0.1:${server.address.port}/docs/cut.pdf", listener)
            assertEquals("error", errors.poll(10, java.util.concurrent.TimeUnit.SECONDS))
            // No cut.pdf may remain in the cache directory, so a later call cannot take the
            // truncated bytes as a cached copy.
            assertEquals(false, File(loading.cacheDir, "cut.pdf").exists())
        } finally {
            // Stopped in finally so a failed assertion still frees the port.
            server.stop(0)
        }
    }

    @Test
    fun preferencesKeepTheirValues() {
        val prefs = SecurePrefs.getOrCreateInstance(loading)
        // The install id is created once, then returned unchanged until clearAll.
        val installId = prefs.getOrCreateInstallId()
        assertEquals(installId, prefs.getOrCreateInstallId())
        prefs.putValueForKey("agent", "web")
        assertEquals("web", prefs.getValueForKey("agent"))
        prefs.clearAll()
        // After clearAll, a key with no stored value reads as empty rather than null.
        assertEquals("", prefs.getValueForKey("agent"))
        // clearAll also drops the install id, so a new one is made.
        assertNotEquals(installId, prefs.getOrCreateInstallId())
        AppPrefs.saveCount(loading, 3)
        assertEquals(3, AppPrefs.getCount(loading))
    }
}

/**
 * Shared builder of the TxMessage part that ApiResponse needs. Every field is empty except the
 * fourth, "0".
 */
object ApiResponseParts {
    fun common() = kr.ai.support.TxMessage("", "", "", "0", "", "", "", "", "", "", "", "", "", "")
}
