/*
 * Unit tests of the shared pieces the screens use, each test standing alone: PreferenceData
 * clearing, the date picker's Friday rule and date format, the RTL checks, Manager's reading of
 * the stored language, the paging footer of two list adapters, the AnimationUtils methods, two
 * PermissionUtils classes, and CheckActivityAvailable reading the top task. Most run against
 * Robolectric shadows set up through shadowOf rather than real system services.
 */
package com.jalratix.kuwaitfoodsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalratix.kuwaitfoodsupport.adapter.DashboardListingAdapter;
import com.jalratix.kuwaitfoodsupport.adapter.SponsorListingAdapter;
import com.jalratix.kuwaitfoodsupport.core.CheckActivityAvailable;
import com.jalratix.kuwaitfoodsupport.core.Manager;
import com.jalratix.kuwaitfoodsupport.data.Constants;
import com.jalratix.kuwaitfoodsupport.data.PreferenceData;
import com.jalratix.kuwaitfoodsupport.utils.AnimationUtils;
import com.jalratix.kuwaitfoodsupport.utils.DatePickerFragment;
import com.jalratix.kuwaitfoodsupport.utils.RTLUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BiFunction;

/** The rules of the parts that the screens rest on. */
public class PartsTest extends AppTestBase {

    @Test
    public void clearDataEndsTheSessionButKeepsTheCoreSettings() {
        PreferenceData preferences = manager().getPreferenceData();
        preferences.setUserLoginStatus(true);
        preferences.setAccessToken("token");
        preferences.setApplicationOpenedStatus(true);
        preferences.setApplicationLanguage("Arabic");
        // clearData drops the login status and token but keeps whether the app was opened and its
        // language.
        preferences.clearData();
        assertFalse(preferences.isUserLoggedIn());
        assertEquals("", preferences.getAccessToken());
        assertTrue(preferences.isApplicationOpenedOnce());
        assertEquals("Arabic", preferences.getApplicationLanguage());
    }

    @Test
    public void datePickerRefusesAFridayAndReportsOtherDaysAsMonthDayYearAndClosesWhenRecreated() {
        List<String> picked = new ArrayList<>();
        // Collects each date the picker reports; errors are ignored here.
        DatePickerFragment picker = DatePickerFragment.newInstance(new com.jalratix.kuwaitfoodsupport.interfaces.MessageInterface() {
            public void sendMessage(String message) {
                picked.add(message);
            }

            public void sendError(String error) {
            }
        });
        // Any activity with a support fragment manager can host the dialog; ImageViewerActivity
        // serves here.
        ActivityController<ImageViewerActivity> host = Robolectric.buildActivity(ImageViewerActivity.class).setup();
        picker.show(host.get().getSupportFragmentManager(), "date");
        later(100);
        // Months are zero-based as in Calendar, so 11 is December: 18 December 2026 is a Friday,
        // which is refused with a toast and reports nothing.
        picker.onDateSet(null, 2026, 11, 18);
        assertEquals("Friday is holiday!", ShadowToast.getTextOfLatestToast());
        assertTrue(picked.isEmpty());
        // Month 0 day 2 of 2027 is reported as 01/02/2027, the month made one-based and both parts
        // padded to two digits.
        picker.onDateSet(null, 2027, 0, 2);
        assertEquals(Collections.singletonList("01/02/2027"), picked);
        // Recreated by the system, the picker has lost its listener.
        host.recreate();
        later(100);
        assertNull(host.get().getSupportFragmentManager().findFragmentByTag("date"));
    }

    @Test
    public void rtlIsToldByLanguageLocaleAndView() {
        assertTrue(RTLUtils.isRTL("ar"));
        assertFalse(RTLUtils.isRTL("en"));
        // A null language is simply not RTL rather than an error.
        assertFalse(RTLUtils.isRTL((String) null));
        // Persian counts as RTL too, not only Arabic.
        assertTrue(RTLUtils.isRTL(new Locale("fa")));
        View view = new View(app);
        view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        assertTrue(RTLUtils.isRTL(view));
    }

    @Test
    public void managerTellsArabicFromTheStoredLanguage() {
        // Each row is the stored locale, the expected isArabic and the expected isRTL; fr shows
        // that isArabic can be true where isRTL is false.
        String[][] cases = {{"ar", "true", "true"}, {"en", "false", "false"}, {"", "false", "false"}, {"fr", "true", "false"}};
        for (String[] c : cases) {
            // commit writes synchronously, so the reads below see this value.
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString(Constants.LOCALE_SETTINGS_KEY, c[0]).commit();
            assertEquals(c[0], Boolean.parseBoolean(c[1]), Manager.isArabic());
            assertEquals(c[0], Boolean.parseBoolean(c[2]), manager().isRTL());
        }
    }

    @Test
    public void adaptersAddAndRemoveTheirLoadingFooter() throws Exception {
        RecyclerView list = new RecyclerView(app);
        List<JSONObject> rows = new ArrayList<>(Collections.singletonList(new JSONObject("{title:'t', message:'m'}")));
        DashboardListingAdapter messages = new DashboardListingAdapter(list, app, rows, (json, position) -> { });
        // The sponsor adapter gets its own copy of the rows, so the two adapters do not share one
        // list.
        SponsorListingAdapter sponsors = new SponsorListingAdapter(list, app, new ArrayList<>(rows), (json, position) -> { });
        assertFooter(messages, messages::addLoadingFooter, messages::removeLoadingFooter, messages::clear);
        assertFooter(sponsors, sponsors::addLoadingFooter, sponsors::removeLoadingFooter, sponsors::clear);
    }

    /**
     * Item view type 1 is a row and 3 is the loading footer.
     */
    private static void assertFooter(RecyclerView.Adapter<?> adapter, Runnable add, Runnable remove, Runnable clear) {
        add.run();
        assertEquals(2, adapter.getItemCount());
        assertEquals(1, adapter.getItemViewType(0));
        assertEquals(3, adapter.getItemViewType(1));
        remove.run();
        // The second removal finds no footer and must leave the row in place.
        remove.run();
        assertEquals(1, adapter.getItemCount());
        assertEquals(1, adapter.getItemViewType(0));
        // A refresh clears the list with the footer in it; the page that follows removes none.
        add.run();
        clear.run();
        // With the footer already gone, removal must neither fail nor take anything.
        remove.run();
        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void eachAnimationStartsOnItsView() {
        // Each method starts an animation on the view it is given and returns it.
        List<BiFunction<Context, ImageView, ?>> animations = Arrays.asList(AnimationUtils::clockwise, AnimationUtils::zoom,
                AnimationUtils::fade, AnimationUtils::blink, AnimationUtils::move, AnimationUtils::moveLeftToOriginalPosition,
                AnimationUtils::moveFromCenterToRight, AnimationUtils::slide, AnimationUtils::pushUpIn, AnimationUtils::pushUpOut,
                AnimationUtils::pushDownIn, AnimationUtils::pushDownOut, AnimationUtils::slideIn, AnimationUtils::slideOut);
        for (BiFunction<Context, ImageView, ?> animation : animations) {
            ImageView view = new ImageView(app);
            // The returned animation must be the one now set on the view.
            assertEquals(animation.apply(app, view), view.getAnimation());
            assertNotNull(view.getAnimation());
        }
    }

    @Test
    public void permissionUtilsAskOnlyForWhatIsMissing() {
        ImageViewerActivity activity = start(ImageViewerActivity.class, new Intent());
        // Only these two are granted; every other permission counts as missing.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA);
        // The same-package PermissionUtils returns true when every asked permission is held, and
        // then requests nothing.
        assertTrue(PermissionUtils.requestPermission(activity, 7, Manifest.permission.CALL_PHONE));
        assertNull(shadowOf(activity).getLastRequestedPermission());
        // With one missing it returns false and requests only that one, not the granted
        // CALL_PHONE.
        assertFalse(PermissionUtils.requestPermission(activity, 7, Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_FINE_LOCATION));
        assertEquals(Collections.singletonList(Manifest.permission.ACCESS_FINE_LOCATION),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        // Granted only when the two request codes match and the result is granted; an empty result
        // array counts as refused.
        assertTrue(PermissionUtils.permissionGranted(7, 7, new int[]{PackageManager.PERMISSION_GRANTED}));
        assertFalse(PermissionUtils.permissionGranted(7, 8, new int[]{PackageManager.PERMISSION_GRANTED}));
        assertFalse(PermissionUtils.permissionGranted(7, 7, new int[0]));

        // The utils PermissionUtils lists the missing ones in this order.
        assertEquals(Arrays.asList(Manifest.permission.RECEIVE_SMS, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION),
                com.jalratix.kuwaitfoodsupport.utils.PermissionUtils.getNeedPermissionList(activity));
        com.jalratix.kuwaitfoodsupport.utils.PermissionUtils.verifyPermissions(activity);
        // verifyPermissions requests all three at once under code 123.
        assertEquals(123, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(3, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
    }

    @Test
    public void checkActivityAvailableReadsTheTopTask() {
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, HomeActivity.class);
        // The shadow ActivityManager reports one task with HomeActivity on top.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        CheckActivityAvailable check = new CheckActivityAvailable();
        // Only the activity on top of the task counts as running.
        assertTrue(check.isActivityRunning(HomeActivity.class));
        assertFalse(check.isActivityRunning(LoginActivity.class));
        assertEquals(app.getPackageName(), check.getCurrentForegroundPackageName());
        // The running application is named by its label, R.string.app_name.
        assertEquals(string(R.string.app_name), check.getCurrentRunningApplication());
    }
}
