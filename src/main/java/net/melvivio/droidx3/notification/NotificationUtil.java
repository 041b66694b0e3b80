package net.melvivio.droidx3.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

public class NotificationUtil {

    public static void CreateNotificationChannel(Context context, String channelName, String channelId, DroidXNotificationChannelListener listener) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null || notificationManager.getNotificationChannel(channelId) != null) {
            return;
        }
        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
        if (listener != null) {
            listener.onCreateNotificationChannel(channel);
        }
        notificationManager.createNotificationChannel(channel);
    }
}
