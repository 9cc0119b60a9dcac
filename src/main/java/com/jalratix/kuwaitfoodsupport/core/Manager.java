/*
 * Serves as the application object. onCreate stores the instance and its application context in
 * static fields, reached through getInstance and getAppContext, and then sets up the image loader
 * and the preference store. Crash reporting starts earlier, in attachBaseContext, which Android
 * calls before onCreate. Language lookups read the stored locale setting from default shared
 * preferences and fall back to DEFAULT_LANG. Bitmap helpers scale images to half the screen size,
 * and device helpers return an identifier, the carrier name and build details. Every static
 * accessor that relies on sContext needs onCreate to have run first.
 */
package com.jalratix.kuwaitfoodsupport.core;

import static com.jalratix.kuwaitfoodsupport.data.Constants.DEFAULT_LANG;
import static com.jalratix.kuwaitfoodsupport.data.Constants.LOCALE_SETTINGS_KEY;
import static com.jalratix.kuwaitfoodsupport.data.Constants.TAG;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.jalratix.kuwaitfoodsupport.R;
import com.jalratix.kuwaitfoodsupport.data.PreferenceData;
import com.jalratix.kuwaitfoodsupport.utils.BitmapUtils;
import com.jalratix.kuwaitfoodsupport.utils.NLogger;
import com.jalratix.kuwaitfoodsupport.utils.WindowsUtils;

import java.util.Locale;

import org.acra.ACRA;
import org.json.JSONObject;

public class Manager extends Application {

    private static final String CLASS_NAME = Manager.class.getName();



    /**
     * Both stay null until onCreate assigns them, so getInstance and getAppContext return null
     * before then.
     */
    private static Manager sManager;
    public static Context sContext;

    /**
     * Created in onCreate, or on demand by getPreferenceData if that is called first.
     */
    public PreferenceData preferenceData;


    public String fcm_token = "";

    public JSONObject dashboardCacheJsonObject = null;


    /**
     * Changed only through setIsInKentPage and read through isInKentPage.
     */
    private boolean isInKentPage = false;

    public static Manager getInstance() {
        return sManager;
    }

    private Bitmap commonBackgroundBitmap;

    public static Context getAppContext() {
        return sContext;
    }

    /**
     * Reads the stored language for the given context, passes it to LocaleHelper.onAttach, and
     * returns the context that call gives back.
     */
    public static Context updateLanguage(final Context context) {
        return LocaleHelper.onAttach(context, getAppLanguage(context));
    }

    public static String getSelectedLanguage(final Context context) {
        final SharedPreferences preferenceSettings = PreferenceManager.getDefaultSharedPreferences(context);
        final String lang = preferenceSettings.getString(LOCALE_SETTINGS_KEY, DEFAULT_LANG);
        Log.v(TAG, "getSelectedLanguage : lang :" + lang);
        return lang;
    }

    /**
     * Any non-empty stored value other than "en" counts as Arabic. For example, "ar" gives true,
     * while "en" or an empty string gives false. Uses sContext, so it needs onCreate to have run.
     */
    public static boolean isArabic() {
        boolean isArabic = false;
        final SharedPreferences preferenceSettings = PreferenceManager.getDefaultSharedPreferences(sContext);
        final String lang = preferenceSettings.getString(LOCALE_SETTINGS_KEY, DEFAULT_LANG);
        if (!TextUtils.isEmpty(lang) && !lang.equals("en")) {
            isArabic = true;
        }
        return isArabic;
    }

    /**
     * Goes through LocaleHelper, unlike the Context overload below, which reads the preference
     * directly.
     */
    public static String getAppLanguage() {
        return LocaleHelper.getLanguage(sContext);
    }

    public static String getAppLanguage(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(LOCALE_SETTINGS_KEY, DEFAULT_LANG);
    }

    /**
     * Returns an empty string if the package lookup throws.
     */
    public String getAppVersion() {

        String currentVersion = "";
        try {
            PackageInfo pInfo = sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0);
            currentVersion = pInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return currentVersion;
    }

    /**
     * Decoded once and then cached. The target is half the screen in each dimension, so a 1080 by
     * 1920 screen asks for 540 by 960.
     */
    public Bitmap getCommonBackgroundBitmap() {


        if (commonBackgroundBitmap == null) {
            commonBackgroundBitmap = BitmapUtils.decodeSampledBitmapFromResource(getResources(), R.drawable.splash_bg, WindowsUtils.getWidth(sContext) / 2, WindowsUtils.getHeight(sContext) / 2);
        }

        return commonBackgroundBitmap;
    }

    /**
     * Uses the same half-screen target as the background bitmap, but nothing is cached: each call
     * decodes the resource again.
     */
    public Bitmap getFormattedBitmap(final int resourceId) {
        return BitmapUtils.decodeSampledBitmapFromResource(getResources(), resourceId, WindowsUtils.getWidth(sContext) / 2, WindowsUtils.getHeight(sContext) / 2);
    }

    /**
     * These label strings start empty; nothing in this class assigns them.
     */
    public String done = "";
    public String yes = "";
    public String no = "";
    public String please_wait = "";
    public String back = "";
    public String ok = "";
    public String cancel = "";
    public String save = "";
    public String work_in_progress = "";
    public String navigation_drawer_open = "";
    public String navigation_drawer_close = "";
    public String no_nw_connection = "";
    public String logout = "";
    public String login = "";
    public String setup = "";

    public String Knet = "";
    public String payment_in_progress = "";
    public String try_again = "";
    public String transaction_cancel = "";
    public String card_name = "";
    public String transaction_failed = "";
    public String order_no = "";
    public String ops = "";


    @Override
    public void onCreate() {

        NLogger.LOG(CLASS_NAME, "Application Start now !!! onCreate");
        // Assigned first, so that the image loader and PreferenceData set up below can already use
        // getInstance and getAppContext.
        sManager = this;
        sContext = getApplicationContext();

        ImageLoaderConfiguration imageLoaderConfiguration = new ImageLoaderConfiguration.Builder(getApplicationContext()).build();
        ImageLoader.getInstance().init(imageLoaderConfiguration);

        preferenceData = new PreferenceData();

        NLogger.LOG("Locale.getDefault", "" + Locale.getDefault().getDisplayName());


        super.onCreate();

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext, once the base context is in place, and before
        // onCreate, so crash reporting covers the rest of startup.
        ACRA.init(this);
    }


    /**
     * Lazily creates the store if it is read before onCreate has assigned it.
     */
    public PreferenceData getPreferenceData() {
        if (preferenceData == null) {
            preferenceData = new PreferenceData();
        }
        return preferenceData;
    }

    public String getDeviceID() {

        String deviceId = "";
        // Reads ANDROID_ID from secure settings; the other branch yields an empty string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE)
            deviceId = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        else
            deviceId = "";
        return deviceId;
    }


    public String getIMEINumber() {
        String imeiNumber = "";
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Without READ_PHONE_STATE granted, this returns an empty string instead of calling
        // getDeviceId.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        imeiNumber = telephonyManager.getDeviceId();
        return imeiNumber;
    }


    public String getSIMProviderName() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String carrierName = telephonyManager.getNetworkOperatorName();
        return carrierName;
    }

    public String getDeviceMake() {
        return Build.BRAND;
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public String getDeviceVersion() {
        return Build.VERSION.RELEASE;
    }


    public boolean isInKentPage() {
        return isInKentPage;
    }

    public void setIsInKentPage(boolean isInKentPage) {
        this.isInKentPage = isInKentPage;
    }


    /**
     * True only when the language is "ar", ignoring case. isArabic, by contrast, treats any
     * non-empty value other than "en" as Arabic.
     */
    public boolean isRTL(){
        return getAppLanguage().equalsIgnoreCase("ar");

    }
}
