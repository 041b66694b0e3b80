/*
 * Broadcast receiver that, on each intent, looks for a running service whose class name ends with
 * a fixed suffix. Based on that result and on whether a service callback is registered, it cancels
 * a notification and a matching alarm. onReceive stores the application context first, and both
 * helpers use it without a check, so they must not run earlier. The notification id and the
 * pending-intent request code are both -60876, so the alarm found is one built for this receiver
 * class with that code.
 */
package net.melvivio.droidx3.receiver;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Iterator;

import net.melvivio.droidx3.common.Constants;
import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.manager.library.DroidXLibraryManager;
import net.melvivio.droidx3.moduleinterface.ServiceCallbackController;

public class LibraryParentCheckReceiver extends BroadcastReceiver
{
    private final String tag = "";
    private Context appContext;
    
    public LibraryParentCheckReceiver() {
        // Stays null until onReceive assigns the application context.
        this.appContext = null;
    }
    
    private void cancelParentNotifications() {
        DXLog.LOGD(this.tag, DroidXLibraryManager.decryptString(""));
        final NotificationManager notificationManager = (NotificationManager)this.appContext.getSystemService(DroidXLibraryManager.decryptString(""));
        // getSystemService may return null, and the cancel is then skipped.
        if (notificationManager != null) {
            notificationManager.cancel(-60876);
        }
        final AlarmManager alarmManager = (AlarmManager)this.appContext.getSystemService(DroidXLibraryManager.decryptString(""));
        final Intent intent = new Intent(this.appContext, LibraryParentCheckReceiver.class);
        // This lookup only finds the alarm if the intent and request code match the ones used when
        // it was scheduled.
        final PendingIntent broadcast = PendingIntent.getBroadcast(this.appContext, -60876, intent, 603979776);
        if (alarmManager != null && broadcast != null) {
            DXLog.LOGD(this.tag, DroidXLibraryManager.decryptString(""));
            // A second pending intent for the same request is both removed from the alarm manager
            // and cancelled itself, so it cannot fire later.
            final PendingIntent broadcast2 = PendingIntent.getBroadcast(this.appContext, -60876, intent, 201326592);
            if (broadcast2 != null) {
                alarmManager.cancel(broadcast2);
                broadcast2.cancel();
            }
        }
    }
    
    private void checkParentService(final Intent intent) {
        final String stringExtra = intent.getStringExtra(Constants.DX_NOTIFICATION_PARENT_NAME);
        // At most 1000 entries are listed; recent Android versions return only the caller's own
        // services here.
        final Iterator<ActivityManager.RunningServiceInfo> iterator = ((ActivityManager)this.appContext.getSystemService(DroidXLibraryManager.decryptString("")))
                .getRunningServices(1000).iterator();
        boolean serviceRunning = false;
        while (iterator.hasNext()) {
            final ActivityManager.RunningServiceInfo runningServiceInfo = iterator.next();
            // The first matching service ends the search.
            if (runningServiceInfo.service.getClassName().endsWith(DroidXLibraryManager.decryptString(""))) {
                DXLog.LOGD(this.tag, runningServiceInfo.service.toString());
                serviceRunning = true;
                break;
            }
        }
        // No match logs and cancels; a match with no callback cancels; a match with a callback
        // returns and keeps the notification.
        if (!serviceRunning) {
            DXLog.LOGD(this.tag, DroidXLibraryManager.decryptString("") + stringExtra);
        } else if (ServiceCallbackController.getServiceCallback() != null) {
            return;
        }
        this.cancelParentNotifications();
    }
    
    @Override
    public void onReceive(final Context context, final Intent intent) {
        this.appContext = context.getApplicationContext();
        // A missing extra makes the concatenation contain "null".
        Log.d(this.tag, DroidXLibraryManager.decryptString("") + intent.getStringExtra(Constants.DX_NOTIFICATION_PARENT_NAME));
        this.checkParentService(intent);
    }
}
