/*
 * Static helpers that build the parts of a notification and query the ones on show. The parts fit
 * together in this order: make sure the channel exists, build an explicit Intent carrying the
 * remove-type flag, wrap it in a PendingIntent, turn those into actions, fetch the package icon as
 * a Bitmap, and pass everything to GetNotification. The two queries at the end read this app's
 * active notifications, one by id and one by the real-time group key.
 */
package net.melvivio.droidx3.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.service.notification.StatusBarNotification;

import net.melvivio.droidx3.common.Constants;

public class NotificationUtil {

    public enum PENDING_DEST_TYPE {
        ACTIVITY,
        SERVICE,
        BROADCAST
    }

    // below this many real-time notifications the system shows them one by one, without a group summary
    private static final int GROUP_SUMMARY_MIN_COUNT = 2;

    /**
     * A missing manager or an existing channel returns at once, so the listener runs only for a
     * new channel and can change it before it is registered with default importance.
     */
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

    /**
     * Builds an explicit intent to the destination class; the boolean is stored as the remove-type
     * extra, which NotificationActionIntentService reads to decide between deleting the file and
     * uninstalling.
     */
    public static Intent createIntent(String action, Class<?> destination, int requestCode, boolean moveFlag, Context context) {
        Intent intent = new Intent(context, destination);
        intent.setAction(action);
        intent.putExtra(Constants.DX_MALWARE_REMOVE_TYPE, moveFlag);
        return intent;
    }

    public static PendingIntent createPendingIntent(PENDING_DEST_TYPE type, Intent intent, Context context) {
        // Every pending intent uses request code 0, and the system matches pending intents by
        // request code and by action, component and data but not extras. Two intents with the same
        // action therefore share one PendingIntent, and FLAG_UPDATE_CURRENT replaces its extras
        // with the latest; distinct actions keep them apart. FLAG_IMMUTABLE keeps the intent from
        // being altered when it is sent.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        switch (type) {
            case ACTIVITY:
                return PendingIntent.getActivity(context, 0, intent, flags);
            case BROADCAST:
                return PendingIntent.getBroadcast(context, 0, intent, flags);
            // SERVICE falls to the default branch.
            default:
                return PendingIntent.getService(context, 0, intent, flags);
        }
    }

    public static Notification.Action createNotificationAction(Icon icon, CharSequence title, PendingIntent pendingIntent) {
        return new Notification.Action.Builder(icon, title, pendingIntent).build();
    }

    public static Bitmap GetLargeIcon(PackageManager packageManager, String packageName) {
        try {
            Drawable drawable = packageManager.getApplicationIcon(packageName);
            // A BitmapDrawable's own bitmap is returned. Any other drawable is drawn onto a new
            // ARGB bitmap at its intrinsic size, clamped to at least 1 because sizeless drawables
            // such as a ColorDrawable report -1 and createBitmap rejects sizes below 1. For
            // example, a -1 by -1 drawable becomes a 1 by 1 bitmap.
            if (drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
            int width = Math.max(drawable.getIntrinsicWidth(), 1);
            int height = Math.max(drawable.getIntrinsicHeight(), 1);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            return bitmap;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package yields null, which GetNotification then leaves out.
            return null;
        }
    }

    public static Notification GetNotification(Context context, String channelId, Bitmap largeIcon, CharSequence title,
                                               String ticker, String text, int smallIcon, boolean groupSummary, String groupKey,
                                               Notification.Action firstAction, Notification.Action secondAction,
                                               PendingIntent deleteIntent, PendingIntent contentIntent) {
        // This builder constructor with a channel id needs API 26; auto-cancel removes the
        // notification when its content is tapped.
        Notification.Builder builder = new Notification.Builder(context, channelId)
                .setSmallIcon(smallIcon)
                .setContentTitle(title)
                .setTicker(ticker)
                .setContentText(text)
                .setGroup(groupKey)
                .setGroupSummary(groupSummary)
                .setAutoCancel(true);
        // Optional parts are applied only when given, so a null argument leaves the builder's
        // default in place.
        if (largeIcon != null) builder.setLargeIcon(largeIcon);
        if (firstAction != null) builder.addAction(firstAction);
        if (secondAction != null) builder.addAction(secondAction);
        if (deleteIntent != null) builder.setDeleteIntent(deleteIntent);
        if (contentIntent != null) builder.setContentIntent(contentIntent);
        return builder.build();
    }

    /**
     * Matches by id alone against this app's active notifications, ignoring tags; returns false
     * when there is no manager.
     */
    public static boolean IsActiveGroupSummaryNotification(Context context, int notificationId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) return false;
        for (StatusBarNotification notification : manager.getActiveNotifications()) {
            if (notification.getId() == notificationId) return true;
        }
        return false;
    }

    /**
     * Counts active notifications in the real-time group: with one on show, 1 < 2 gives true, and
     * with two it gives false. A missing manager also reports true.
     */
    public static boolean UnderCountNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) return true;
        int count = 0;
        for (StatusBarNotification notification : manager.getActiveNotifications()) {
            if (Constants.DX_REALTIME_NOTIFICATION_GROUP_KEY.equals(notification.getNotification().getGroup())) count++;
        }
        return count < GROUP_SUMMARY_MIN_COUNT;
    }
}
