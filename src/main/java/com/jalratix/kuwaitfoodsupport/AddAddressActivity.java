/*
 * Collects a delivery address through a form and returns it to the calling screen as a JSON string
 * in the "PLACE_DATA" result extra. onCreate fills the form from place JSON passed in the intent,
 * in edit mode or as a prefilled new address, then at once triggers the map icon so a location is
 * picked. The map screen's result goes through onActivityResult, which overwrites block, street,
 * area, coordinates and place id. saveAddress checks the required fields, builds the result object
 * from the form plus the stored coordinates, place id, address id and nationality id, and
 * finishes.
 */
package com.jalratix.kuwaitfoodsupport;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.jalratix.kuwaitfoodsupport.core.LocaleHelper;
import com.jalratix.kuwaitfoodsupport.core.Manager;
import com.jalratix.kuwaitfoodsupport.net.utils.NWUtils;
import com.jalratix.kuwaitfoodsupport.utils.NLogger;
import com.jalratix.kuwaitfoodsupport.utils.RTLUtils;
import com.jalratix.kuwaitfoodsupport.utils.TopExceptionHandler;
import com.jalratix.kuwaitfoodsupport.utils.WindowsUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddAddressActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mBackImageView;
    private TextView mAddressNameTextView;
    private EditText mAreaNameEditText;
    private EditText mBlockEditText,mStreetEditText,mHouseBuildingNumberEditText,mHouseTypeEditText,mFloorEditText,mJaddaEditText,mExtraDirectionForDeliveryEditText;
    private ImageView mMapIconImageView;
    private static final int PLACE_PICKER_REQUEST = 1233;

    /**
     * Stays 0 unless an edit-mode intent supplies "ADDRESS_ID"; it is sent back as "AddressID", so
     * a 0 marks a new address.
     */
    private int mAddressID=0;

    private boolean mIsEditMode = false;

    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 100;

    /**
     * Set from place JSON or intent extras; they stay 0.00 if no location was ever supplied, and
     * are sent back unchanged.
     */
    private double mLatitude = 0.00;
    private double mLongitude = 0.00;

    private TextView mTitleTextView,mSaveAddressTextView,mNationalityTextView;
    private JSONArray mAddressNameJsonArray = new JSONArray();
    private JSONArray mThisScreenLanguageArray = new JSONArray();
    private String mPlaceID = "";

    private String select_address_name = "";
    private String enter_address_validation_text = "";
    private String enter_block_validation_text = "";
    private String enter_street_validation_text = "";
    private String enter_house_validation_text = "";
    private String enter_apartment_validation_text = "";
    private String enter_floor_number_validation_text = "";

    /**
     * Read from the "INTENT_FROM" extra and forwarded to the map screen under the key
     * "IntentFrom".
     */
    private int mIntentFrom = 0;

    /**
     * Stays 0 until a nationality is picked in the dialog, and is sent back as "NationalityID".
     */
    private int mNationalityID=0;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The context is replaced before any resource is loaded, so the getString calls in this
        // screen resolve through the context returned by Manager.updateLanguage.
        super.attachBaseContext(Manager.updateLanguage(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);

        // Thread.setDefaultUncaughtExceptionHandler is process-wide, so this handler then receives
        // uncaught exceptions from every thread, not only this screen.
        Thread.setDefaultUncaughtExceptionHandler(new TopExceptionHandler(AddAddressActivity.this));

        mMapIconImageView = findViewById(R.id.map_icon_img);
        mMapIconImageView.setOnClickListener(this);

        mNationalityTextView = findViewById(R.id.nationality_tv);

        mBackImageView = findViewById(R.id.back_icon_img);
        mBackImageView.setOnClickListener(this);
        mNationalityTextView.setOnClickListener(this);

        // In right-to-left languages the mirrored back arrow is used so it points the reading way.
        if (RTLUtils.isRTL(LocaleHelper.getLanguage(this))){
            mBackImageView.setImageResource(R.drawable.back_icon_white_reverse);
        }

        if (getIntent().hasExtra("INTENT_FROM")){
            mIntentFrom = getIntent().getIntExtra("INTENT_FROM",0);
        }

        mTitleTextView = findViewById(R.id.title_tv);
        mSaveAddressTextView = findViewById(R.id.save_address_tv);
        mSaveAddressTextView.setOnClickListener(this);

        mAreaNameEditText = findViewById(R.id.area_name_etv);

        mAddressNameTextView = findViewById(R.id.address_name_tv);
        mAddressNameTextView.setOnClickListener(this);

        mBlockEditText = findViewById(R.id.block_etv);
        mStreetEditText = findViewById(R.id.street_etv);
        mHouseBuildingNumberEditText = findViewById(R.id.house_building_number_etv);
        mHouseTypeEditText = findViewById(R.id.house_type_etv);
        mFloorEditText = findViewById(R.id.floor_etv);
        mJaddaEditText = findViewById(R.id.jadda_etv);
        mExtraDirectionForDeliveryEditText = findViewById(R.id.extra_direction_etv);

        // The area is not typed by the user; it is filled only from place data or the map result.
        mAreaNameEditText.setEnabled(false);
        mAreaNameEditText.setClickable(false);


        // Only the presence of "EDIT_MODE" counts; its value is never read.
        if (getIntent().hasExtra("EDIT_MODE")){
            mIsEditMode = true;
            mTitleTextView.setText(getString(R.string.edit_address));
            if (getIntent().hasExtra("PLACE_DATA")){
                try {
                    mAddressID = getIntent().getIntExtra("ADDRESS_ID",0);
                    // org.json getString throws when a key is missing, so one absent key jumps to
                    // the catch and leaves every later field unset.
                    JSONObject placeJsonObject = new JSONObject(getIntent().getStringExtra("PLACE_DATA"));

                    // org.json returns the text "null" for a JSON null, so such values become
                    // empty fields; for example AreaName null shows "" rather than "null".
                    mAreaNameEditText.setText(placeJsonObject.getString("AreaName").equalsIgnoreCase("null")?"":placeJsonObject.getString("AreaName"));

                    mAddressNameTextView.setText(placeJsonObject.getString("AddressName").equalsIgnoreCase("null")?"":placeJsonObject.getString("AddressName"));
                    mBlockEditText.setText(placeJsonObject.getString("BlockNo").equalsIgnoreCase("null")?"":placeJsonObject.getString("BlockNo"));
                    mStreetEditText.setText(placeJsonObject.getString("StreetNo").equalsIgnoreCase("null")?"":placeJsonObject.getString("StreetNo"));
                    mHouseBuildingNumberEditText.setText(placeJsonObject.getString("HouseNo").equalsIgnoreCase("null")?"":placeJsonObject.getString("HouseNo"));
                    mHouseTypeEditText.setText(placeJsonObject.getString("HouseType").equalsIgnoreCase("null")?"":placeJsonObject.getString("HouseType"));
                    mFloorEditText.setText(placeJsonObject.getString("FloorNo").equalsIgnoreCase("null")?"":placeJsonObject.getString("FloorNo"));
                    mJaddaEditText.setText(placeJsonObject.getString("Jadda").equalsIgnoreCase("null")?"":placeJsonObject.getString("Jadda"));
                    mExtraDirectionForDeliveryEditText.setText(placeJsonObject.getString("ExtraDirection").equalsIgnoreCase("null")?"":placeJsonObject.getString("ExtraDirection"));
                    mLatitude = placeJsonObject.has("Lattitude")?placeJsonObject.getDouble("Lattitude"):0.00;
                    mLongitude = placeJsonObject.has("Longitude")?placeJsonObject.getDouble("Longitude"):0.00;
                    // Fall back to the coordinates passed with the intent
                    if (mLatitude == 0.00 || mLongitude == 0.00){
                        mLatitude = getIntent().getDoubleExtra("Lattitude",0.00);
                        mLongitude = getIntent().getDoubleExtra("Longitude",0.00);
                    }

                    // Unlike the new-address branch, a missing PlaceID here yields "" instead of
                    // an exception.
                    mPlaceID = placeJsonObject.has("PlaceID")?placeJsonObject.getString("PlaceID"):"";
                }catch (JSONException je){
                    je.printStackTrace();
                }
            }
        }else{
            if (getIntent().hasExtra("PLACE_DATA")){
                try {
                    JSONObject placeJsonObject = new JSONObject(getIntent().getStringExtra("PLACE_DATA"));
                    NLogger.LOG("placeJsonObject",placeJsonObject.toString());
                    if (placeJsonObject.has("neighborhood")){
                        mBlockEditText.setText(placeJsonObject.getString("neighborhood"));
                    }

                    if (placeJsonObject.has("knownName")){
                        // The known name and its comma are cut from the full address; for example
                        // address "Tower A, Street 5, Area X" with knownName "Tower A" gives
                        // "Street 5, Area X".
                        mStreetEditText.setText((placeJsonObject.getString("address").replace(placeJsonObject.getString("knownName")+",",""))
                                .trim());
                    }else{
                        mStreetEditText.setText(placeJsonObject.getString("address").trim());
                    }

                    // The city is preferred; without it subLocality is required, and its absence
                    // throws and ends parsing.
                    if (placeJsonObject.has("city")){
                        mAreaNameEditText.setText(placeJsonObject.getString("city").trim());
                    }else{
                        mAreaNameEditText.setText(placeJsonObject.getString("subLocality").trim());
                    }
                    mLatitude = placeJsonObject.getDouble("Lattitude");
                    mLongitude = placeJsonObject.getDouble("Longitude");

                    mPlaceID = placeJsonObject.getString("PlaceID");
                }catch (JSONException je){
                    je.printStackTrace();
                }
            }
        }


        // The offline screen is opened on top, but this screen keeps running and still triggers
        // the map below.
        if (!NWUtils.isConnected(this)){
            Intent internetIntent = new Intent(this,InternetIssueActivity.class);
            startActivity(internetIntent);
        }
        // Simulating a tap on the map icon starts the permission check or the map picker as soon
        // as the form opens.
        mMapIconImageView.performClick();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_icon_img:
                finish();
                break;
            case R.id.map_icon_img:
                // A permission request is made only when both fine and coarse location are denied;
                // either one granted opens the map directly.
                if (ActivityCompat.checkSelfPermission(AddAddressActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(AddAddressActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(AddAddressActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
                }else{
                    mapIntent();
                }
                break;
            case R.id.save_address_tv:
                saveAddress();
                break;
            case R.id.nationality_tv:
                selectNationality();
                break;
        }
    }

    /**
     * Builds a single-choice dialog from the cached dashboard's "nationalities" array; picking an
     * entry stores its id and shows its name, then closes the dialog.
     */
    private void selectNationality(){
        // Without a loaded dashboard there are no nationalities to offer.
        if (Manager.getInstance().dashboardCacheJsonObject == null) return;
        try{
            JSONArray nationalitiesJsonArray = Manager.getInstance().dashboardCacheJsonObject.getJSONArray("nationalities");
            AlertDialog.Builder builder = new AlertDialog.Builder(AddAddressActivity.this);

            // Set the dialog title
            builder.setTitle(getString(R.string.nationality));

            String[] nationalityNames = new String[nationalitiesJsonArray.length()];
            for (int i = 0; i < nationalitiesJsonArray.length(); i++) {
                try{
                    nationalityNames[i] = nationalitiesJsonArray.getJSONObject(i).getString("name");
                }catch (JSONException je){
                    je.printStackTrace();
                }
            }

            // Specify the list array, the item selected by default,
            // and the listener through which to receive callbacks when items are selected
            builder.setSingleChoiceItems(nationalityNames, 1,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try{
                                        // "which" indexes the same array the names were built
                                        // from, so the id and name stay paired.
                                        mNationalityID = nationalitiesJsonArray.getJSONObject(which).getInt("id");
                                        mNationalityTextView.setText(nationalitiesJsonArray.getJSONObject(which).getString("name"));
                                    }catch (JSONException je){
                                        je.printStackTrace();
                                    }
                                    // The 'which' argument contains the index position
                                    // of the selected item
                                    dialog.dismiss();
                                }
                            });

            // Create the alert dialog
            AlertDialog listDialog = builder.create();
            listDialog.show();
        }catch (JSONException je){
            je.printStackTrace();
        }
    }

    /**
     * The request code lets onActivityResult recognize the map screen's answer.
     */
    private void mapIntent(){
        Intent intent = new Intent(this, MapsActivity.class);
        intent.putExtra("IntentFrom",mIntentFrom);
        startActivityForResult(intent,PLACE_PICKER_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode)
        {
            case MY_PERMISSIONS_REQUEST_LOCATION:
                // Fine or coarse location, as requested, either one opens the map. If the request is
                // denied or cancelled nothing happens, and a new tap on the map icon asks again.
                if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED
                        || grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED)){
                    mapIntent();
                }
                break;


        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick leaves the form as it was.
        if (requestCode == PLACE_PICKER_REQUEST && resultCode == RESULT_OK)
        {
            try {
                JSONObject placeJsonObject = new JSONObject(data.getStringExtra("PLACE_DATA"));
                NLogger.LOG("ADD_Address", "PLACE_DATA : "+placeJsonObject.toString());

                // These three fields are cleared first so that a key missing from the new place
                // does not leave the previous place's value behind.
                mBlockEditText.setText("");
                mAreaNameEditText.setText("");
                mStreetEditText.setText("");

                if (placeJsonObject.has("neighborhood")){
                    mBlockEditText.setText(placeJsonObject.getString("neighborhood"));
                }

                if (placeJsonObject.has("knownName")){
                    mStreetEditText.setText((placeJsonObject.getString("address").replace(placeJsonObject.getString("knownName")+",",""))
                            .trim());
                }else{
                    mStreetEditText.setText(placeJsonObject.getString("address").trim());
                }

                if (placeJsonObject.has("city")){
                    mAreaNameEditText.setText(placeJsonObject.getString("city").trim());
                }else{
                    mAreaNameEditText.setText(placeJsonObject.getString("subLocality").trim());
                }
                mLatitude = placeJsonObject.getDouble("Lattitude");
                mLongitude = placeJsonObject.getDouble("Longitude");

                // PlaceID is optional here, while missing coordinates throw and skip this
                // assignment.
                mPlaceID = placeJsonObject.has("PlaceID")?placeJsonObject.getString("PlaceID"):"";
            }catch (JSONException je){
                je.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Each required field is checked in order (block, street, house number, floor, jadda) and the
     * first empty one shows a toast and stops the save; address name, area, house type and extra
     * direction may be empty.
     */
    private void saveAddress(){

        String areaName = mAreaNameEditText.getText().toString().trim();
        String addressName = mAddressNameTextView.getText().toString().trim();
        String block = mBlockEditText.getText().toString().trim();
        String street = mStreetEditText.getText().toString().trim();
        String houseNo = mHouseBuildingNumberEditText.getText().toString().trim();
        String houseType = mHouseTypeEditText.getText().toString().trim();
        String floorNo = mFloorEditText.getText().toString().trim();
        String jadda = mJaddaEditText.getText().toString().trim();
        String extraDirection = mExtraDirectionForDeliveryEditText.getText().toString().trim();

        if (block.isEmpty()){
            // The screen's text is used if it was set, otherwise the string resource.
            Toast.makeText(this,enter_block_validation_text.isEmpty()?
                            getString(R.string.enter_block_validation_text):enter_block_validation_text,Toast.LENGTH_SHORT).show();
            return;
        }


        if (street.isEmpty()){
            Toast.makeText(this,enter_street_validation_text.isEmpty()?
                            getString(R.string.enter_street_validation_text):enter_street_validation_text,Toast.LENGTH_SHORT).show();
            return;
        }


        if (houseNo.isEmpty()){
            Toast.makeText(this,enter_house_validation_text.isEmpty()?
                            getString(R.string.enter_house_validation_text):enter_house_validation_text,Toast.LENGTH_SHORT).show();
            return;
        }

        if (floorNo.isEmpty()){
            Toast.makeText(this,enter_floor_number_validation_text.isEmpty()?
                            getString(R.string.enter_floor_number_validation_text):enter_floor_number_validation_text,Toast.LENGTH_SHORT).show();
            return;
        }


        if (jadda.isEmpty()){
            Toast.makeText(this,getString(R.string.enter_flat_number),Toast.LENGTH_SHORT).show();
            return;
        }

        // The keyboard is hidden before the screen finishes.
        WindowsUtils.hideSoftKeyboard(this);

        JSONObject placeJsonObject = new JSONObject();
        try{
            placeJsonObject.put("LanguageCode",Manager.getAppLanguage());
            placeJsonObject.put("AddressID",mAddressID);
            placeJsonObject.put("Lattitude",mLatitude);
            placeJsonObject.put("Longitude",mLongitude);
            placeJsonObject.put("AddressName",addressName);
            placeJsonObject.put("AreaName",areaName);
            placeJsonObject.put("BlockNo",block);
            placeJsonObject.put("StreetNo",street);
            placeJsonObject.put("HouseNo",houseNo);
            placeJsonObject.put("HouseType",houseType);
            placeJsonObject.put("FloorNo",floorNo);
            placeJsonObject.put("Jadda",jadda);
            // The jadda value is sent under both "Jadda" and "Flat".
            placeJsonObject.put("Flat",jadda);
            placeJsonObject.put("ExtraDirection",extraDirection);
            placeJsonObject.put("PlaceID",mPlaceID);
            placeJsonObject.put("NationalityID",mNationalityID);

            Intent intent = new Intent();
            intent.putExtra("PLACE_DATA",placeJsonObject.toString());
            // The caller receives the JSON string through the "PLACE_DATA" extra with RESULT_OK;
            // no result is set when building the JSON fails.
            setResult(RESULT_OK,intent);
            finish();
        }catch (JSONException je){
            je.printStackTrace();
        }


    }
}
