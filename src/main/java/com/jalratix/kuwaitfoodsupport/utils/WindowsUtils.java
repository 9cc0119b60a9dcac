/*
 * Hides the soft keyboard for an activity and reports the screen's width and height in pixels from
 * the context's display metrics.
 */
package com.jalratix.kuwaitfoodsupport.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Window helpers: the soft keyboard and the screen size in pixels.
 */
public class WindowsUtils {

    public static void hideSoftKeyboard(Activity activity) {
        // Falls back to the decor view when nothing has focus, so there is always a window token
        // to hand to the input method manager.
        View view = activity.getCurrentFocus() != null ? activity.getCurrentFocus() : activity.getWindow().getDecorView();
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
