/*
 * Tests drive SplashScreenActivity through three paths. On a first launch only the language footer
 * shows, and tapping Arabic stores the locale, marks the app as opened, shows a toast, relaunches
 * the splash with an EXIT extra and kills the process. On a later launch the device is registered
 * with the local backend, the dashboard cache is filled, and HomeActivity opens once progress
 * reaches 100%. The developer credit opens a web page. Helpers such as start, click, await, later,
 * manager and backend come from AppTestBase and are known here only by how they are used.
 */
package com.jalratix.kuwaitfoodsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.jalratix.kuwaitfoodsupport.data.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

public class SplashScreenActivityTest extends AppTestBase {

    @Test
    public void firstLaunchShowsOnlyTheLanguagePickerAndStoresTheChoice() throws Exception {
        // Nothing has set the opened flag yet, so this start takes the first-launch branch:
        // language footer visible, progress bar gone.
        SplashScreenActivity splash = start(SplashScreenActivity.class, new Intent());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.footer_language_layout).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.progress_bar).getVisibility());

        click(splash, R.id.arabic_lang_tv);

        // The default of "" makes a missing key fail the comparison instead of passing by
        // accident.
        assertEquals("ar", PreferenceManager.getDefaultSharedPreferences(app).getString(Constants.LOCALE_SETTINGS_KEY, ""));
        assertTrue(manager().getPreferenceData().isApplicationOpenedOnce());
        assertEquals(string(R.string.app_lan_changed_to_arabic), awaitToast(0));
        // Robolectric's shadow hands back the intent the activity started, so the self-relaunch
        // can be inspected without running it.
        Intent relaunch = shadowOf(splash).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), relaunch.getComponent().getClassName());
        assertTrue(relaunch.getBooleanExtra("EXIT", false));
        // Robolectric's ShadowProcess records the kill instead of ending the test JVM, which lets
        // the test assert on it.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void laterLaunchRegistersTheDeviceAndOpensHomeWithTheDashboard() throws Exception {
        // Setting the flag before start is what selects the later-launch branch; setting it
        // afterwards would be too late.
        manager().getPreferenceData().setApplicationOpenedStatus(true);
        SplashScreenActivity splash = start(SplashScreenActivity.class, new Intent());
        assertEquals(View.GONE, splash.findViewById(R.id.footer_language_layout).getVisibility());

        // Progress stops at 80% with the splash still alive; Home is expected only after
        // later(1000).
        await(() -> text(splash, R.id.percentage_tv).equals("80%"));
        assertFalse(splash.isFinishing());
        later(1000);
        Intent home = shadowOf(splash).getNextStartedActivity();

        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The backend keeps the posted AppUser/create body keyed by UDID, so this proves the
        // registration request reached it.
        assertEquals("Android", backend.device(UDID).getString("OS"));
        assertEquals(2, manager().dashboardCacheJsonObject.getJSONArray("messages").length());
        // The bar reads 100 and the label 100% only after the wait, not at the 80% checkpoint.
        assertEquals(100, (int) ((RoundCornerProgressBar) splash.findViewById(R.id.progress_bar)).getProgress());
        assertEquals("100%", text(splash, R.id.percentage_tv));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void developerCreditOpensTheWebPage() {
        browserInstalled();
        SplashScreenActivity splash = start(SplashScreenActivity.class, new Intent());
        clickText(splash, string(R.string.developed_by));
        Intent page = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(Uri.parse("https://developer.example"), page.getData());
    }
}
