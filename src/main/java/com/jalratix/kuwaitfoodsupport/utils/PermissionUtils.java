/*
 * Works out which of five runtime permissions (receive SMS, call phone, camera, write external
 * storage, fine location) the activity still lacks, and requests all of them together in one
 * system prompt. The answer arrives in the activity's onRequestPermissionsResult with request code
 * 123, which that callback has to match.
 */
package com.jalratix.kuwaitfoodsupport.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    /**
     * Does nothing when all five permissions are already granted, so repeated calls prompt only
     * while something is still missing.
     */
    public static void verifyPermissions(Activity mActivity) {
        List<String> permissionList = getNeedPermissionList(mActivity);
        if (!permissionList.isEmpty()) { // If there is any permission can not be granted.
            // For a permission the user has denied with "don't ask again", the system may show no
            // dialog and report it as denied straight away.
            ActivityCompat.requestPermissions(
                    mActivity,
                    permissionList.toArray(new String[permissionList.size()]),
                    123);
            NLogger.LOG("PermissionUtils", "requestPermissions");
        }
    }

    /**
     * The list keeps the order of the checks below, and an empty list means all five permissions
     * are granted.
     */
    public static List<String> getNeedPermissionList(Activity mActivity) {
        int receiveSms = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.RECEIVE_SMS);
        int callPhone = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.CALL_PHONE);
        int camera = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA);
        int writeStorage = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int fineLocation = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION);

        List<String> permissionList = new ArrayList<>();
        if (receiveSms != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.RECEIVE_SMS);
        }
        if (callPhone != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.CALL_PHONE);
        }
        if (camera != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.CAMERA);
        }
        if (writeStorage != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (fineLocation != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        Log.v("PermissionUtils", "PermissionList :" + permissionList);
        return permissionList;
    }
}
