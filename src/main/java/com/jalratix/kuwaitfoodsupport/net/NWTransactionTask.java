/*
 * Runs one HTTP request off the UI thread and hands the parsed result back through a Results
 * callback. The constructor fixes the transaction type, URL, loading-dialog options and callback.
 * AsyncTask then calls three methods in turn: onPreExecute shows the optional dialog;
 * doInBackground checks connectivity, sends the request through HttpConnectionHelper and passes
 * the JSON reply to the Parser method chosen by the type; onPostExecute closes the dialog and
 * delivers the bundle. Every outcome, including no network and a failed request, arrives as an
 * NWResultBundle with flag false and a message rather than as a thrown exception.
 */
package com.jalratix.kuwaitfoodsupport.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.jalratix.kuwaitfoodsupport.R;
import com.jalratix.kuwaitfoodsupport.data.Constants;
import com.jalratix.kuwaitfoodsupport.interfaces.Results;
import com.jalratix.kuwaitfoodsupport.net.parser.Parser;
import com.jalratix.kuwaitfoodsupport.net.utils.NWResultBundle;
import com.jalratix.kuwaitfoodsupport.net.utils.NWUtils;

import org.json.JSONObject;

/**
 * The single JSONObject passed to execute is the request body; only params[0] is read, and only by
 * the branches that send a body.
 */
public class NWTransactionTask extends AsyncTask<JSONObject, Void, NWResultBundle> {
    /**
     * Compared against the Constants T_ values in doInBackground; a value matching none of them
     * leaves the result bundle exactly as the constructor made it.
     */
    private int mTransactionType;
    private Context mContext;
    private String mErrorMessage = "";
    private ProgressDialog mProgressDialog;
    private Results mResults;
    private HttpConnectionHelper mHttpConnectionHelper;
    /**
     * Result shared by doInBackground and onPostExecute: failure branches fill this instance in
     * place, success branches replace it with the new bundle a Parser method builds, and
     * onPostExecute delivers whatever it points to at the end.
     */
    private NWResultBundle mNwResultBundle;
    private boolean mShouldDisplayLoading;
    private String mUrl;
    /**
     * Applied only to the dialog; no cancel listener is set, so a user cancelling the dialog
     * neither cancels the task nor stops onResult from being called.
     */
    private boolean mIsCancelable = true;
    private String mLoadingMessage = "";

    public NWTransactionTask(Context context, int transactionType, String url, boolean shouldDisplayLoading,
                             boolean isCancelable, String loadingMessage, Results results) {
        mContext = context;
        mTransactionType = transactionType;
        mHttpConnectionHelper = new HttpConnectionHelper(mContext);
        mResults = results;
        mShouldDisplayLoading = shouldDisplayLoading;
        // The dialog is created only when loading is to be shown, so onPreExecute checks the flag
        // and onPostExecute checks for null before touching it.
        if (mShouldDisplayLoading)
            mProgressDialog = new ProgressDialog(mContext);
        mUrl = url;
        mIsCancelable = isCancelable;
        mLoadingMessage = loadingMessage;
        // Starts as an empty bundle so that the no-network path and an unmatched transaction type
        // still return a non-null result.
        mNwResultBundle = new NWResultBundle();
    }


    @Override
    protected NWResultBundle doInBackground(JSONObject... params) {
        // Checked before any branch: with no connection no request is made, and the bundle carries
        // the no_nw_connection string with flag false while param1 is left unset.
        if (mHttpConnectionHelper.isNetworkAvailable()) {
            if (mTransactionType == Constants.T_SYNC_LABELS) {
                // Branches that pass params[0] need execute to be called with at least one
                // JSONObject; an empty varargs array makes params[0] throw
                // ArrayIndexOutOfBoundsException.
                JSONObject response = mHttpConnectionHelper.getConnection(mUrl, params[0]);
                if (response != null) {
                    mNwResultBundle = Parser.parseMasterLabelResponse(response);
                    return mNwResultBundle;
                } else {
                    // A null response means the helper failed. Its exception code is turned into a
                    // user-facing message by NWUtils and also kept raw in param1 for the caller to
                    // inspect. Every other branch repeats this same failure handling.
                    mNwResultBundle.message = NWUtils.getMessage(mHttpConnectionHelper.getExceptionCode());
                    mNwResultBundle.param1 = mHttpConnectionHelper.getExceptionCode();
                    mNwResultBundle.flag = false;
                    return mNwResultBundle;
                }
            } else if (mTransactionType == Constants.T_COMMON_POST) {
                JSONObject response = mHttpConnectionHelper.getConnection(mUrl, params[0]);
                if (response != null) {
                    mNwResultBundle = Parser.parseCommonResponse(response);
                    return mNwResultBundle;
                } else {
                    mNwResultBundle.message = NWUtils.getMessage(mHttpConnectionHelper.getExceptionCode());
                    mNwResultBundle.param1 = mHttpConnectionHelper.getExceptionCode();
                    mNwResultBundle.flag = false;
                    return mNwResultBundle;
                }
            } else if (mTransactionType == Constants.T_COMMON_POST_MULTIPART) {
                // Same request body as T_COMMON_POST but sent through the multipart call, and
                // parsed by the same common parser.
                JSONObject response = mHttpConnectionHelper.getConnectionMultipart(mUrl, params[0]);
                if (response != null) {
                    mNwResultBundle = Parser.parseCommonResponse(response);
                    return mNwResultBundle;
                } else {
                    mNwResultBundle.message = NWUtils.getMessage(mHttpConnectionHelper.getExceptionCode());
                    mNwResultBundle.param1 = mHttpConnectionHelper.getExceptionCode();
                    mNwResultBundle.flag = false;
                    return mNwResultBundle;
                }
            } else if (mTransactionType == Constants.T_SYNC_SPLASH_SCREEN_DATA) {
                // Splash data, cell location and T_COMMON_GET use the URL-only overload, so any
                // params passed to execute are ignored for these types.
                JSONObject response = mHttpConnectionHelper.getConnection(mUrl);
                if (response != null) {
                    mNwResultBundle = Parser.parseSplashScreenMasterDataResponse(response);
                    return mNwResultBundle;
                } else {
                    mNwResultBundle.message = NWUtils.getMessage(mHttpConnectionHelper.getExceptionCode());
                    mNwResultBundle.param1 = mHttpConnectionHelper.getExceptionCode();
                    mNwResultBundle.flag = false;
                    return mNwResultBundle;
                }
            } else if (mTransactionType == Constants.T_SYNC_DASHBOARD_SCREEN_DATA) {
                JSONObject response = mHttpConnectionHelper.getConnection(mUrl, params[0]);
                if (response != null) {
                    mNwResultBundle = Parser.parseDashboardScreenMasterDataResponse(response);
                    return mNwResultBundle;
                } else {
                    mNwResultBundle.message = NWUtils.getMessage(mHttpConnectionHelper.getExceptionCode());
                    mNwResultBundle.param1 = mHttpConnectionHelper.getExceptionCode();
                    mNwResultBundle.flag = false;
                    return mNwResultBundle;
                }
            } else if (mTransactionType == Constants.T_DASHBOARD_MENU_URL) {
                JSONObject response = mHttpConnectionHelper.getConnection(mUrl, params[0]);
                if (response != null) {
                    mNwResultBundle = Parser.parseDashboardMenuMasterDataResponse(response);
                    return mNwResultBundle;
                } else {
                    mNwResultBundle.message = NWUtils.getMessage(mHttpConnectionHelper.getExceptionCode());
                    mNwResultBundle.param1 = mHttpConnectionHelper.getExceptionCode();
                    mNwResultBundle.flag = false;
                    return mNwResultBundle;
                }
            } else if (mTransactionType == Constants.T_MOBILE_NUMBER_CHECK) {
                JSONObject response = mHttpConnectionHelper.getConnection(mUrl, params[0]);
                if (response != null) {
                    mNwResultBundle = Parser.parseMobileNumberCheckResponse(response);
                    return mNwResultBundle;
                } else {
                    mNwResultBundle.message = NWUtils.getMessage(mHttpConnectionHelper.getExceptionCode());
                    mNwResultBundle.param1 = mHttpConnectionHelper.getExceptionCode();
                    mNwResultBundle.flag = false;
                    return mNwResultBundle;
                }

            } else if (mTransactionType == Constants.T_OTP_REQUEST || mTransactionType == Constants.T_OTP_RESEND_REQUEST) {
                JSONObject response = mHttpConnectionHelper.getConnection(mUrl, params[0]);
                if (response != null) {
                    mNwResultBundle = Parser.parseOTPResponse(response);
                    return mNwResultBundle;
                } else {
                    mNwResultBundle.message = NWUtils.getMessage(mHttpConnectionHelper.getExceptionCode());
                    mNwResultBundle.param1 = mHttpConnectionHelper.getExceptionCode();
                    mNwResultBundle.flag = false;
                    return mNwResultBundle;
                }

            } else if (mTransactionType == Constants.T_SIGN_UP_URL) {
                JSONObject response = mHttpConnectionHelper.getConnection(mUrl, params[0]);
                if (response != null) {
                    mNwResultBundle = Parser.parseSignUpResponse(response);
                    return mNwResultBundle;
                } else {
                    mNwResultBundle.message = NWUtils.getMessage(mHttpConnectionHelper.getExceptionCode());
                    mNwResultBundle.param1 = mHttpConnectionHelper.getExceptionCode();
                    mNwResultBundle.flag = false;
                    return mNwResultBundle;
                }
            } else if (mTransactionType == Constants.T_LOGIN) {
                // Login replies go through parseSignUpResponse, which reads only status and
                // message and keeps the whole reply as object.
                JSONObject response = mHttpConnectionHelper.getConnection(mUrl, params[0]);
                if (response != null) {
                    mNwResultBundle = Parser.parseSignUpResponse(response);
                    return mNwResultBundle;
                } else {
                    mNwResultBundle.message = NWUtils.getMessage(mHttpConnectionHelper.getExceptionCode());
                    mNwResultBundle.param1 = mHttpConnectionHelper.getExceptionCode();
                    mNwResultBundle.flag = false;
                    return mNwResultBundle;
                }
            } else if (mTransactionType == Constants.T_GET_SERVICE_LOCATION) {
                JSONObject response = mHttpConnectionHelper.getConnection(mUrl, params[0]);
                if (response != null) {
                    mNwResultBundle = Parser.parseLocationMasterResponse(response);
                    return mNwResultBundle;
                } else {
                    mNwResultBundle.message = NWUtils.getMessage(mHttpConnectionHelper.getExceptionCode());
                    mNwResultBundle.param1 = mHttpConnectionHelper.getExceptionCode();
                    mNwResultBundle.flag = false;
                    return mNwResultBundle;
                }
            } else if (mTransactionType == Constants.T_GET_CELL_LOCATION) {
                JSONObject response = mHttpConnectionHelper.getConnection(mUrl);
                if (response != null) {
                    mNwResultBundle = Parser.parseCellLocResponse(response);
                    return mNwResultBundle;
                } else {
                    mNwResultBundle.message = NWUtils.getMessage(mHttpConnectionHelper.getExceptionCode());
                    mNwResultBundle.param1 = mHttpConnectionHelper.getExceptionCode();
                    mNwResultBundle.flag = false;
                    return mNwResultBundle;
                }
            } else if (mTransactionType == Constants.T_GET_KENT_PAYMENT_URL) {
                JSONObject response = mHttpConnectionHelper.getConnection(mUrl, params[0]);
                if (response != null) {
                    mNwResultBundle = Parser.parsePaymentResponse(response);
                    return mNwResultBundle;
                } else {
                    mNwResultBundle.message = NWUtils.getMessage(mHttpConnectionHelper.getExceptionCode());
                    mNwResultBundle.param1 = mHttpConnectionHelper.getExceptionCode();
                    mNwResultBundle.flag = false;
                    return mNwResultBundle;
                }
            } else if (mTransactionType == Constants.T_COMMON_GET) {
                // T_COMMON_GET is parsed with parseMapMatrixDistanceResponse, which expects a
                // string status of "ok" and an error_message field instead of the boolean status
                // most other parsers read.
                JSONObject response = mHttpConnectionHelper.getConnection(mUrl);
                if (response != null) {
                    mNwResultBundle = Parser.parseMapMatrixDistanceResponse(response);
                    return mNwResultBundle;
                } else {
                    mNwResultBundle.message = NWUtils.getMessage(mHttpConnectionHelper.getExceptionCode());
                    mNwResultBundle.param1 = mHttpConnectionHelper.getExceptionCode();
                    mNwResultBundle.flag = false;
                    return mNwResultBundle;
                }
            }
            // Reached only when the type matches no branch; the bundle is still the empty one from
            // the constructor, so nothing here sets flag or message.
            return mNwResultBundle;
        } else {
            mNwResultBundle.message = mContext.getString(R.string.no_nw_connection);
            mNwResultBundle.flag = false;
            return mNwResultBundle;
        }
    }

    @Override
    protected void onPreExecute() {
        // AsyncTask runs this on the UI thread before doInBackground, so the dialog is showing
        // before the request starts.
        if (mShouldDisplayLoading) {
            mProgressDialog.setMessage(mLoadingMessage);
            mProgressDialog.setCancelable(mIsCancelable);
            mProgressDialog.show();
        }
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(NWResultBundle nwResultBundle) {
        super.onPostExecute(nwResultBundle);
        try {
            // The null check covers tasks built without a loading dialog; isShowing skips a dialog
            // the user has already cancelled.
            if (mProgressDialog != null && mProgressDialog.isShowing())
                mProgressDialog.dismiss();
            // Delivers the field rather than the parameter; both refer to the bundle
            // doInBackground returned. An exception thrown by the callback is caught here and only
            // printed.
            mResults.onResult(mNwResultBundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
