/*
 * Robolectric tests of the Firebase messaging service. A new push token is kept on the Manager, a
 * message with a notification part posts a notification on channel CH001 whose tap opens
 * SplashScreenActivity, and a data-only message posts none. deliver hands the service a message
 * intent the way the platform does, and the tests then read what the shadow NotificationManager
 * holds.
 */
package com.jalratix.kuwaitfoodsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.jalratix.kuwaitfoodsupport.services.MyFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyFirebaseMessagingServiceTest extends AppTestBase {

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private void deliver(Intent message) {
        // The MESSAGING_EVENT action is what the Firebase service base class handles; startCommand
        // with flags 0 and start ID 1 makes it treat the intent's extras as one message.
        Robolectric.buildService(MyFirebaseMessagingService.class, message.setAction("com.google.firebase.MESSAGING_EVENT")).create().startCommand(0, 1);
    }

    @Test
    public void aNewTokenIsKept() {
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("token-42");
        assertEquals("token-42", manager().fcm_token);
    }

    @Test
    public void aMessageWithANotificationPartPostsOneThatOpensTheSplash() {
        deliver(new Intent().putExtra("from", "sender").putExtra("id", "9")
                .putExtra("notification.title", "Delivery today").putExtra("notification.body", "Your basket arrives at 5 pm."));
        Notification notification = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("CH001", notification.getChannelId());
        assertEquals("Delivery today", shadowOf(notification).getContentTitle());
        assertEquals("Your basket arrives at 5 pm.", shadowOf(notification).getContentText());
        // The pending intent's saved intent names the screen that a tap opens.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashScreenActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void aDataOnlyMessagePostsNone() {
        // Without notification.* extras the message carries only data, so nothing is posted.
        deliver(new Intent().putExtra("from", "sender").putExtra("id", "9").putExtra("type", "status"));
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }
}
