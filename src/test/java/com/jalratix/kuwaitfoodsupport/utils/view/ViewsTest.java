/*
 * Robolectric tests for three custom views, each hosted in an ImageViewerActivity. CustomDialogNew
 * and UpdateAppDialogFragment report their buttons through a callback that appends to answers. The
 * positive button gives true and the other gives false. CustomAutoCompleteTextView must leave an
 * empty field after a completion.
 */
package com.jalratix.kuwaitfoodsupport.utils.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalratix.kuwaitfoodsupport.ImageViewerActivity;
import com.jalratix.kuwaitfoodsupport.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The custom views report which button was chosen and what a pick leaves. */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    /**
     * JUnit builds a new instance for each test method, so every test gets a fresh activity and an
     * empty answers list.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(ImageViewerActivity.class).setup().get();
    private final List<Boolean> answers = new ArrayList<>();

    @Test
    public void customDialogReportsWhichButtonAndCloses() {
        for (int button : new int[]{R.id.positive_btn, R.id.negative_btn}) {
            // The content is given as HTML; the expected "Not registered" shows the tags are
            // parsed, not displayed.
            CustomDialogNew dialog = new CustomDialogNew(activity, "Oops", "<b>Not</b> registered", "Yes", "No", answers::add);
            dialog.show();
            assertEquals("Not registered", ((TextView) dialog.findViewById(R.id.content_tv)).getText().toString());
            dialog.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
        }
        // Positive is clicked first, then negative, so the expected order is true then false.
        assertEquals(Arrays.asList(true, false), answers);
    }

    @Test
    public void updateDialogReportsWhichButtonAndClosesWhenRecreated() {
        for (int button : new int[]{R.id.download_tv, R.id.cancel_tv}) {
            UpdateAppDialogFragment fragment = UpdateAppDialogFragment.newInstance("New version", "Download", "Cancel", answers::add);
            fragment.show(activity.getSupportFragmentManager(), "update");
            // show() commits the fragment transaction asynchronously; idling the main looper runs
            // it, so getDialog() returns a dialog.
            ShadowLooper.idleMainLooper();
            assertEquals("New version", ((TextView) fragment.getDialog().findViewById(R.id.sub_title_tv)).getText().toString());
            fragment.getDialog().findViewById(button).performClick();
        }
        assertEquals(Arrays.asList(true, false), answers);
        // Recreated by the system, the dialog has lost its texts and listener.
        ActivityController<ImageViewerActivity> host = Robolectric.buildActivity(ImageViewerActivity.class).setup();
        UpdateAppDialogFragment.newInstance("New version", "Download", "Cancel", answers::add).show(host.get().getSupportFragmentManager(), "update");
        ShadowLooper.idleMainLooper();
        // recreate() destroys and rebuilds the activity; the lookup by tag then expects no
        // "update" fragment left.
        host.recreate();
        ShadowLooper.idleMainLooper();
        assertNull(host.get().getSupportFragmentManager().findFragmentByTag("update"));
    }

    @Test
    public void autoCompleteClearsOnAPick() {
        CustomAutoCompleteTextView view = new CustomAutoCompleteTextView(activity, null);
        // The view is set as the content view, attaching it to the activity's window before its
        // drop-down is shown.
        activity.setContentView(view);
        view.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"Kuwaiti", "Kenyan"}));
        // "K" matches both entries, so the drop-down has items to select.
        view.setText("K");
        view.showDropDown();
        ShadowLooper.idleMainLooper();
        view.setListSelection(0);
        // A standard AutoCompleteTextView would put "Kuwaiti" in the field here; this view is
        // expected to clear it instead.
        view.performCompletion();
        assertEquals("", view.getText().toString());
    }
}
