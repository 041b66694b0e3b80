/*
 * Adds activities to the list from CyroLorApp.getActivities() when they are created and removes
 * them when destroyed, so the list holds those created while this tracker is registered and not
 * yet destroyed. The other lifecycle events are ignored.
 */
package kr.ai.support

import android.app.Activity
import android.app.Application
import android.os.Bundle
import kr.go.cyrolor.android.app.CyroLorApp

/** Keeps the app's list of open activities, which AppUtil.finishAllActivities() finishes. */
class ActivityLifecycleTracker(private val app: CyroLorApp) : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // When getActivities() returns null the add is skipped, so that activity stays out of the
        // list.
        app.getActivities()?.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        app.getActivities()?.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
