package com.jalratix.kuwaitfoodsupport;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** The device's geocoder: every Geocoder answers with the addresses a test gives it. */
@Implements(Geocoder.class)
public class DeviceGeocoder {

    static List<Address> addresses = new ArrayList<>();

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return addresses;
    }
}
