/*
 * Covers the code step that 1003 must pass after a right password. codeScreen logs in and builds
 * the screen the login asks for. submit types a code, taps to verify, and waits for the progress
 * dialog to close. The tests read the outcome from LoginManager, the next started intent, toasts
 * and Pbx.mailedCode, which returns the code currently mailed to an extension.
 */
package com.jaltalin.linkus.business.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.Steps;
import com.jaltalin.linkus.business.main.MainActivity;
import com.jaltalin.linkus.business.setting.ConnectErrorActivity;
import com.jaltalin.linkus.shadows.Pbx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.login.LoginManager;

/** Two-factor login: the PBX mails a code to account 1003, the user types it on the code screen. */
@RunWith(RobolectricTestRunner.class)
public class TwoAuthenticActivityTest {

    /** Logs in as 1003 with the right password and opens the code screen the login asks for. */
    private static TwoAuthenticActivity codeScreen() {
        // The right password for 1003 must start the code screen; if it opened anything else, the
        // class assertion fails.
        Intent next = shadowOf(Steps.logIn("LP0000000001", "1003", "Carol.1003")).getNextStartedActivity();
        assertEquals(TwoAuthenticActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(TwoAuthenticActivity.class, next).setup().get();
    }

    /**
     * The wait is capped at 100 rounds of 100 ms, so a dialog that never closes ends in failed
     * assertions, not a hang. When no dialog exists at all, submit returns right away.
     */
    private static void submit(TwoAuthenticActivity screen, String code) {
        ((EditText) screen.findViewById(R.id.security_edit)).setText(code);
        screen.findViewById(R.id.button_decision).performClick();
        // The login runs on the app's pool: wait until its progress dialog closes.
        for (int waited = 0; waited < 10000 && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(); waited += 100) {
            Steps.idle(100);
        }
    }

    @Test
    public void theMailedCodeLogsIn() {
        TwoAuthenticActivity screen = codeScreen();
        // Between password and code the user is not yet logged in.
        assertFalse(LoginManager.getInstance().isLoggedIn());
        submit(screen, Pbx.mailedCode("1003"));
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(LoginManager.getInstance().isLoggedIn());
        assertEquals("1003", LoginManager.getInstance().getLoginResultModel().getUserName());
    }

    // Rules and error paths of the code screen

    @Test
    public void aWrongCodeIsRefusedAndAShortOneNotSent() {
        TwoAuthenticActivity screen = codeScreen();
        String mailed = Pbx.mailedCode("1003");
        // A three-digit code gets the failure toast at once, and the mailed code stays the same
        // afterwards.
        submit(screen, "123");
        assertEquals(screen.getString(R.string.tfa_verify_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(mailed, Pbx.mailedCode("1003"));

        // A six-digit code chosen to differ from the mailed one: if the mailed code is 111111,
        // 222222 is sent instead.
        submit(screen, "111111".equals(mailed) ? "222222" : "111111");
        assertNull(shadowOf(screen).getNextStartedActivity());
        // A refused full-length code shows tip_text and starts no screen.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tip_text).getVisibility());
        assertFalse(LoginManager.getInstance().isLoggedIn());
    }

    @Test
    public void resendWaitsForTheCoolDownThenMailsANewCode() {
        TwoAuthenticActivity screen = codeScreen();
        String first = Pbx.mailedCode("1003");
        View resend = screen.findViewById(R.id.resend_view);
        resend.performClick();
        Steps.idle(500);
        // A resend during the cool-down leaves the mailed code unchanged.
        assertEquals(first, Pbx.mailedCode("1003"));

        // Advancing the main looper's clock by 61 seconds lets the cool-down run out before the
        // second tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        resend.performClick();
        Steps.idle(1000);
        assertEquals(screen.getString(R.string.tfa_code_resent), ShadowToast.getTextOfLatestToast());
        assertNotEquals(null, Pbx.mailedCode("1003"));
        // The newest mailed code is read again after the resend, so the submitted code is the one
        // that is current.
        submit(screen, Pbx.mailedCode("1003"));
        assertTrue(LoginManager.getInstance().isLoggedIn());
    }

    @Test
    public void aTrustedDeviceIsNotAskedAgain() {
        TwoAuthenticActivity screen = codeScreen();
        // The trust box is ticked before submitting, so this device is trusted along with the
        // login.
        screen.findViewById(R.id.trust_check).performClick();
        submit(screen, Pbx.mailedCode("1003"));
        assertTrue(LoginManager.getInstance().isLoggedIn());
        // The connect-error screen's second button logs out, as in LoginActivityTest.
        Robolectric.buildActivity(ConnectErrorActivity.class).setup().get().findViewById(R.id.button2).performClick(); // log out
        Steps.idle(1000);
        assertFalse(LoginManager.getInstance().isLoggedIn());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the login screen the logout opened
        ShadowToast.reset(); // Steps.logIn waits for a way on or a new toast
        // After the logout, the same password leads straight to the main screen with no code
        // screen between.
        Intent next = shadowOf(Steps.logIn("LP0000000001", "1003", "Carol.1003")).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
