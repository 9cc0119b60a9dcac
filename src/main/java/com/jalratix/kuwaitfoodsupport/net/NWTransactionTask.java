package com.jalratix.kuwaitfoodsupport.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.jalratix.kuwaitfoodsupport.R;
import com.jalratix.kuwaitfoodsupport.interfaces.Results;
import com.jalratix.kuwaitfoodsupport.net.parser.Parser;
import com.jalratix.kuwaitfoodsupport.net.utils.NWResultBundle;
import com.jalratix.kuwaitfoodsupport.net.utils.NWUtils;

import org.json.JSONObject;

public class NWTransactionTask extends AsyncTask<JSONObject, Void, NWResultBundle> {
    private int mTransactionType;
    private Context mContext;
    private String mErroMessage = "";
    private ProgressDialog mProgressDialog;
    private Results mResults;
    private HttpConnectionHelper mHttpConnectionHelper;
    private NWResultBundle mNwResultBundle;
    private boolean mShouldDisplayLoading;
    private String mUrl;
    private boolean mIsCancelable = true;
    private String mLoadingMessage = "";

    public NWTransactionTask(Context context, int transactionType, String url, boolean shouldDisplayLoading,
                             boolean isCancelable, String loadingMessage, Results results) {
        mContext = context;
        mTransactionType = transactionType;
        mHttpConnectionHelper = new HttpConnectionHelper(mContext);
        mResults = results;
        mShouldDisplayLoading = shouldDisplayLoading;
        if (mShouldDisplayLoading)
            mProgressDialog = new ProgressDialog(mContext);
        mUrl = url;
        mIsCancelable = isCancelable;
        mLoadingMessage = loadingMessage;
        mNwResultBundle = new NWResultBundle();
    }


    @Override
    protected NWResultBundle doInBackground(JSONObject... params) {
        if (mHttpConnectionHelper.isNetworkAvailable()) {
            if (mTransactionType == 4004) {
                JSONObject response = mHttpConnectionHelper.getConnection(mUrl, params[0]);
                if (response != null) {
                    mNwResultBundle = Parser.parseMasterLabelResponse(response);
                    return mNwResultBundle;
                } else {
                    mNwResultBundle.message = NWUtils.getMessage(mHttpConnectionHelper.getExceptionCode());
                    mNwResultBundle.param1 = mHttpConnectionHelper.getExceptionCode();
                    mNwResultBundle.flag = false;
                    return mNwResultBundle;
                }
            } else if (mTransactionType == 4001) {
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
            } else if (mTransactionType == 40011) {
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
            } else if (mTransactionType == 4002) {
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
            } else if (mTransactionType == 4003) {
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
            } else if (mTransactionType == 4011) {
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
            } else if (mTransactionType == 4005) {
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

            } else if (mTransactionType == 4006 || mTransactionType == 4009) {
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

            } else if (mTransactionType == 4012) {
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
            } else if (mTransactionType == 4007) {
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
            } else if (mTransactionType == 4013) {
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
            } else if (mTransactionType == 4015) {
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
            } else if (mTransactionType == 4018) {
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
            } else if (mTransactionType == 400) {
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
            return mNwResultBundle;
        } else {
            mNwResultBundle.message = mContext.getString(R.string.no_nw_connection);
            mNwResultBundle.flag = false;
            return mNwResultBundle;
        }
    }

    @Override
    protected void onPreExecute() {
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
            if (mProgressDialog != null && mProgressDialog.isShowing())
                mProgressDialog.dismiss();
            mResults.onResult(mNwResultBundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
