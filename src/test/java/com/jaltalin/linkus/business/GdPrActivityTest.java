/*
 * Logging in as 1002 makes LoginActivity request GdPrActivity. consentAfterLogin builds that
 * screen, makes its WebView report a successful page load and returns it. Agreeing finishes the
 * consent, and the login screen then requests SettingPasswordActivity. Back does nothing, while
 * reject logs out and a login screen is requested through the application.
 */
package com.jaltalin.linkus.business;

import com.jaltalin.linkus.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.jaltalin.linkus.Steps;
import com.jaltalin.linkus.business.login.LoginActivity;
import com.jaltalin.linkus.business.setting.SettingPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import app.login.LoginManager;

/** The privacy consent a login shows (account 1002, whose password expired): agreeing goes on, declining stays out. */
@RunWith(RobolectricTestRunner.class)
public class GdPrActivityTest {

    private static GdPrActivity consentAfterLogin(LoginActivity login) {
        Intent next = shadowOf(login).getNextStartedActivity();
        // Fails at once if the login led anywhere but the consent screen.
        assertEquals(GdPrActivity.class.getName(), next.getComponent().getClassName());
        GdPrActivity consent = Robolectric.buildActivity(GdPrActivity.class, next).setup().get();
        WebView page = consent.findViewById(R.id.gdpr_web_view);
        // Robolectric's WebView loads nothing itself. This fires the WebViewClient's success
        // callbacks, so the screen treats its page as loaded.
        shadowOf(page).performSuccessfulPageLoadClientCallbacks();
        Steps.idle(500);
        page.loadUrl(shadowOf(page).getLastLoadedUrl()); // loaded again with the callbacks on: the first load may come before them
        Steps.idle(100);
        return consent;
    }

    @Test
    public void agreeingGoesOnToThePasswordChange() throws IOException {
        LoginActivity login = Steps.logIn("LP0000000001", "1002", "Bob.1002");
        GdPrActivity consent = consentAfterLogin(login);
        String terms = shadowOf((WebView) consent.findViewById(R.id.gdpr_web_view)).getLastLoadedUrl();
        assertTrue(new String(Files.readAllBytes(Paths.get(terms.replace("file:///", "/"))), StandardCharsets.UTF_8).contains("Privacy policy of Example Ltd"));
        assertTrue(consent.findViewById(R.id.btn_gdpr_agree).isShown() && consent.findViewById(R.id.btn_gdpr_agree).isEnabled());
        consent.findViewById(R.id.btn_gdpr_agree).performClick();
        Steps.idle(500);
        assertTrue(consent.isFinishing());
        // The password change is read from the login activity's queue, not the consent's, so the
        // login screen is the one that goes on.
        assertEquals(SettingPasswordActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void decliningLogsOutToTheLoginScreen() {
        GdPrActivity consent = consentAfterLogin(Steps.logIn("LP0000000001", "1002", "Bob.1002"));
        // Back is ignored: the consent screen stays until one of its buttons is chosen.
        consent.onBackPressed();
        assertFalse(consent.isFinishing());
        consent.findViewById(R.id.btn_gdpr_reject).performClick();
        Steps.idle(1000);
        // The login screen is looked for among the starts recorded on the application, not on the
        // consent activity.
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(consent.isFinishing());
        assertFalse(LoginManager.getInstance().isLoggedIn());
    }
}
