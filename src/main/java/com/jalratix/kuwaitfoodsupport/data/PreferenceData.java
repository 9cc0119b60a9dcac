/*
 * Stores app state as typed key-value pairs in Android SharedPreferences, each accessor a thin get
 * or put on one key from Constants. The constructor binds one preferences handle and one
 * long-lived editor to the session store, and every session setter reuses that editor and commits
 * synchronously, so the value is on disk when the setter returns. A missing key makes a getter
 * fall back to "", false, 0 or Constants.ENGLISH. Core-store accessors open that store afresh on
 * each call with their own editor, which keeps them out of reach of clearData().
 */
package com.jalratix.kuwaitfoodsupport.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalratix.kuwaitfoodsupport.core.Manager;
import com.jalratix.kuwaitfoodsupport.utils.NLogger;

/**
 * Wraps two SharedPreferences files. "COC_SUB" holds session and cached server data, and
 * clearData() wipes it. "COC_CORE" holds the intro, first-open and language settings, which
 * survive clearData(). Keys keep their "com.jalratix.cocapp." prefix; renaming a key strands
 * the value already stored under the old name. A key must always be written and read with the same
 * type, or the getter throws ClassCastException.
 */
public class PreferenceData {

    /**
     * Read only in the constructor, to reach a context; no other method uses it.
     */
    private Manager mManager;

    /**
     * Context from Manager, used by the core-store methods to reopen COC_CORE on every call.
     */
    private Context mContext;

    /**
     * Single editor shared by every session setter and clearData(); each caller commits right
     * after its put, so no edit is left pending for another method's commit to flush.
     */
    private SharedPreferences.Editor mEditor;
    /**
     * Handle on COC_SUB that every session getter reads; assigned once in the constructor.
     */
    private SharedPreferences mSharedPreferences;

    private static final String ELECTION_SUB = "COC_SUB";

    // Separate store that clearData() does not touch
    private static final String ELECTION_CORE = "COC_CORE";

    /**
     * Needs Manager to already hold a context when this runs. Android returns one
     * SharedPreferences instance per file name within a process, so separate PreferenceData
     * objects see each other's committed writes.
     */
    public PreferenceData() {

        mManager = Manager.getInstance();
        mContext = mManager.getApplicationContext();
        mSharedPreferences = mContext.getSharedPreferences(ELECTION_SUB, Context.MODE_PRIVATE);
        // edit() is called once here; the editor outlives the constructor and is reused for every
        // session write.
        mEditor = mSharedPreferences.edit();
    }

    public void clearData() {

        // clear() queues removal of every COC_SUB key and commit() writes that synchronously. The
        // editor stays usable afterwards, so later setters keep writing to the emptied file.
        mEditor.clear().commit();
    }

    public void setIntroViewedStatus(boolean introViewedStatus) {

        // Opens COC_CORE by name each time instead of using mSharedPreferences, which is bound to
        // COC_SUB.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(ELECTION_CORE, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putBoolean(Constants.INTRO_SCREEN_STATUS, introViewedStatus);

        // commit() blocks until the file is written, so the flag is stored when the method
        // returns.
        editor.commit();
    }

    public boolean isIntroViewedOnce() {

        // false is returned when the key was never written, so on a fresh install the intro counts
        // as not yet seen.
        boolean status = false;

        SharedPreferences sharedPreferences = mContext.getSharedPreferences(ELECTION_CORE, Context.MODE_PRIVATE);
        if(sharedPreferences != null) {

            status = sharedPreferences.getBoolean(Constants.INTRO_SCREEN_STATUS, false);
        }

        return status;
    }

    public void setApplicationOpenedStatus(boolean appOpenedOnce) {

        SharedPreferences sharedPreferences = mContext.getSharedPreferences(ELECTION_CORE, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putBoolean(Constants.APP_OPENED_ONCE_STATUS, appOpenedOnce);

        editor.commit();
    }

    public boolean isApplicationOpenedOnce() {

        // Same pattern as isIntroViewedOnce(): a fresh COC_CORE handle, and false when the key is
        // absent.
        boolean status = false;

        SharedPreferences sharedPreferences = mContext.getSharedPreferences(ELECTION_CORE, Context.MODE_PRIVATE);
        if(sharedPreferences != null) {

            status = sharedPreferences.getBoolean(Constants.APP_OPENED_ONCE_STATUS, false);
        }

        return status;
    }

    public String getApplicationLanguage() {

        // Constants.ENGLISH is both the starting value and the getString default, so an unset
        // language yields Constants.ENGLISH.
        String language = Constants.ENGLISH;

        SharedPreferences sharedPreferences = mContext.getSharedPreferences(ELECTION_CORE, Context.MODE_PRIVATE);
        if(sharedPreferences != null) {

            language = sharedPreferences.getString(Constants.APP_LANG, Constants.ENGLISH);
        }

        return language;
    }

    public void setApplicationLanguage(String language) {

        SharedPreferences sharedPreferences = mContext.getSharedPreferences(ELECTION_CORE, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        // The string is stored as given, with no check against known languages; passing null
        // removes the key, after which getApplicationLanguage() falls back to Constants.ENGLISH.
        editor.putString(Constants.APP_LANG, language);

        editor.commit();
    }

    public void setDeviceInfoSaveFlag(boolean deviceInfoSaved) {

        // This flag lives in COC_SUB, so clearData() resets it to the false default.
        mEditor.putBoolean(Constants.DEVICE_INFO_SAVE_FLAG, deviceInfoSaved);
        mEditor.commit();
    }

    public boolean isDeviceInfoSaved() {

        boolean status = false;

        if(mSharedPreferences != null) {

            status = mSharedPreferences.getBoolean(Constants.DEVICE_INFO_SAVE_FLAG, false);
        }

        return status;
    }

    public void setIBANExistsFlag(boolean ibanExists) {

        // Stored under Constants.IBN_SAVE_FLAG; isIBANExists() reads the same key and returns
        // false after clearData().
        mEditor.putBoolean(Constants.IBN_SAVE_FLAG, ibanExists);
        mEditor.commit();
    }

    public boolean isIBANExists() {

        boolean status = false;

        if(mSharedPreferences != null) {

            status = mSharedPreferences.getBoolean(Constants.IBN_SAVE_FLAG, false);
        }

        return status;
    }

    public void setUserLoginStatus(boolean loginStatus) {

        // Login state is session data: clearData() removes it, after which isUserLoggedIn()
        // returns false.
        mEditor.putBoolean(Constants.LOGIN_STATUS, loginStatus);
        mEditor.commit();
    }

    public boolean isUserLoggedIn() {

        boolean status = false;

        if(mSharedPreferences != null) {

            status = mSharedPreferences.getBoolean(Constants.LOGIN_STATUS, false);
        }

        return status;
    }

    public String getLabelMasterData() {

        // An empty result means nothing is cached, because getString with a "" default never
        // returns null here.
        String data = "";

        if(mSharedPreferences != null) {

            data = mSharedPreferences.getString(Constants.LABELS_MASTER_DATA, "");
        }

        return data;
    }

    public void setLabelMasterData(String labelsData) {

        mEditor.putString(Constants.LABELS_MASTER_DATA, labelsData);
        mEditor.commit();
    }

    public long getLabelMasterSyncTime() {

        // 0 means no sync time has been saved in COC_SUB; the unit of the stored number is
        // whatever the caller passes to setLabelMasterSyncTime().
        long labelSeconds = 0;

        if(mSharedPreferences != null) {

            labelSeconds = mSharedPreferences.getLong(Constants.LABELS_MASTER_SAVE_TIME, 0);
        }

        return labelSeconds;
    }

    public void setLabelMasterSyncTime(long labelSeconds) {

        mEditor.putLong(Constants.LABELS_MASTER_SAVE_TIME, labelSeconds);
        mEditor.commit();
    }

    public String getTempOTP() {

        String data = "";

        if(mSharedPreferences != null) {

            data = mSharedPreferences.getString(Constants.TEMP_OTP_FROM_API, "");
        }

        return data;
    }

    public void setTempOTP(String otp) {

        // The OTP stays as plain text in the private COC_SUB file until it is overwritten or
        // clearData() runs.
        mEditor.putString(Constants.TEMP_OTP_FROM_API, otp);
        mEditor.commit();
    }

    public String getUserID() {

        String data = "";

        if(mSharedPreferences != null) {

            data = mSharedPreferences.getString(Constants.USER_ID, "");
        }

        return data;
    }

    public void setUserID(String userID) {

        mEditor.putString(Constants.USER_ID, userID);
        mEditor.commit();
    }

    public String getAccessToken() {

        String data = "";

        if(mSharedPreferences != null) {

            data = mSharedPreferences.getString(Constants.ACCESS_TOKEN, "");
        }

        return data;
    }

    public void setAccessToken(String token) {

        // Read back by getAccessToken(); an empty result there means no token is stored, and
        // clearData() empties it along with the rest of the session.
        mEditor.putString(Constants.ACCESS_TOKEN, token);
        mEditor.commit();
    }

    public String getTokenType() {

        String data = "";

        if(mSharedPreferences != null) {

            data = mSharedPreferences.getString(Constants.TOKEN_TYPE, "");
        }

        return data;
    }

    public void setTokenType(String tokenType) {

        mEditor.putString(Constants.TOKEN_TYPE, tokenType);
        mEditor.commit();
    }

    public String getRoleID() {

        String data = "";

        if(mSharedPreferences != null) {

            // Reads ROLE_ID twice, once only to log it through NLogger and once for the return
            // value; both reads come from the in-memory map and give the same string.
            NLogger.LOG("RoleID", mSharedPreferences.getString(Constants.ROLE_ID, ""));

            data = mSharedPreferences.getString(Constants.ROLE_ID, "");
        }

        return data;
    }

    /**
     * The argument is stored under Constants.ROLE_ID whatever its parameter name.
     */
    public void setRoleID(String tokenType) {

        mEditor.putString(Constants.ROLE_ID, tokenType);
        mEditor.commit();
    }

    public String getRoleName() {

        String data = "";

        if(mSharedPreferences != null) {

            data = mSharedPreferences.getString(Constants.ROLE_NAME, "");
        }

        return data;
    }

    public void setRoleName(String tokenType) {

        mEditor.putString(Constants.ROLE_NAME, tokenType);
        mEditor.commit();
    }

    /**
     * Returns the raw string as stored; no parsing happens here, and callers must treat "" as no
     * details.
     */
    public String getUserDetailsJsonString() {

        String data = "";

        if(mSharedPreferences != null) {

            data = mSharedPreferences.getString(Constants.USER_DETAILS, "");
        }

        return data;
    }

    public void setUserDetailsJsonString(String userDetails) {

        mEditor.putString(Constants.USER_DETAILS, userDetails);
        mEditor.commit();
    }

    public String getSplashScreenCacheData() {

        String data = "";

        if(mSharedPreferences != null) {

            data = mSharedPreferences.getString(Constants.SPLASH_SCREEN_CACHE_DATA, "");
        }

        return data;
    }

    public void setSplashScreenCacheData(String userDetails) {

        mEditor.putString(Constants.SPLASH_SCREEN_CACHE_DATA, userDetails);
        mEditor.commit();
    }

    public String getDashboardScreenCacheData() {

        String data = "";

        if(mSharedPreferences != null) {

            data = mSharedPreferences.getString(Constants.DASHBOARD_SCREEN_CACHE_DATA, "");
        }

        return data;
    }

    /**
     * Overwrites the whole cached string; there is no merge with the previous value.
     */
    public void setDashboardScreenCacheData(String dashboardJson) {

        mEditor.putString(Constants.DASHBOARD_SCREEN_CACHE_DATA, dashboardJson);
        mEditor.commit();
    }

    public String getDashboardMenuCacheData() {

        String data = "";

        if(mSharedPreferences != null) {

            data = mSharedPreferences.getString(Constants.DASHBOARD_MENU_CACHE_DATA, "");
        }

        return data;
    }

    public void setDashboardMenuCacheData(String dashboardJson) {

        mEditor.putString(Constants.DASHBOARD_MENU_CACHE_DATA, dashboardJson);
        mEditor.commit();
    }

    public String getLocationCacheData() {

        String data = "";

        if(mSharedPreferences != null) {

            data = mSharedPreferences.getString(Constants.LOCATION_MASTER_CACHE_DATA, "");
        }

        return data;
    }

    public void setLocationCacheData(String locationJson) {

        mEditor.putString(Constants.LOCATION_MASTER_CACHE_DATA, locationJson);
        mEditor.commit();
    }

    public String getSelectedLocationCacheData() {

        String data = "";

        if(mSharedPreferences != null) {

            data = mSharedPreferences.getString(Constants.CURRENT_SELECTED_LOCATION_CACHE_DATA, "");
        }

        return data;
    }

    public void setSelectedLocationCacheData(String selectedLocationJson) {

        mEditor.putString(Constants.CURRENT_SELECTED_LOCATION_CACHE_DATA, selectedLocationJson);
        mEditor.commit();
    }

    public String getLocationHistoryData() {

        String data = "";

        if(mSharedPreferences != null) {

            data = mSharedPreferences.getString(Constants.LOCATION_HISTORY_CACHE_DATA, "");
        }

        return data;
    }

    public void setLocationHistoryData(String locationHistoryJson) {

        mEditor.putString(Constants.LOCATION_HISTORY_CACHE_DATA, locationHistoryJson);
        mEditor.commit();
    }

    public String getLatestMobileTowerLocation() {

        String data = "";

        if(mSharedPreferences != null) {

            data = mSharedPreferences.getString(Constants.CURRENT_DEVICE_CELL_LOCATION, "");
        }

        return data;
    }

    public void setLatestMobileTowerLocation(String mobileTowerJson) {

        mEditor.putString(Constants.CURRENT_DEVICE_CELL_LOCATION, mobileTowerJson);
        mEditor.commit();
    }

    public String getLanguageMasterData() {

        String data = "";

        if(mSharedPreferences != null) {

            data = mSharedPreferences.getString(Constants.LANGUAGE_DATA_CACHE_DATA, "");
        }

        return data;
    }

    public void setLanguageMasterData(String sLanguageData) {

        mEditor.putString(Constants.LANGUAGE_DATA_CACHE_DATA, sLanguageData);
        mEditor.commit();
    }

    /**
     * 0 is returned when no time has been saved, so a stored 0 cannot be told apart from a missing
     * value.
     */
    public long getSubscriptionDateAddedTime() {

        long subscriptionDateAddedTime = 0;

        if(mSharedPreferences != null) {

            subscriptionDateAddedTime = mSharedPreferences.getLong(Constants.DATE_TIME_OF_SUBSCRIPTION_DATE, 0);
        }

        return subscriptionDateAddedTime;
    }

    public void setSubscriptionDateAddedTime(long subscriptionDateAddedTime) {

        mEditor.putLong(Constants.DATE_TIME_OF_SUBSCRIPTION_DATE, subscriptionDateAddedTime);
        mEditor.commit();
    }

    public String getSingleMealDashboardCacheData() {

        String singleMealDashboardCacheData = "";

        if(mSharedPreferences != null) {

            singleMealDashboardCacheData = mSharedPreferences.getString(Constants.SM_DASHBOARD_CACHE_DATA, "");
        }

        return singleMealDashboardCacheData;
    }

    public void setSingleMealDashboardCacheData(String singleMealDashboardCacheData) {

        // As with every cache setter here, commit runs on the calling thread, so a large string
        // holds up the caller until the write finishes.
        mEditor.putString(Constants.SM_DASHBOARD_CACHE_DATA, singleMealDashboardCacheData);
        mEditor.commit();
    }

    public String getSingleMealCompanyCacheData() {

        String singleMealCompanyCacheData = "";

        if(mSharedPreferences != null) {

            singleMealCompanyCacheData = mSharedPreferences.getString(Constants.SM_COMPANY_CACHE_DATA, "");
        }

        return singleMealCompanyCacheData;
    }

    public void setSingleMealCompanyCacheData(String singleMealCompanyCacheData) {

        mEditor.putString(Constants.SM_COMPANY_CACHE_DATA, singleMealCompanyCacheData);
        mEditor.commit();
    }
}
