/*
 * Shows a blocking warning dialog whose only button shuts the app down, and performs that shutdown
 * in a fixed order: stop the DroidX service, send the task to the back, finish the activity, then
 * kill the process.
 */
package kr.ai.support

import android.app.Activity
import android.app.AlertDialog
import android.os.Process

import kr.go.cyrolor.android.R

import net.melvivio.droidx3.manager.library.DroidXLibraryManager

object AppExitHelper {
    fun showExitDialog(activity: Activity, message: String?) {
        val alertDialog = AlertDialog.Builder(activity).apply {
            setTitle(activity.getString(R.string.warning))
            setMessage(message)
            setPositiveButton(activity.getString(R.string.exit)) { _, _ -> onExitConfirmed(activity) }
            // With cancel turned off and a single button, neither back press nor an outside tap
            // can close the dialog, so exiting is the only way out.
            setCancelable(false)
        }
        alertDialog.show()
    }

    private fun onExitConfirmed(activity: Activity) {
        exitApp(activity)
    }

    fun exitApp(activity: Activity) {
        DroidXLibraryManager.getInstance().stopService()
        activity.moveTaskToBack(true)
        activity.finish()
        Process.killProcess(Process.myPid())
    }
}
