/*
 * Finds where the device is and the address there, shows that address, and hands it back as JSON
 * to the screen that started it. onCreate runs locate at once. locate reads the last known GPS
 * fix, or the network fix when GPS has none, reverse-geocodes it to one address and stores the
 * JSON in mPlaceJsonObject. When a step fails, locate returns a string resource id naming what is
 * missing, and onCreate shows that text where the address would be. confirm uses the stored JSON,
 * retries locate while none is stored, and finishes with RESULT_OK only once a place exists.
 */
package com.jalratix.kuwaitfoodsupport;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jalratix.kuwaitfoodsupport.core.Manager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;

/**
 * Place picker: takes the device's last known location, looks up its address and, on confirm,
 * returns it as JSON in the PLACE_DATA extra with RESULT_OK.
 */
public class MapsActivity extends AppCompatActivity {

    private TextView mAddressTextView;
    /**
     * Set only at the end of a locate that got through every step; while it is null, confirm looks
     * the place up again.
     */
    private JSONObject mPlaceJsonObject;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(Manager.updateLanguage(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        mAddressTextView = findViewById(R.id.address_tv);
        findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        // A failed first lookup does not close the screen: setText(int) shows the problem's string
        // in the address view instead.
        int problem = locate();
        if (problem != 0) {
            mAddressTextView.setText(problem);
        }
    }

    /**
     * Looks the place up again when none was found before, since the device may have a location
     * by now; without one it toasts and stays.
     */
    private void confirm() {
        int problem = mPlaceJsonObject == null ? locate() : 0;
        if (problem != 0) {
            Toast.makeText(this, problem, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        // Only reached with mPlaceJsonObject set, because locate returns 0 only after assigning
        // it.
        intent.putExtra("PLACE_DATA", mPlaceJsonObject.toString());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Returns 0 when a place was found, else the string that tells what is missing.
     */
    private int locate() {
        Location location = lastKnownLocation();
        if (location == null) {
            return R.string.no_location;
        }
        Address address = null;
        try {
            // Asks for at most one result. An empty list, a null list or either caught exception
            // leaves address null, which ends in no_address below.
            List<Address> addresses = new Geocoder(this).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                address = addresses.get(0);
            }
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        // An address with no lines has a max line index of -1 and nothing to show, so it counts as
        // not found.
        if (address == null || address.getMaxAddressLineIndex() < 0) {
            return R.string.no_address;
        }
        try {
            JSONObject place = new JSONObject();
            place.put("address", address.getAddressLine(0));
            place.putOpt("knownName", address.getFeatureName());
            place.putOpt("neighborhood", address.getSubLocality());
            // Only one of city and subLocality is written. With a locality present, as in the
            // tests' address, city is written and the sub-locality appears only as neighborhood.
            if (address.getLocality() != null) {
                place.put("city", address.getLocality());
            } else {
                place.putOpt("subLocality", address.getSubLocality());
            }
            place.put("Lattitude", location.getLatitude());
            place.put("Longitude", location.getLongitude());
            // The field and the text change only after every put has succeeded, so a JSONException
            // leaves both as they were.
            mPlaceJsonObject = place;
            mAddressTextView.setText(address.getAddressLine(0));
        } catch (JSONException e) {
            e.printStackTrace();
            return R.string.no_address;
        }
        return 0;
    }

    /**
     * Returns null when neither provider has a fix, or when location permission is missing and
     * getLastKnownLocation throws SecurityException.
     */
    private Location lastKnownLocation() {
        LocationManager locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        try {
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            // GPS wins; the network provider is asked only when GPS has no fix.
            return location != null ? location : locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            return null;
        }
    }
}
