/*
 * Robolectric smoke tests of whole screens: each activity opens with its layout, the login and
 * add-address screens send the user to the no-network screen when there is no active network, the
 * image viewer loads the image at the URL it is given, and uncaught exceptions are saved to a file
 * and passed on. start, await and the shared app come from AppTestBase.
 */
package com.jalratix.kuwaitfoodsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ImageView;

import com.jalratix.kuwaitfoodsupport.utils.TopExceptionHandler;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class ScreensTest extends AppTestBase {

    @Test
    public void everyScreenOpensWithItsLayout() throws Exception {
        // Home is given an empty cached dashboard before it starts.
        manager().dashboardCacheJsonObject = new JSONObject("{messages:[], sponsors:[]}");
        assertNotNull(start(HomeActivity.class, new Intent()).findViewById(R.id.home_menu_layout));
        assertNotNull(start(AddAddressActivity.class, new Intent()).findViewById(R.id.save_address_tv));
        assertNotNull(start(LoginActivity.class, new Intent()).findViewById(R.id.login_form_layout));
        assertNotNull(start(InternetIssueActivity.class, new Intent()).findViewById(R.id.isuue_label_1));
        assertNotNull(start(ImageViewerActivity.class, new Intent()).findViewById(R.id.common_bg_imv));
        assertNotNull(start(MapsActivity.class, new Intent()).findViewById(R.id.confirm_tv));
    }

    @Test
    public void withoutANetworkLoginAndAddAddressOpenTheNoNetworkScreen() {
        // No active network for the screens started below.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (Class<? extends Activity> screen : List.of(LoginActivity.class, AddAddressActivity.class)) {
            Activity activity = start(screen, new Intent());
            List<String> started = new ArrayList<>();
            // Drains every started intent, since the no-network screen need not be the only or the
            // first one started.
            for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
                started.add(String.valueOf(intent.getComponent()));
            }
            assertTrue(started.toString(), started.contains(new ComponentName(app, InternetIssueActivity.class).toString()));
        }
    }

    @Test
    public void imageViewerShowsTheImageAtItsUrl() throws Exception {
        ImageViewerActivity viewer = start(ImageViewerActivity.class, new Intent().putExtra("url", "https://backend.example/logo/sponsor_blue.png"));
        ImageView image = viewer.findViewById(R.id.common_bg_imv);
        // The image loads asynchronously, so the test waits for a drawable before checking its
        // intrinsic width of 48.
        await(() -> image.getDrawable() != null);
        assertEquals(48, image.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void uncaughtExceptionsOfAnyThreadAreRecordedAndHandedOn() throws Exception {
        List<Throwable> handedOn = new ArrayList<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Installed before the screen starts, so the handler set up then finds this one as the
        // default and can pass exceptions on to it.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> handedOn.add(throwable));
        try {
            start(ImageViewerActivity.class, new Intent());
            Thread worker = new Thread(() -> {
                throw new IllegalStateException("worker failed");
            });
            worker.start();
            // Joining makes sure the handlers have run before the checks below.
            worker.join();
        } finally {
            // Restores the default so later tests are unaffected.
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        assertEquals("worker failed", handedOn.get(0).getMessage());
        File trace = new File(app.getFilesDir(), TopExceptionHandler.STACK_TRACE_FILE);
        // The trace is written to the file named by STACK_TRACE_FILE in the app's files directory.
        assertTrue(new String(Files.readAllBytes(trace.toPath())).contains("worker failed"));
    }
}
