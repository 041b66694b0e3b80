/*
 * Bridges calls from the Cordova web layer to native features of MainWebActivity. execute matches
 * the incoming action string against decoded names and routes it to a helper. Most helpers read
 * their options from the first element of args as a JSONObject and answer through the same
 * CallbackContext. Certificate, QR, barcode and web-permission actions are not run at once: they
 * are wrapped, together with this plugin, in action objects that are handed to the activity's
 * permission methods, and several follow-up methods here are public, unlike the private dispatch
 * helpers. Stored values go through SecurePrefs, and a sub web view is looked up as the second
 * child of the main web view's parent.
 */
package kr.go.cyrolor.android.plugin

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import android.webkit.WebView
import android.widget.TextView
import com.dalleria.ksw2cs.custom.PkiAuthNumSave
import com.dalleria.ksw2cs.custom.PkiCertDel
import com.dalleria.ksw2cs.custom.PkiGetCertList
import com.dalleria.ksw2cs.custom.PkiPwdCheck
import com.brivovik.activity.common.scan.ScanActivity
import kr.ai.support.ActivityIntentHandler
import kr.ai.support.AppLog
import kr.ai.support.AppUtil
import kr.ai.support.AppVersionInfo
import kr.ai.support.Base64FileDownloader
import kr.ai.support.CyroLorPluginTask
import kr.ai.support.IntentResultHandler
import kr.ai.support.JsonResultCallback
import kr.ai.support.PluginActionLambda
import kr.ai.support.PluginArrayLambda
import kr.ai.support.PluginCallAction
import kr.ai.support.PluginExecuteAction
import kr.ai.support.PluginSecondaryAction
import kr.ai.support.PushRegistrar
import kr.ai.support.QrResultCallback
import kr.ai.support.RequestAuthCodeAction
import kr.ai.support.ResponseHolder
import kr.ai.support.ResultCallbackHandler
import kr.ai.support.SecurePrefs
import kr.ai.support.WebViewBridge
import kr.go.cyrolor.android.MainWebActivity
import kr.go.cyrolor.android.R
import kr.go.cyrolor.android.base.CyroLorBaseActivity
import kr.go.cyrolor.android.dialog.CommonDialog
import kr.go.cyrolor.android.network.GetHtmlData
import kr.go.cyrolor.android.pdf.PdfActivity
import org.apache.cordova.CallbackContext
import org.apache.cordova.CordovaPlugin
import org.apache.cordova.device.Device
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CyroLorPlugin : CordovaPlugin() {

    companion object {
        @JvmField
        val LOG_TAG = AppVersionInfo.decodeString("")

        @JvmField
        val DEFAULT_VALUE = AppVersionInfo.decodeString("")
    }

    /**
     * Within this class busy is only ever cleared, on the error path of checkNFilter; nothing here
     * sets it to true.
     */
    var busy: Boolean = false

    /**
     * Within this class active is only written in the catch block of the sub view alert branch of
     * execute.
     */
    var active: Boolean = false

    /**
     * Bound to the main looper so that work posted from execute's thread, such as view removal and
     * WebView cache clearing, runs on the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Returns true for every routed action except the two branches that return false themselves;
     * unknown actions fall to else and return false. Results reach JavaScript only through
     * callbackContext, and some helpers (openExternalApp, historyBackPlugin, getAppStorePage)
     * never call it.
     */
    override fun execute(action: String, args: JSONArray, callbackContext: CallbackContext): Boolean {
        AppLog.debug(AppVersionInfo.decodeString("") + action + AppVersionInfo.decodeString(""))
        AppLog.debug(AppVersionInfo.decodeString("") + action + AppVersionInfo.decodeString(""))

        // Each branch compares against a string decoded at call time, and a Kotlin when takes the
        // first branch that matches, so if two decoded names were equal only the earlier helper
        // would ever run.
        when (action) {
            AppVersionInfo.decodeString("") -> requestCertificate(callbackContext)
            AppVersionInfo.decodeString("") -> `openExternalApp`(args)
            AppVersionInfo.decodeString("") -> historyBackPlugin()
            AppVersionInfo.decodeString("") -> downloadFile(args, callbackContext)
            AppVersionInfo.decodeString("") -> requestQrPermission(callbackContext)
            AppVersionInfo.decodeString("") -> openPdf(args, callbackContext)
            AppVersionInfo.decodeString("") -> barcodeWrapper(callbackContext)
            AppVersionInfo.decodeString("") -> requestWebPermission(callbackContext)
            AppVersionInfo.decodeString("") -> getValue(args, callbackContext)
            AppVersionInfo.decodeString("") -> {
                // The cast throws ClassCastException if the host activity is not a
                // MainWebActivity, as do the other unchecked casts of cordova.activity in this
                // class.
                val act = cordova.activity as MainWebActivity
                act.appClose()
                return false
            }
            AppVersionInfo.decodeString("") -> clearAppData(args, callbackContext)
            AppVersionInfo.decodeString("") -> `getAppStorePage`()
            AppVersionInfo.decodeString("") -> `checkNFilter`(args, callbackContext)
            AppVersionInfo.decodeString("") -> {
                val act = cordova.activity as MainWebActivity
                val viewGroup = act.webView.parent as ViewGroup
                // A child count of 2 means a sub view is already stacked over the main web view;
                // in that case the page gets an alert and an error, otherwise an empty success.
                if (viewGroup.childCount == 2) {
                    try {
                        // The dialog is built inside runOnUiThread because execute does not run on
                        // the UI thread; the error below is sent at once, without waiting for the
                        // user to confirm.
                        cordova.activity.runOnUiThread {
                            CommonDialog.showOneBtnDlg(
                                cordova.activity,
                                cordova.activity.getString(R.string.alert),
                                AppVersionInfo.decodeString(""),
                                false,
                                cordova.activity.getString(R.string.confirm)
                            ) {}
                        }
                    } catch (e: InterruptedException) {
                        active = false
                    }

                    callbackContext.error("")
                    return false
                } else {
                    callbackContext.success("")
                    return false
                }
            }
            AppVersionInfo.decodeString("") -> showAuthDialog(args, callbackContext)
            AppVersionInfo.decodeString("") -> requestCertificatePassword(callbackContext)
            AppVersionInfo.decodeString("") -> `certDelPlugin`(args, callbackContext)
            AppVersionInfo.decodeString("") -> `checkRequestCert`(args, callbackContext)
            AppVersionInfo.decodeString("") -> savePlugin(args, callbackContext)
            else -> return false
        }

        return true
    }

    /**
     * Closes the stacked sub web view, if there is one, and sends no callback result.
     */
    private fun historyBackPlugin() {

        val cordovaActivity = cordova.activity
        if (cordovaActivity is MainWebActivity) {

            val viewGroup = cordovaActivity.webView.parent as ViewGroup

            if (viewGroup.childCount == 2) {
                // execute runs on the plugin's thread: views are removed on the UI thread
                cordovaActivity.runOnUiThread {
                    try {
                        // The WebView reference is taken before removeView so it can still be
                        // destroyed once it is detached; any failure in these steps is only
                        // logged.
                        val subWebView = viewGroup.getChildAt(1).findViewById<WebView>(R.id.subWebView)
                        viewGroup.removeView(viewGroup.getChildAt(1))
                        subWebView.destroy()
                    } catch (e: Exception) {
                        AppLog.debug(AppVersionInfo.decodeString("") + e)
                    }
                }
            }
        }
    }

    /**
     * The actual deletion happens later, through the PluginArrayLambda handed to pkiPermissions,
     * which receives this plugin together with the same args and callback.
     */
    private fun `certDelPlugin`(args: JSONArray, callbackContext: CallbackContext) {
        val activity = cordova.activity as MainWebActivity
        activity.pkiPermissions(PluginArrayLambda(this, args, callbackContext))
    }

    /**
     * Reads the certificate id from the first args object and passes it to PkiCertDel as an index;
     * toInt throws NumberFormatException for a non-numeric id, which skips both callbacks.
     */
    fun deleteCertificate(args: JSONArray, callbackContext: CallbackContext) {
            val jObj = args.get(0) as JSONObject
            val certId = jObj.getString(AppVersionInfo.decodeString(""))

            val certDel = PkiCertDel(cordova.activity)
            val result = certDel.certDel(certId.toInt())

            if (result) {
                callbackContext.success(AppVersionInfo.decodeString(""))
            } else {
                callbackContext.error(AppVersionInfo.decodeString(""))
            }
    }

    private fun `checkRequestCert`(args: JSONArray, callbackContext: CallbackContext) {

        val activity = cordova.activity as MainWebActivity
        activity.pkiPermissions(PluginExecuteAction(this, args, callbackContext))
    }

    /**
     * Succeeds with the value returned by pwdCheck, a non-empty string, after loading the in-app
     * certificate list; an empty id or CSP name, or a list that fails to load, ends in the single
     * error call at the bottom.
     */
    fun checkCertPassword(args: JSONArray, callbackContext: CallbackContext) {
            val activity = cordova.activity as MainWebActivity
            val jObj = args.get(0) as JSONObject
            val certId = jObj.getString(AppVersionInfo.decodeString(""))
            val cspName = jObj.getString(AppVersionInfo.decodeString(""))

            if (!certId.isNullOrEmpty() && !cspName.isNullOrEmpty()) {
                // The keypad is captured up front so it can be closed after the check, but that
                // happens only on the path where the certificate list loaded; the early-exit error
                // at the bottom leaves it as it is.
                val nFilterKeypad = activity.nFilterKeypad

                val pkiGetCertList = PkiGetCertList(activity)
                val result = pkiGetCertList.loadCertListInApp()
                if (result) {
                    val pkiPwdCheck = PkiPwdCheck(activity)
                    // The loaded PkiGetCertList is passed in so pwdCheck works on the same list,
                    // addressed by certId as an integer index.
                    val createDate = pkiPwdCheck.pwdCheck(pkiGetCertList, certId.toInt(), cspName, AppVersionInfo.decodeString(""))
                    AppLog.debug(AppVersionInfo.decodeString("") + createDate)

                    if (createDate != "") {
                        callbackContext.success(createDate)
                    } else {
                        callbackContext.error(AppVersionInfo.decodeString(""))
                    }
                    nFilterKeypad.closeFilter()
                    return
                }
            }
            callbackContext.error(AppVersionInfo.decodeString(""))
    }

    /**
     * Stores one key/value pair in SecurePrefs, using the type field as the key, and first checks
     * whether a particular type should open the simple-auth screen.
     */
    private fun savePlugin(args: JSONArray, callbackContext: CallbackContext) {

        val jObj = args.get(0) as JSONObject
        val type = jObj.getString(AppVersionInfo.decodeString(""))
        val value = jObj.getString(AppVersionInfo.decodeString(""))

        if (type == AppVersionInfo.decodeString("")) {
            // This read happens before putValueForKey below, so it sees the previously stored
            // value, not the one being saved now.
            val storedUuid = SecurePrefs.getOrCreateInstance(cordova.activity).getValueForKey(AppVersionInfo.decodeString(""))
            if (storedUuid == AppVersionInfo.decodeString("")) {
                val act = cordova.activity as MainWebActivity
                act.showSimpleAuth("", AppVersionInfo.decodeString(""), false, AppVersionInfo.decodeString(""), ActivityIntentHandler(this))
            }
        }

        // Any non-empty type is saved, including the one that opened the auth screen above; only
        // an empty type produces the error.
        if (type.isNotEmpty()) {
            SecurePrefs.getOrCreateInstance(cordova.activity).putValueForKey(type, value)
            callbackContext.success(AppVersionInfo.decodeString(""))
            return
        }

        callbackContext.error(AppVersionInfo.decodeString(""))
    }

    /**
     * Answers the JavaScript side with one value chosen by the type field; fixed types come from
     * app info, Device or SecurePrefs accessors, and any other type is looked up as a SecurePrefs
     * key.
     */
    private fun getValue(args: JSONArray, callbackContext: CallbackContext) {
        val jObj = args.get(0) as JSONObject
        val type: String = jObj.getString(AppVersionInfo.decodeString(""))

        when (type) {
            AppVersionInfo.decodeString("") -> {
                val version = AppUtil.getVersionName(cordova.activity)

                if (version != "") {
                    callbackContext.success(version)
                } else {
                    callbackContext.error(AppVersionInfo.decodeString(""))
                }
            }

            AppVersionInfo.decodeString("") -> {
                val id = SecurePrefs.getOrCreateInstance(cordova.activity).getSavedText()
                if (id != "") {
                    callbackContext.success(id)
                } else {
                    callbackContext.error(AppVersionInfo.decodeString(""))
                }
            }

            AppVersionInfo.decodeString("") -> {
                // Device.uuid is a static field of the Cordova device plugin and may be null
                // before that plugin has set it, hence the null check ahead of the empty check.
                if (Device.uuid != null && Device.uuid != "") {
                    callbackContext.success(Device.uuid)
                } else {
                    callbackContext.error(AppVersionInfo.decodeString(""))
                }
            }

            AppVersionInfo.decodeString("") -> {
                val minVer = AppUtil.getVersionName(cordova.activity)

                if (minVer != "") {
                    callbackContext.success(minVer)
                } else {
                    callbackContext.error(AppVersionInfo.decodeString(""))
                }
            }

            AppVersionInfo.decodeString("") -> {
                // If the second child of the parent view group holds no subWebView, it is some
                // other overlay, and it is removed on the main thread before the JSON reply is
                // built; the !! throws if getParentViewGroup returns null.
                if (MainWebActivity.getParentViewGroup()!!.childCount == 2) {
                    val viewGroup = MainWebActivity.getParentViewGroup()!!.getChildAt(1)

                    if (viewGroup.findViewById<WebView>(R.id.subWebView) == null) {
                        mainHandler.post {
                            val vGroup = MainWebActivity.getParentViewGroup()!!
                            vGroup.removeView(viewGroup)
                        }
                    }
                }

                // The reply is always a successful JSON string: one field is set first, then
                // either a stored value plus a second field when the stored agent value matches,
                // or a different second field otherwise.
                val nFilterAgent = SecurePrefs.getOrCreateInstance(cordova.activity).getValueForKey(AppVersionInfo.decodeString(""))
                val json: JSONObject = JSONObject()
                json.put(AppVersionInfo.decodeString(""), AppVersionInfo.decodeString(""))

                if (nFilterAgent != "" && nFilterAgent == AppVersionInfo.decodeString("")) {
                    json.put(AppVersionInfo.decodeString(""), SecurePrefs.getOrCreateInstance(cordova.activity).getValueForKey(AppVersionInfo.decodeString("")))
                    json.put(AppVersionInfo.decodeString(""), AppVersionInfo.decodeString(""))
                    callbackContext.success(json.toString())
                    return
                }

                json.put(AppVersionInfo.decodeString(""), AppVersionInfo.decodeString(""))
                callbackContext.success(json.toString())
            }

            AppVersionInfo.decodeString("") -> {
                val tokenId = SecurePrefs.getOrCreateInstance(cordova.activity).getSessionToken()
                if (tokenId != "") {
                    callbackContext.success(tokenId)
                } else {
                    callbackContext.error(AppVersionInfo.decodeString(""))
                }
            }

            else -> {
                // Unknown types never report an error: a missing or empty stored value is answered
                // with an empty success string.
                val pref = SecurePrefs.getOrCreateInstance(cordova.activity)
                val data = pref.getValueForKey(type)

                if (data != "") {

                    Log.d(AppVersionInfo.decodeString(""), AppVersionInfo.decodeString("") + data)
                    callbackContext.success(data)
                } else {
                    callbackContext.success("")
                }
            }
        }

    }

    /**
     * Expects three non-empty fields; each field triggers its clearing step only when it equals
     * its decoded value, but SecurePrefs is cleared on every call that passes the non-empty check.
     */
    private fun clearAppData(args: JSONArray, callbackContext: CallbackContext) {

        val jObj = args.get(0) as JSONObject
        val caches = jObj.getString(AppVersionInfo.decodeString(""))
        val files = jObj.getString(AppVersionInfo.decodeString(""))
        val cookies = jObj.getString(AppVersionInfo.decodeString(""))

        if (caches.isNotEmpty() && files.isNotEmpty() && cookies.isNotEmpty()) {

            if (caches == AppVersionInfo.decodeString("")) {
                AppLog.debug(AppVersionInfo.decodeString(""))
                // WebView methods must be called on the UI thread, so cache, history and database
                // clearing is posted to mainHandler and may finish after the success callback
                // below.
                mainHandler.post { clearCacheAndDatabases(this) }
            }

            if (files == AppVersionInfo.decodeString("")) {
                AppLog.debug(AppVersionInfo.decodeString(""))
                // Deleting the contents of filesDir and clearing cookies run directly on execute's
                // thread, before the success reply.
                val dir = cordova.activity.filesDir
                AppUtil.deleteContents(dir)
            }

            if (cookies == AppVersionInfo.decodeString("")) {
                AppLog.debug(AppVersionInfo.decodeString(""))
                AppUtil.clearCookies()
            }

            SecurePrefs.getOrCreateInstance(cordova.activity).clearAll()
            callbackContext.success(AppVersionInfo.decodeString(""))
        } else {
            callbackContext.error(AppVersionInfo.decodeString(""))
        }
    }

    /**
     * Defers to the RequestAuthCodeAction that pkiPermissions receives; this method sends no
     * result itself.
     */
    private fun requestCertificatePassword(callbackContext: CallbackContext) {
        val activity = cordova.activity as MainWebActivity
        activity.pkiPermissions(RequestAuthCodeAction(this, callbackContext))
    }

    /**
     * Passes this app's own package name to AppUtil.openLink, the same call openExternalApp falls
     * back to for apps it cannot launch.
     */
    private fun getAppStorePage() {
        val packageName = cordova.activity.packageName
        val act = cordova.activity
        AppUtil.openLink(act, packageName)
    }

    /**
     * Opens another app when a uri is given, or else a plain url; nothing is reported back to
     * JavaScript in either case.
     */
    private fun openExternalApp(args: JSONArray) {

        AppLog.debug(AppVersionInfo.decodeString(""))
        val jObj = args.get(0) as JSONObject
        AppLog.debug(AppVersionInfo.decodeString("") + jObj)

        val uri = jObj.getString(AppVersionInfo.decodeString(""))
        AppLog.debug(AppVersionInfo.decodeString(""))
        val packageName = jObj.getString(AppVersionInfo.decodeString(""))
        AppLog.debug(AppVersionInfo.decodeString(""))
        val url = jObj.getString(AppVersionInfo.decodeString(""))
        AppLog.debug(AppVersionInfo.decodeString("") + url)

        val act = cordova.activity

        // check scheme or packageName
        if (uri != AppVersionInfo.decodeString("") && uri != "") {
            AppLog.debug(AppVersionInfo.decodeString(""))
            // A null launch intent means the target package is not installed, so the uri is not
            // tried and openLink receives the package name instead.
            val launchIntentForPackage = act.packageManager.getLaunchIntentForPackage(packageName)
            if (launchIntentForPackage != null) {
                try {
                    // The view intent carries the uri, not the launch intent; if no activity can
                    // handle it, the exception leads to the same openLink fallback.
                    act.startActivity(Intent(AppVersionInfo.decodeString(""), Uri.parse(uri)))
                } catch (e: Exception) {
                    AppUtil.openLink(act, packageName)
                }

            } else {
                AppUtil.openLink(act, packageName)
            }
        } else {
            // With neither a usable uri nor a url the method does nothing.
            if (url != AppVersionInfo.decodeString("") && url != "") {
                AppLog.debug(AppVersionInfo.decodeString("") + Uri.parse(url))
                // Unlike the uri branch, this startActivity call is not wrapped in a try block, so
                // a failure here propagates out of execute.
                act.startActivity(Intent(AppVersionInfo.decodeString(""), Uri.parse(url)))
            }
        }
    }

    private fun requestQrPermission(callbackContext: CallbackContext) {
        val act = cordova.activity

        // If the host is not a MainWebActivity, no callback is ever sent for this action.
        if (act is MainWebActivity) {
            act.qrPermissions(CyroLorPluginTask(this, act, callbackContext))
        }
    }

    private fun openPdf(args: JSONArray, callbackContext: CallbackContext) {
        val jObj = args.get(0) as JSONObject
        val loadUrl = jObj.getString(AppVersionInfo.decodeString(""))

        // An empty url is rejected; otherwise success is reported as soon as PdfActivity.openPdf
        // is called, not after the document loads.
        if (loadUrl.isNotEmpty()) {
            PdfActivity.openPdf(cordova.activity, loadUrl)
            callbackContext.success(AppVersionInfo.decodeString(""))
        } else {
            callbackContext.error(AppVersionInfo.decodeString(""))
        }
    }

    /**
     * Clears the Cordova WebView's cache and history and deletes two databases by decoded name; it
     * is only reached through mainHandler.
     */
    private fun clearCacheAndDatabases(plugin: CyroLorPlugin) {
        plugin.webView.clearCache()
        plugin.webView.clearHistory()
        plugin.cordova.activity.deleteDatabase(AppVersionInfo.decodeString(""))
        plugin.cordova.activity.deleteDatabase(AppVersionInfo.decodeString(""))
    }

    private fun requestWebPermission(callbackContext: CallbackContext) {
        val act = cordova.activity as MainWebActivity
        act.pkiPermissions(PluginActionLambda(this, callbackContext))
    }

    private fun barcodeWrapper(callbackContext: CallbackContext) {
        val act = cordova.activity as MainWebActivity
        act.threeBarcodePermissions(PluginSecondaryAction(this, callbackContext))
    }

    /**
     * Asks the user to confirm, then starts ScanActivity with an integer extra: 1 normally, 2 when
     * touch exploration is on, so the scanner can adapt to a screen reader.
     */
    fun showScanChoiceDialog(callbackContext: CallbackContext) {
            val activity = cordova.activity

            val am = activity.getSystemService(AppVersionInfo.decodeString("")) as AccessibilityManager
            var mode = 0
            // mode is fixed when the dialog is built; if touch exploration is switched on while
            // the dialog is open, the extra still uses the old value.
            if (am.isTouchExplorationEnabled) {
                mode=1
            }

            val builder = AlertDialog.Builder(cordova.activity)
            builder.setMessage(AppVersionInfo.decodeString(""))
            builder.setPositiveButton(AppVersionInfo.decodeString("")) { dialog, which ->
                val callbackIntent: Intent = Intent(cordova.activity, ScanActivity::class.java)
                if (mode == 0) {
                    callbackIntent.putExtra(AppVersionInfo.decodeString(""), 1)
                } else if (mode == 1) {
                    callbackIntent.putExtra(AppVersionInfo.decodeString(""), 2)
                }
                // Success is sent before ScanActivity starts, so the page learns that scanning
                // began, not what was scanned.
                callbackContext.success(AppVersionInfo.decodeString(""))
                cordova.activity.startActivity(callbackIntent)
                dialog.dismiss()
            }
            val alert = builder.show()
            // If the dialog has no standard message view, the method returns early and only the
            // centering is skipped; the dialog stays shown.
            val messageText = alert.findViewById<TextView>(android.R.id.message) ?: return
            messageText.gravity = Gravity.CENTER
    }

    /**
     * Returns the in-app user certificates as a JSON array string, or an error when the list
     * cannot be loaded.
     */
    fun showCertSelectionDialog(callbackContext: CallbackContext) {

        AppLog.debug(AppVersionInfo.decodeString(""))
        // apply makes loadCertListInApp and userCertItemList refer to this new PkiGetCertList
        // instance.
        PkiGetCertList(cordova.activity).apply {
            if (loadCertListInApp()) {
                AppLog.debug(AppVersionInfo.decodeString(""))

                val jsonArray = JSONArray()
                val userList = userCertItemList
                AppLog.debug(AppVersionInfo.decodeString("") + userList.size)
                var index = 0

                for (certItem in userList) {
                    AppLog.debug(AppVersionInfo.decodeString("") + index)
                    val certJson = JSONObject()
                    // The id is the position in userCertItemList as a string: with two
                    // certificates the entries get "0" and "1". This is the index that
                    // deleteCertificate and checkCertPassword turn back into an int.
                    certJson.put(AppVersionInfo.decodeString(""), index.toString())
                    certJson.put(AppVersionInfo.decodeString(""), certItem[AppVersionInfo.decodeString("")])
                    certJson.put(AppVersionInfo.decodeString(""), certItem[AppVersionInfo.decodeString("")])
                    certJson.put(AppVersionInfo.decodeString(""), certItem[AppVersionInfo.decodeString("")])
                    certJson.put(AppVersionInfo.decodeString(""), certItem[AppVersionInfo.decodeString("")])
                    certJson.put(AppVersionInfo.decodeString(""), certItem[AppVersionInfo.decodeString("")])
                    jsonArray.put(certJson)
                    index++
                    AppLog.debug(AppVersionInfo.decodeString("") + jsonArray)
                }

                callbackContext.success(jsonArray.toString())
            } else {
                AppLog.debug(AppVersionInfo.decodeString(""))
                callbackContext.error(AppVersionInfo.decodeString(""))
            }
        }
    }

    /**
     * Either answers at once from SecurePrefs or opens the activity's simple-auth screen,
     * depending on idType and on what is already stored.
     */
    private fun showAuthDialog(args: JSONArray, callbackContext: CallbackContext) {
        AppLog.debug(AppVersionInfo.decodeString(""))
        val jObj = args.get(0) as JSONObject
        val idType = jObj.getString(AppVersionInfo.decodeString(""))

        var result = false
        var idText = ""
        var moreOnData = ""

        // For two of the id types the id text comes from SecurePrefs and the extra data and
        // biometric flag come from the request; for every other type only the id text is taken
        // from the request.
        if (idType == AppVersionInfo.decodeString("") || idType == AppVersionInfo.decodeString("")) {
            idText = SecurePrefs.getOrCreateInstance(cordova.activity).getValueForKey(AppVersionInfo.decodeString(""))
            moreOnData = jObj.getString(AppVersionInfo.decodeString(""))

            val useBio = jObj.getString(AppVersionInfo.decodeString(""))
            if (useBio == AppVersionInfo.decodeString("")) {
                result = true
            } else {
                result = false
            }

        } else {
            idText = jObj.getString(AppVersionInfo.decodeString(""))
        }


        if (idType == AppVersionInfo.decodeString("")) {

            val simpleAuthID = jObj.getString(AppVersionInfo.decodeString(""))


            // The shortcut applies when the given id matches the stored one or nothing is stored
            // yet; no dialog is shown then.
            if (simpleAuthID == SecurePrefs.getOrCreateInstance(cordova.activity).getValueForKey(AppVersionInfo.decodeString("")) || "" == SecurePrefs.getOrCreateInstance(cordova.activity).getValueForKey(AppVersionInfo.decodeString(""))) {
                // When a type field is present, one of two SecurePrefs keys receives the
                // createDate from the request; if the field matches neither value, nothing is
                // stored.
                if (!jObj.isNull(AppVersionInfo.decodeString(""))) {
                    if (jObj.getString(AppVersionInfo.decodeString("")) == AppVersionInfo.decodeString("")) {
                        val createDate = jObj.getString(AppVersionInfo.decodeString(""))
                        SecurePrefs.getOrCreateInstance(cordova.activity).putValueForKey(AppVersionInfo.decodeString(""), createDate)
                    } else if (jObj.getString(AppVersionInfo.decodeString("")) == AppVersionInfo.decodeString("")) {
                        val createDate = jObj.getString(AppVersionInfo.decodeString(""))
                        SecurePrefs.getOrCreateInstance(cordova.activity).putValueForKey(AppVersionInfo.decodeString(""), createDate)
                    }
                }

                // The shortcut reply is a JSON string with a true flag and two fixed fields, the
                // same shape the page receives without any user interaction.
                val json = JSONObject()
                json.put(AppVersionInfo.decodeString(""), true)
                json.put(AppVersionInfo.decodeString(""), AppVersionInfo.decodeString(""))
                json.put(AppVersionInfo.decodeString(""), AppVersionInfo.decodeString(""))
                callbackContext.success(json.toString())
                return
            }
        }

        // All other cases end here; IntentResultHandler gets idType, this plugin, the request
        // object and the callback, so it can answer once the auth screen returns.
        val act = cordova.activity as MainWebActivity
        act.showSimpleAuth(idText, moreOnData, result, idType, IntentResultHandler(idType, this, jObj, callbackContext))

    }

    /**
     * Fetches an auth number from the activity's PkiAuthNumSave; only getAuthNumResult carries a
     * result here, and authSaveResult does nothing.
     */
    fun subRequestAuthCode(callbackContext: CallbackContext) {
        val act = cordova.activity
        if (act is MainWebActivity) {
            // The elvis branch sends an error when pkiAuthNumSave is null, so the page always gets
            // an answer even if the listener is never set up.
            act.pkiAuthNumSave?.getAuthNum(object : PkiAuthNumSave.PkiAuthNumSaveIf {
                override fun getAuthNumResult(authNum: String) {
                    // The comparison string is decoded by GetHtmlData and the error text by
                    // PushRegistrar, not by AppVersionInfo like the rest of this class.
                    if (authNum != GetHtmlData.decodeString("")) {
                        callbackContext.success(authNum)
                    } else {
                        callbackContext.error(PushRegistrar.decodeString(""))
                    }
                }

                override fun authSaveResult(authId: String) {}
            }) ?: callbackContext.error(AppVersionInfo.decodeString(""))
        } else {
            callbackContext.error(AppVersionInfo.decodeString(""))
        }
    }

    /**
     * Mirrors subRequestAuthCode but calls importCert, where only authSaveResult reports; success
     * needs authSave to match a string decoded by WebViewBridge.decodeXor.
     */
    fun subGetCertificate(callbackContext: CallbackContext) {
        val act = cordova.activity
        if (act is MainWebActivity) {
            act.pkiAuthNumSave?.importCert(object : PkiAuthNumSave.PkiAuthNumSaveIf {
                override fun authSaveResult(authSave: String) {
                    if (authSave == WebViewBridge.decodeXor("")) {
                        callbackContext.success(ResponseHolder.decodeXor(""))
                    } else {
                        callbackContext.error(WebViewBridge.decodeXor(""))
                    }
                }

                override fun getAuthNumResult(getAuthNum: String) {}
            }) ?: callbackContext.error(AppVersionInfo.decodeString(""))
        } else {
            callbackContext.error(AppVersionInfo.decodeString(""))
        }
    }

    /**
     * Downloads into the public Downloads directory through Base64FileDownloader, which reports
     * through ResultCallbackHandler; this method itself only reports the two error cases.
     */
    private fun downloadFile(args: JSONArray, callbackContext: CallbackContext) {
        val jObj = args.get(0) as JSONObject
        val url = jObj.getString(AppVersionInfo.decodeString(""))
        var filename: String? = null

        // filename is optional; when absent, a name is built from the current time in a decoded
        // date pattern plus a decoded suffix.
        if (jObj.has(AppVersionInfo.decodeString(""))) {
            filename = jObj.getString(AppVersionInfo.decodeString(""))
        }

        if (url.isNullOrEmpty()) {
            callbackContext.error(AppVersionInfo.decodeString(""))
            return
        }

        val downloader = Base64FileDownloader(cordova.activity as CyroLorBaseActivity, ResultCallbackHandler(callbackContext))
        val root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath

        val fileName: String = filename ?: (SimpleDateFormat(AppVersionInfo.decodeString(""), Locale.KOREA).format(Date(System.currentTimeMillis())) + AppVersionInfo.decodeString(""))
        // The file name comes from the page, so the resolved path is checked against the Downloads
        // root before anything is written.
        if (!isInsideDirectory(root, fileName)) {
            callbackContext.error(AppVersionInfo.decodeString(""))
            return
        }
        downloader.download(url, root, fileName)
    }

    /**
     * Resolves both paths with canonicalPath, which removes ".." parts and follows symbolic links.
     * With root "/s/Download", "a.pdf" gives "/s/Download/a.pdf" and passes, while "../a.pdf"
     * gives "/s/a.pdf" and fails.
     */
    private fun isInsideDirectory(root: String, fileName: String): Boolean {
        val base = File(root).canonicalPath
        val target = File(root, fileName).canonicalPath
        // The appended separator stops a sibling such as "/s/DownloadX" from passing the prefix
        // test, and an empty name, which resolves to the root itself, fails too.
        return target.startsWith(base + File.separator)
    }

    /**
     * Opens the activity's secure keypad, configured by key, keypad type and maximum input length
     * from the request; JsonResultCallback later reports the input.
     */
    private fun `checkNFilter`(args: JSONArray, callbackContext: CallbackContext) {
        val jObj = args.get(0) as JSONObject
        AppLog.debug(AppVersionInfo.decodeString("") + jObj)
        val nfilterCKey = jObj.getString(AppVersionInfo.decodeString(""))
        val nfilterKeypadType = jObj.getString(AppVersionInfo.decodeString(""))
        val nfilterMaxInputLength = jObj.getString(AppVersionInfo.decodeString(""))

        val cordovaActivity = cordova.activity
        if (cordovaActivity is MainWebActivity) {
            val main = cordovaActivity

            // All three fields must be non-empty; the length is parsed with toInt, which throws
            // NumberFormatException for non-numeric text.
            if (!nfilterCKey.isEmpty() && !nfilterKeypadType.isEmpty() && !nfilterMaxInputLength.isEmpty()) {

                // The default key is kept unless nfilterCKey equals one of two decoded values,
                // each of which selects its own constant.
                var filterKey: Long = -2515736638855147762
                if (nfilterCKey == AppVersionInfo.decodeString("")) {
                    filterKey = 6868156910171058480
                } else if (nfilterCKey == AppVersionInfo.decodeString("")){
                    filterKey = -2516352365369848050
                }

                // The decor view is passed as the keypad's anchor, and the return skips the error
                // reply, leaving the answer to the callback object.
                main.nFilterKeypad.startSecureInput(filterKey, main.window.decorView, nfilterKeypadType, nfilterMaxInputLength.toInt(), JsonResultCallback(this, callbackContext))
                return
            }
        }
        // Reached when the host is not a MainWebActivity or a field is empty.
        busy = false
        callbackContext.error(AppVersionInfo.decodeString(""))
    }

    /**
     * Certificate retrieval is deferred to the PluginCallAction that pkiPermissions receives along
     * with this plugin and the callback.
     */
    private fun requestCertificate(callbackContext: CallbackContext) {
        val act = cordova.activity as MainWebActivity
        act.pkiPermissions(PluginCallAction(this, callbackContext))
    }
}
