/*
 * Collects the app's shared constants and inherits more from Urls. These include integer codes for
 * starting activities and for reading their results, shared-preference keys built by prefixing
 * PKG, language values, role ids, network error codes, and service codes that label each kind of
 * backend request. Integers are matched by value alone, so each code must differ from every other
 * code checked in the same handler. Keys are matched by their text, so changing one means data
 * saved under the old text is no longer found.
 */
package com.jalratix.kuwaitfoodsupport.data;

public class Constants extends Urls {

    /*******************************************************  Request codes for start activity for result events *******************************************************/

    public static final int INTENT_FOR_LOCALE_SETTINGS = 1;
    /**
     * The request codes run upward from 1 with gaps. Further ranges hold the login and password
     * flows (2001 to 2007) and other flows (1206 to 1210). A new code needs a value not already
     * compared in the same result handler.
     */
    public static final int INTENT_FOR_FULLSCREEN = 2;
    public static final int INTENT_FOR_LOGIN = 3;
    public static final int INTENT_FOR_SET_LOCATION = 4;
    public static final int INTENT_FOR_SELECT_MEAL = 5;
    public static final int INTENT_FOR_MY_CART = 6;
    public static final int INTENT_FOR_SELECT_ADDRESS = 7;
    public static final int INTENT_FOR_ADD_NEW_ADDRESS = 8;
    public static final int INTENT_FOR_PAYMENT = 9;
    public static final int INTENT_FOR_EDIT_ADDRESS = 10;
    public static final int INTENT_FOR_NO_LOCATION = 11;
    public static final int INTENT_FOR_FOOD_SELECTION = 12;
    public static final int INTENT_FOR_SCHEDULE = 13;

    /**
     * The sequence skips 14 and goes from 13 to 15.
     */
    public static final int INTENT_FOR_ORDERS_HISTORY = 15;

    public static final int INTENT_FOR_UPDATE_USER_INFO = 16;


  /**
   * Values 28 to 31 are declared before lower ones; only the values matter, not the order of
   * declaration.
   */
  public static final int INTENT_FOR_SINGLE_MEAL_CART = 28;

  public static final int INTENT_FOR_SINGLE_MEAL_CART_ADD_ON = 29;

  public static final int INTENT_FOR_SINGLE_MEAL_PAYMENT_OPTION = 30;

  public static final int INTENT_FOR_FILTER = 31;

    public static final int INTENT_FOR_NOTIFICATION = 17;

    public static final int INTENT_FOR_ORDER_DETAILS_DISPLAY = 18;

    public static final int INTENT_FOR_PAY_FAILED_ORDER_DETAILS_DISPLAY = 19;

    public static final int INTENT_FOR_CORPORATE_ORDER = 20;

    public static final int INTENT_FOR_GIFT_MEAL = 21;

    public static final int INTENT_FOR_BULK_ORDER = 24;

    /**
     * Androidx FragmentActivity accepts only request codes that fit in 16 bits, which is at most
     * 65535. 9000 and every other request code here fit within that limit.
     */
    public static final int LOCATION_PICKER_MAP_REQUEST_CODE = 9000;
    public static final int INTENT_FOR_SELECT_SUBSCRIPTION = 23;

    public static final int INTENT_FOR_MENU = 26;

    public static final int INTENT_FOR_OTP_VERIFY_FROM_LOGIN = 2001;

    public static final int INTENT_FOR_PASSWORD_SET_FROM_LOGIN = 2002;

    public static final int INTENT_FOR_FORGOT_PASSWORD_FROM_LOGIN = 2003;

    /**
     * 20021 reuses the digits of the login variant, 2002, but is a separate value, so a handler
     * can tell the profile entry point from the login one.
     */
    public static final int INTENT_FOR_PASSWORD_SET_FROM_PROFILE = 20021;

    public static final int INTENT_FOR_FORGOT_PASSWORD_FROM_FORGOT_PASSWORD_TO_SET_PASSWORD = 2004;

    public static final int INTENT_FOR_OTP_VERIFY_FROM_FORGOT_PASS = 2005;

    public static final int INTENT_FOR_REGISTRATION_FROM_LOGIN = 2006;

    public static final int INTENT_FOR_SET_LOCATION_FROM_LOGIN = 2007;
    /**
     * Continues the 1200 series; 1205 is declared further down.
     */
    public static final int INTENT_FROM_SM_CART = 1206;
    public static final int INTENT_FROM_SM_ORDERS = 1207;

    public static final int INTENT_FROM_SM_SINGLE_MEAL = 1208;

    public static final int INTENT_FROM_SM_SINGLE_MEAL_ADDRESS_SELECTION = 1209;

    public static final int INTENT_FROM_CORPORATE_ADDRESS_SELECTION = 1210;

    public static final int INTENT_FROM_HOME = 7000;

    /********************************************************  Request codes for start activity for result events END *******************************************************/


    /*******************************************************  intent codes from activity result events *******************************************************/
    public final static int INTENT_FROM_SELECT_MEAL = 1200;

    /**
     * These values tell a receiving screen which screen sent the result back.
     */
    public final static int INTENT_FROM_PAYMENT = 1201;
    public final static int INTENT_FROM_MY_CART = 1202;
    public final static int INTENT_FROM_SCHEDULE_MEAL = 1203;
    public final static int INTENT_FROM_FOOD_PREFERENCE = 1204;

    public static final int INTENT_FROM_SM_ADD_NEW_COMPANY = 1205;

    /**
     * Value 27 fills the gap in the request sequence even though it is declared among the result
     * codes.
     */
    public static final int INTENT_FOR_ADD_NEW_COMPANY = 27;


    /********************************************************  intent codes from activity result events END *******************************************************/

    public static final int INTENT_FROM_HOME_LANGUAGE_SETTING = 101;

    /********************************************************  intent codes for different events inside the same activity start *******************************************************/
    public final static int BACK_TO_DASHBOARD = 10001;
    /**
     * Codes from 10001 upward are kept clear of the small request codes, so in-activity events are
     * not mistaken for activity results.
     */
    public final static int EDIT_CART = 10002;

    public final static int BACK_TO_SELECT_MEAL = 10003;

    public final static int BACK_TO_ORDER_LIST = 10004;

    public final static int MANUAL_BACK_PRESS = 10004;

    public final static int MANUAL_CANCEL_PAYMENT = 10005;
    /**
     * These result values are positive and so differ from Activity.RESULT_OK (-1) and
     * RESULT_CANCELED (0).
     */
    public static final int RESULT_LOGIN_SUCCESS = 201;
    public static final int SESSION_EXPIRED = 202;

    /********************************************************  intent codes for different events inside the same activity end *******************************************************/


    /*************************************************  Alarm intent request codes to differentiate in receiver starts ********************************************************/
    public final static int CANCEL_SUBSCRIPTION = 10003;
    /*************************************************  Alarm intent request codes to differentiate in receiver ends    ********************************************************/

    /*************************************************  intent result to differentiate set location map activity *********************************************************/
    public static final int INTENT_RESULT_CODE_SET_LOCATION_USER_CANCELLED = 70001;
    /**
     * Result codes in the 70000 range also stay clear of the standard result constants.
     */
    public static final int INTENT_RESULT_CODE_LOGOUT_SUCCESS = 70002;

    /*************************************************  intent result to differentiate set location map activity ends ********************************************************/

    public final static String PKG = "com.jalratix.cocapp";

    /**
     * Manager uses this as its log tag when reporting the selected language.
     */
    public final static String TAG = "COC";

    public final static String SUCCESS = "Success";
    public final static String FAILURE = "Failure";

    public final static String EXIT = "exit now";

    /**
     * Each key is PKG, a dot and a suffix; for example, USER_ID is "com.jalratix.cocapp.USER_ID".
     */
    public final static String USER_ID = PKG + ".USER_ID";
    public final static String LOGIN_STATUS = PKG + ".LOGIN_STATUS";

    public final static String PREFERRED_LOCALE_LANG = PKG + ".PREFERRED_LOCALE_LANG";

    /**
     * The stored key text ends in ".VIEWED_ONCE", not the constant's name, and saved values are
     * found only by that text.
     */
    public final static String INTRO_SCREEN_STATUS = PKG + ".VIEWED_ONCE";

    public final static String ACCESS_TOKEN = PKG + ".ACCESS_TOKEN";
    public final static String TOKEN_TYPE = PKG + ".TOKEN_TYPE";
    public final static String IBN_SAVE_FLAG = PKG + ".IBN_SAVE_FLAG";

    /**
     * Each cache key is a distinct string, so entries saved under one never overwrite another.
     */
    public final static String LANGUAGE_DATA_CACHE_DATA = PKG + ".LANGUAGE_DATA_CACHE_DATA";
    public final static String LABELS_MASTER_DATA = PKG + ".LABELS_MASTER_DATA";

    public final static String USER_DETAILS = PKG + ".USER_DETAILS";
    public final static String SPLASH_SCREEN_CACHE_DATA = PKG + ".SPLASH_SCREEN_CACHE_DATA";
    public final static String DASHBOARD_SCREEN_CACHE_DATA = PKG + ".DASHBOARD_SCREEN_CACHE_DATA";
    public final static String LOCATION_MASTER_CACHE_DATA = PKG + ".LOCATION_MASTER_CACHE_DATA";
    public final static String LOCATION_HISTORY_CACHE_DATA = PKG + ".LOCATION_HISTORY_CACHE_DATA";
    public final static String CURRENT_SELECTED_LOCATION_CACHE_DATA = PKG + ".CURRENT_SELECTED_LOCATION_CACHE_DATA";
    public final static String DASHBOARD_MENU_CACHE_DATA = PKG + ".DASHBOARD_MENU_CACHE_DATA";


    public final static String SM_COMPANY_CACHE_DATA = PKG + ".SM_COMPANY_CACHE_DATA";

    public static final String SM_DASHBOARD_CACHE_DATA = PKG + ".SM_DASHBOARD_CACHE_DATA";

    public final static String DATE_TIME_OF_SUBSCRIPTION_DATE = PKG + ".DATE_TIME_OF_SUBSCRIPTION_DATE";

    public final static String CURRENT_DEVICE_CELL_LOCATION = PKG + ".CURRENT_DEVICE_CELL_LOCATION";

    /**
     * Permission requests return through onRequestPermissionsResult rather than onActivityResult,
     * so reusing the values 1 and 2 here does not collide with the activity request codes.
     */
    public final static int PERMISSION_REQUEST = 1;
    public final static int EXTRA_PERMISSION_REQUEST = 2;

    public static final String LABELS_MASTER_SAVE_TIME = PKG + ".LABELS_MASTER_SAVE_TIME";


    /***********************************************************  Language Setting - locale ****************************************************************************/

    public final static String LOCALE_SETTINGS_KEY = PKG + ".locale_settings";

    /**
     * Manager falls back to this value when no locale is stored. A fresh install therefore reports
     * "en", and isArabic returns false.
     */
    public final static String DEFAULT_LANG = "en";

    public final static String APP_LANG = PKG + ".APP_LANG";

    public final static String ENGLISH = "English";
    public final static String ARABIC = "Arabic";

    /**
     * This is the value that Manager.isRTL compares against, ignoring case.
     */
    public final static String ARABIC_LANG = "ar";


    /***********************************************************  Language Setting - locale  End****************************************************************************/

    /***********************************************************  Device ****************************************************************************/

    public static final String DEVICE_INFO_SAVE_FLAG = PKG + ".DEVICE_INFO_SAVE_FLAG";

    /**
     * Like the other keys, this is the PKG prefix followed by a suffix; it is matched by that full
     * text.
     */
    public static final String APP_OPENED_ONCE_STATUS = PKG + ".APP_OPENED_ONCE_STATUS";


    /***********************************************************  Device  End****************************************************************************/

    /***********************************************************  User Role types Data Start ****************************************************************************/

    public static final String ROLE_ID = PKG + ".ROLE_ID";
    /**
     * Role ids are compared by value: COMMITTEE is 1001, MANDOOB 1002 and CONTROLLER 1003, even
     * though they are declared in a different order.
     */
    public static final String ROLE_NAME = PKG + ".ROLE_NAME";
    public static final int MANDOOB = 1002;
    public static final int CONTROLLER = 1003;
    public static final int COMMITTEE = 1001;

    /***********************************************************  User Role types Data End ****************************************************************************/

    /***********************************************************  Network Error Data Response Code Start ****************************************************************************/

    public final static int EXCEPTION_CODE_FOR_NW_TIMEOUT = 1800;
    /**
     * Most error codes fall in 1799 to 1807. EOF (18022) and request error (18090) lie outside
     * that range, but every value still differs from the others.
     */
    public final static int EXCEPTION_CODE_FOR_NW_UNAVAILABLE = 1799;
    public final static int EXCEPTION_CODE_FOR_JSON = 1801;
    public final static int EXCEPTION_CODE_FOR_IO = 1802;
    public final static int EXCEPTION_CODE_FOR_CLIENT_PROTOCOL = 1803;
    public final static int EXCEPTION_CODE_FOR_UNSUPPORTED_ENCODING = 1804;
    public final static int EXCEPTION_CODE_FOR_NUMBER_FORMAT_EXCEPTION = 1805;
    public final static int EXCEPTION_CODE_FOR_EOF = 18022;
    public final static int EXCEPTION_CODE_FOR_REQUEST_ERROR = 18090;
    public final static int EXCEPTION_CODE_FOR_SERVER_DOWN = 1806;
    public final static int EXCEPTION_CODE_FOR_UNAUTHORISED_API_ACCESS = 1807;

    /***********************************************************  Network Error Data Response Code End ****************************************************************************/

    /***********************************************************   Service Codes Actual Case Start ****************************************************************************/
    public final static int T_COMMON_GET = 400;
    /**
     * Service codes start at 400 for the common GET and then run from 4001 upward. The multipart
     * POST uses 40011, so each request type keeps a distinct value that a handler can switch on.
     */
    public final static int T_COMMON_POST = 4001;

    public final static int T_COMMON_POST_MULTIPART = 40011;
    public final static int T_SYNC_SPLASH_SCREEN_DATA = 4002;
    public final static int T_SYNC_DASHBOARD_SCREEN_DATA = 4003;
    public final static int T_SYNC_LABELS = 4004;
    public final static int T_MOBILE_NUMBER_CHECK = 4005;
    public final static int T_OTP_REQUEST = 4006;
    public final static int T_LOGIN = 4007;
    public final static int T_SET_PASSWORD = 4008;

    public final static int T_OTP_RESEND_REQUEST = 4009;

    public final static int T_GET_PROFILE_DATA = 4010;

    public final static int T_DASHBOARD_MENU_URL = 4011;
    public final static int T_SIGN_UP_URL = 4012;

    public final static int T_GET_SERVICE_LOCATION = 4013;

    public final static int T_FORGOT_PASSWORD_LOCATION = 4014;

    public final static int T_GET_CELL_LOCATION = 4015;

    public final static int T_GET_ALL_SUBSCRIPTION_DATA = 4016;
    public static final int T_GET_PRICE_DATA = 4017;
    public static final int T_GET_KENT_PAYMENT_URL = 4018;

    /**
     * This key stores an OTP received from the API under the same PKG prefix as the other keys.
     */
    public final static String TEMP_OTP_FROM_API = PKG + ".TEMP_OTP_FROM_API";

    /***********************************************************   Service Codes Actual Case End ****************************************************************************/
}
