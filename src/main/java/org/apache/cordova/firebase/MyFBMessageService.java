/*
 * Turns each incoming Firebase message into a system notification that opens MainActivity when
 * tapped. onMessageReceived takes the title and body from the notification payload, or from the
 * data map's "title" and "body" keys, and passes them to sendNotification. That method registers
 * the channel, builds the launch intent, URL-decodes both strings and posts the notification under
 * a fixed id.
 */
package org.apache.cordova.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;

import java.net.URLDecoder;

import kr.go.cyrolor.android.MainActivity;

public class MyFBMessageService extends FirebasePluginMessagingService {
    public MediaPlayer mediaPlayer;
    /**
     * Channel id; the builder in sendNotification repeats the same literal, so a change must be
     * made in both places.
     */
    public String id = "my_channel_02";
    public CharSequence name = "fcm_nt"; // The user-visible name of the channel.
    public String description = "push";
    public int importance = NotificationManager.IMPORTANCE_LOW;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("onMessageReceived","1111111111111: " );
        // Prefer the notification payload; fall back to the data payload
        if(remoteMessage.getNotification()!=null){
            sendNotification(remoteMessage.getNotification().getBody(), remoteMessage.getNotification().getTitle());
            Log.d("onMessageReceived","22222222222: " );
        }
        else if (remoteMessage.getData().size() > 0) {
            sendNotification(remoteMessage.getData().get("body"),remoteMessage.getData().get("title"));
            Log.d("onMessageReceived","33333333333333: " );
        }

    }
    private void sendNotification(String messageBody,String title) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // CLEAR_TOP reuses an open MainActivity by closing the activities above it, and
        // FLAG_ONE_SHOT lets this pending intent fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationChannel mChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);

        // Configure the notification channel.
        mChannel.setDescription(description);

        mChannel.enableLights(true);
        // Creating a channel whose id already exists adds no duplicate, so this can run for every
        // message.
        mNotificationManager.createNotificationChannel(mChannel);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        try {
            // URLDecoder turns "+" into a space and %XX sequences into UTF-8 characters, so
            // "Hi%2C+there" shows as "Hi, there". A null title or body throws, and the catch below
            // then drops the notification.
            Notification notification = new Notification.Builder(this)
                    .setContentTitle(URLDecoder.decode(title,"UTF-8"))
                    .setContentText(URLDecoder.decode(messageBody,"UTF-8"))
                    .setChannelId("my_channel_02")
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent)
                    .build();

            // The fixed id 2 makes each new message replace the one already shown instead of
            // stacking.
            notificationManager.notify(2, notification);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
