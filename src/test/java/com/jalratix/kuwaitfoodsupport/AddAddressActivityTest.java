/*
 * Drives the add-address screen and the map picker it opens. AppTestBase supplies the device's
 * location and its geocoder's answer. located grants fine location, starts the screen and confirms
 * the picker, so the picked place fills the form. saved also fills every field, saves, and returns
 * the JSON the screen hands back. The tests cover the permission request before the picker, the
 * order in which save reports empty required fields, the nationality chooser fed from the
 * dashboard cache, leaving by back, refilling in edit mode, and the picker's toasts without a
 * location or an address.
 */
package com.jalratix.kuwaitfoodsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AddAddressActivityTest extends AppTestBase {

    /**
     * The required fields in the order save checks them, paired by index with MESSAGES; the last
     * field's message is enter_flat_number.
     */
    private static final int[] REQUIRED = {R.id.block_etv, R.id.street_etv, R.id.house_building_number_etv, R.id.floor_etv, R.id.jadda_etv};
    private static final int[] MESSAGES = {R.string.enter_block_validation_text, R.string.enter_street_validation_text,
            R.string.enter_house_validation_text, R.string.enter_floor_number_validation_text, R.string.enter_flat_number};

    private AddAddressActivity located() {
        deviceLocated();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With permission already granted, the next activity started for result is the map picker,
        // which pickPlace confirms.
        AddAddressActivity addAddress = start(AddAddressActivity.class, new Intent());
        pickPlace(addAddress);
        return addAddress;
    }

    /** An address entered and saved on the screen, as it hands it back. */
    private JSONObject saved() throws Exception {
        AddAddressActivity addAddress = located();
        // Values in REQUIRED order: block, street, house number, floor, jadda.
        String[] values = {"Block 10", "Salem Al Mubarak St, Salmiya", "7", "2", "3"};
        for (int i = 0; i < REQUIRED.length; i++) {
            type(addAddress, REQUIRED[i], values[i]);
        }
        type(addAddress, R.id.house_type_etv, "Flat");
        type(addAddress, R.id.extra_direction_etv, "Near the mosque");
        click(addAddress, R.id.save_address_tv);
        assertEquals(Activity.RESULT_OK, shadowOf(addAddress).getResultCode());
        return new JSONObject(shadowOf(addAddress).getResultIntent().getStringExtra("PLACE_DATA"));
    }

    @Test
    public void opensTheMapPickerAtOnceAskingForLocationFirst() {
        AddAddressActivity addAddress = start(AddAddressActivity.class, new Intent());
        // The screen both records the permission request and starts the system's permission
        // activity, whose intent carries the requested names.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(addAddress).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(addAddress).getNextStartedActivityForResult().intent.getStringArrayExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0]);

        // Hands back a grant (0 is PERMISSION_GRANTED) under request code 100; only after that is
        // the picker started.
        addAddress.onRequestPermissionsResult(100, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{0});
        assertEquals(MapsActivity.class.getName(), shadowOf(addAddress).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void thePickedPlaceFillsTheFormAndSaveChecksEachFieldInOrder() throws Exception {
        AddAddressActivity addAddress = located();
        // Expected values follow deviceLocated's address: block from its sub-locality, area from
        // its locality, and street from the address line without the leading feature name.
        assertEquals("Block 10", text(addAddress, R.id.block_etv));
        assertEquals("Salem Al Mubarak St, Salmiya", text(addAddress, R.id.street_etv));
        assertEquals("Salmiya", text(addAddress, R.id.area_name_etv));

        click(addAddress, R.id.nationality_tv);
        // No nationalities are cached yet, so the chooser shows no dialog.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        // org.json reads the unquoted keys and single-quoted strings.
        manager().dashboardCacheJsonObject = new JSONObject("{nationalities:[{id:4, name:'Kuwaiti'}, {id:5, name:'Syrian'}]}");
        click(addAddress, R.id.nationality_tv);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Item 1 is the second entry, so its id 5 is what NationalityID carries after saving.
        assertEquals("Syrian", text(addAddress, R.id.nationality_tv));

        // Clearing the two fields the place filled leaves every required field empty, so each save
        // stops at the next field in order.
        type(addAddress, R.id.block_etv, "");
        type(addAddress, R.id.street_etv, "");
        // Each round expects the toast for the first empty field, then fills it with "1"+i, so
        // street gets "11" and jadda "14".
        for (int i = 0; i < REQUIRED.length; i++) {
            click(addAddress, R.id.save_address_tv);
            assertEquals(string(MESSAGES[i]), ShadowToast.getTextOfLatestToast());
            assertFalse(addAddress.isFinishing());
            type(addAddress, REQUIRED[i], "1" + i);
        }
        click(addAddress, R.id.save_address_tv);
        JSONObject place = new JSONObject(shadowOf(addAddress).getResultIntent().getStringExtra("PLACE_DATA"));
        assertEquals("11", place.getString("StreetNo"));
        assertEquals("14", place.getString("Flat"));
        assertEquals(5, place.getInt("NationalityID"));
        // Longitude passes from the picker's JSON into the saved address unchanged.
        assertEquals(LONGITUDE, place.getDouble("Longitude"), 1e-9);
        assertTrue(addAddress.isFinishing());
    }

    @Test
    public void backLeavesWithoutAnAddress() {
        AddAddressActivity addAddress = start(AddAddressActivity.class, new Intent());
        // Back finishes the screen with RESULT_CANCELED and hands back no place.
        click(addAddress, R.id.back_icon_img);
        assertTrue(addAddress.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(addAddress).getResultCode());
    }

    @Test
    public void editModeFillsEveryFieldOfASavedAddress() throws Exception {
        JSONObject place = saved();
        // Edit mode reads back the exact JSON that save produced, so these checks cover each
        // field's round trip.
        AddAddressActivity edit = start(AddAddressActivity.class, new Intent()
                .putExtra("EDIT_MODE", true).putExtra("PLACE_DATA", place.toString()));
        assertEquals(string(R.string.edit_address), text(edit, R.id.title_tv));
        assertEquals("Salmiya", text(edit, R.id.area_name_etv));
        assertEquals("Salem Al Mubarak St, Salmiya", text(edit, R.id.street_etv));
        assertEquals("7", text(edit, R.id.house_building_number_etv));
        assertEquals("Flat", text(edit, R.id.house_type_etv));
        assertEquals("2", text(edit, R.id.floor_etv));
        assertEquals("3", text(edit, R.id.jadda_etv));
        assertEquals("Near the mosque", text(edit, R.id.extra_direction_etv));
    }

    @Test
    public void mapPickerToastsAndStaysWithoutALocationOrAnAddress() {
        // No fix is set yet, so the lookup in onCreate failed and confirm retries it and fails
        // again.
        MapsActivity maps = start(MapsActivity.class, new Intent());
        click(maps, R.id.confirm_tv);
        assertEquals(string(R.string.no_location), ShadowToast.getTextOfLatestToast());
        assertFalse(maps.isFinishing());

        deviceLocated();
        // With a fix present, an empty geocoder list takes locate to no_address instead.
        DeviceGeocoder.addresses = new java.util.ArrayList<>();
        click(maps, R.id.confirm_tv);
        assertEquals(string(R.string.no_address), ShadowToast.getTextOfLatestToast());
        assertFalse(maps.isFinishing());
    }
}
