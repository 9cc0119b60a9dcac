/*
 * Static logging helpers: LOG and LOG_I have empty bodies, so every call to them does nothing,
 * while addRecordToLog appends a timestamped line to COC_APP/log.txt on external storage. The
 * storage state is read once, when the class loads, so a card mounted or removed later goes
 * unnoticed. The file is written only if that saved state was MEDIA_MOUNTED; in any other state
 * the message is dropped without any error.
 */
package com.jalratix.kuwaitfoodsupport.utils;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.FileHandler;

/**
 * Log file always named as log.txt
 */

public class NLogger {

    /**
     * Resolved once at class load; every directory and file path below is built from it.
     */
    private static final String DIR_STRING = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Captured once at class load and never refreshed, so addRecordToLog always tests this initial
     * value.
     */
    private static String sState = Environment.getExternalStorageState();
    public static FileHandler logger = null;
    private static String sFilename = "log";
    private static String sProjectName = "COC_APP";
    private static boolean sIsExternalStorageAvailable = false;
    private static boolean sIsExternalStorageWriteable = false;

    /**
     * Empty body, so every message passed here by callers is discarded.
     */
    public static void LOG(String TAG, String msg) {
    }

    public static void LOG_I(String TAG, String msg) {
    }

    public static void addRecordToLog(String message) {
        if (Environment.MEDIA_MOUNTED.equals(sState)) {
            // We can read and write the media
            sIsExternalStorageAvailable = sIsExternalStorageWriteable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(sState)) {
            // We can only read the media
            sIsExternalStorageAvailable = true;
            sIsExternalStorageWriteable = false;
        } else {
            // Something else is wrong. It may be one of many other states, but all we need
            //  to know is we can neither read nor write
            sIsExternalStorageAvailable = sIsExternalStorageWriteable = false;
        }
        File sampleDir = new File(DIR_STRING + "/" + sProjectName);
        // Only a writable mount proceeds; a read-only or absent card skips the write entirely.
        if (Environment.MEDIA_MOUNTED.equals(sState)) {
            if (!sampleDir.exists()) {
                Log.d("Dir created ", "Dir created ");
                // If mkdirs fails, createNewFile below throws IOException, which is caught and
                // printed, and the FileWriter then fails in the same way.
                sampleDir.mkdirs();
            }
            File logFile = new File(DIR_STRING + "/" + sProjectName + "/" + sFilename + ".txt");
            if (!logFile.exists()) {
                try {
                    Log.d("File created ", "File created ");
                    logFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                SimpleDateFormat dateFormat =
                        new SimpleDateFormat("yyyy-MM-dd HH:mmZ");
                String formattedDate = dateFormat.format(new Date());
                // The true argument opens in append mode, so earlier lines are kept; the file is
                // opened and closed again for each message.
                BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true));
                buf.append(formattedDate).append(" ").append(message);
                buf.newLine();
                buf.flush();
                buf.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
