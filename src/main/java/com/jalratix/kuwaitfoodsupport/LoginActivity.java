/*
 * Runs the login screen, where a user enters a mobile number and then a password. MyTextWatcher
 * copies both fields into mNumberEntered and mEnteredPassword. Once the number reaches
 * mNumberLengthShouldBe digits, mobileNumberCheck asks the server whether the number is registered
 * and has a password, and on success enables the password field. loginNow then posts the number
 * and password and, on success, stores role, token, user id and login status in Manager's
 * preference data before opening HomeActivity. Hints, captions and alert texts come from the
 * stored label master JSON, falling back to app string resources where a label is empty.
 */
package com.jalratix.kuwaitfoodsupport;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.jalratix.kuwaitfoodsupport.core.Manager;
import com.jalratix.kuwaitfoodsupport.data.Constants;
import com.jalratix.kuwaitfoodsupport.interfaces.OnClickNotifier;
import com.jalratix.kuwaitfoodsupport.interfaces.Results;
import com.jalratix.kuwaitfoodsupport.net.NWTransactionTask;
import com.jalratix.kuwaitfoodsupport.net.utils.NWResultBundle;
import com.jalratix.kuwaitfoodsupport.net.utils.NWUtils;
import com.jalratix.kuwaitfoodsupport.utils.BitmapUtils;
import com.jalratix.kuwaitfoodsupport.utils.NLogger;
import com.jalratix.kuwaitfoodsupport.utils.RTLUtils;
import com.jalratix.kuwaitfoodsupport.utils.TopExceptionHandler;
import com.jalratix.kuwaitfoodsupport.utils.WindowsUtils;
import com.jalratix.kuwaitfoodsupport.utils.view.CustomDialogNew;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Trimmed text of the mobile number field, written only by MyTextWatcher; login is refused
     * while it is empty.
     */
    private String mNumberEntered = "";
    /**
     * Set only when a number check succeeds for a user who already has a password.
     */
    private String mLastVerifiedCountryCode = "", mLastVerifiedNumber = "";
    private LinearLayout mLoginFormLayout, mLoginLinearLayout;

    private TextView mForgotPasswordTextView, mLoginTextView;
    private EditText mMobileNumberEditText, mPasswordEditText;
    /**
     * mEnteredPassword is the trimmed password text from MyTextWatcher; mSelectedCountryCode is
     * read by setNumberLimit and is not reassigned in this class.
     */
    private String
            mEnteredPassword = "",
            mSelectedCountryCode = "965";
    /**
     * Number of digits that triggers the server check; setNumberLimit keeps it equal to the
     * field's LengthFilter maximum.
     */
    private int mNumberLengthShouldBe = 8;
    /**
     * True after a successful check of a number that has a password, false after a failed check;
     * otherwise only logged.
     */
    private boolean mIsVerifiedNumberOnce = false;
    private int mLoadCount = 0;
    private RelativeLayout mRootRelativeLayout;
    private LinearLayout mOptionalLoginLinearLayout;
    /**
     * Labels of the "MobileLoginScreen" entry; stays empty when no label data is stored or that
     * entry is missing.
     */
    private JSONArray mThisScreenLanguageArray = new JSONArray();
    private String mValidMobileRequired = "", mValidMobileValid = "", mValidPasswordRequired = "";
    /**
     * These stay "" unless languageInit finds their LabelKey; password_caption and
     * number_not_registered_alert_text fall back to app strings when empty.
     */
    private String mobilenumber_caption  = "", mobilenumber_validcaption ="",password_caption ="",
            mUserID = "",
    password_alert = "" , number_not_registered_alert_text = "";
    private ImageView mBackImageView,mCommonBGImageView;

    /**
     * Identifies the storage permission request made in onCreate.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 1222;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Keeps the soft keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        getWindow().getDecorView().setLayoutDirection(Manager.getInstance().isRTL() ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);

        mCommonBGImageView = findViewById(R.id.common_bg_imv);
        // Decodes the background sampled toward an eighth of the window size, so a 1080x1920
        // window asks for about 135x240, which cuts memory for a backdrop image.
        Bitmap myBitmap = BitmapUtils.decodeSampledBitmapFromResource(this.getResources(), R.drawable.splash_bg, WindowsUtils.getWidth(LoginActivity.this) / 8, WindowsUtils.getHeight(LoginActivity.this) / 8);
        mCommonBGImageView.setImageBitmap(myBitmap);
        mBackImageView = findViewById(R.id.back_icon_img);
        mBackImageView.setOnClickListener(this);
        // check current locale
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // With no locale stored, "ar" is the value passed to RTLUtils.isRTL.
        String localeDefault = "ar";
        String storedLocale = pref.getString(Constants.LOCALE_SETTINGS_KEY, localeDefault);
        if (RTLUtils.isRTL(storedLocale)) {
            mBackImageView.setImageResource(R.drawable.back_icon_white_reverse);
        }

        mOptionalLoginLinearLayout = findViewById(R.id.optional_login_layout);
        mRootRelativeLayout = findViewById(R.id.login_root_layout);
        mLoginFormLayout = findViewById(R.id.login_form_layout);

        mForgotPasswordTextView = findViewById(R.id.forgot_password_tv);
        mForgotPasswordTextView.setOnClickListener(this);
        mLoginTextView = findViewById(R.id.login_tv);
        mLoginTextView.setOnClickListener(this);

        mMobileNumberEditText = findViewById(R.id.mobile_number_etv);
        mPasswordEditText = findViewById(R.id.password_etv);
        // Each field gets its own watcher instance, which branches on the field's id.
        mMobileNumberEditText.addTextChangedListener(new MyTextWatcher(mMobileNumberEditText));
        mPasswordEditText.addTextChangedListener(new MyTextWatcher(mPasswordEditText));
        // Must run after mMobileNumberEditText is found, because it installs that field's input
        // filter.
        setNumberLimit();
        mLoginLinearLayout = findViewById(R.id.login_layout);
        // The keyboard's Done action on the password field goes through the same path as tapping
        // the login button.
        mPasswordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    WindowsUtils.hideSoftKeyboard(LoginActivity.this);
                    mLoginTextView.performClick();
                    return true;
                }
                return false;
            }
        });

        // When offline, InternetIssueActivity is started over this screen; this activity does not
        // finish.
        if (!NWUtils.isConnected(this))
            startActivity(new Intent(this, InternetIssueActivity.class));

        // Runs after every view is looked up, since it writes hints and texts into them.
        this.languageInit();
        // The request is made only when both storage write and coarse location are ungranted, and
        // it asks for storage write alone.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
        }
        // Replaces the process-wide default handler for uncaught exceptions.
        Thread.setDefaultUncaughtExceptionHandler(new TopExceptionHandler(this));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context before it is attached, so resources resolve in the app's chosen
        // language.
        super.attachBaseContext(Manager.updateLanguage(newBase));
    }

    /**
     * Parses the label master JSON, an array of objects that each hold a FormName and a Labels
     * array. Each label has a LabelKey and one field per language code, and the field named by
     * Manager.getAppLanguage supplies the text.
     */
    private void languageInit() {
        // With nothing stored, the layout's own texts stay and every caption stays "".
        if (Manager.getInstance().getPreferenceData().getLabelMasterData().isEmpty())
            return;
        try {
            JSONArray mainArray = new JSONArray(Manager.getInstance().getPreferenceData().getLabelMasterData());
            JSONArray screenCommonArray = new JSONArray();
            for (int i = 0; i < mainArray.length(); i++) {
                // Takes the first matching entry; a FormName missing from any object earlier in
                // the array throws and ends the method in the catch.
                if (mainArray.getJSONObject(i).getString("FormName").equals("MobileCommonScreen")) {
                    screenCommonArray = mainArray.getJSONObject(i).getJSONArray("Labels");
                    break;
                }
            }

            for (int i = 0; i < screenCommonArray.length(); i++) {
            }

            // If no entry matches, mThisScreenLanguageArray stays empty and the label loop below
            // does nothing.
            for (int i = 0; i < mainArray.length(); i++) {
                if (mainArray.getJSONObject(i).getString("FormName").equals("MobileLoginScreen")) {
                    mThisScreenLanguageArray = mainArray.getJSONObject(i).getJSONArray("Labels");
                    break;
                }
            }

            NLogger.LOG("LoginActivity", "mThisScreenLanguageArray : " + mThisScreenLanguageArray.toString());
            for (int i = 0; i < mThisScreenLanguageArray.length(); i++) {

                JSONObject object = mThisScreenLanguageArray.getJSONObject(i);
                // getString throws when a label has no field for this language, so labels after it
                // keep their defaults.
                String language = Manager.getAppLanguage();
                if (object.getString("LabelKey").equals("mobile_number")) {
                    String labelText = object.getString(language);
                    mMobileNumberEditText.setHint(labelText);
                }

                if (object.getString("LabelKey").equals("password")) {
                    String labelText = object.getString(language);
                    mPasswordEditText.setHint(labelText);
                }

                if (object.getString("LabelKey").equals("forgot_password")) {
                    String labelText = object.getString(language);
                    mForgotPasswordTextView.setText(labelText);
                }

                if (object.getString("LabelKey").equals("mobilenumber_caption")) {
                    mobilenumber_caption = object.getString(language);
                }
                if (object.getString("LabelKey").equals("mobilenumber_validcaption")) {
                    mobilenumber_validcaption = object.getString(language);
                }

                if (object.getString("LabelKey").equals("password_caption")) {
                    password_caption = object.getString(language);
                }

                if (object.getString("LabelKey").equals("login")) {
                    String labelText = object.getString(language);
                    mLoginTextView.setText(labelText);
                }

                if (object.getString("LabelKey").equals("login_signup")) {
                    String labelText = object.getString(language);
                    TextView title = findViewById(R.id.login_title_tv);
                    title.setText(labelText);
                }

                if (object.getString("LabelKey").equals("password_alert")) {
                    password_alert = object.getString(language);
                }

                if (object.getString("LabelKey").equals("number_not_registered_alert_text")) {
                    number_not_registered_alert_text = object.getString(language);
                }

            }
        } catch (JSONException jsone) {
            // Any JSON error stops label loading part way, leaving whatever was already applied.
            jsone.printStackTrace();
        }
    }

    /**
     * Only logs the verification flag; it changes no view state.
     */
    private void passwordEnableUtils() {
        Log.v("TAG", "passwordEnableUtils mIsVerifiedNumberOnce : " + mIsVerifiedNumberOnce);
    }

    /**
     * Country code "91" allows 10 digits and any other code allows 8. The filter stops typing past
     * the limit, so the length can equal mNumberLengthShouldBe but not exceed it.
     */
    private void setNumberLimit() {
        if (mSelectedCountryCode.equals("91")) {
            mMobileNumberEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
            mNumberLengthShouldBe = 10;
        } else {
            mMobileNumberEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
            mNumberLengthShouldBe = 8;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_icon_img:

                this.finish();
                break;
            case R.id.login_tv:
                // A number is required before loginNow, which checks the number and password
                // again.
                if (mNumberEntered.isEmpty()) {
                    Toast.makeText(LoginActivity.this, (getString(R.string.user_name_alert)), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    loginNow();
                }

            default:

                break;

        }
    }

    /**
     * Validates the input, posts it to the login URL with an NWTransactionTask, and handles the
     * reply in the Results callback.
     */
    private void loginNow() {
        WindowsUtils.hideSoftKeyboard(LoginActivity.this);
        JSONObject finalJSON = new JSONObject();
        if (mNumberEntered.isEmpty()) {
            Toast.makeText(LoginActivity.this, (getString(R.string.user_name_alert)), Toast.LENGTH_SHORT).show();
            return;
        } else if (mEnteredPassword.isEmpty()) {

            // password_caption stays "" when no "password_caption" label was loaded, and the
            // app's own text is shown instead.
            Toast.makeText(LoginActivity.this, (password_caption.isEmpty() ? getString(R.string.enter_password) : password_caption), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // The key here is "LanguageCode", while mobileNumberCheck sends "languageCode".
            finalJSON.put("LanguageCode", Manager.getAppLanguage());

            finalJSON.put("userName", mNumberEntered);
            finalJSON.put("password", mEnteredPassword);
            finalJSON.put("DeviceType", "Android");


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The wait text comes from Manager when loaded, otherwise from resources; the same
        // fallback is used for the dialog texts below.
        NWTransactionTask objNW = new NWTransactionTask(LoginActivity.this, Constants.T_LOGIN, Constants.LOGIN_URL, true, false, Manager.getInstance().please_wait.isEmpty() ?
                getString(R.string.please_wait) : Manager.getInstance().please_wait, new Results() {
            @Override
            public void onResult(NWResultBundle result) {
                if (result.flag) {
                    try {
                        // result.object is cast to JSONObject, so a successful reply must carry
                        // one with roleID, token and userId.
                        JSONObject dataJson = (JSONObject) result.object;
                        String roleID = dataJson.getString("roleID");
                        String token = dataJson.getString("token");
                        mUserID = dataJson.getString("userId");
                        // Stored before HomeActivity starts; a missing key throws first, skipping
                        // both the storage and the start, but the toast and finish below still
                        // run.
                        Manager.getInstance().getPreferenceData().setRoleID(roleID);
                        Manager.getInstance().getPreferenceData().setAccessToken(token);
                        Manager.getInstance().getPreferenceData().setUserLoginStatus(true);
                        Manager.getInstance().getPreferenceData().setUserID(mUserID);

                        startActivity(new Intent(LoginActivity.this, HomeActivity.class));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(LoginActivity.this, result.message, Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    // On failure the server message is shown and the screen stays open for another
                    // try.
                    Toast.makeText(LoginActivity.this, result.message, Toast.LENGTH_LONG).show();
                }
            }
        });

        objNW.execute(finalJSON);
    }

    /**
     * Called by MyTextWatcher when the number reaches its required length.
     */
    private void mobileNumberCheck(String number) {
        WindowsUtils.hideSoftKeyboard(LoginActivity.this);
        JSONObject finalJSON = new JSONObject();
        try {

            finalJSON.put("languageCode", Manager.getAppLanguage());


            finalJSON.put("mobileNumber", number);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The password options stay hidden until the server confirms a registered number with a
        // password.
        mOptionalLoginLinearLayout.setVisibility(View.GONE);
        NWTransactionTask objNW = new NWTransactionTask(LoginActivity.this, Constants.T_MOBILE_NUMBER_CHECK, Constants.MOBILE_NUMBER_CHECK_URL, true, false, Manager.getInstance().please_wait.isEmpty() ?
                getString(R.string.please_wait) : Manager.getInstance().please_wait, new Results() {
            @Override
            public void onResult(NWResultBundle result) {
                if (result.flag) {
                    Log.v("TAG", "isSuccess");

                    try {
                        JSONObject dataJson = (JSONObject) result.object;
                        // This reply uses "roleId", while the login reply uses "roleID".
                        String roleID = dataJson.getString("roleId");
                        boolean isPasswordExists = dataJson.getBoolean("isPasswordExists");
                        mUserID = dataJson.getString("userId");
                        // User id and role are saved before any branch, so an empty userId is
                        // stored too.
                        Manager.getInstance().getPreferenceData().setUserID(mUserID);
                        Manager.getInstance().getPreferenceData().setRoleID(roleID);

                        // An empty userId means the number is not registered and shows a dialog
                        // whose callback does nothing. A non-empty id without a password gets a
                        // toast and leaves the password field as it was.
                        if (!mUserID.isEmpty()) {
                            if(isPasswordExists){
                                mLastVerifiedCountryCode = mSelectedCountryCode;
                                mLastVerifiedNumber = mNumberEntered;
                                mIsVerifiedNumberOnce = true;
                                mPasswordEditText.setEnabled(true);
                                mPasswordEditText.requestFocus();
                                mOptionalLoginLinearLayout.setVisibility(View.VISIBLE);
                            } else {
                                Toast.makeText(LoginActivity.this, getString(R.string.password_alert_text), Toast.LENGTH_LONG).show();
                            }

                        } else {
                            CustomDialogNew dialog = new CustomDialogNew(LoginActivity.this, Manager.getInstance().ops.isEmpty() ?
                                    getString(R.string.ops) : Manager.getInstance().ops,
                                    number_not_registered_alert_text.isEmpty() ? getString(R.string.number_not_registered_alert_text) : number_not_registered_alert_text,
                                    Manager.getInstance().yes.isEmpty() ? getString(R.string.yes) : Manager.getInstance().yes,
                                    Manager.getInstance().no.isEmpty() ? getString(R.string.no) : Manager.getInstance().no,
                                    new OnClickNotifier() {
                                        @Override
                                        public void onClickOk(boolean isYes) {
                                        }
                                    });
                            dialog.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } else {
                    // A failed check clears the flag so the number counts as unverified.
                    mIsVerifiedNumberOnce = false;
                    Toast.makeText(LoginActivity.this, result.message, Toast.LENGTH_SHORT).show();

                }
            }
        });

        objNW.execute(finalJSON);
    }

    /**
     * Handles results from the OTP, password-set and forgot-password screens, matched by Constants
     * request codes and RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.INTENT_FOR_OTP_VERIFY_FROM_LOGIN && resultCode == RESULT_OK) {
            // Nothing to handle for this request.
        } else if (requestCode == Constants.INTENT_FOR_PASSWORD_SET_FROM_LOGIN && resultCode == RESULT_OK) {
            if (data != null) {
                Manager.getInstance().getPreferenceData().setUserID(mUserID);
                // Role "3" always opens HomeActivity; other roles open it only when an IBAN
                // exists. With non-null data the screen finishes either way.
                if (Manager.getInstance().getPreferenceData().getRoleID().equals("3")) {
                    startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                } else if (Manager.getInstance().getPreferenceData().isIBANExists()) {
                    startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                }
                finish();
            }
        } else if (requestCode == Constants.INTENT_FOR_FORGOT_PASSWORD_FROM_LOGIN && resultCode == RESULT_OK) {
            if (data != null && data.hasExtra("MOBILE")) {
                // Setting the text fires MyTextWatcher, which clears the password and may start a
                // number check if the length matches.
                mMobileNumberEditText.setText("" + data.getStringExtra("MOBILE"));
            }
        }
    }

    /**
     * Keeps a reference to its field so one class can serve both fields by checking the id.
     */
    private class MyTextWatcher implements TextWatcher {

        EditText editText;

        MyTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            passwordEnableUtils();
            // Trimmed, so spaces never count toward the required length.
            String text = editable.toString().trim();
            switch (editText.getId()) {
                case R.id.mobile_number_etv:
                    mNumberEntered = text;
                    // A changed number invalidates the typed password.
                    mPasswordEditText.setText("");

                    Log.v("TAG", "afterTextChanged mIsVerifiedNumberOnce : " + mIsVerifiedNumberOnce);
                    Log.v("TAG", "afterTextChanged mNumberLengthShouldBe : " + mNumberLengthShouldBe);
                    Log.v("TAG", "afterTextChanged mNumberEntered.length() : " + mNumberEntered.length());
                    // Typing the 8th digit under the default limit starts a check, and deleting
                    // then retyping a digit starts another.
                    if (mNumberEntered.length() == mNumberLengthShouldBe) {
                        mobileNumberCheck(mNumberEntered);
                    }
                    break;
                case R.id.password_etv:

                    // Clearing the number also lands here with an empty string, so the password is
                    // reset too.
                    mEnteredPassword = text;

                    break;
            }
        }
    }


}
