/*
 * Robolectric tests of the login screen, driven through its views. Typing a full mobile number
 * starts a registration check, and its answer decides whether the password field opens, a toast
 * appears or a not-registered dialog shows. numberTyped is the shared first step of most tests; it
 * returns only once the check has answered, so later clicks act on a settled screen. The login
 * button then either rejects empty input with a toast, shows the server's refusal, or stores the
 * session in PreferenceData and opens HomeActivity. The last test stores label JSON and checks
 * that the login and no-network screens take their texts from it.
 */
package com.jalratix.kuwaitfoodsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalratix.kuwaitfoodsupport.data.PreferenceData;
import com.jalratix.kuwaitfoodsupport.utils.view.CustomDialogNew;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestBase {

    /** Types the number; at its full length the screen asks whether it is registered. */
    private static LoginActivity numberTyped(String number) throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent());
        // Remembered so the wait below can tell when a new dialog has replaced it.
        Dialog before = ShadowDialog.getLatestDialog();
        type(login, R.id.mobile_number_etv, number);
        // Waits until a different dialog is the latest and it is not a showing progress dialog,
        // which marks the number check as finished.
        await(() -> ShadowDialog.getLatestDialog() != before
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing()));
        // Drops anything started during the check, so awaitStarted in a test sees only what the
        // login click starts.
        shadowOf(login).clearNextStartedActivities();
        return login;
    }

    @Test
    public void loginWithTheRightPasswordKeepsTheSessionAndOpensHome() throws Exception {
        LoginActivity login = numberTyped("55500001");
        type(login, R.id.password_etv, "food1234");
        click(login, R.id.login_tv);

        assertEquals(HomeActivity.class.getName(), awaitStarted(login).getComponent().getClassName());
        PreferenceData preferences = manager().getPreferenceData();
        assertTrue(preferences.isUserLoggedIn());
        // The session keeps the role and user IDs as strings, next to a 36-character access token.
        assertEquals("3", preferences.getRoleID());
        assertEquals("17", preferences.getUserID());
        assertEquals(36, preferences.getAccessToken().length());
        // Login finishes itself after opening Home, so it does not stay under it.
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginToastsAnEmptyNumberAnEmptyPasswordAndAWrongOne() throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent());
        click(login, R.id.login_tv);
        assertEquals(string(R.string.user_name_alert), ShadowToast.getTextOfLatestToast());

        login = numberTyped("55500001");
        // The count is taken before the click; awaitToast waits for a toast beyond it, and toasts
        // + 1 below waits for the second one.
        int toasts = ShadowToast.shownToastCount();
        click(login, R.id.login_tv);
        assertEquals(string(R.string.enter_password), awaitToast(toasts));

        type(login, R.id.password_etv, "wrong");
        click(login, R.id.login_tv);
        // The server's refusal text is shown as it comes, and none of the session is stored.
        assertEquals("Wrong mobile number or password", awaitToast(toasts + 1));
        assertFalse(manager().getPreferenceData().isUserLoggedIn());
        assertFalse(login.isFinishing());
    }

    @Test
    public void numberCheckEnablesThePasswordOrToastsOrSaysTheNumberIsNotRegistered() throws Exception {
        LoginActivity login = numberTyped("55500001");
        assertTrue(login.findViewById(R.id.password_etv).isEnabled());
        assertEquals(View.VISIBLE, login.findViewById(R.id.optional_login_layout).getVisibility());

        // This number passes the check but may not use a password: a toast and a disabled field.
        login = numberTyped("55500002");
        assertEquals(string(R.string.password_alert_text), ShadowToast.getTextOfLatestToast());
        assertFalse(login.findViewById(R.id.password_etv).isEnabled());

        // The returned activity is not needed, since the not-registered answer shows as the latest
        // dialog.
        numberTyped("51111111");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CustomDialogNew && dialog.isShowing());
        assertEquals(string(R.string.number_not_registered_alert_text), ((TextView) dialog.findViewById(R.id.content_tv)).getText().toString());
    }

    @Test
    public void storedLabelsRelabelTheLoginAndNoNetworkScreens() throws Exception {
        // Lenient JSON that org.json accepts; each form names its screen and holds labels keyed by
        // LabelKey with an English text.
        manager().getPreferenceData().setLabelMasterData("[{FormName:'MobileLoginScreen', Labels:["
                + "{LabelKey:'mobile_number', en:'Phone'}, {LabelKey:'login', en:'Sign in'}, {LabelKey:'login_signup', en:'Welcome'}]},"
                + "{FormName:'MobileInternetIssueScreen', Labels:[{LabelKey:'there_was_a_problem_with_the_network', en:'Offline'}]}]");
        LoginActivity login = start(LoginActivity.class, new Intent());
        assertEquals("Phone", ((TextView) login.findViewById(R.id.mobile_number_etv)).getHint().toString());
        assertEquals("Sign in", text(login, R.id.login_tv));
        assertEquals("Welcome", text(login, R.id.login_title_tv));
        // The no-network screen reads its own form from the same stored data.
        assertEquals("Offline", text(start(InternetIssueActivity.class, new Intent()), R.id.isuue_label_1));
    }
}
