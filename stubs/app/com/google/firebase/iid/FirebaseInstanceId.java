/*
 * Stand-in for Firebase's instance-id client (a push service that can't be had here): no token
 * is ever issued, so getToken() answers null, as the real client does before it has one.
 * Compiled into the app.
 */
package com.google.firebase.iid;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId sInstance = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return sInstance;
    }

    public String getToken() {
        return null;
    }
}
