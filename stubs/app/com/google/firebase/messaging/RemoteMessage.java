/*
 * Stand-in for Firebase's RemoteMessage (a push service that can't be had here), built from a
 * Bundle: "from", "messageType" and "messageId" describe the message, "notification.title" and
 * "notification.body" make its notification part, and every other string extra is its data.
 * Compiled into the app.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private static final String TITLE = "notification.title";
    private static final String BODY = "notification.body";

    private final Bundle mBundle;

    public RemoteMessage(Bundle bundle) {
        mBundle = bundle;
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : mBundle.keySet()) {
            if (!key.equals("from") && !key.equals("messageType") && !key.equals("messageId")
                    && !key.startsWith("notification.") && mBundle.get(key) instanceof String) {
                data.put(key, mBundle.getString(key));
            }
        }
        return data;
    }

    public String getFrom() {
        return mBundle.getString("from");
    }

    public String getMessageType() {
        return mBundle.getString("messageType");
    }

    public String getMessageId() {
        return mBundle.getString("messageId");
    }

    public Notification getNotification() {
        return mBundle.containsKey(TITLE) || mBundle.containsKey(BODY)
                ? new Notification(mBundle.getString(TITLE), mBundle.getString(BODY)) : null;
    }

    public static class Notification {
        private final String mTitle;
        private final String mBody;

        Notification(String title, String body) {
            mTitle = title;
            mBody = body;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getBody() {
            return mBody;
        }
    }
}
