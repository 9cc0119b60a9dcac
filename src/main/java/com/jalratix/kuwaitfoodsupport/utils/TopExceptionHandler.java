package com.jalratix.kuwaitfoodsupport.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.PrintStream;

/**
 * Records an uncaught exception's stack trace in the app's "stack.trace" file, then hands the
 * exception on to the handler that was the default before this one.
 */
public class TopExceptionHandler implements Thread.UncaughtExceptionHandler {

    public static final String STACK_TRACE_FILE = "stack.trace";

    private final Thread.UncaughtExceptionHandler mDefaultHandler;
    private final Context mContext;

    public TopExceptionHandler(Activity activity) {
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        mContext = activity.getApplicationContext();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e("TopExceptionHandler", "Uncaught exception in " + thread.getName(), throwable);
        try (PrintStream out = new PrintStream(mContext.openFileOutput(STACK_TRACE_FILE, Context.MODE_PRIVATE))) {
            throwable.printStackTrace(out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, throwable);
        }
    }
}
