package com.jaltalin.linkus.business.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jaltalin.linkus.App;
import com.jaltalin.linkus.Steps;
import com.jaltalin.linkus.business.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.login.LoginManager;

/** Logging in on the login screen against the PBX stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void rightPasswordStoresTheLoginAndOpensTheMainScreen() {
        LoginActivity login = Steps.logIn("LP0000000001", "1001", "Alice.1001");
        Intent next = shadowOf(login).getNextStartedActivity();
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
        assertEquals(login.getString(2131952825, 4), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyPasswordIsNotSent() {
        LoginActivity login = Steps.logIn("LP0000000001", "1001", "");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(login.getString(2131952930, login.getString(2131952747)), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownServerIsRefused() {
        LoginActivity login = Steps.logIn("LP0000000999", "1001", "Alice.1001");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(login.getString(2131952804), ShadowToast.getTextOfLatestToast());
    }
}
