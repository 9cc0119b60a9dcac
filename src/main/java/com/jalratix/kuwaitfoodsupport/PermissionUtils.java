/*
 * Two static helpers for runtime permissions. requestPermission checks each given permission, asks
 * the system only for the ones not yet granted, and reports whether all were already held.
 * permissionGranted reads the result delivered to the activity for a request code and checks only
 * the first entry of grantResults.
 */
package com.jalratix.kuwaitfoodsupport;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    /**
     * Returns true without any request when every permission is held, including when none is
     * passed.
     */
    public static boolean requestPermission(Activity activity,
                                            int requestCode,
                                            String... permissions) {
        boolean granted = true;
        List<String> permissionsArray = new ArrayList<String>();
        for (String permission : permissions) {
            boolean permissionGranted = ContextCompat.checkSelfPermission(activity,
                    permission) == PackageManager.PERMISSION_GRANTED;
            // One missing permission makes the whole result false, while the loop still collects
            // every missing one.
            granted &= permissionGranted;
            if (!permissionGranted) {
                permissionsArray.add(permission);
            }
        }

        if (granted) {
            return true;
        } else {
            // The request lists only the missing permissions, so a granted one is not asked for
            // again.
            String[] permissionsRequest = new String[permissionsArray.size()];
            permissionsRequest = permissionsArray.toArray(permissionsRequest);
            ActivityCompat.requestPermissions(activity,
                    permissionsRequest,requestCode);
            // False means a request was sent, and the answer arrives later in the activity's
            // permission callback.
            return false;
        }

    }

    public static boolean permissionGranted(int requestCode,
                                            int permissionCode,
                                            int[] grantResults) {
        // An empty grantResults gives false; with several permissions, only the first one's result
        // counts.
        return requestCode == permissionCode //Check request code
                && grantResults.length > 0 //Check length
                && grantResults[0] == PackageManager.PERMISSION_GRANTED; //Check grant result
    }
}
