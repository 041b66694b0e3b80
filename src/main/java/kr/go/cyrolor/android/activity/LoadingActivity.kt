/*
 * Runs the app's startup gate before the main web screen opens. On creation it may first show a
 * one-time consent popup, then starts device verification through AppIronVerifier, with this
 * activity as the listener. On success it registers the returned device id and token with
 * AppIron2ndApi; errors end in a dialog that closes the activity. Later steps, reached through
 * callback objects, request runtime permissions, check the version (falling back to an HTML
 * fetch), and finally launch MainWebActivity, passing any URL picked up from the launch intent.
 */
package kr.go.cyrolor.android.activity

import android.app.NotificationManager
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import java.util.ArrayList

import kr.ai.support.AlertOkCallback
import kr.ai.support.AppIronCallback
import kr.ai.support.AppIronListener
import kr.ai.support.AppIronVerifier
import kr.ai.support.AppLog
import kr.ai.support.AppUtil
import kr.ai.support.CallbackAction
import kr.ai.support.FinishActivityLambda
import kr.ai.support.HtmlFetchCallback
import kr.ai.support.LoadingDismissAction
import kr.ai.support.LoadingFinisher
import kr.ai.support.PushRegistrar
import kr.ai.support.SecurePrefs
import kr.ai.support.VersionCheckCallback
import kr.ai.support.VersionInfoCallback
import kr.ai.support.WebViewBridge
import kr.go.cyrolor.android.MainWebActivity
import kr.go.cyrolor.android.R
import kr.go.cyrolor.android.base.CyroLorBaseActivity
import kr.go.cyrolor.android.dialog.CommonDialog
import kr.go.cyrolor.android.network.GetHtmlData
import kr.go.cyrolor.android.network.appiron2nd.AppIron2ndApi
import kr.go.cyrolor.android.network.version.VersionCheckApi

/**
 * Holds the launch state shared across the chain of callbacks: whether the intent carried a URL to
 * open, and that URL, both read by startMainWebActivity.
 */
class LoadingActivity : CyroLorBaseActivity(), AppIronListener {
    /**
     * Keeps the most recent toast so that the next one can cancel it before it appears.
     */
    var toast: Toast? = null
    private var mainWebFlag = false
    /**
     * Set only by processIntentExtras. It is forwarded to MainWebActivity only while hasPendingUrl
     * is true.
     */
    private var pendingUrl : String? = null
    private var hasPendingUrl = false

    /**
     * Scans every extra of the launching intent. One key marks push data and sets both flags. A
     * second key with a non-empty string value sets pendingUrl. Only when no push key was seen is
     * a plain string extra consulted. It ends by moving on to permission requests, so it must run
     * after verification has passed.
     */
    fun processIntentExtras() {
        val pintent = intent
        var pushDataFlag = false
        val extras = pintent.extras
        if(extras != null) {
            // Every key and value is logged, whatever matched.
            extras.keySet().forEach {
                val obj = extras.get(it)
                AppLog.logger.log("${AppIronVerifier.decodeString("")}$it${WebViewBridge.decodeXor("")}$obj${AppIronVerifier.decodeString("")}")
                if(it == WebViewBridge.decodeXor("") && obj != null) {
                    pushDataFlag = true
                    hasPendingUrl = true
                }
                if(it == AppIronVerifier.decodeString("")) {
                    if (obj != null && (obj as String).isNotEmpty()) {
                        pendingUrl = ""
                    }
                }
            }
        }

        AppLog.logger.log(WebViewBridge.decodeXor("") + pushDataFlag + AppIronVerifier.decodeString(""))
        if (!pushDataFlag) {
            val url = pintent.getStringExtra(WebViewBridge.decodeXor(""))
            if (url != null && url.isNotEmpty()) {
                hasPendingUrl = true
                pendingUrl = ""
            }
        }

        // A URL launch first clears the activity stack and the notification before permissions are
        // requested.
        if (hasPendingUrl) {
            prepareLaunch()
        }

        requestPermissions()
    }

    /**
     * Finishes all other activities and cancels the notification. If no usable URL was stored, it
     * drops the pending-launch flag so that startMainWebActivity falls back to its default
     * argument.
     */
    private fun prepareLaunch() {
        AppLog.logger.log(WebViewBridge.decodeXor(""))
        AppUtil.finishAllActivities()
        cancelNotification()
        if (pendingUrl == null || pendingUrl == "") {
            AppLog.logger.log(AppIronVerifier.decodeString(""))
            hasPendingUrl = false
        }
    }

    /**
     * Cancelling first means rapid calls replace the visible toast instead of queueing behind it.
     */
    private fun showToast(message: String) {
        toast?.cancel()
        toast = toast(message)
    }

    fun onStartMain() {
        startMainWebActivity()
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap. Its only button finishes this
     * activity, so every caller treats the dialog as a dead end.
     */
    fun showAlertDialog(title: String?, message: String?) {
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(getString(R.string.confirm)) { _, _ ->
                this@LoadingActivity.finish()
            }.show()
    }

    private fun startMainWebActivity() {
        // The third argument is passed through from mainWebFlag. Finishing right after keeps this
        // screen off the back stack.
        MainWebActivity.startActivity(this, if (hasPendingUrl) pendingUrl else "", mainWebFlag)
        finish()
    }

    /**
     * Hands the result to VersionCheckCallback. If starting the request throws, it skips to
     * fetchHtmlData instead of stopping the flow.
     */
    private fun checkVersion() {
        AppLog.logger.log(WebViewBridge.decodeXor(""))
        try {
            VersionCheckApi(this).start(VersionCheckCallback(this))
        } catch (e: Exception) {
            fetchHtmlData()
        }
    }

    /**
     * Starts verification with this activity as both context and AppIronListener. The result
     * arrives in onAppIronSuccess or one of the two error callbacks.
     */
    private fun authenticateDevice() {
        AppLog.logger.log(AppIronVerifier.decodeString(""))
        AppIronVerifier(this, this, WebViewBridge.decodeXor("")).startVerification()
    }

    fun cancelToastAndUpdate() {
        toast?.cancel()
        showUpdateDialog()
    }

    private fun checkUpdateNow() {
        requestVersionInfo()
    }

    /**
     * Builds a non-cancelable dialog whose text comes from an inflated TextView. Both buttons
     * dismiss it and finish the activity, and only the positive one first calls AppUtil.openLink
     * with this app's package name.
     */
    private fun showConfirmDialog(confirm: String, cancel: String, message: String) {
        val view = LayoutInflater.from(this).inflate(R.layout.popup_text_view, null, false) as TextView
        view.text = message
        val activity = this@LoadingActivity
        AlertDialog.Builder(activity).setTitle(R.string.alert)
            .setView(view)
            .setCancelable(false)
            .setPositiveButton(confirm) { dialog, which ->
                dialog.dismiss()
                AppUtil.openLink(activity, activity.packageName)
                activity.finish()
            }
            .setNegativeButton(cancel) { dialog, which ->
                dialog.dismiss()
                activity.finish()
            }.create().show()
    }



    /**
     * Both values must be non-null to continue. If either is missing, the flow stops at an alert
     * that finishes the activity.
     */
    private fun registerDevice(deviceId: String?, token: String?) {
        if (deviceId != null && token != null) {
            AppIron2ndApi(this).start(deviceId, token, AppIronCallback(this))
        } else {
            showAlertDialog(getString(R.string.alert), AppIronVerifier.decodeString(""))
        }

    }

    private fun cancelNotification() {
        // Looks up the service by a name built at runtime and casts it to NotificationManager.
        // Only the notification with id 0 is cancelled.
        val manager = getSystemService(AppIronVerifier.decodeString("")) as NotificationManager
        manager.cancel(0)
    }

    /**
     * Starts from a base string made of two fixed parts around the prefix. For one special prefix,
     * that same concatenation is removed from the base again. The first matching branch of the
     * when picks a leading part, with a default for any other prefix, including null. The result
     * is the leading part followed by the base.
     */
    fun buildLabel(prefix: String?): String {
        var base = AppIronVerifier.decodeString("") + prefix + ""
        if (prefix == WebViewBridge.decodeXor("")) {
            base = base.replace(AppIronVerifier.decodeString("") + prefix + "", "")
        }
        val extension = when (prefix) {
            WebViewBridge.decodeXor("") -> AppIronVerifier.decodeString("")
            WebViewBridge.decodeXor("") -> AppIronVerifier.decodeString("")
            WebViewBridge.decodeXor("") -> AppIronVerifier.decodeString("")
            WebViewBridge.decodeXor("") -> AppIronVerifier.decodeString("")
            WebViewBridge.decodeXor("") -> AppIronVerifier.decodeString("")
            else -> WebViewBridge.decodeXor("")
        }
        return extension + base
    }

    fun fetchHtmlData() {
        GetHtmlData().startGetHtmlData(HtmlFetchCallback(this))
    }

    private fun showUpdateDialog() {
        showConfirmDialog(getString(R.string.move), getString(R.string.exit), getString(R.string.we_tax_update))
    }

    /**
     * Appends a fixed suffix to the package name and passes it, with the install id from
     * SecurePrefs (created on first use), to PushRegistrar. The reply goes to VersionInfoCallback.
     */
    private fun requestVersionInfo() {
        val packageId = packageName + AppIronVerifier.decodeString("")
        PushRegistrar(this).register(packageId, SecurePrefs.getInstance(this).getOrCreateInstallId(), VersionInfoCallback(this))
    }

    private fun retryPrerequisites() {
        verifyRequirements()
    }

    fun showOneButtonDialog(title: String?, message: String?) {
        CommonDialog.INSTANCE.showOneBtnDlg(this, title, message, false, getString(R.string.confirm), LoadingFinisher(this))
    }

    /**
     * Starts from five permissions and adds more on API 28+, API 30+ and above API 32. Only the
     * ones not yet granted are requested. When nothing is missing, it goes straight to
     * checkVersion, so the flow continues either way.
     */
    private fun requestPermissions() {
        val permissions = arrayListOf(
            WebViewBridge.decodeXor(""), AppIronVerifier.decodeString(""), WebViewBridge.decodeXor(""), AppIronVerifier.decodeString(""), WebViewBridge.decodeXor(""))
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            permissions.add(AppIronVerifier.decodeString(""))
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            permissions.add(WebViewBridge.decodeXor(""))
            permissions.add(AppIronVerifier.decodeString(""))
        }
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
            permissions.add(WebViewBridge.decodeXor(""))
        }

        val toRequest = ArrayList<String>()
        permissions.forEach {
            val status = ContextCompat.checkSelfPermission(this, it)
            if (status != PackageManager.PERMISSION_GRANTED) {
                toRequest.add(it)
            }
        }

        if (toRequest.isNotEmpty()) {
            ActivityCompat.requestPermissions(this, toRequest.toTypedArray(), PERMISSION_REQUEST_CODE)
        } else {
            checkVersion()
        }
    }

    /**
     * Entry point after verification is complete. It continues with the version-info request.
     */
    fun onSecurityCheckDone() {
        AppLog.logger.log(AppIronVerifier.decodeString(""))
        checkUpdateNow()
    }

    /**
     * Checks in order: AppUtil.isEnabled, then network connectivity. The first failure shows a
     * blocking dialog with its own button action. Only when both pass is verification started, and
     * the early return skips the dialog.
     */
    private fun verifyRequirements() {
        val message: String
        val onPressed: () -> Unit

        if (!AppUtil.isEnabled()) {
            message = getString(R.string.need_6_0_android_to_use)
            onPressed = LoadingDismissAction(this)
        } else if (!networkConnectionCheck.isConnected()) {
            message = getString(R.string.message_fail_internet_connection)
            onPressed = FinishActivityLambda(this)
        } else {
            authenticateDevice()
            return
        }

        showBlockingDialog(message, onPressed)
    }

    /**
     * A null action falls back to AlertOkCallback, so the button always has a handler.
     */
    fun showBlockingDialog(message: String?, onPressed: (() -> Unit)?) {
        CommonDialog.INSTANCE.showOneBtnDlg(this, getString(R.string.alert), message, false, getString(R.string.yes),
            CallbackAction(onPressed ?: AlertOkCallback)
        )
    }


    override fun onAppIronError(pListenerId: String?, pTime: Long, pErrorCode: Int, pErrorMessage: String?) {
        AppLog.logger.log(AppIronVerifier.decodeString(""))
        AppLog.logger.log(WebViewBridge.decodeXor("") + pListenerId + AppIronVerifier.decodeString("") + pTime)
        AppLog.logger.log(WebViewBridge.decodeXor("") + pErrorCode + AppIronVerifier.decodeString("") + pErrorMessage)
        // The numeric code becomes the dialog title. A null message is routed to the generic
        // unknown-error dialog instead.
        if (pErrorMessage != null) {
            showAlertDialog(pErrorCode.toString(), pErrorMessage)
        } else {
            onAppIronUnknownError()
        }
    }

    override fun onAppIronSuccess(pListenerId: String?, pTime: Long, pDeviceId: String?, pToken: String?) {
        AppLog.logger.log(WebViewBridge.decodeXor(""))
        AppLog.logger.log(AppIronVerifier.decodeString("") + pListenerId + WebViewBridge.decodeXor("") + pTime)
        AppLog.logger.log(AppIronVerifier.decodeString("") + pDeviceId)
        registerDevice(pDeviceId, pToken)
    }


    override fun onAppIronUnknownError() {
        AppLog.logger.log(AppIronVerifier.decodeString(""))
        showAlertDialog(getString(R.string.alert), getString(R.string.app_verify_checking_error))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_loading)
        // The popup is shown only when the stored value matches the compared string. Clicking
        // stores a new value under a key and starts verification, so the popup is not shown again
        // once that value no longer matches. Otherwise verification starts at once.
        if (SecurePrefs.getInstance(this).getValueForKey(AppIronVerifier.decodeString("")) == "") {
            findViewById<LinearLayout>(R.id.authority_popup).apply {
                visibility = View.VISIBLE
                this@LoadingActivity.findViewById<Button>(R.id.authority_click).setOnClickListener(View.OnClickListener { v: View? ->
                    this.visibility = View.GONE
                    SecurePrefs.getInstance(this@LoadingActivity).putValueForKey(WebViewBridge.decodeXor(""), AppIronVerifier.decodeString(""))
                    authenticateDevice()
                }) }
        } else {
            authenticateDevice()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Disables the exit and enter animation whenever this activity is paused.
        overridePendingTransition(0, 0)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Neither the request code nor grantResults are inspected: denied permissions still lead
        // to the version check.
        checkVersion()
    }

    companion object {
        /**
         * The request code used for the single permission request made by requestPermissions.
         */
        private const val PERMISSION_REQUEST_CODE = 100
    }
}
