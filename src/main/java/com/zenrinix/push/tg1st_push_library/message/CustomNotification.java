/*
 * Builds and posts a system notification from a push payload map. sendNotification must run first:
 * it stores the Context that showNotification uses. It also chooses the tap target and wraps it in
 * a PendingIntent. That target is an ACTION_VIEW intent when the link is non-empty, otherwise the
 * given activity class with the payload copied into extras. showNotification then wakes the
 * screen, registers the channel on API 26 and later, optionally downloads imgUrl as the large
 * icon, and posts under an id taken from the clock.
 */
package com.zenrinix.push.tg1st_push_library.message;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

public class CustomNotification {

    /**
     * Set only in sendNotification, so calling showNotification first on a new instance leaves
     * this null.
     */
    Context context;
    Notification.Builder builder = null;
    NotificationManager notificationManager;
    /**
     * The builder and the channel use this one id, which ties each notification to the channel
     * created alongside it.
     */
    String channelId = "channelId";

    /**
     * Downloads and decodes the image on the calling thread. Any failure, such as a malformed
     * address or undecodable data, returns null, and the connection is disconnected in finally.
     */
    private Bitmap getBitmap(String imgUrl) {
        URL url = null;
        HttpURLConnection con = null;

        try {
            url = new URL(imgUrl);
            con = (HttpURLConnection) url.openConnection();
            con.setDoInput(true);
            con.connect();
            return BitmapFactory.decodeStream(con.getInputStream());
        } catch (MalformedURLException e) { // 주소가 잘못된 경우
        } catch (Exception e) {
        } catch (Throwable e) {
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }

        return null;
    }

    public void sendNotification(Context ctx, Map<String, String> data, int smallIcon, Class<?> clss) {
        Log.i("pushsdk.push", "sendNotification()");
        context = ctx;
        Intent intent = null;

        // A missing link, an empty one and the literal text "null" are treated alike. The null
        // check comes first so equals is never called on null.
        if (data.get("link") == null || data.get("link").equals("") || data.get("link").equals("null")) {
            intent = new Intent(ctx, clss);
            intent.putExtra("title", data.get("title"));
            intent.putExtra("body", data.get("body"));
            intent.putExtra("link", data.get("link"));
            intent.putExtra("imgUrl", data.get("imgUrl"));
            intent.putExtra("reportID", data.get("reportID"));
            intent.putExtra("pushYn", data.get("pushYn"));
            intent.putExtra("etc1", data.get("etc1"));
            intent.putExtra("etc2", data.get("etc2"));
            intent.putExtra("etc3", data.get("etc3"));
            intent.putExtra("etc4", data.get("etc4"));
            intent.putExtra("etc5", data.get("etc5"));
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.get("link")));
            Log.i("pushsdk.push", "link Notification : " + data.get("link"));
        }

        // If the target activity is already on top of its task, it is reused rather than launched
        // again.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent m_PendingIntent = null;
        // On Android 12 and later a mutability flag is required. Request code 0 with
        // FLAG_UPDATE_CURRENT means a newer notification for the same target replaces the extras
        // of an earlier pending intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            m_PendingIntent = PendingIntent.getActivity(ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            // The cast keeps the low 32 bits of the millisecond clock, so each call gets a
            // different request code and its own one-shot intent.
            m_PendingIntent = PendingIntent.getActivity(ctx, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_ONE_SHOT);
        }

        showNotification(data, m_PendingIntent, smallIcon);
    }

    public void showNotification(Map<String, String> data, PendingIntent m_PendingIntent, int smallIcon) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
                        PowerManager.ACQUIRE_CAUSES_WAKEUP |
                        PowerManager.ON_AFTER_RELEASE, "WAKELOCK");
        // Held while the notification is built, including any image download, and released only
        // after notify.
        wl.acquire();

        notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            builder = new Notification.Builder(context, channelId)
                    .setSmallIcon(smallIcon)
                    .setContentTitle(data.get("title"))
                    .setStyle(new Notification.BigTextStyle().bigText(data.get("body")))
                    .setContentText(data.get("body"))
                    .setAutoCancel(true)
                    .setContentIntent(m_PendingIntent);

            // Runs on every notification. Recreating a channel with an existing id does not raise
            // or lower its importance.
            NotificationChannel notificationChannel = new NotificationChannel(channelId, "myChannelName", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription("channel description");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.GREEN);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 100, 200});
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationManager.createNotificationChannel(notificationChannel);
        } else {
            builder = new Notification.Builder(context)
                    .setSmallIcon(smallIcon)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setContentTitle(data.get("title"))
                    .setStyle(new Notification.BigTextStyle().bigText(data.get("body")))
                    .setContentText(data.get("body"))
                    .setAutoCancel(true)
                    .setContentIntent(m_PendingIntent);
        }

        // Follows the same rule as link for empty or "null" text. A failed download passes null to
        // setLargeIcon.
        if (data.get("imgUrl") != null && !data.get("imgUrl").equals("null") && !data.get("imgUrl").equals("")) {
            Log.i("pushsdk.push", "Image Notification");
            builder.setLargeIcon(getBitmap(data.get("imgUrl")));
        }

        // A time-based id keeps earlier notifications from being replaced. Two notifications
        // posted in the same millisecond would share an id.
        int notificationId = (int) System.currentTimeMillis();
        notificationManager.notify(notificationId, builder.build());
        wl.release();
    }
}
