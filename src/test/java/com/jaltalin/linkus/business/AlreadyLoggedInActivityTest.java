/*
 * Follows a second login on the PBX through to signing it out. Once the main screen is open,
 * Pbx.logInElsewhere reports another session and LoginModeHolder changes. Then the Me screen's
 * notification icon shows, and confirming the logout in AlreadyLoggedInActivity's dialog resets
 * the mode and finishes that screen.
 */
package com.jaltalin.linkus.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.Steps;
import com.jaltalin.linkus.business.main.MainActivity;
import com.jaltalin.linkus.business.main.me.MeActivity;
import com.jaltalin.linkus.shadows.Pbx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.login.LoginModeHolder;

/** The user is also signed in on a desktop client; the Me screen shows it and signs it out. */
@RunWith(RobolectricTestRunner.class)
public class AlreadyLoggedInActivityTest {

    @Test
    public void theDesktopSessionIsShownAndSignedOut() {
        MainActivity main = Steps.openMain();
        Pbx.logInElsewhere("window_pc");
        // A second of idling gives the app time to handle the new session before the mode is read.
        Steps.idle(1000);
        // The mode is checked on both sides of the sign-out: it must be 2 here and 0 at the end.
        assertEquals(2, LoginModeHolder.getInstance().getLoginMode());

        main.getAvatarIv().performClick();
        // The Me screen is built from the intent the avatar click recorded on main.
        MeActivity me = Robolectric.buildActivity(MeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View notice = me.findViewById(R.id.notification_icon);
        assertEquals(View.VISIBLE, notice.getVisibility());
        notice.performClick();
        AlreadyLoggedInActivity sessions = Robolectric.buildActivity(AlreadyLoggedInActivity.class, shadowOf(me).getNextStartedActivity()).setup().get();
        sessions.findViewById(R.id.btn_logout_pc).performClick();
        // The latest dialog must be an androidx AlertDialog, or the cast fails. Its positive
        // button confirms the logout.
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Steps.idle(1000);

        assertEquals(0, LoginModeHolder.getInstance().getLoginMode());
        assertTrue(sessions.isFinishing());
    }
}
