/*
 * Handles a tap on an action of a real-time detection notification, on the IntentService worker
 * thread. It parses the package name and the file out of the intent's action. It then deletes the
 * file, opens the uninstall screen, or does nothing further, and in each case it dismisses the
 * notification.
 */
package net.melvivio.droidx3.notification;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import net.melvivio.droidx3.common.Constants;
import net.melvivio.droidx3.manager.library.DroidXLibraryManager;

/**
 * Runs the delete and confirm actions of a real-time detection notification. The action reads
 * "<action><separator><package name><separator><file>", as the library service composes it.
 */
public class NotificationActionIntentService extends IntentService {

    public NotificationActionIntentService() {
        super(NotificationActionIntentService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || intent.getAction() == null) return;

        String action = intent.getAction();
        String separator = DroidXLibraryManager.decryptString("");
        boolean isDelete = action.startsWith(Constants.DX_REALTIME_NOTIFICATION_DELETE_ACTION);
        String rest = action.substring(isDelete ? Constants.DX_REALTIME_NOTIFICATION_DELETE_ACTION.length()
                : Constants.DX_REALTIME_NOTIFICATION_CONFIRM_ACTION.length());
        // Skips the separator after the prefix, clamped so a short remainder becomes empty rather
        // than throwing; the search below starts at index 1 so a match at the very start is not
        // taken as the boundary.
        rest = rest.substring(Math.min(separator.length(), rest.length()));
        int split = rest.indexOf(separator, 1);
        String packageName = split > 0 ? rest.substring(0, split) : rest;
        // With no second separator, the whole remainder is the package name and the file is empty.
        String file = split > 0 ? rest.substring(split + separator.length()) : "";

        if (isDelete) {
            // The remove-type extra set by NotificationUtil.createIntent chooses deleting the file
            // over uninstalling the package.
            if (intent.getBooleanExtra(Constants.DX_MALWARE_REMOVE_TYPE, false)) {
                new File(file).delete();
            } else {
                Intent uninstall = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
                // A service has no task of its own, so starting an activity from it needs
                // FLAG_ACTIVITY_NEW_TASK.
                uninstall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(uninstall);
            }
        }

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The notification is cancelled using the package name's hash code as its id, for confirm
        // as well as delete.
        if (manager != null) manager.cancel(packageName.hashCode());
    }
}
