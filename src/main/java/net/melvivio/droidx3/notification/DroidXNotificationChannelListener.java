/*
 * Lets a caller adjust a new notification channel before NotificationUtil registers it.
 */
package net.melvivio.droidx3.notification;

import android.app.NotificationChannel;

public interface DroidXNotificationChannelListener {
    void onCreateNotificationChannel(NotificationChannel channel);
}
