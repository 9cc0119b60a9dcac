/*
 * Starts a direct call to a number through ACTION_CALL and a tel: URI, which needs the CALL_PHONE
 * permission.
 */
package com.jalratix.kuwaitfoodsupport.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Intents handed to other apps.
 */
public class UtilsExternalIntent {

    public static void dialNow(Activity activity, String number) {
        activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
    }
}
