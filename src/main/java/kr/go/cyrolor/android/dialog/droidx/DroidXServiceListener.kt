/*
 * Links the library's steps so that each starts the next only when its result is 0. A non-zero
 * init or update result stops the chain without any message. A non-zero rooting result shows the
 * exit dialog instead of the malware scan.
 */
package kr.go.cyrolor.android.dialog.droidx

import kr.ai.support.AppExitHelper
import kr.go.cyrolor.android.MainWebActivity
import kr.go.cyrolor.android.R
import net.melvivio.droidx3.manager.DroidXCallbackListenerV2
import net.melvivio.droidx3.manager.library.DroidXLibraryManager

/** The antivirus' steps on the main screen: start, update, rooting check, malware scan; a rooted device ends the app. */
class DroidXServiceListener(private val activity: MainWebActivity) : DroidXCallbackListenerV2 {
    override fun callbackInit(returnValue: Int) {
        // A non-zero init result stops here: no update, rooting check or scan follows.
        if (returnValue == 0) DroidXLibraryManager.getInstance().runUpdate()
    }

    override fun callbackUpdate(updatedEngines: Int) {
        if (updatedEngines == 0) DroidXLibraryManager.getInstance().runRootingCheck()
    }

    override fun callbackRoot(responseCode: Int) {
        if (responseCode == 0) {
            DroidXLibraryManager.getInstance().runMalwareScan()
        } else {
            // runOnUiThread posts the dialog to the main thread, since this callback can come from
            // a library thread.
            activity.runOnUiThread { AppExitHelper.showExitDialog(activity, activity.getString(R.string.droidx_stop)) }
        }
    }

    /**
     * Only the Int overload acts on the rooting check; this Boolean one does nothing.
     */
    override fun callbackRoot(isRooted: Boolean) {}
    override fun updateProgress(progress: Int, progressState: String?) {}
    override fun callbackDetailMalware(responseCode: Int) {}
    override fun callbackEngineVersion(mEngineNameArray: Array<String>?, mEngineVersionArray: Array<String>?) {}
    override fun measureUpdateEngine(engineName: String?) {}
    /**
     * Malware results are ignored: the scan runs but its findings change nothing here.
     */
    override fun callbackMalware(responseCode: Int) {}
    override fun callbackRealTimeMalware(responseCode: Int) {}
    override fun callbackMalwareResult(apkResultCode: Int, detailedResultCode: Int, map: Map<*, *>?) {}
}
