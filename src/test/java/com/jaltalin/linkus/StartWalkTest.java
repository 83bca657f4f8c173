/*
 * One Robolectric walk at 360x740 dp xhdpi that reaches each screen as a user would, by
 * Screens.touch, and asserts after each step that Screens.faults finds nothing. The order is
 * fixed: the consent dialog of WelcomeActivity leads to LoginActivity, whose login leads to
 * MainActivity. From there the walk goes through each tab, then to Me and Settings, then back to
 * the main window's dial pad. Each next activity is built from the Intent its predecessor
 * recorded, since Robolectric does not start activities itself.
 */
package com.jaltalin.linkus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.jaltalin.linkus.business.WelcomeActivity;
import com.jaltalin.linkus.business.login.LoginActivity;
import com.jaltalin.linkus.business.main.MainActivity;
import com.jaltalin.linkus.business.main.me.MeActivity;
import com.jaltalin.linkus.business.setting.SettingActivity;
import com.jaltalin.linkus.libs.utils.MmkvStore;
import com.jaltalin.linkus.pbx.MessageApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** A user on a phone of 360 x 740 dp goes from the start by touch: consent, login, each main tab, Me and Settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class StartWalkTest {

    private static void assertUsable(String screen, android.view.View root) {
        // The screen name is the failure message, and comparing against an empty list makes a
        // failure print every fault at once.
        assertEquals(screen, Collections.emptyList(), Screens.faults(root));
    }

    private static <T extends Activity> T open(Intent intent, Class<T> screen) {
        // The intent's target is checked before building, so a wrong navigation fails here by name
        // instead of later.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Half a second of idling lets start-up work reach the screen before its layout is
        // checked.
        Steps.idle(500);
        assertUsable(screen.getSimpleName(), activity.getWindow().getDecorView());
        return activity;
    }

    @Test
    public void eachScreenFromTheStartShowsItsControlsWithinReach() {
        // Set before any activity is built, so the login later in this walk reads this port.
        MmkvStore.putInt2("localePort", MessageApiServer.port());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Steps.idle(300);
        android.view.View consent = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertUsable("consent", consent);
        // Touching OK on the consent dialog is what makes WelcomeActivity request LoginActivity.
        Screens.touch(consent, consent.findViewById(R.id.tv_ok));

        LoginActivity login = open(shadowOf(welcome).getNextStartedActivity(), LoginActivity.class);
        ((EditText) login.findViewById(R.id.actv_login_server)).setText("LP0000000001");
        ((EditText) login.findViewById(R.id.actv_login_username)).setText("1001");
        EditText password = login.findViewById(R.id.actv_login_password);
        // The password field takes focus before its text is set, as it would when a user types
        // into it.
        password.requestFocus();
        password.setText("Alice.1001");
        Screens.touch(login.getWindow().getDecorView(), login.findViewById(R.id.btn_login));
        Intent next = null;
        // Polls for up to 10000 ms in 100 ms steps, because the login finishes off the main
        // thread. If nothing starts, next stays null and open fails on getComponent.
        for (int waited = 0; waited < 10000 && next == null; waited += 100) {
            Steps.idle(100);
            next = shadowOf(login).getNextStartedActivity();
        }

        MainActivity main = open(next, MainActivity.class);
        android.view.View root = main.getWindow().getDecorView();
        // The arrays run in parallel: touching tabs[i] must show the fragment tagged pages[i], so
        // layout_message pairs with CHAT.
        int[] tabs = {R.id.tab_directory, R.id.tab_conference, R.id.layout_message, R.id.tab_call};
        String[] pages = {"DIRECTORY", "CONFERENCE", "CHAT", "CALL"};
        for (int i = 0; i < tabs.length; i++) {
            Screens.touch(root, main.findViewById(tabs[i]));
            Steps.idle(500);
            // findFragmentByTag gives null when the tab never added its fragment, so this line
            // also fails when no fragment exists.
            assertTrue(pages[i], main.getSupportFragmentManager().findFragmentByTag(pages[i]).isVisible());
            assertUsable(pages[i], root);
        }
        Screens.touch(root, main.findViewById(R.id.iv_main_avatar_toolbar));
        // The avatar touch is the request read here, so no other start may come between it and
        // this line.
        Activity me = open(shadowOf(main).getNextStartedActivity(), MeActivity.class);
        Screens.touch(me.getWindow().getDecorView(), me.findViewById(R.id.settings_item));
        open(shadowOf(me).getNextStartedActivity(), SettingActivity.class);

        // A typed number: the dial pad's Add button offers to save it, first as which kind of contact.
        for (int key : new int[]{R.id.dial_key_1, R.id.dial_key_0, R.id.dial_key_0}) Screens.touch(root, main.findViewById(key));
        Steps.idle(1000);
        // root is still MainActivity's decor view. It stays laid out though Me and Settings were
        // built after it, so the dial keys and call_button are touched there.
        Screens.touch(root, main.findViewById(R.id.call_button));
        // The latest dialog is the one call_button opened, with the typed number.
        android.view.View save = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertUsable("save number", save);
        Screens.touch(save, save.findViewById(R.id.tv_save_as_contact));
        // Now the latest dialog is the second one, opened by tv_save_as_contact, and it gets the
        // same check.
        android.view.View addTo = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertUsable("add number", addTo);
    }
}
