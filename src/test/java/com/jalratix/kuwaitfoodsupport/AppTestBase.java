/*
 * Base for the app's Robolectric tests. Before each test it starts the backend, gives the device
 * an ANDROID_ID and clears the geocoder's answer, and DeviceGeocoder shadows every Geocoder. The
 * helpers set a known location, start activities through their full lifecycle, confirm a map
 * picker and pass its result back, and read, type into or click views by id or by text. await and
 * the awaitX helpers run the main looper in small steps with real sleeps between them, so work on
 * other threads can finish and post back; later only moves the looper's clock.
 */
package com.jalratix.kuwaitfoodsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.jalratix.kuwaitfoodsupport.core.Manager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** Starts the backend stand-in for each test and gives the device an id; helpers to drive screens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public abstract class AppTestBase {

    static final String UDID = "a1b2c3d4e5f60718";
    /**
     * Where deviceLocated puts the device; tests compare the coordinates the app sends or saves
     * against these.
     */
    static final double LATITUDE = 29.3375, LONGITUDE = 48.0848;

    /**
     * The backend started for this test, which tests query for what the app sent.
     */
    Backend backend;
    Application app;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, UDID);
        // The field is static, so it is reset here; otherwise one test's address would answer the
        // next.
        DeviceGeocoder.addresses = new ArrayList<>();
    }

    /** The device knows where it is, and its geocoder what is there. */
    void deviceLocated() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(LATITUDE);
        location.setLongitude(LONGITUDE);
        // Only the GPS provider gets a fix, and MapsActivity reads that provider first.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        Address address = new Address(Locale.ENGLISH);
        address.setAddressLine(0, "Al-Bahar Tower, Salem Al Mubarak St, Salmiya");
        address.setFeatureName("Al-Bahar Tower");
        address.setSubLocality("Block 10");
        address.setLocality("Salmiya");
        DeviceGeocoder.addresses = Collections.singletonList(address);
    }

    /** Confirms the map picker the activity started and hands its result back. */
    static MapsActivity pickPlace(Activity activity) {
        // Consumes the next activity started for result, so the caller's picker request must be
        // the next one pending.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        MapsActivity maps = start(MapsActivity.class, request.intent);
        click(maps, R.id.confirm_tv);
        // Passes the picker's result code and intent back to the caller as an activity result for
        // the same request intent.
        shadowOf(activity).receiveResult(request.intent, shadowOf(maps).getResultCode(), shadowOf(maps).getResultIntent());
        return maps;
    }

    static Manager manager() {
        return Manager.getInstance();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume and makes it visible, so its
        // views are laid out and clickable.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the condition holds, while background work goes on. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Gives up after 1000 rounds of about 15 ms each, about 15 s plus looper time.
        for (int i = 0; !done.getAsBoolean(); i++) {
            if (i == 1000) {
                throw new AssertionError("timed out");
            }
            // idle runs only the tasks already due and does not move the clock.
            shadowOf(Looper.getMainLooper()).idle();
            TimeUnit.MILLISECONDS.sleep(15);
        }
    }

    static void later(long millis) {
        // Moves the looper's clock ahead by millis and runs the delayed tasks that fall due,
        // without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static Intent awaitStarted(Activity activity) throws InterruptedException {
        // getNextStartedActivity removes the intent it returns, so a one-element array keeps it
        // for the caller.
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Waits for a toast after the given count of toasts and returns its text. */
    static String awaitToast(int shownBefore) throws InterruptedException {
        // Counting past shownBefore skips the toasts already shown, so an earlier toast with the
        // same text cannot end the wait.
        await(() -> ShadowToast.shownToastCount() > shownBefore);
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Clicks the view showing this text, as a user who reads the screen would. */
    static void clickText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Clicks the first match; FIND_VIEWS_WITH_TEXT matches text that contains the given
        // string, ignoring case, and get(0) throws when nothing matches.
        found.get(0).performClick();
    }

    /** Installs an app that opens web pages, as a device has. */
    void browserInstalled() {
        // Registers an activity for https VIEW intents in the default category, so a started web
        // link has something to resolve to.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("https");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);
    }

    String string(int id) {
        return app.getString(id);
    }
}
