/*
 * Exercises the home screen: the dashboard list of messages and sponsors, pull to refresh, the
 * register and status tabs, the language switch, the privacy link and calling a number. A screen
 * starts either with no cached dashboard, and then loads one from the backend, or with a dashboard
 * put into Manager's cache. The register test walks the full path through the add-address screen
 * and the map picker, then reads what the backend stored. Failures come from stopping the backend.
 * Helpers click tabs through their labels' parents, pick dialog items and reach into
 * SwipeRefreshLayout for its refresh listener.
 */
package com.jalratix.kuwaitfoodsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalratix.kuwaitfoodsupport.data.Constants;
import com.jalratix.kuwaitfoodsupport.net.utils.NWUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import backend.Backend;

public class HomeActivityTest extends AppTestBase {

    /** Home as the app opens it when no dashboard is kept yet: it loads one itself. */
    private HomeActivity home() throws Exception {
        // Waits for rows from the loaded dashboard, then moves the clock a second so work the
        // screen posts with a delay has run.
        HomeActivity home = start(HomeActivity.class, new Intent());
        RecyclerView list = home.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter().getItemCount() > 0);
        later(1000);
        return home;
    }

    private static HomeActivity homeWith(String dashboard) throws Exception {
        // A dashboard put in Manager's cache before start is what home shows; the JSON uses
        // org.json's lenient syntax.
        manager().dashboardCacheJsonObject = new JSONObject(dashboard);
        return start(HomeActivity.class, new Intent());
    }

    /**
     * The label id names a text inside the tab, and the click goes to that text's parent view.
     */
    private static void tab(Activity home, int label) {
        ((View) home.findViewById(label).getParent()).performClick();
    }

    /**
     * Clicks the item at position in the latest dialog, which must be a list AlertDialog.
     */
    private static void pick(int position) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, position, position);
    }

    /**
     * SwipeRefreshLayout keeps its listener in the private mListener field; calling onRefresh on
     * it stands for a pull, with no touch gesture.
     */
    private static void pullToRefresh(Activity home) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(home.findViewById(R.id.swiperefresh))).onRefresh();
    }

    /**
     * The row must be laid out, since findViewHolderForAdapterPosition gives null for a row that
     * is not on screen.
     */
    private static String row(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void homeListsTheMessagesAndSponsorsAndASponsorOpensItsWebsite() throws Exception {
        // Installs a browser so the sponsor's VIEW intent has an activity to resolve to.
        browserInstalled();
        HomeActivity home = home();
        RecyclerView list = home.findViewById(R.id.recycler_view);
        assertEquals("Registration is open", row(list, 0, R.id.title_tv));
        assertEquals("Food baskets are delivered every Saturday to the address you registered.", row(list, 1, R.id.message_tv));
        assertEquals(View.GONE, home.findViewById(R.id.empty_tv).getVisibility());

        RecyclerView sponsors = home.findViewById(R.id.sponsors_recyclerView);
        assertEquals(2, sponsors.getAdapter().getItemCount());
        // The second sponsor's row opens its site through a VIEW intent.
        sponsors.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(Uri.parse("https://sponsor-two.example"), shadowOf(home).getNextStartedActivity().getData());
    }

    @Test
    public void homeShowsTheEmptyTextWithoutMessages() throws Exception {
        HomeActivity home = homeWith("{messages:[], sponsors:[]}");
        assertEquals(View.VISIBLE, home.findViewById(R.id.empty_tv).getVisibility());
    }

    @Test
    public void pullToRefreshRedrawsTheReloadedDashboardAndToastsAFailure() throws Exception {
        // Starts from a cached dashboard with one message, so a list of two shows the reloaded
        // dashboard was drawn.
        HomeActivity home = homeWith("{messages:[{title:'Old', message:'Gone soon'}], sponsors:[]}");
        RecyclerView list = home.findViewById(R.id.recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());

        pullToRefresh(home);
        // The list reaches two rows only once the reload is drawn, and the refresh spinner is
        // expected to be off by then.
        await(() -> list.getAdapter().getItemCount() == 2);
        assertFalse(((SwipeRefreshLayout) home.findViewById(R.id.swiperefresh)).isRefreshing());

        // With the backend stopped the refresh fails; the toast wait counts from the current
        // total, and the list keeps the last dashboard it had.
        Backend.stop();
        pullToRefresh(home);
        assertEquals(NWUtils.getMessage(1800), awaitToast(ShadowToast.shownToastCount()));
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void registerTabRegistersACustomerWithTheAddressAndItsOwnCoordinates() throws Exception {
        HomeActivity home = home();
        tab(home, R.id.register_tv_view);
        assertEquals(View.VISIBLE, home.findViewById(R.id.register_layout).getVisibility());
        RadioGroup foodTypes = home.findViewById(R.id.food_types_radiogroup);
        // Index 1 is the second food type, and its id 2 is checked later as FoodTypeID.
        assertEquals("Cooked meals", ((TextView) foodTypes.getChildAt(1)).getText().toString());
        foodTypes.getChildAt(1).performClick();
        type(home, R.id.reg_name_etv, "Mariam Saleh");
        type(home, R.id.reg_mobile_etv, "51234567");
        EditText mobile = home.findViewById(R.id.reg_mobile_etv);
        // Waits for an end drawable to appear on the mobile field, which happens asynchronously
        // after the text is set.
        await(() -> mobile.getCompoundDrawablesRelative()[2] != null);

        click(home, R.id.nationality_tv);
        // The second nationality; its id 2 is checked on the stored customer.
        pick(1);
        assertEquals("Egyptian", text(home, R.id.nationality_tv));

        deviceLocated();
        // Both location permissions are granted, so the add-address screen goes straight to the
        // picker without asking.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        click(home, R.id.add_address_label_tv);
        // Home starts the add-address screen for result; the test runs that screen itself and then
        // returns its result by hand.
        ShadowActivity.IntentForResult forAddress = shadowOf(home).getNextStartedActivityForResult();
        AddAddressActivity addAddress = start(AddAddressActivity.class, forAddress.intent);
        pickPlace(addAddress);
        // Block and street come from the picked place, so only the other required fields are
        // typed.
        type(addAddress, R.id.house_building_number_etv, "7");
        type(addAddress, R.id.floor_etv, "2");
        type(addAddress, R.id.jadda_etv, "3");
        click(addAddress, R.id.save_address_tv);
        shadowOf(home).receiveResult(forAddress.intent, Activity.RESULT_OK, shadowOf(addAddress).getResultIntent());
        // The delivery text joins area, block, street and house number with commas, and the street
        // itself contains a comma.
        assertEquals("Salmiya,Block 10,Salem Al Mubarak St, Salmiya,7", text(home, R.id.delivery_address_text_tv));

        click(home, R.id.agree_check_box);
        click(home, R.id.submit_btn_tv);
        await(() -> home.findViewById(R.id.registered_success_failed).getVisibility() == View.VISIBLE);

        // The backend looks customers up by their mobile number.
        JSONObject customer = backend.customer("51234567");
        assertEquals("Mariam Saleh", customer.getString("Name"));
        assertEquals(2, customer.getInt("FoodTypeID"));
        assertEquals(2, customer.getInt("NationalityID"));
        // The coordinates come from the picked place, not from any typed field.
        assertEquals(LATITUDE, customer.getDouble("Lattitude"), 1e-9);
        assertEquals(LONGITUDE, customer.getDouble("Longitude"), 1e-9);
        // Three seconds later the result banner is hidden again.
        later(3000);
        assertEquals(View.GONE, home.findViewById(R.id.registered_success_failed).getVisibility());
    }

    @Test
    public void withoutADashboardTheRegisterFormOffersNoChoices() throws Exception {
        // With the backend down from the start there is no dashboard, so the first toast is the
        // load failure and the form has no choices.
        Backend.stop();
        HomeActivity home = start(HomeActivity.class, new Intent());
        assertEquals(NWUtils.getMessage(1800), awaitToast(0));
        tab(home, R.id.register_tv_view);
        assertEquals(0, ((RadioGroup) home.findViewById(R.id.food_types_radiogroup)).getChildCount());
        // Neither the nationality chooser nor the privacy link does anything: no dialog opens and
        // no activity starts.
        click(home, R.id.nationality_tv);
        clickText(home, string(R.string.privacy_policy));
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void registerSubmitChecksEachFieldInOrderAndRefusesATakenNumber() throws Exception {
        HomeActivity home = home();
        tab(home, R.id.register_tv_view);
        // Each submit should stop at the first unmet check; the matching fill step then meets it
        // before the next round.
        int[] expected = {R.string.select_food_type, R.string.enter_name, R.string.enter_mobile, R.string.enter_mobile_valid_number};
        Runnable[] fill = {
                () -> ((RadioGroup) home.findViewById(R.id.food_types_radiogroup)).getChildAt(0).performClick(),
                () -> type(home, R.id.reg_name_etv, "Fatima Ali"),
                () -> type(home, R.id.reg_mobile_etv, "66600001"),
                null};
        // The fourth round has no fill: the number typed earlier is one the backend already holds
        // (the status test finds it), so the last check refuses it.
        for (int i = 0; i < expected.length; i++) {
            int toasts = ShadowToast.shownToastCount();
            click(home, R.id.submit_btn_tv);
            assertEquals(string(expected[i]), awaitToast(toasts));
            if (fill[i] != null) {
                fill[i].run();
            }
            // Half a second passes between submits, so delayed work from the previous attempt runs
            // first.
            later(500);
        }
    }

    @Test
    public void statusTabShowsARegisteredNumberAndToastsAnUnknownOrEmptyOne() throws Exception {
        HomeActivity home = home();
        tab(home, R.id.status_tv_view);
        // An empty number has its own toast; awaitToast(0) and awaitToast(1) count the toasts
        // shown so far in this test.
        click(home, R.id.check_status_btn_tv);
        assertEquals(string(R.string.enter_mobile_number_validation), awaitToast(0));

        type(home, R.id.mobile_etv, "99999999");
        click(home, R.id.check_status_btn_tv);
        // A number the backend does not know gets unable_get_the_details.
        assertEquals(string(R.string.unable_get_the_details), awaitToast(1));

        type(home, R.id.mobile_etv, "66600001");
        click(home, R.id.check_status_btn_tv);
        await(() -> home.findViewById(R.id.name_title_tv).getVisibility() == View.VISIBLE);
        assertEquals("Fatima Ali", text(home, R.id.name_title_tv));
        // The status message stacks the food type, a dashed line, the status, a blank line and the
        // number.
        assertEquals("Dry food basket\n------------------\nApproved\n\n66600001",
                ((TextView) home.findViewById(R.id.status_layout).findViewById(R.id.message_tv)).getText().toString());
    }

    @Test
    public void languageToggleStoresTheOtherLanguageAndRestarts() throws Exception {
        HomeActivity home = homeWith("{messages:[], sponsors:[]}");
        // Toggling from the default language stores "ar", shows a progress dialog and toasts the
        // change at once.
        clickText(home, string(R.string.language));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals(string(R.string.app_lan_changed_to_arabic), ShadowToast.getTextOfLatestToast());
        assertEquals("ar", PreferenceManager.getDefaultSharedPreferences(app).getString(Constants.LOCALE_SETTINGS_KEY, ""));

        // After two seconds home starts the splash screen, dismisses the dialog and kills its own
        // process.
        later(2000);
        Intent restart = shadowOf(home).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), restart.getComponent().getClassName());
        assertFalse(progress.isShowing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void privacyPolicyOpensTheDashboardsUrl() throws Exception {
        browserInstalled();
        HomeActivity home = home();
        clickText(home, string(R.string.privacy_policy));
        // The URL comes from the dashboard the backend served.
        assertEquals(Uri.parse("https://backend.example/privacy-policy"), shadowOf(home).getNextStartedActivity().getData());
    }

    @Test
    public void callMobileAsksForThePhonePermissionThenDials() throws Exception {
        HomeActivity home = homeWith("{messages:[], sponsors:[]}");
        // callMobile asks for CALL_PHONE first; the call is placed only when the permission result
        // comes back.
        home.callMobile("66600001");
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        // Clears the permission activity the request started, so the next started activity is the
        // call.
        shadowOf(home).clearNextStartedActivities();

        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // Hands back a grant (0 is PERMISSION_GRANTED) under request code 1211.
        home.onRequestPermissionsResult(1211, new String[]{Manifest.permission.CALL_PHONE}, new int[]{0});
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:66600001"), call.getData());
    }
}
