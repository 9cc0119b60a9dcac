/*
 * The start: runs the app as a device would, under Robolectric, against the backend stand-in.
 * Run with: mvn -q test -Dtest=StartApp
 * It starts the stand-in, launches the manifest's launcher activity, taps English on the first
 * launch's language picker, launches again, lets the splash register the device and load the
 * dashboard, and opens the screen it starts. It prints each screen's texts and writes a PNG of
 * each screen under target/screens/. It only plays the host's part: no checks of its own.
 */
package com.jalratix.kuwaitfoodsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp {

    private int mScreen = 0;

    @Test
    public void start() throws Exception {
        Backend.start();
        // The device's own id, which the splash sends as UDID.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c2a9e01b4d7c8");

        Activity splash = launch(launcherIntent());
        show(splash, "first launch");
        splash.findViewById(R.id.english_lang_tv).performClick();

        // The splash relaunches itself; the device starts it again.
        Activity relaunched = launch(next(splash));
        show(relaunched, "splash");
        Activity home = launch(next(relaunched));
        settle(3000);
        show(home, "home");
    }

    private static Intent launcherIntent() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        return main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the main looper run, its clock going on as a device's, until the activity starts another one. */
    private static Intent next(Activity activity) throws InterruptedException {
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(20);
        }
        throw new IllegalStateException(activity.getClass().getSimpleName() + " started nothing");
    }

    private static void settle(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + name + ")");
        printTexts(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1440, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1440);
        Bitmap bitmap = Bitmap.createBitmap(720, 1440, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + (++mScreen) + "-" + name.replace(' ', '-') + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + file);
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
