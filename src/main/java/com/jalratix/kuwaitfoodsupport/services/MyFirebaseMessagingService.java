/*
 * Handles Firebase Cloud Messaging callbacks: a refreshed token is stored on the Manager
 * singleton, and an incoming message that carries a notification part becomes a local notification
 * whose tap opens SplashScreenActivity. The id and type from the data payload are passed to
 * sendNotification, but they are only logged there. Every notification is posted with the same ID
 * 0 on channel CH001, so a new one replaces the previous one instead of stacking. The class also
 * offers a timestamp parser and a blocking URL-to-Bitmap loader.
 */
package com.jalratix.kuwaitfoodsupport.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.jalratix.kuwaitfoodsupport.R;
import com.jalratix.kuwaitfoodsupport.SplashScreenActivity;
import com.jalratix.kuwaitfoodsupport.core.Manager;
import com.jalratix.kuwaitfoodsupport.utils.NLogger;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMessagingService";
    private static final String CHANNEL_ID = "CH001";

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the device's default time zone into epoch milliseconds; text
     * that does not match the pattern returns 0, which callers cannot tell apart from the epoch
     * itself.
     */
    public static long getTimeMilliSec(String timeStamp) {
        // A new formatter is built on every call because SimpleDateFormat is not thread-safe, so
        // no instance is shared between threads.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = format.parse(timeStamp);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Called when a new FCM token is generated; stores it in the Manager.
     */
    @Override
    public void onNewToken(String refreshedToken) {
        super.onNewToken(refreshedToken);
        NLogger.LOG(TAG, "FCM refreshedToken: " + refreshedToken);
        // The token is kept only in memory on the Manager singleton; nothing in this class
        // persists it or sends it anywhere.
        Manager.getInstance().fcm_token = refreshedToken;
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        NLogger.LOG(TAG, "From : " + remoteMessage.getFrom());
        NLogger.LOG(TAG, "MessageType : " + remoteMessage.getMessageType());
        NLogger.LOG(TAG, "MessageId : " + remoteMessage.getMessageId());
        NLogger.LOG(TAG, "Message data payload: " + remoteMessage.getData());
        // These defaults apply when there is no data payload: id "123" and an empty type. If the
        // payload exists but lacks "id" or "type", Map.get returns null and null is passed on.
        String notificationId = "123";
        String notificationType = "";
        if (remoteMessage.getData().size() > 0) {
            NLogger.LOG(TAG, "Message data payload: " + remoteMessage.getData());
            notificationId = remoteMessage.getData().get("id");
            notificationType = remoteMessage.getData().get("type");
        }
        // Only messages with a notification part produce a notification here; a data-only message
        // is logged and then dropped.
        if (remoteMessage.getNotification() != null) {
            sendNotification(
                    notificationId,
                    notificationType,
                    remoteMessage.getNotification().getTitle(),
                    remoteMessage.getNotification().getBody()
            );
        }
    }

    /**
     * Handle time allotted to BroadcastReceivers.
     */
    private void handleNow() {
        NLogger.LOG(TAG, "Short lived task is done.");
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param id          notification id from the data payload.
     * @param type        notification type from the data payload.
     * @param title       notification title.
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String id,
                                  String type,
                                  String title,
                                  String messageBody) {
        NLogger.LOG(TAG, "Message sendNotification : id" + id);
        NLogger.LOG(TAG, "Message sendNotification : type" + type);
        NLogger.LOG(TAG, "Message sendNotification : title" + title);
        NLogger.LOG(TAG, "Message sendNotification : messageBody" + messageBody);
        Intent intent = new Intent(this, SplashScreenActivity.class);
        // CLEAR_TOP removes any activities sitting above an existing SplashScreenActivity in the
        // task instead of stacking a new copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT means this PendingIntent can be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setAutoCancel(true)   //Automatically delete the notification
                        .setContentIntent(pendingIntent)
                        .setSound(defaultSoundUri)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT);
        // A missing or empty title falls back to the app name, which guarantees title is non-null
        // for the equalsIgnoreCase check below.
        if (title == null || title.isEmpty()) {
            title = getString(R.string.app_name);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On N and later, a title equal to the app name (ignoring case) is left unset, so the
            // fallback never shows as the content title; older versions always set it.
            if (!title.equalsIgnoreCase(getString(R.string.app_name))) {
                notificationBuilder.setContentTitle(title);
            }
            notificationBuilder.setContentText(messageBody);
            // BigTextStyle lets a long body expand instead of being cut to a single line.
            notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody));
        } else {
            notificationBuilder.setContentTitle(title);
            notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody));
            notificationBuilder.setContentText(messageBody);
        }

        // Lollipop and later use the dedicated status-bar icon tinted with colorPrimary; earlier
        // versions use the launcher icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setSmallIcon(R.drawable.ic_stat_notification);
            notificationBuilder.setColor(getResources().getColor(R.color.colorPrimary));
        } else {
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // On Oreo and later a notification is shown only if its channel exists; creating a channel
        // that already exists changes only its name and description, so repeating this on every
        // message is harmless.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Lunchbox", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("Lunchbox");
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }

        if (notificationManager != null) {
            // The fixed ID 0 makes each new notification replace the one before it.
            notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
        }

    }

    /**
     * Downloads and decodes the image on the calling thread, so it must not run on the main
     * thread, where Android throws NetworkOnMainThreadException. Any failure, including a network
     * error, returns null, and decodeStream also returns null for data it cannot decode.
     */
    public Bitmap getBitmapFromUrl(String imageUrl) {
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            return BitmapFactory.decodeStream(input);

        } catch (Exception e) {
            e.printStackTrace();
            return null;

        }
    }

}
