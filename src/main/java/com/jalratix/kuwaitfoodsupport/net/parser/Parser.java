/*
 * Turns a server's JSON reply into an NWResultBundle, with one static method per kind of reply.
 * Each method builds a fresh bundle and sets flag true on success and false otherwise. Most read a
 * boolean "status" and a "message"; on success they keep the whole reply as object, and some also
 * cache the raw reply, or part of it, in preferences reached through the Manager singleton. The
 * cell-location, payment and distance parsers test other status fields. A JSONException from a
 * missing or mistyped field is caught, printed and turned into flag false, usually with the
 * message NWUtils gives for Constants.EXCEPTION_CODE_FOR_JSON.
 */
package com.jalratix.kuwaitfoodsupport.net.parser;

import com.jalratix.kuwaitfoodsupport.core.Manager;
import com.jalratix.kuwaitfoodsupport.data.Constants;
import com.jalratix.kuwaitfoodsupport.net.utils.NWResultBundle;
import com.jalratix.kuwaitfoodsupport.net.utils.NWUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Parser {
    public static NWResultBundle parseMasterLabelResponse(JSONObject response) {
        NWResultBundle resultBundle = new NWResultBundle();
        try {
            // getBoolean throws JSONException when status is absent or not boolean-like, which
            // sends control to the catch below.
            boolean status = response.getBoolean("status");
            // Check is status true or false
            if (status) {
                // On success the message field holds the Forms array serialized as JSON text, not
                // readable text. The same text is saved as label master data, with the current
                // time saved as its sync time.
                JSONArray forms = response.getJSONArray("Forms");
                resultBundle.message = forms.toString();
                resultBundle.flag = true;
                Manager.getInstance().getPreferenceData().setLabelMasterData(resultBundle.message);
                Manager.getInstance().getPreferenceData().setLabelMasterSyncTime(System.currentTimeMillis());
            } else {
                resultBundle.message = response.getString("message");
                resultBundle.flag = false;
            }
        } catch (JSONException e) {
            // Unlike the other parsers, this catch sets no message, so the bundle keeps whatever
            // default message NWResultBundle starts with.
            e.printStackTrace();
            resultBundle.flag = false;
        }
        return resultBundle;
    }

    public static NWResultBundle parseCommonResponse(JSONObject response) {
        NWResultBundle resultBundle = new NWResultBundle();
        try {
            boolean status = response.getBoolean("status");
            if (status) {
                resultBundle.message = response.getString("message");
                resultBundle.flag = true;
                // The full reply is kept so that callers can read fields beyond status and
                // message.
                resultBundle.object = response;
            } else {
                resultBundle.message = response.getString("message");
                resultBundle.flag = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            resultBundle.message = NWUtils.getMessage(Constants.EXCEPTION_CODE_FOR_JSON);
            resultBundle.flag = false;
        }
        return resultBundle;
    }

    public static NWResultBundle parseSplashScreenMasterDataResponse(JSONObject response) {
        NWResultBundle resultBundle = new NWResultBundle();
        try {
            boolean status = response.getBoolean("status");
            if (status) {
                // The reply is cached before message is read. A reply with status true but no
                // message is therefore still cached, even though the bundle ends with flag false.
                Manager.getInstance().getPreferenceData().setSplashScreenCacheData(response.toString());
                resultBundle.message = response.getString("message");
                resultBundle.flag = true;
                resultBundle.object = response;
            } else {
                resultBundle.message = response.getString("message");
                resultBundle.flag = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            resultBundle.message = NWUtils.getMessage(Constants.EXCEPTION_CODE_FOR_JSON);
            resultBundle.flag = false;
        }
        return resultBundle;
    }

    public static NWResultBundle parseDashboardScreenMasterDataResponse(JSONObject response) {
        NWResultBundle resultBundle = new NWResultBundle();
        try {
            boolean status = response.getBoolean("status");
            if (status) {
                // Same order as the splash parser: the reply is cached even if reading message
                // then fails.
                Manager.getInstance().getPreferenceData().setDashboardScreenCacheData(response.toString());
                resultBundle.message = response.getString("message");
                resultBundle.flag = true;
                resultBundle.object = response;
            } else {
                resultBundle.message = response.getString("message");
                resultBundle.flag = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            resultBundle.message = NWUtils.getMessage(Constants.EXCEPTION_CODE_FOR_JSON);
            resultBundle.flag = false;
        }
        return resultBundle;
    }

    public static NWResultBundle parseDashboardMenuMasterDataResponse(JSONObject response) {
        NWResultBundle resultBundle = new NWResultBundle();
        try {
            boolean status = response.getBoolean("status");
            if (status) {
                // Cached before message is read, so a reply missing message is still stored while
                // the bundle reports failure.
                Manager.getInstance().getPreferenceData().setDashboardMenuCacheData(response.toString());
                resultBundle.message = response.getString("message");
                resultBundle.flag = true;
                resultBundle.object = response;
            } else {
                resultBundle.message = response.getString("message");
                resultBundle.flag = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            resultBundle.message = NWUtils.getMessage(Constants.EXCEPTION_CODE_FOR_JSON);
            resultBundle.flag = false;
        }
        return resultBundle;
    }

    public static NWResultBundle parseMobileNumberCheckResponse(JSONObject response) {
        NWResultBundle resultBundle = new NWResultBundle();
        try {
            // No status check here: any reply that has a message yields flag true, and the outcome
            // of the check, if any, is left in object for the caller to read.
            resultBundle.message = response.getString("message");
            resultBundle.flag = true;
            resultBundle.object = response;
        } catch (JSONException e) {
            e.printStackTrace();
            resultBundle.message = NWUtils.getMessage(Constants.EXCEPTION_CODE_FOR_JSON);
            resultBundle.flag = false;
        }
        return resultBundle;
    }

    public static NWResultBundle parseOTPResponse(JSONObject response) {
        NWResultBundle resultBundle = new NWResultBundle();
        try {
            boolean status = response.getBoolean("status");
            if (status) {
                // OTPCode is optional. When present it is stored as the temporary OTP before
                // message is read, so it stays stored even if message is then missing.
                if (response.has("OTPCode")){
                    Manager.getInstance().getPreferenceData().setTempOTP(response.getString("OTPCode"));
                }
                resultBundle.message = response.getString("message");
                resultBundle.flag = true;
                resultBundle.object = response;
            } else {
                resultBundle.message = response.getString("message");
                resultBundle.flag = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            resultBundle.message = NWUtils.getMessage(Constants.EXCEPTION_CODE_FOR_JSON);
            resultBundle.flag = false;
        }
        return resultBundle;
    }

    public static NWResultBundle parseSignUpResponse(JSONObject response) {
        NWResultBundle resultBundle = new NWResultBundle();
        try {
            boolean status = response.getBoolean("status");
            if (status) {
                resultBundle.message = response.getString("message");
                resultBundle.flag = true;
                resultBundle.object = response;
            } else {
                resultBundle.message = response.getString("message");
                resultBundle.flag = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            resultBundle.message = NWUtils.getMessage(Constants.EXCEPTION_CODE_FOR_JSON);
            resultBundle.flag = false;
        }
        return resultBundle;
    }

    public static NWResultBundle parseLocationMasterResponse(JSONObject response) {
        NWResultBundle resultBundle = new NWResultBundle();
        try {
            boolean status = response.getBoolean("status");
            if (status) {
                // Cached before message is read, as in the other caching parsers.
                Manager.getInstance().getPreferenceData().setLocationCacheData(response.toString());
                resultBundle.message = response.getString("message");
                resultBundle.flag = true;
                resultBundle.object = response;
            } else {
                resultBundle.message = response.getString("message");
                resultBundle.flag = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            resultBundle.message = NWUtils.getMessage(Constants.EXCEPTION_CODE_FOR_JSON);
            resultBundle.flag = false;
        }
        return resultBundle;
    }

    public static NWResultBundle parseCellLocResponse(JSONObject response) {
        NWResultBundle resultBundle = new NWResultBundle();
        try {
            // Success here is an integer result of 200, not a boolean status. For example,
            // {"result":200,"data":{...}} gives flag true, an empty message and object set to the
            // data sub-object alone. {"result":404} gives flag false with "Error!". A 200 without
            // data goes to the catch.
            int status = response.getInt("result");
            if (status == 200) {
                resultBundle.message = "";
                resultBundle.flag = true;
                resultBundle.object = response.getJSONObject("data");
            } else {
                resultBundle.message = "Error!";
                resultBundle.flag = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            resultBundle.message = NWUtils.getMessage(Constants.EXCEPTION_CODE_FOR_JSON);
            resultBundle.flag = false;
        }
        return resultBundle;
    }

    public static NWResultBundle parsePaymentResponse(JSONObject response) {
        NWResultBundle resultBundle = new NWResultBundle();
        try {
            String status = response.getString("status");
            // The string status is compared with Constants.SUCCESS ignoring case, so any
            // capitalisation of that value counts as success; message is read on both paths.
            if (status.equalsIgnoreCase(Constants.SUCCESS)) {
                resultBundle.message = response.getString("message");
                resultBundle.flag = true;
                resultBundle.object = response;
            } else {
                resultBundle.message = response.getString("message");
                resultBundle.flag = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            resultBundle.message = NWUtils.getMessage(Constants.EXCEPTION_CODE_FOR_JSON);
            resultBundle.flag = false;
        }
        return resultBundle;
    }

    public static NWResultBundle parseMapMatrixDistanceResponse(JSONObject response) {
        NWResultBundle resultBundle = new NWResultBundle();
        try {
            String status = response.getString("status");
            // Any capitalisation of "ok" counts as success, and on that path message is left
            // unset. On failure the text comes from error_message, and if that field is absent
            // control goes to the catch instead.
            if (status.equalsIgnoreCase("ok")) {
                resultBundle.flag = true;
                resultBundle.object = response;
            } else {
                resultBundle.message = response.getString("error_message");
                resultBundle.flag = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            resultBundle.message = NWUtils.getMessage(Constants.EXCEPTION_CODE_FOR_JSON);
            resultBundle.flag = false;
        }
        return resultBundle;
    }
}
