/*
 * Drives LoginActivity through Steps.logIn with a server serial code, a user name and a password,
 * and checks three things: the next started screen, whether LoginManager reports a login, and the
 * latest toast. The server the steps reach answers according to the serial code, user and
 * password, so each test chooses them to get one outcome. Later tests follow the logout path from
 * the connect error screen, a forced password change, the lock after repeated wrong passwords, and
 * a server settings dialog that survives a recreated activity.
 */
package com.jaltalin.linkus.business.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jaltalin.linkus.App;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.Steps;
import com.jaltalin.linkus.business.main.MainActivity;
import com.jaltalin.linkus.business.setting.ConnectErrorActivity;
import com.jaltalin.linkus.business.setting.SettingPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.login.LoginManager;

/** Logging in on the login screen against the PBX stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void rightPasswordStoresTheLoginAndOpensTheMainScreen() {
        LoginActivity login = Steps.logIn("LP0000000001", "1001", "Alice.1001");
        Intent next = shadowOf(login).getNextStartedActivity();
        // A correct login starts MainActivity, finishes the login screen, and leaves LoginManager
        // holding the result for user 1001.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertTrue(LoginManager.getInstance().isLoggedIn());
        assertEquals("1001", LoginManager.getInstance().getLoginResultModel().getUserName());
        // The PBX link comes up and the IM account of the extension is signed in.
        Steps.idle(1000);
        assertTrue(App.getInstance().isImLoggedIn());
    }

    @Test
    public void wrongPasswordShowsTheTriesLeftAndStaysLoggedOut() {
        LoginActivity login = Steps.logIn("LP0000000001", "1001", "wrong");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(LoginManager.getInstance().isLoggedIn());
        // One wrong password leaves 4 tries, which fits the five wrong tries that lock the account
        // in the test further down.
        assertEquals(login.getString(R.string.login_password_attempts_left, 4), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyPasswordIsNotSent() {
        LoginActivity login = Steps.logIn("LP0000000001", "1001", "");
        assertNull(shadowOf(login).getNextStartedActivity());
        // The empty-password check stops the login before any screen starts and shows its own
        // message.
        assertEquals("Password is required", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyUserNameAsksForTheUserName() {
        LoginActivity login = Steps.logIn("LP0000000001", "", "Alice.1001");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("User name is required", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownServerIsRefused() {
        // The serial code ending in 0999 is one the server does not know, and the toast shows the
        // mode-changed string.
        LoginActivity login = Steps.logIn("LP0000000999", "1001", "Alice.1001");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(login.getString(R.string.login_mode_changed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggingOutReturnsToTheLoginScreen() {
        MainActivity main = Steps.openMain();
        // The error screen is built from the intent that MainActivity started, and tapping its
        // button2 logs out.
        ConnectErrorActivity.startWithType(main, 1);
        ConnectErrorActivity error = Robolectric.buildActivity(ConnectErrorActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        error.findViewById(R.id.button2).performClick();
        Steps.idle(1000);
        // The login screen is started from the application context, so its intent is read from the
        // application's shadow, not from MainActivity's.
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertFalse(LoginManager.getInstance().isLoggedIn());
    }

    @Test
    public void anExpiredPasswordMustBeChangedAndTheNewOneLogsIn() {
        LoginActivity login = Steps.logIn("LP0000000001", "1002", "Bob.1002");
        shadowOf(login).getNextStartedActivity(); // the privacy consent over it (GdPrActivityTest)
        // The second started intent is the forced password change screen.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(SettingPasswordActivity.class.getName(), next.getComponent().getClassName());
        SettingPasswordActivity change = Robolectric.buildActivity(SettingPasswordActivity.class, next).setup().get();
        ((EditText) change.findViewById(R.id.setting_new_pwd)).setText("Bob.2002.new");
        ((EditText) change.findViewById(R.id.setting_confirm_pwd)).setText("Bob.2002.new");
        change.findViewById(R.id.tv_normal_right_toolbar).performClick();
        Steps.idle(1500);
        // Once the new password is saved, the app goes back to the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        ShadowToast.reset(); // Steps.logIn waits for a way on or a new toast
        // The old password no longer logs in, so no screen starts.
        assertNull(shadowOf(Steps.logIn("LP0000000001", "1002", "Bob.1002")).getNextStartedActivity());
        ShadowToast.reset();
        next = shadowOf(Steps.logIn("LP0000000001", "1002", "Bob.2002.new")).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void anUnknownUserAndABlockedAccountShowTheirMessages() {
        LoginActivity login = Steps.logIn("LP0000000001", "1999", "Alice.1001");
        assertEquals(login.getString(R.string.login_wrong_credentials), ShadowToast.getTextOfLatestToast());
        // Five wrong passwords in a row; the toast is reset before each one so that Steps.logIn
        // waits for a new toast.
        for (int tries = 0; tries < 5; tries++) {
            ShadowToast.reset();
            Steps.logIn("LP0000000001", "1001", "wrong");
        }
        ShadowToast.reset();
        login = Steps.logIn("LP0000000001", "1001", "Alice.1001"); // the right one, too late: blocked for 10 minutes
        assertEquals(login.getString(R.string.login_locked_10_min), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void serverSettingsConfirmedAfterTheScreenIsMadeAgainReachTheNewScreen() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        // Opens the server settings dialog and lets it show before the activity is recreated.
        controller.get().findViewById(R.id.tv_switch_server).performClick();
        Steps.idle(100);
        controller.recreate(); // e.g. the language or dark mode changes while the dialog is open
        LoginActivity login = controller.get();
        Steps.idle(100);
        // After recreate, the fragment manager of the new activity restores the dialog fragment,
        // so the fragment is looked up there rather than kept from before.
        for (Fragment shown : login.getSupportFragmentManager().getFragments()) {
            if (shown instanceof LoginServerConfigFragment) {
                ((CheckBox) shown.requireView().findViewById(R.id.checkLocalMode)).setChecked(true);
                ((EditText) shown.requireView().findViewById(R.id.customLocalIP)).setText("192.168.1.10");
                ((EditText) shown.requireView().findViewById(R.id.customLocalPort)).setText("5060");
                // Confirming local mode must update the switch label of the new activity, not the
                // label of the destroyed one.
                shown.requireView().findViewById(R.id.btn_login_cfg).performClick();
            }
        }
        Steps.idle(100);
        assertEquals(login.getString(R.string.login_switch_to_account), ((TextView) login.findViewById(R.id.tv_switch_server)).getText().toString());
    }
}
