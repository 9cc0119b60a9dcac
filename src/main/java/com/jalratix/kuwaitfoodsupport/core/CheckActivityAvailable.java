/*
 * Reports on the device's top running task as it was captured at construction. The constructor
 * asks the activity service, reached through the application context that Manager stores, for one
 * running task. Each query then reads that task's top activity to give its package name, its
 * application label, or whether its class matches a given class.
 */
package com.jalratix.kuwaitfoodsupport.core;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class CheckActivityAvailable {

    private ActivityManager mActivityManager;
    private List<ActivityManager.RunningTaskInfo> mTaskInfos;
    private Context mContext;

    public CheckActivityAvailable() {
        this.mActivityManager = (ActivityManager) (Manager.getAppContext().getSystemService(Context.ACTIVITY_SERVICE));
        // Only the constructor assigns this list, so later queries describe the task as it was
        // when the object was built.
        this.mTaskInfos = mActivityManager.getRunningTasks(1);
    }

    public String getCurrentRunningApplication() {
        String currentRunningApplication = "(unknown)";
        PackageManager packageManager = Manager.getAppContext().getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(mTaskInfos.get(0).topActivity.getPackageName(), 0);
        } catch (final PackageManager.NameNotFoundException e) {
        }
        // If the package lookup throws, applicationInfo stays null and the result falls back to
        // "(unknown)".
        currentRunningApplication = String.valueOf(applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo) : "(unknown)");

        return currentRunningApplication;

    }

    public String getCurrentForegroundPackageName(){
        return mTaskInfos.get(0).topActivity.getPackageName();
    }


    public Boolean isActivityRunning(Class<?> activityClass){
        getCurrentRunningApplication();
        String currentActivityClassName = activityClass.getCanonicalName();

        if(currentActivityClassName.equalsIgnoreCase(mTaskInfos.get(0).topActivity.getClassName())){
            return true;
        }else{
            return false;
        }
    }

}
