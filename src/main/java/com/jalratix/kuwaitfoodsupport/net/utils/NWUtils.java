/*
 * Static helpers that read the currently active network from ConnectivityManager and report
 * whether it is connected, whether it is Wi-Fi or mobile, and a speed class, name and rough
 * throughput taken from a fixed table keyed by network type and subtype. Each connectivity query
 * calls getNetworkInfo again, so every answer reflects the moment of the call and nothing is
 * cached. The class also parses a string into a JSONObject, returning null on bad JSON, and maps
 * the app's error codes from Constants to user-facing messages.
 */
package com.jalratix.kuwaitfoodsupport.net.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;

import com.jalratix.kuwaitfoodsupport.data.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class NWUtils {

    /////////////////////////////////////////////////////////////////////
    // network connectivity checker
    public static NetworkInfo getNetworkInfo(Context context) {
        // getActiveNetworkInfo returns null when no network is active, which is why every caller
        // below tests ni for null before reading it.
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // test for connection
        return cm.getActiveNetworkInfo();
    }

    /**
     * True only when an active network exists and reports itself connected; having no network
     * gives false rather than an exception.
     */
    public static boolean isConnected(@NonNull Context context) {
        NetworkInfo ni = getNetworkInfo(context);
        return ni != null && ni.isConnected();
    }

    /**
     * Same test as isConnected, further narrowed to TYPE_WIFI.
     */
    public static boolean isConnectedWifi(@NonNull Context context) {
        NetworkInfo ni = getNetworkInfo(context);
        return ni != null && ni.isConnected() && (ni.getType() == ConnectivityManager.TYPE_WIFI);
    }

    /**
     * Same test as isConnected, further narrowed to TYPE_MOBILE, so Wi-Fi or any other type gives
     * false.
     */
    public static boolean isConnectedMobile(@NonNull Context context) {
        NetworkInfo ni = getNetworkInfo(context);
        return ni != null && ni.isConnected() && (ni.getType() == ConnectivityManager.TYPE_MOBILE);
    }

    /**
     * Returns {speed class, type name, throughput} as strings; for example, a connected LTE link
     * gives {"FAST", "LTE", "10+ Mbps"}, and all three slots stay "" when there is no connection.
     */
    public static String[] getConnectionTypeSpeed(@NonNull Context context) {
        String[] types = {"", "", ""};
        NetworkInfo ni = getNetworkInfo(context);
        if (ni != null && ni.isConnected()) {
            // getTypeNameAndSpeed starts all three slots as "" and only ever assigns strings, so
            // the toString calls below never meet null.
            Object[] connectionTypeSpeed = getTypeNameAndSpeed(ni.getType(), ni.getSubtype());
            types[0] = connectionTypeSpeed[0].toString();
            types[1] = connectionTypeSpeed[1].toString();
            types[2] = connectionTypeSpeed[2].toString();
        }
        return types;
    }

    /**
     * Gives "WIFI" or "MOBILE_DATA" only for a connected network of those two types; any other
     * type, such as ethernet, or no connection at all, gives "".
     */
    public static String getNetworkTypeName(@NonNull Context context) {
        NetworkInfo ni = getNetworkInfo(context);
        if (ni != null && ni.isConnected()) {
            if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            } else if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
                return "MOBILE_DATA";
            }
        }
        return "";
    }

    /**
     * Invalid JSON is caught and turned into a null return instead of an exception, so callers
     * must null-check the result.
     */
    public static JSONObject convertToJsonObject(String objectString) {
        JSONObject object;
        try {
            object = new JSONObject(objectString);
        } catch (JSONException e) {
            object = null;
        }
        return object;
    }

    /**
     * Compares the code against the Constants values in order and returns the first match, so if
     * two constants shared a value the earlier branch's text would win; any unmatched code falls
     * back to the generic server-error text.
     */
    public static String getMessage(int responseCode) {
        if (responseCode == Constants.EXCEPTION_CODE_FOR_CLIENT_PROTOCOL) {
            return "Network failed!";
        } else if (responseCode == Constants.EXCEPTION_CODE_FOR_EOF) {
            return "Unknown error!";
        } else if (responseCode == Constants.EXCEPTION_CODE_FOR_IO) {
            return "Server encountered an internal error!";
        } else if (responseCode == Constants.EXCEPTION_CODE_FOR_NW_TIMEOUT) {
            return "Network timed out. Please try again.";
        } else if (responseCode == Constants.EXCEPTION_CODE_FOR_JSON) {
            return "Server encountered an internal error!";
        } else if (responseCode == Constants.EXCEPTION_CODE_FOR_SERVER_DOWN) {
            return "Server encountered an internal error!";
        } else if (responseCode == -45) {
            return "Ooooooooooooooops";
        } else if (responseCode == Constants.EXCEPTION_CODE_FOR_REQUEST_ERROR) {
            return "Request error!";
        } else if (responseCode == Constants.EXCEPTION_CODE_FOR_UNAUTHORISED_API_ACCESS) {
            return "Session expired! Please login again.";
        } else {
            return "Server encountered an internal error!";
        }
    }

    /**
     * Wi-Fi always maps to FAST/WIFI/NA, while a mobile network is looked up by its subtype; any
     * other network type returns the three initial empty strings.
     */
    public static Object[] getTypeNameAndSpeed(int networkType, int networkSubType) {
        Object[] types = {"", "", ""};
        if (networkType == ConnectivityManager.TYPE_WIFI) {
            types[0] = "FAST";
            types[1] = "WIFI";
            types[2] = "NA";
        } else if (networkType == ConnectivityManager.TYPE_MOBILE) {
            // Only the subtypes listed below are recognised; anything else, for example
            // NETWORK_TYPE_UNKNOWN, falls through to default.
            switch (networkSubType) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    types[0] = "SLOW";
                    types[1] = "GPRS";
                    types[2] = "100 kbps";
                    break;
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    types[0] = "SLOW";
                    types[1] = "EDGE";
                    types[2] = "50-100 kbps";
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    types[0] = "FAST";
                    types[1] = "UMTS";
                    types[2] = "400-7000 kbps";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    types[0] = "FAST";
                    types[1] = "HSDPA";
                    types[2] = "2-14 Mbps";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    types[0] = "FAST";
                    types[1] = "HSPA";
                    types[2] = "700-1700 kbps";
                    break;
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    types[0] = "SLOW";
                    types[1] = "CDMA";
                    types[2] = "14-64 kbps";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    types[0] = "FAST";
                    types[1] = "EVDO_0";
                    types[2] = "400-1000 kbps";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    types[0] = "FAST";
                    types[1] = "EVDO_A";
                    types[2] = "600-1400 kbps";
                    break;
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    types[0] = "SLOW";
                    types[1] = "1xRTT";
                    types[2] = "50-100 kbps";
                    break;
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    types[0] = "SLOW";
                    types[1] = "IDEN";
                    types[2] = "25 kbps";
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    types[0] = "FAST";
                    types[1] = "LTE";
                    types[2] = "10+ Mbps";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    types[0] = "FAST";
                    types[1] = "EVDO_B";
                    types[2] = "5 Mbps";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    types[0] = "FAST";
                    types[1] = "HSPAP";
                    types[2] = "10-20 Mbps";
                    break;
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    types[0] = "FAST";
                    types[1] = "EHRPD";
                    types[2] = "1-2 Mbps";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    types[0] = "FAST";
                    types[1] = "HSUPA";
                    types[2] = "1-23 Mbps";
                    break;
                // An unlisted subtype leaves every slot as "", so callers get empty strings rather
                // than a label.
                default:
                    break;
            }
        }
        return types;
    }
}
