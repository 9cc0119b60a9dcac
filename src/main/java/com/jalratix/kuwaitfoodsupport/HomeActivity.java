/*
 * Runs a three-tab home screen: a dashboard of messages and sponsors, a registration form, and a
 * status lookup by mobile number. The dashboard is fetched with NWTransactionTask and cached in
 * the Manager singleton, then rendered into two adapters. The form's nationality list and food
 * type buttons are built from that same cache. A registration is sent only when the number's
 * lookup found no record and an address has come back from AddAddressActivity. Each tab switch
 * runs resetUI, which clears all form state, including the mobile number shared by both forms.
 * Changing the language restarts the app from the splash screen.
 */
package com.jalratix.kuwaitfoodsupport;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalratix.kuwaitfoodsupport.adapter.DashboardListingAdapter;
import com.jalratix.kuwaitfoodsupport.adapter.SponsorListingAdapter;
import com.jalratix.kuwaitfoodsupport.core.LocaleHelper;
import com.jalratix.kuwaitfoodsupport.core.Manager;
import com.jalratix.kuwaitfoodsupport.data.Constants;
import com.jalratix.kuwaitfoodsupport.interfaces.OnClickListener;
import com.jalratix.kuwaitfoodsupport.interfaces.Results;
import com.jalratix.kuwaitfoodsupport.net.NWTransactionTask;
import com.jalratix.kuwaitfoodsupport.net.utils.NWResultBundle;
import com.jalratix.kuwaitfoodsupport.utils.NLogger;
import com.jalratix.kuwaitfoodsupport.utils.TopExceptionHandler;
import com.jalratix.kuwaitfoodsupport.utils.UtilsExternalIntent;
import com.jalratix.kuwaitfoodsupport.utils.WindowsUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends AppCompatActivity {
    /**
     * Request codes matched later: the location and call codes in onRequestPermissionsResult, and
     * ADD_ADDRESS_REQUEST in onActivityResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 1003;
    private static final int MY_PERMISSIONS_REQUEST_CALL = 1211;
    private static final int ADD_ADDRESS_REQUEST = 1002;
    private static final int REQUEST_FOR_ADD_COMPANY = 1001;
    private RecyclerView mRecyclerView, mSponsorsRecyclerView;
    private TextView mSponsorsEmptyTextView, mEmptyTextView, mHomeTextView, mRegisterTextView, mStatusTextView, mNameTitleTextView, mNationalityTextView, mMessageTextView, mAddAddressTextView, mDeliveryAddressTextView, mCreateUserTextView, mCheckStatusTextView;
    private ProgressDialog mProgressDialog;
    private View mHomeView, mRegisterView, mStatusView;
    private LinearLayoutManager mLayoutManager, mSponsorsLayoutManager;
    private ImageView mHomeImageView, mRegisterImageView, mStatusImageView;
    private DashboardListingAdapter mDashboardListingAdapter;
    private SponsorListingAdapter mSponsorListingAdapter;
    /**
     * These lists mirror what is added to the two adapters; showDashboardsData clears and refills
     * each one together with its adapter.
     */
    private List<JSONObject> mItemList = new ArrayList<>();
    private List<JSONObject> mSponsorsItemList = new ArrayList<>();
    private EditText mRegNameEditText, mRegMobileEditText, mMobileNumberEditText;
    private RadioGroup mRgAllButtons;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * mSelectedPendingNumber holds the number passed to callMobile while the CALL_PHONE prompt is
     * open. mEnterMobileNumber is written by both the register mobile field and the status field,
     * so whichever wrote it last is what checkStatus sends and what registerCustomer submits.
     */
    private String mSelectedPendingNumber = "", mEnterMobileNumber = "";
    private AppCompatCheckBox mIAgreeAppCompatCheckBox;
    /**
     * Stays 0 until a nationality is tapped in the dialog, and registerCustomer sends it even when
     * it is still 0.
     */
    private int mNationalityID = 0;
    /**
     * Set to true only when a lookup for the typed number fails, meaning no record exists for it;
     * registerCustomer refuses to submit while it is false.
     */
    private boolean mIsNumberAvailable = false;
    /**
     * Starts as an empty object and holds the address screen's JSON after a successful return.
     * resetUI sets it to null.
     */
    private JSONObject mAddressDataJsonObject = new JSONObject();
    /**
     * 0 means no food type has been picked; otherwise it holds the server id taken from the tapped
     * radio button's tag.
     */
    private int mSelectedFoodTypeId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.app_bar_home);

        Toolbar myToolbar = findViewById(R.id.toolbar);

        setSupportActionBar(myToolbar);
        // Keeps the keyboard closed when the screen opens, even though the layout contains text
        // fields.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mHomeView = findViewById(R.id.home_indicator_view);
        mRegisterView = findViewById(R.id.register_indicator_view);
        mStatusView = findViewById(R.id.status_indicator_view);
        mHomeTextView = findViewById(R.id.home_tv_view);
        mRegisterTextView = findViewById(R.id.register_tv_view);
        mStatusTextView = findViewById(R.id.status_tv_view);

        mHomeImageView = findViewById(R.id.home_img_view);
        mRegisterImageView = findViewById(R.id.register_img_view);
        mStatusImageView = findViewById(R.id.status_img_view);

        mSponsorsRecyclerView = findViewById(R.id.sponsors_recyclerView);
        // Sponsors scroll horizontally, while the messages list uses the default vertical layout.
        mSponsorsLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mSponsorsRecyclerView.setLayoutManager(mSponsorsLayoutManager);

        mEmptyTextView = findViewById(R.id.empty_tv);
        mRecyclerView = findViewById(R.id.recycler_view);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // NOTES
        mNameTitleTextView = findViewById(R.id.name_title_tv);
        mMessageTextView = findViewById(R.id.message_tv);
        // END OF NOTES

        mRgAllButtons = findViewById(R.id.food_types_radiogroup);
        // REGISTER ADDRESS
        mRegNameEditText = findViewById(R.id.reg_name_etv);
        mRegMobileEditText = findViewById(R.id.reg_mobile_etv);
        mIAgreeAppCompatCheckBox = findViewById(R.id.agree_check_box);
        mAddAddressTextView = findViewById(R.id.add_address_label_tv);
        mCreateUserTextView = findViewById(R.id.submit_btn_tv);
        mDeliveryAddressTextView = findViewById(R.id.delivery_address_text_tv);
        mNationalityTextView = findViewById(R.id.nationality_tv);

        // NATIONALITY CLICK
        mNationalityTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectNationality();
            }
        });
        // SUBMIT BUTTON CLICK
        mCreateUserTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerCustomer();
            }
        });

        // ADD ADDRESS CLICK
        mAddAddressTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either location permission is enough, so the prompt appears only when both are
                // missing. After a grant, onRequestPermissionsResult opens the address screen.
                if (ActivityCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // Permission is not granted
                    ActivityCompat.requestPermissions(HomeActivity.this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
                } else {
                    startActivityForResult(new Intent(HomeActivity.this, AddAddressActivity.class), ADD_ADDRESS_REQUEST);
                }
            }
        });

        // STATUS
        mMobileNumberEditText = findViewById(R.id.mobile_etv);
        mCheckStatusTextView = findViewById(R.id.check_status_btn_tv);
        // CHECK STATUS BUTTON CLICK
        mCheckStatusTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the status field into the shared mEnterMobileNumber, which overwrites any
                // value that came from the register form.
                mEnterMobileNumber = mMobileNumberEditText.getText().toString().trim();
                if (mEnterMobileNumber.isEmpty()) {
                    Toast.makeText(HomeActivity.this, R.string.enter_mobile_number_validation, Toast.LENGTH_SHORT).show();
                } else {
                    // Passing true makes checkStatus hide the keyboard and toast on failure, and
                    // it never shows the availability icon.
                    checkStatus(true);
                }
            }
        });


        // Both adapters start empty with click handlers that do nothing; showDashboardsData fills
        // them from the cached dashboard.
        mDashboardListingAdapter = new DashboardListingAdapter(mRecyclerView, this, new ArrayList<JSONObject>(), new OnClickListener() {
            @Override
            public void onClick(JSONObject jsonObject, int id) {
            }
        });
        mRecyclerView.setAdapter(mDashboardListingAdapter);

        // THE USER CLICK ON SPONSORS LIST
        mSponsorListingAdapter = new SponsorListingAdapter(mSponsorsRecyclerView, this, new ArrayList<JSONObject>(), new OnClickListener() {
            @Override
            public void onClick(JSONObject jsonObject, int id) {
            }
        });
        mSponsorsRecyclerView.setAdapter(mSponsorListingAdapter);

        mSwipeRefreshLayout = findViewById(R.id.swiperefresh);
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        Log.i("TAG", "onRefresh called from SwipeRefreshLayout");
                        // A pull re-fetches the dashboard. The spinner is stopped in
                        // showDashboardsData on success, or in getDashboardInfo's failure branch.
                        getDashboardInfo();
                    }
                });

        // Installs a process-wide handler for uncaught exceptions on every thread, not only for
        // this activity.
        Thread.setDefaultUncaughtExceptionHandler(new TopExceptionHandler(this));




        // A dashboard already held in the Manager singleton, such as one loaded by an earlier
        // instance of this activity, is shown without a network call.
        if (Manager.getInstance().dashboardCacheJsonObject != null) {
            showDashboardsData();
        } else {
            getDashboardInfo();
        }

        // Every edit to the register mobile field rewrites mEnterMobileNumber. Typing "1234567"
        // leaves the flag false and the icon cleared. The eighth digit starts a silent
        // checkStatus(false), and deleting a digit clears the flag and icon again.
        mRegMobileEditText.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                mEnterMobileNumber = s.toString().trim();
                if (mEnterMobileNumber.length() == 8) {
                    checkStatus(false);
                } else {
                    mIsNumberAvailable = false;
                    mRegMobileEditText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    /**
     * Builds a single-choice dialog from the cached "nationalities" array. Picking an entry stores
     * its "id" in mNationalityID and shows its "name" in the field.
     */
    private void selectNationality() {
        // Without a loaded dashboard there are no nationalities to offer.
        if (Manager.getInstance().dashboardCacheJsonObject == null) return;
        try {
            final JSONArray nationalitiesJsonArray = Manager.getInstance().dashboardCacheJsonObject.getJSONArray("nationalities");
            AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
            builder.setTitle(getString(R.string.nationality));
            // The labels array is sized to the JSON array, so an entry whose "name" can't be read
            // stays null in the list.
            String[] data = new String[nationalitiesJsonArray.length()];
            for (int i = 0; i < nationalitiesJsonArray.length(); i++) {
                try {
                    data[i] = nationalitiesJsonArray.getJSONObject(i).getString("name");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Index 1 is drawn as checked when the dialog opens, but mNationalityID changes only
            // when an entry is actually tapped.
            builder.setSingleChoiceItems(data, 1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {

                        // which is the tapped row's position, and it indexes the same array the
                        // labels came from, so id and name stay matched.
                        HomeActivity.this.mNationalityID = nationalitiesJsonArray.getJSONObject(which).getInt("id");
                        HomeActivity.this.mNationalityTextView.setText(nationalitiesJsonArray.getJSONObject(which).getString("name"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                }

            });
            AlertDialog alert = builder.create();
            alert.show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // Fine or coarse location, as requested, either one opens the address screen.
                if (grantResults.length > 0
                        && (grantResults[0] == PackageManager.PERMISSION_GRANTED
                        || grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    startActivityForResult(new Intent(HomeActivity.this, AddAddressActivity.class), ADD_ADDRESS_REQUEST);
                }
                break;
            }
            // Dials the number that callMobile saved, because the permission callback carries no
            // number of its own.
            case MY_PERMISSIONS_REQUEST_CALL: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    UtilsExternalIntent.dialNow(this, mSelectedPendingNumber);
                }
                break;
            }

        }
    }

    /**
     * Dials at once if CALL_PHONE is already granted. Otherwise it saves the number and asks, and
     * onRequestPermissionsResult dials it only if the permission is granted.
     */
    public void callMobile(String mobileNumber) {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            mSelectedPendingNumber = mobileNumber;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL);
        } else {
            UtilsExternalIntent.dialNow(this, mobileNumber);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the address screen is handled; a cancelled one leaves the
        // shown address and mAddressDataJsonObject unchanged.
        if (requestCode == ADD_ADDRESS_REQUEST && resultCode == RESULT_OK) {
            try {
                // The address screen returns its data as a JSON string under "PLACE_DATA". The
                // object is replaced before any key is read, so if a key is missing, the new
                // object is kept but the label is left unchanged.
                mAddressDataJsonObject = new JSONObject(data.getStringExtra("PLACE_DATA"));
                NLogger.LOG("AddressDataJsonObject", mAddressDataJsonObject.toString());
                // The label joins four fields with commas and no spaces. For example, area "Zone
                // A", block "3", street "12" and house "7" give "Zone A,3,12,7". Floor, flat and
                // directions stay only in the object.
                String address = mAddressDataJsonObject.getString("AreaName") +
                        "," + mAddressDataJsonObject.getString("BlockNo") +
                        "," + mAddressDataJsonObject.getString("StreetNo") +
                        "," + mAddressDataJsonObject.getString("HouseNo");
                mDeliveryAddressTextView.setText(address);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the incoming context so this activity's resources resolve in the language Manager
        // picks. This runs before onCreate, so the layouts and strings already use it.
        super.attachBaseContext(Manager.updateLanguage(newBase));
    }

    /**
     * Checks run in a fixed order and only the first failure is toasted: food type, name, mobile
     * number, availability, address, then agreement. The request is built and sent only when all
     * of them pass.
     */
    private void registerCustomer() {
        final String name = mRegNameEditText.getText().toString().trim();
        NLogger.LOG("registerCustomer : mIsNumberAvailable", String.valueOf(mIsNumberAvailable));
        if (mSelectedFoodTypeId == 0) {
            Toast.makeText(HomeActivity.this, R.string.select_food_type, Toast.LENGTH_SHORT).show();
        } else if (name.isEmpty()) {
            Toast.makeText(HomeActivity.this, R.string.enter_name, Toast.LENGTH_SHORT).show();
        } else if (mEnterMobileNumber.isEmpty()) {
            Toast.makeText(HomeActivity.this, R.string.enter_mobile, Toast.LENGTH_SHORT).show();
        } else if (!mIsNumberAvailable) {
            Toast.makeText(HomeActivity.this, R.string.enter_mobile_valid_number, Toast.LENGTH_SHORT).show();
        } else if (mAddressDataJsonObject == null) {
            // Null here means resetUI has run since an address was last picked, so a new one is
            // needed.
            Toast.makeText(HomeActivity.this, R.string.add_address, Toast.LENGTH_SHORT).show();
        } else if (!mIAgreeAppCompatCheckBox.isChecked()) {
            Toast.makeText(HomeActivity.this, R.string.accept_the_policy_alert_text, Toast.LENGTH_SHORT).show();
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("LanguageCode", Manager.getAppLanguage());
                jsonObject.put("NationalityID", mNationalityID);
                jsonObject.put("FoodTypeID", mSelectedFoodTypeId);
                jsonObject.put("Name", name);
                jsonObject.put("MobileNumber", mEnterMobileNumber);
                // Address parts map from the address screen's keys to the request's names, for
                // example AreaName to Area, BlockNo to Block and HouseNo to Building.
                jsonObject.put("Lattitude", mAddressDataJsonObject.getDouble("Lattitude"));
                jsonObject.put("Longitude", mAddressDataJsonObject.getDouble("Longitude"));
                jsonObject.put("Area", mAddressDataJsonObject.getString("AreaName"));
                jsonObject.put("Block", mAddressDataJsonObject.getString("BlockNo"));
                jsonObject.put("Street", mAddressDataJsonObject.getString("StreetNo"));
                jsonObject.put("Building", mAddressDataJsonObject.getString("HouseNo"));
                jsonObject.put("Floor", mAddressDataJsonObject.getString("FloorNo"));
                jsonObject.put("Flat", mAddressDataJsonObject.getString("Flat"));
                jsonObject.put("ExtraDirection", mAddressDataJsonObject.getString("ExtraDirection"));

                // In this request, both UDID and RegistrationID carry the FCM token.
                jsonObject.put("UDID", Manager.getInstance().fcm_token);
                jsonObject.put("RegistrationID", Manager.getInstance().fcm_token);
                jsonObject.put("OS", "Android");
                // PhoneType is the make, model and version joined with ", ".
                jsonObject.put("PhoneType", Manager.getInstance().getDeviceMake() + ", " + Manager.getInstance().getDeviceModel() + ", " + Manager.getInstance().getDeviceVersion());

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The first boolean is true here, as it is for manual status checks, and false for
            // dashboard and typed-number requests. The wait text falls back to the local string
            // when Manager's copy is empty.
            NWTransactionTask nWTransactionTask = new NWTransactionTask(HomeActivity.this, Constants.T_COMMON_POST, Constants.CREATE_URL, true, false, Manager.getInstance().please_wait.isEmpty() ? getString(R.string.please_wait) : Manager.getInstance().please_wait, new Results() {
                @Override
                public void onResult(NWResultBundle result) {
                    if (result.flag) {

                        // registerTap runs resetUI, which clears every form field and flag, then
                        // rebuilds the food type buttons, so the form is ready for a new entry.
                        registerTap(findViewById(R.id.home_menu_layout));

                        // The result banner with a shaking icon stays visible for 3000 ms. The
                        // hide runs through runOnUiThread so the visibility change happens on the
                        // UI thread.
                        findViewById(R.id.registered_success_failed).setVisibility(View.VISIBLE);
                        onShakeImage(findViewById(R.id.icon_img));
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        findViewById(R.id.registered_success_failed).setVisibility(View.GONE);
                                    }
                                });
                            }
                        }, 3000);
                    } else {
                        // On failure the server's message is shown and the form keeps what was
                        // typed.
                        Toast.makeText(HomeActivity.this, result.message, Toast.LENGTH_SHORT).show();
                    }
                }
            });
            nWTransactionTask.execute(jsonObject);
        }
    }

    public void onShakeImage(ImageView iconImageView) {
        Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
        iconImageView.startAnimation(shake);
    }

    /**
     * Sends the language, device id, FCM token, OS and device description. A successful reply
     * replaces Manager's cached dashboard, which the nationality dialog, the food type buttons and
     * the privacy link also read.
     */
    private void getDashboardInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("LanguageCode", Manager.getAppLanguage());
            jsonObject.put("UDID", Manager.getInstance().getDeviceID());
            jsonObject.put("RegistrationID", Manager.getInstance().fcm_token);
            jsonObject.put("OS", "Android");
            jsonObject.put("PhoneType", Manager.getInstance().getDeviceMake() + ", " + Manager.getInstance().getDeviceModel() + ", " + Manager.getInstance().getDeviceVersion());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NWTransactionTask nWTransactionTask = new NWTransactionTask(HomeActivity.this, Constants.T_COMMON_POST, Constants.GET_DASHBOARD_INFO_URL, false, false, Manager.getInstance().please_wait.isEmpty() ? getString(R.string.please_wait) : Manager.getInstance().please_wait, new Results() {
            @Override
            public void onResult(NWResultBundle result) {
                if (result.flag) {
                    Manager.getInstance().dashboardCacheJsonObject = (JSONObject) result.object;
                    showDashboardsData();
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(HomeActivity.this, result.message, Toast.LENGTH_SHORT).show();
                }
            }
        });
        nWTransactionTask.execute(jsonObject);
    }

    /**
     * manualCheck is true from the status button and false from the register field's 8-digit
     * watcher. The same lookup serves both: a found record shows its details, and no record marks
     * the number available.
     */
    private void checkStatus(final boolean manualCheck) {
        if (manualCheck) {
            WindowsUtils.hideSoftKeyboard(this);
        }

        // A snapshot of the number this request is for, compared in onResult with the current
        // shared value.
        final String checkedNumber = mEnterMobileNumber;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("LanguageCode", Manager.getAppLanguage());
            jsonObject.put("MobileNumber", mEnterMobileNumber);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        NWTransactionTask nWTransactionTask = new NWTransactionTask(HomeActivity.this, Constants.T_COMMON_POST, Constants.GET_DETAILS_INFO_URL, manualCheck, false, Manager.getInstance().please_wait.isEmpty() ? getString(R.string.please_wait) : Manager.getInstance().please_wait, new Results() {
            @Override
            public void onResult(NWResultBundle result) {
                // A reply for a number that has changed since is dropped.
                if (!checkedNumber.equals(mEnterMobileNumber)) return;
                if (result.flag) {
                    // A found record means the number is already registered, so it is not
                    // available. Its details are filled into the status views even for a silent
                    // check.
                    mIsNumberAvailable = false;
                    try {
                        JSONObject detailsJsonObject = (JSONObject) result.object;
                        HomeActivity.this.mNameTitleTextView.setVisibility(View.VISIBLE);
                        HomeActivity.this.mMessageTextView.setVisibility(View.VISIBLE);
                        HomeActivity.this.mNameTitleTextView.setText(detailsJsonObject.getString("name"));
                        // The message shows the food type, a dashed rule, the customer status, a
                        // blank line, then the mobile number.
                        HomeActivity.this.mMessageTextView.setText(String.format("%s\n------------------\n%s\n\n%s", detailsJsonObject.getString("foodType"), detailsJsonObject.getString("customerStatus"), detailsJsonObject.getString("mobileNumber")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (manualCheck) {
                        Toast.makeText(HomeActivity.this, R.string.unable_get_the_details, Toast.LENGTH_SHORT).show();
                    }
                    // Any failed result marks the number available, whatever the cause of the
                    // failure.
                    mIsNumberAvailable = true;
                }

                // The check icon appears only for a silent check on an available number; a manual
                // check always clears it.
                if (!manualCheck && mIsNumberAvailable) {
                    mRegMobileEditText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_check_circle_green_24dp, 0);
                } else {
                    mRegMobileEditText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                }

                NLogger.LOG("mIsNumberAvailable", String.valueOf(mIsNumberAvailable));
            }
        });
        nWTransactionTask.execute(jsonObject);
    }

    /**
     * Rebuilds the food type choices. Removing the old buttons first stops repeated register taps
     * from stacking duplicates.
     */
    private void addFoodTypeRadio() {
        // Without a loaded dashboard there are no food types to offer.
        if (Manager.getInstance().dashboardCacheJsonObject == null) return;
        try {
            JSONArray foodTypesJsonArray = Manager.getInstance().dashboardCacheJsonObject.getJSONArray("foodTypes");
            mRgAllButtons.removeAllViews();
            NLogger.LOG("foodTypesJsonArray", foodTypesJsonArray.toString());
            for (int i = 0; i < foodTypesJsonArray.length(); i++) {
                RadioButton radioButton = new RadioButton(this);
                radioButton.setTextColor(getResources().getColor(R.color.gray_3));
                // A generated id lets the RadioGroup track which button is checked, so picking one
                // unchecks the others.
                radioButton.setId(View.generateViewId());
                // The tag holds the server id as an Integer, and the click handler unboxes it into
                // mSelectedFoodTypeId.
                radioButton.setTag(foodTypesJsonArray.getJSONObject(i).getInt("id"));
                radioButton.setText(foodTypesJsonArray.getJSONObject(i).getString("type"));
                // setButtonTintList is only available from Lollipop on, so older devices keep the
                // default button color.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    radioButton.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorPrimary)));//set the color tint list
                }
                radioButton.setHighlightColor(getResources().getColor(R.color.colorPrimary));
                radioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSelectedFoodTypeId = (int) v.getTag();
                    }
                });
                mRgAllButtons.addView(radioButton);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The cached dashboard must be non-null here; both callers check it before calling. This fills
     * the messages list and its empty label, then the sponsors list.
     */
    private void showDashboardsData() {
        try {
            JSONArray jsonArray = Manager.getInstance().dashboardCacheJsonObject.getJSONArray("messages");
            mSwipeRefreshLayout.setRefreshing(false);
            mItemList.clear();
            mDashboardListingAdapter.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Adds TYPE 1 to each item. The put changes the cached object itself, so showing
                // the cache again only rewrites the same key.
                jsonObject.put("TYPE", 1);
                mItemList.add(jsonObject);
                mDashboardListingAdapter.add(jsonObject);
            }
            // The empty label reflects the messages list only.
            if (mItemList.isEmpty()) {
                mEmptyTextView.setVisibility(View.VISIBLE);
            } else {
                mEmptyTextView.setVisibility(View.GONE);
            }

            JSONArray sponsorsJsonArray = Manager.getInstance().dashboardCacheJsonObject.getJSONArray("sponsors");
            mSponsorsItemList.clear();
            mSponsorListingAdapter.clear();
            for (int i = 0; i < sponsorsJsonArray.length(); i++) {
                JSONObject jsonObject = sponsorsJsonArray.getJSONObject(i);
                jsonObject.put("TYPE", 1);
                mSponsorsItemList.add(jsonObject);
                mSponsorListingAdapter.add(jsonObject);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each tab handler calls resetUI, which clears the whole screen. It then colors its own icon,
     * shows its indicator, highlights its label and shows its layout. The View parameter matches
     * the signature that layout onClick attributes require.
     */
    public void homeTap(View view) {
        resetUI();
        mHomeImageView.setColorFilter(Color.parseColor("#12BF19"), PorterDuff.Mode.SRC_IN);
        mHomeView.setVisibility(View.VISIBLE);
        mHomeTextView.setTextColor(getColor(R.color.colorPrimary));
        findViewById(R.id.home_layout).setVisibility(View.VISIBLE);
    }

    /**
     * Also rebuilds the food type buttons so they start unchecked, matching the 0 that resetUI
     * puts in mSelectedFoodTypeId. The passed view is not used.
     */
    public void registerTap(View view) {
        resetUI();
        mRegisterImageView.setColorFilter(Color.parseColor("#12BF19"), PorterDuff.Mode.SRC_IN);
        mRegisterView.setVisibility(View.VISIBLE);
        mRegisterTextView.setTextColor(getColor(R.color.colorPrimary));
        findViewById(R.id.register_layout).setVisibility(View.VISIBLE);
        addFoodTypeRadio();
    }

    public void statusTap(View view) {
        resetUI();
        mStatusImageView.setColorFilter(Color.parseColor("#12BF19"), PorterDuff.Mode.SRC_IN);
        mStatusView.setVisibility(View.VISIBLE);
        mStatusTextView.setTextColor(getColor(R.color.colorPrimary));
        findViewById(R.id.status_layout).setVisibility(View.VISIBLE);
    }

    /**
     * Clearing mRegMobileEditText fires its watcher with an empty string, which takes the branch
     * that clears availability. The fields that follow are also reset directly. Indicators become
     * INVISIBLE rather than GONE, so the tab bar keeps its layout.
     */
    private void resetUI() {
        mIAgreeAppCompatCheckBox.setChecked(false);
        mNationalityTextView.setText("");
        mDeliveryAddressTextView.setText("");
        mRegNameEditText.setText("");
        mRegMobileEditText.setText("");
        // Set to null rather than an empty object, so registerCustomer's null check asks for an
        // address again.
        mAddressDataJsonObject = null;
        mRegMobileEditText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        mIsNumberAvailable = false;
        mSelectedFoodTypeId = 0;
        mEnterMobileNumber = "";
        mMobileNumberEditText.setText("");
        mNameTitleTextView.setText("");
        mMessageTextView.setText("");
        mNameTitleTextView.setVisibility(View.GONE);
        mMessageTextView.setVisibility(View.GONE);

        findViewById(R.id.home_layout).setVisibility(View.GONE);
        findViewById(R.id.register_layout).setVisibility(View.GONE);
        findViewById(R.id.status_layout).setVisibility(View.GONE);
        mHomeView.setVisibility(View.INVISIBLE);
        mRegisterView.setVisibility(View.INVISIBLE);
        mStatusView.setVisibility(View.INVISIBLE);
        mHomeTextView.setTextColor(getColor(R.color.gray_3));
        mRegisterTextView.setTextColor(getColor(R.color.gray_3));
        mStatusTextView.setTextColor(getColor(R.color.gray_3));
        mHomeImageView.setColorFilter(Color.parseColor("#a7a7a7"), PorterDuff.Mode.SRC_IN);
        mRegisterImageView.setColorFilter(Color.parseColor("#a7a7a7"), PorterDuff.Mode.SRC_IN);
        mStatusImageView.setColorFilter(Color.parseColor("#a7a7a7"), PorterDuff.Mode.SRC_IN);

    }

    /**
     * resolveActivity returns null when no installed app can open the URL, and in that case
     * startActivity is not called.
     */
    public void openWebPage(String url) {
        Uri webpage = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /**
     * Switches to whichever of Arabic or English is not active now.
     */
    public void languageChange(View v) {
        setLanguage(!Manager.isArabic());
    }

    public void openPrivacyPolicy(View v) {
        try {
            // When no dashboard is loaded, or it has no "privacyPolicy" key, the tap does nothing.
            if (Manager.getInstance().dashboardCacheJsonObject != null && Manager.getInstance().dashboardCacheJsonObject.has("privacyPolicy")) {
                openWebPage(Manager.getInstance().dashboardCacheJsonObject.getString("privacyPolicy"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the chosen locale through LocaleHelper. After 2000 ms it dismisses the dialog, reopens
     * the splash screen and ends the current process.
     */
    private void setLanguage(boolean isArabic) {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getResources().getString(R.string.please_wait));
        mProgressDialog.setCancelable(false); // set cancelable to false
        mProgressDialog.show();
        if (isArabic) {
            Toast.makeText(HomeActivity.this, R.string.app_lan_changed_to_arabic, Toast.LENGTH_LONG).show();
            LocaleHelper.onAttach(HomeActivity.this, "ar");
        } else {
            Toast.makeText(HomeActivity.this, R.string.app_lng_changed_to_default, Toast.LENGTH_LONG).show();
            LocaleHelper.onAttach(HomeActivity.this, "en");
        }

        new Handler().postDelayed(new Runnable() {
            public void run() {

                // The restart runs only while the dialog is still showing.
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();

                    // CLEAR_TOP and NEW_TASK with the EXIT extra open the splash screen, then
                    // killProcess ends this process.
                    Intent intent = new Intent(HomeActivity.this, SplashScreenActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("EXIT", true);
                    startActivity(intent);
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        }, 2000);

    }
}
